/*
 * Renders the signal transformer as an item from the signal_transformer geo model. The asset
 * identifier is the same one TransformerModel uses. After the superclass pose, each display
 * context gets its own scale, offset and tilt on the pose stack.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.transformer.TransformerBlockItem;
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
public class TransformerItemRenderer extends GeoItemRenderer<TransformerBlockItem> {

    public TransformerItemRenderer() {
        super(new DefaultedItemGeoModel<>(Identifier.fromNamespaceAndPath("alkastone", "signal_transformer")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        super.adjustRenderPose(renderPassInfo);

        // A missing perspective gives null here, and null reaches the else branch.
        ItemDisplayContext perspective = renderPassInfo.renderState().getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);

        if (perspective == ItemDisplayContext.GUI || perspective == ItemDisplayContext.FIXED) {
            // Because the scale is applied first, the following -0.45 offset moves the model by
            // about 0.463 unscaled units.
            renderPassInfo.poseStack().scale(1.0285f, 1.0285f, 1.0285f);
            renderPassInfo.poseStack().translate(0.0, -0.45, 0.0);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45));
        } else if (perspective == ItemDisplayContext.GROUND) {
            // Dropped items use only a quarter-size scale, with no offset or rotation.
            renderPassInfo.poseStack().scale(0.25f, 0.25f, 0.25f);
        } else if (perspective == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND || perspective == ItemDisplayContext.FIRST_PERSON_LEFT_HAND) {
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0.0, -0.4, 0.0);
        } else {
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0.0, -0.3, 0.0);
        }
    }
}
