/*
 * Supplies the hand, ground and inventory view of the signal inverter item: the base class draws
 * the GeckoLib item model named alkastone:signal_inverter, and adjustRenderPose adds a scale, an
 * offset and, in GUI and item frames, a tilt, chosen by the display context read from the render
 * state.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.inverter.SignalInverterBlockItem;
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

@OnlyIn(Dist.CLIENT)
public class SignalInverterItemRenderer
    extends GeoItemRenderer<SignalInverterBlockItem> {

    public SignalInverterItemRenderer() {
        super(new DefaultedItemGeoModel(
            Identifier.fromNamespaceAndPath(
                "alkastone",
                "signal_inverter"
            )
        ));
    }
    @Override
    public void adjustRenderPose(
        RenderPassInfo<GeoRenderState> renderPassInfo
    ) {
        // The parent adjustments run first, so every change below stacks on top of them.
        super.adjustRenderPose(renderPassInfo);

        ItemDisplayContext perspective = renderPassInfo
            .renderState()
            .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);

        // If no perspective is stored, the null value fails every comparison and ends in the last
        // branch.
        if (
            perspective == ItemDisplayContext.GUI ||
            perspective == ItemDisplayContext.FIXED
        ) {
            // GUI/item frame: center and slightly scaled
            renderPassInfo.poseStack().scale(1.0285F, 1.0285F, 1.0285F);
            // Each pose-stack call post-multiplies the current matrix, so this offset is in the
            // already scaled units: -0.45 × 1.0285 ≈ -0.463 of a block.
            renderPassInfo.poseStack().translate(0, -0.45, 0);
            renderPassInfo.poseStack().mulPose(
                Axis.XP.rotationDegrees(30.0f)
            );
            // Multiplied in after the X tilt, so vertices are first turned 45° about Y and then
            // tilted 30° about X.
            renderPassInfo.poseStack().mulPose(
                Axis.YP.rotationDegrees(45.0f)
            );
        } else if (perspective == ItemDisplayContext.GROUND) {
            // Dropped on ground: smaller
            renderPassInfo.poseStack().scale(0.25F, 0.25F, 0.25F);
        } else if (
            perspective == ItemDisplayContext.FIRST_PERSON_LEFT_HAND ||
            perspective == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
        ) {
            // First person
            renderPassInfo.poseStack().scale(0.4F, 0.4F, 0.4F);
            // Measured after the 0.4 scale, this drops the model 0.4 × 0.4 = 0.16 of a block; the
            // last branch drops it 0.12.
            renderPassInfo.poseStack().translate(0, -0.4, 0);
        } else {
            // Third person and any other context
            renderPassInfo.poseStack().scale(0.4F, 0.4F, 0.4F);
            renderPassInfo.poseStack().translate(0, -0.3, 0);
        }
    }
}
