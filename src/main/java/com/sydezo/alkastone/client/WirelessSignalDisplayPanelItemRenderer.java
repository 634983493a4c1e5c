/*
 * Poses the wireless display panel item for each display context, adding scale, offset and
 * rotation on top of GeckoLib's default item pose.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlockItem;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.DefaultedItemGeoModel;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.math.Axis;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

public class WirelessSignalDisplayPanelItemRenderer extends GeoItemRenderer<WirelessSignalDisplayPanelBlockItem> {

    public WirelessSignalDisplayPanelItemRenderer() {
        super(new DefaultedItemGeoModel(Identifier.fromNamespaceAndPath("alkastone", "wireless_signal_display_panel")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        super.adjustRenderPose(renderPassInfo);
        var perspective = renderPassInfo.renderState().getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);
        // Later transforms act in the already scaled frame, so the -0.4625 drop at scale 0.55
        // moves the model about 0.254 units in the unscaled frame.
        if (perspective == ItemDisplayContext.GUI || perspective == ItemDisplayContext.FIXED) {
            // Shrink, lower, then tilt toward the viewer
            renderPassInfo.poseStack().scale(0.55F, 0.55F, 0.55F);
            renderPassInfo.poseStack().translate(0.0, -0.4625, 0.0);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30.0F));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(25.0F));
        } else if (perspective == ItemDisplayContext.GROUND) {
            renderPassInfo.poseStack().scale(0.25F, 0.25F, 0.25F);
        } else if (perspective == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || perspective == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
            // The translate comes after the 80 degree X tilt, so its Y and Z offsets run along the
            // tilted axes.
            renderPassInfo.poseStack().scale(0.5F, 0.5F, 0.5F);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(80.0F));
            renderPassInfo.poseStack().translate(0.0, -0.3, 0.3);
        } else {
            // Every other context, including any perspective not matched above, uses this smaller
            // pose.
            renderPassInfo.poseStack().scale(0.4F, 0.4F, 0.4F);
            renderPassInfo.poseStack().translate(0.0, -0.3, 0.0);
        }
    }
}
