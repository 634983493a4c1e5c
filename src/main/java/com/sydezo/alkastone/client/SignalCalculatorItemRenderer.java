/*
 * Renders the Signal Calculator block item with a GeckoLib model resolved from the alkastone
 * signal_calculator id. After the superclass's pose adjustment, it picks one of four transform
 * sets based on the display perspective.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.calculator.SignalCalculatorBlockItem;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.DefaultedItemGeoModel;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.math.Axis;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * GeckoLib renderer for the Signal Calculator block item (inventory / hand / ground).
 *
 * adjustRenderPose applies per-context transforms.
 */
@OnlyIn(Dist.CLIENT)
public class SignalCalculatorItemRenderer extends GeoItemRenderer<SignalCalculatorBlockItem> {

    public SignalCalculatorItemRenderer() {
        super(new DefaultedItemGeoModel(
                Identifier.fromNamespaceAndPath("alkastone", "signal_calculator")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        super.adjustRenderPose(renderPassInfo);

        // If the render state carries no perspective, the value is null, which matches none of the
        // comparisons and so falls through to the final branch.
        ItemDisplayContext perspective = renderPassInfo.renderState()
                .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);

        // Every pose-stack call multiplies onto the current pose, so the last call listed acts
        // first on the model. The model is turned 45° about Y, then tilted 30° about X, then moved
        // down 0.45 units, and the slight scale is applied last.
        if (perspective == ItemDisplayContext.GUI || perspective == ItemDisplayContext.FIXED) {
            // Слегка увеличиваем
            renderPassInfo.poseStack().scale(1.0285f, 1.0285f, 1.0285f);
            // Сдвигаем вниз
            renderPassInfo.poseStack().translate(0,  -0.45, 0);

            // Наклоняем X
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30));

            // Y45
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45));
        } else if (perspective == ItemDisplayContext.GROUND) {
            renderPassInfo.poseStack().scale(0.25f, 0.25f, 0.25f);
        } else if (perspective == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || perspective == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
            // The translate comes after the scale, so it is measured in scaled units: -0.4 × 0.4
            // means a drop of 0.16 of a block. In the final branch, -0.3 × 0.4 gives 0.12.
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0, -0.4, 0);
        } else {
            // THIRD_PERSON, HEAD, and anything else
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0, -0.3, 0);
        }
    }
}
