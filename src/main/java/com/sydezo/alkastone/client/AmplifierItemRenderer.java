/*
 * Draws the amplifier block item with GeckoLib, loading its model from the
 * alkastone:signal_amplifier id and then reshaping the pose per display context.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.amplifier.AmplifierBlockItem;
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
public class AmplifierItemRenderer extends GeoItemRenderer<AmplifierBlockItem> {

    public AmplifierItemRenderer() {
        super(new DefaultedItemGeoModel<>(
            Identifier.fromNamespaceAndPath("alkastone", "signal_amplifier")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        // The base pose is set first so the tweaks below stack on it.
        super.adjustRenderPose(renderPassInfo);

        // A null context matches no branch and takes the final else.
        ItemDisplayContext ctx = renderPassInfo.renderState()
            .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);

        // Pose stack operations compose, so the vertices are rotated 45° on Y, then tilted 30° on
        // X, then shifted and scaled; the -0.45 shift is therefore multiplied by the scale.
        if (ctx == ItemDisplayContext.GUI || ctx == ItemDisplayContext.FIXED) {
            renderPassInfo.poseStack().scale(1.0285f, 1.0285f, 1.0285f);
            renderPassInfo.poseStack().translate(0, -0.45, 0);

            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30f));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45f));
        } else if (ctx == ItemDisplayContext.GROUND) {
            renderPassInfo.poseStack().scale(0.25f, 0.25f, 0.25f);
        } else if (ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || ctx == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
            // First-person hands share the generic 0.4 scale but sit lower, at -0.4 instead of
            // -0.3.
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);

            renderPassInfo.poseStack().translate(0, -0.4, 0);
        } else {
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);

            renderPassInfo.poseStack().translate(0, -0.3, 0);
        }
    }
}
