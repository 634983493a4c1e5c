/*
 * Poses the signal delay handler's GeckoLib item model per display context, following the same
 * sequence as the comparator item. The constructor loads a defaulted item model. The base pose is
 * applied first, then a scale and offset, and for GUI and item frames a 30° X tilt and a 45° Y
 * turn.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.delayhandler.SignalDelayHandlerBlockItem;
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
public class SignalDelayHandlerItemRenderer extends GeoItemRenderer<SignalDelayHandlerBlockItem> {

    public SignalDelayHandlerItemRenderer() {
        super(new DefaultedItemGeoModel(Identifier.fromNamespaceAndPath("alkastone", "signal_delay_handler")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        super.adjustRenderPose(renderPassInfo);

        ItemDisplayContext perspective = renderPassInfo.renderState().getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);
        // Inventory and item frames: slightly enlarged, lowered and tilted to face the viewer.
        if (perspective == ItemDisplayContext.GUI || perspective == ItemDisplayContext.FIXED) {
            renderPassInfo.poseStack().scale(1.0285f, 1.0285f, 1.0285f);
            renderPassInfo.poseStack().translate(0.0, -0.45, 0.0);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45));
        } else if (perspective == ItemDisplayContext.GROUND) {
            // Dropped items are drawn at a quarter size with no offset.
            renderPassInfo.poseStack().scale(0.25f, 0.25f, 0.25f);
        } else if (perspective == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || perspective == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
            renderPassInfo.poseStack().scale(0.40f, 0.40f, 0.40f);
            // First-person hands sit lower than other contexts: -0.4 scaled by 0.40 is 0.16 units
            // down.
            renderPassInfo.poseStack().translate(0.0, -0.4, 0.0);
        } else {
            renderPassInfo.poseStack().scale(0.40f, 0.40f, 0.40f);
            // Third person and any other or null perspective: 0.40 scale, 0.12 units down.
            renderPassInfo.poseStack().translate(0.0, -0.3, 0.0);
        }
    }
}
