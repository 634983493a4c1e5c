/*
 * Renders the Signal Pulser's block item through GeckoLib from the alkastone signal_pulser item
 * model. After the base pose adjustment, it applies context-specific transforms. GUI and
 * item-frame views get a slightly enlarged, lowered isometric tilt. Ground items shrink to a
 * quarter. First-person hands and all remaining contexts shrink to 0.4 with a downward shift.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.pulser.PulserBlockItem;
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
 * Item-mode GeoItemRenderer for the Signal Pulser block.
 */
@OnlyIn(Dist.CLIENT)
public class PulserItemRenderer extends GeoItemRenderer<PulserBlockItem> {

    public PulserItemRenderer() {
        super(new DefaultedItemGeoModel<>(
            Identifier.fromNamespaceAndPath("alkastone", "signal_pulser")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        super.adjustRenderPose(renderPassInfo);
        ItemDisplayContext ctx = renderPassInfo.renderState()
            .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);
        // Pose-stack calls post-multiply, so vertices are rotated 45° about Y, then 30° about X,
        // then lowered 0.45, and the result is scaled by 1.0285.
        if (ctx == ItemDisplayContext.GUI || ctx == ItemDisplayContext.FIXED) {
            renderPassInfo.poseStack().scale(1.0285f, 1.0285f, 1.0285f);
            renderPassInfo.poseStack().translate(0.0, -0.45, 0.0);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45));
        } else if (ctx == ItemDisplayContext.GROUND) {
            renderPassInfo.poseStack().scale(0.25f, 0.25f, 0.25f);
        } else if (ctx == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND) {
            // Both first-person hands use the same pose: 0.4 scale and a 0.4 drop.
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0.0, -0.4, 0.0);
        } else {
            // Any other context lands here, including a null perspective, because every == test
            // fails.
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0.0, -0.3, 0.0);
        }
    }
}
