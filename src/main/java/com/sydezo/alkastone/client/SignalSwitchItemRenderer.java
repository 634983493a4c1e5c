/*
 * Places the signal switch item model in each display context: after the inherited pose
 * adjustment, adjustRenderPose scales, offsets and, in GUI and item frames, tilts the
 * alkastone:signal_switch GeckoLib model, depending on the perspective stored in the render state.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.signalswitch.SignalSwitchBlockItem;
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
public class SignalSwitchItemRenderer
    extends GeoItemRenderer<SignalSwitchBlockItem> {

    public SignalSwitchItemRenderer() {
        super(new DefaultedItemGeoModel(
            Identifier.fromNamespaceAndPath("alkastone", "signal_switch")
        ));
    }

    @Override
    public void adjustRenderPose(
        RenderPassInfo<GeoRenderState> renderPassInfo
    ) {
        super.adjustRenderPose(renderPassInfo);

        // A missing perspective leaves this null, which falls through to the final branch.
        ItemDisplayContext perspective = renderPassInfo.renderState()
            .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);

        if (perspective == ItemDisplayContext.GUI || perspective == ItemDisplayContext.FIXED) {
            // Inventory slot, item frame: match SignalRouter — scale 1.0285, Y sink -0.45
            renderPassInfo.poseStack().scale(1.0285F, 1.0285F, 1.0285F);
            // Applied after the scale, so the actual drop is about 0.463 of a block.
            renderPassInfo.poseStack().translate(0, -0.45, 0);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30.0f));
            // The Y turn is multiplied in last, so it acts on the model before the 30° X tilt.
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45.0f));
        } else if (perspective == ItemDisplayContext.GROUND) {
            // Dropped on ground: smaller
            renderPassInfo.poseStack().scale(0.25F, 0.25F, 0.25F);
        } else if (
            perspective == ItemDisplayContext.FIRST_PERSON_LEFT_HAND ||
            perspective == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
        ) {
            renderPassInfo.poseStack().scale(0.4F, 0.4F, 0.4F);
            // First-person hands: a 0.4 scale, then a drop of 0.4 × 0.4 = 0.16 of a block.
            renderPassInfo.poseStack().translate(0, -0.4, 0);
        } else {
            // Third person and every other context: the same scale with a smaller drop of 0.12 of
            // a block.
            renderPassInfo.poseStack().scale(0.4F, 0.4F, 0.4F);
            renderPassInfo.poseStack().translate(0, -0.3, 0);
        }
    }
}
