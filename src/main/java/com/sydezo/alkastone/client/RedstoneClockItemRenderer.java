/*
 * Draws the redstone clock block item through a GeckoLib item model, then layers scale, offset and
 * rotation for each display context on top of the base pose. Only GUI and FIXED get rotation; the
 * other branches only scale and shift.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.redstoneclock.RedstoneClockBlockItem;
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
public class RedstoneClockItemRenderer extends GeoItemRenderer<RedstoneClockBlockItem> {

    public RedstoneClockItemRenderer() {
        super(new DefaultedItemGeoModel<>(
                Identifier.fromNamespaceAndPath("alkastone", "redstone_clock")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        // Sets the base pose first, so everything below multiplies onto it.
        super.adjustRenderPose(renderPassInfo);

        ItemDisplayContext displayContext = renderPassInfo.renderState()
                .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);

        if (displayContext == ItemDisplayContext.GUI || displayContext == ItemDisplayContext.FIXED) {
            // Scale comes before translate, so -0.45 becomes -0.45 × 0.55 = -0.2475 block in the
            // parent frame. The rotations then pivot at that point.
            renderPassInfo.poseStack().scale(0.55F, 0.55F, 0.55F);
            renderPassInfo.poseStack().translate(0f, -0.45f, 0f);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30f));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45f));
        } else if (displayContext == ItemDisplayContext.GROUND) {
            renderPassInfo.poseStack().scale(0.25F, 0.25F, 0.25F);
        } else if (displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
            renderPassInfo.poseStack().scale(0.4F, 0.4F, 0.4F);
            renderPassInfo.poseStack().translate(0f, -0.4f, 0f);
        } else {
            // Any context not matched above, such as third person, uses this fallback.
            renderPassInfo.poseStack().scale(0.4F, 0.4F, 0.4F);
            renderPassInfo.poseStack().translate(0f, -0.3f, 0f);
        }
    }
}
