/*
 * Draws the reader's block item with a GeckoLib model that shares the wireless_signal_reader
 * assets, then resizes and moves it for each display context after the default pose adjustment.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlockItem;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.DefaultedItemGeoModel;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.math.Axis;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

public class WirelessSignalReaderItemRenderer extends GeoItemRenderer<WirelessSignalReaderBlockItem> {

    public WirelessSignalReaderItemRenderer() {
        super(new DefaultedItemGeoModel<>(
                Identifier.fromNamespaceAndPath("alkastone", "wireless_signal_reader")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        super.adjustRenderPose(renderPassInfo);
        ItemDisplayContext perspective = renderPassInfo.renderState()
                .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);
        // GUI and item-frame (FIXED) views take the else branch; every other context is shrunk.
        if (perspective != ItemDisplayContext.GUI && perspective != ItemDisplayContext.FIXED) {
            if (perspective == ItemDisplayContext.GROUND) {
                // Dropped item — scale down
                renderPassInfo.poseStack().scale(0.25f, 0.25f, 0.25f);
            } else if (perspective == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                    || perspective == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
                // First person: 0.4x scale, nudged down
                renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
                // The translate comes after the scale, so it is in scaled units: -0.4 * 0.4 moves
                // the model down 0.16 of a block.
                renderPassInfo.poseStack().translate(0.0, -0.4, 0.0);
            } else {
                // Other contexts (third person, head): scale down
                renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
                renderPassInfo.poseStack().translate(0.0, -0.3, 0.0);
            }
        } else {
            // Near full size for inventory and frames, and the translate is scaled too (-0.45 *
            // 1.0285 ≈ -0.46). The pose stack applies the last multiplied rotation first, so the
            // model turns 45° about Y and then tilts 30° about X.
            renderPassInfo.poseStack().scale(1.0285f, 1.0285f, 1.0285f);
            renderPassInfo.poseStack().translate(0.0, -0.45, 0.0);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30.0f));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45.0f));
        }
    }
}
