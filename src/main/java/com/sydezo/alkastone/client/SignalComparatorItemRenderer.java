/*
 * Poses the signal comparator's GeckoLib item model for each display context. The constructor
 * loads a defaulted item model from the alkastone signal_comparator assets. adjustRenderPose lets
 * the base renderer apply its pose first, then reads the item display perspective from the render
 * state. It then stacks a context-specific scale and offset onto the pose stack, plus a tilt for
 * GUI and item frames.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.comparator.SignalComparatorBlockItem;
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
public class SignalComparatorItemRenderer extends GeoItemRenderer<SignalComparatorBlockItem> {

    public SignalComparatorItemRenderer() {
        super(new DefaultedItemGeoModel(Identifier.fromNamespaceAndPath("alkastone", "signal_comparator")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        super.adjustRenderPose(renderPassInfo);

        ItemDisplayContext perspective = renderPassInfo.renderState().getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);
        if (perspective == ItemDisplayContext.GUI || perspective == ItemDisplayContext.FIXED) {
            // In inventory / item frame: face the player, sit flush in the 16x16 sprite cell.
            renderPassInfo.poseStack().scale(1.0285f, 1.0285f, 1.0285f);
            // The translation runs after the scale, so it is scaled too: -0.45 becomes about
            // -0.463 units.
            renderPassInfo.poseStack().translate(0.0, -0.45, 0.0);
            // The X tilt is pushed before the Y turn; swapping the two would give a different
            // viewing angle.
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45));
        } else if (perspective == ItemDisplayContext.GROUND) {
            renderPassInfo.poseStack().scale(0.25f, 0.25f, 0.25f);
        } else if (perspective == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || perspective == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
            // First person: slightly lower than in other contexts.
            renderPassInfo.poseStack().scale(0.40f, 0.40f, 0.40f);
            // After the 0.40 scale this offset moves the model 0.16 units down, against 0.12 in
            // the third-person branch.
            renderPassInfo.poseStack().translate(0.0, -0.4, 0.0);
        } else {
            // Third person and the remaining contexts.
            renderPassInfo.poseStack().scale(0.40f, 0.40f, 0.40f);
            // Any perspective not matched above, null included, gets this pose.
            renderPassInfo.poseStack().translate(0.0, -0.3, 0.0);
        }
    }
}
