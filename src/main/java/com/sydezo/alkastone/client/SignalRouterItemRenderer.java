/*
 * Supplies the inventory, hand and ground view of the signal router item: GeckoLib draws the
 * alkastone:signal_router item model, and adjustRenderPose picks a scale and an offset, plus a
 * tilt in GUI and item frames, from the display context in the render state.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.junction.SignalRouterBlockItem;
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
public class SignalRouterItemRenderer
    extends GeoItemRenderer<SignalRouterBlockItem> {

    public SignalRouterItemRenderer() {
        super(
            new DefaultedItemGeoModel(
                Identifier.fromNamespaceAndPath(
                    "alkastone",
                    "signal_router"
                )
            )
        );
    }

    @Override
    public void adjustRenderPose(
        RenderPassInfo<GeoRenderState> renderPassInfo
    ) {
        // The inherited adjustment runs first, and the changes below are layered on its result.
        super.adjustRenderPose(renderPassInfo);

        ItemDisplayContext perspective = renderPassInfo
            .renderState()
            .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);

        // If no perspective is stored, the null value matches none of these and uses the final
        // branch.
        if (
            perspective == ItemDisplayContext.GUI ||
            perspective == ItemDisplayContext.FIXED
        ) {
            // GUI/item frame: center and slightly scaled
            renderPassInfo.poseStack().scale(1.0285F, 1.0285F, 1.0285F);
            // The earlier scale also applies to this offset, so the model drops 0.45 × 1.0285 ≈
            // 0.463 of a block.
            renderPassInfo.poseStack().translate(0, -0.45, 0);
            renderPassInfo.poseStack().mulPose(
                Axis.XP.rotationDegrees(30.0f)
            );
            // Because the X tilt is multiplied in first, vertices are turned 45° about Y before
            // being tilted 30° about X.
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
            // Measured after the 0.4 scale, this is a drop of 0.16 of a block; the third-person
            // branch below drops 0.12.
            renderPassInfo.poseStack().translate(0, -0.4, 0);
        } else {
            // Third person and any other context
            renderPassInfo.poseStack().scale(0.4F, 0.4F, 0.4F);
            renderPassInfo.poseStack().translate(0, -0.3, 0);
        }

    }
}
