/*
 * Draws the RS NOR latch block item through a GeckoLib item model and reshapes its pose for each
 * display context. The constructor binds the model to the alkastone rs_nor_latch resources.
 * adjustRenderPose lets the base class set the pose first, then stacks scale, offset and rotation
 * onto that pose stack.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.rsnor.RSNorLatchBlockItem;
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
public class RSNorLatchItemRenderer extends GeoItemRenderer<RSNorLatchBlockItem> {

    public RSNorLatchItemRenderer() {
        super(new DefaultedItemGeoModel<>(
                Identifier.fromNamespaceAndPath("alkastone", "rs_nor_latch")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        // Runs first so the adjustments below compose on top of the base pose rather than being
        // replaced by it.
        super.adjustRenderPose(renderPassInfo);

        ItemDisplayContext displayContext = renderPassInfo.renderState()
                .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);

        if (displayContext == ItemDisplayContext.GUI || displayContext == ItemDisplayContext.FIXED) {
            // Scale comes before translate, so the offset is in scaled units: -0.45 × 1.0285 ≈
            // -0.463 block in the parent frame. The two rotations then pivot about that shifted
            // origin.
            renderPassInfo.poseStack().scale(1.0285f, 1.0285f, 1.0285f);
            renderPassInfo.poseStack().translate(0f, -0.45f, 0f);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30f));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45f));
        } else if (displayContext == ItemDisplayContext.GROUND) {
            renderPassInfo.poseStack().scale(0.25f, 0.25f, 0.25f);
        } else if (displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0f, -0.4f, 0f);
        } else {
            // Every context not matched above, such as third person, shares this fallback.
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0f, -0.3f, 0f);
        }
    }
}
