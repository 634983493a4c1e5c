/*
 * Draws the ender piston block item with GeckoLib from the alkastone:ender_piston model and
 * rescales it per display context.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.enderpiston.EnderPistonBlockItem;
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
public class EnderPistonItemRenderer extends GeoItemRenderer<EnderPistonBlockItem> {

    public EnderPistonItemRenderer() {
        super(new DefaultedItemGeoModel<>(
            Identifier.fromNamespaceAndPath("alkastone", "ender_piston")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        super.adjustRenderPose(renderPassInfo);

        ItemDisplayContext ctx = renderPassInfo.renderState()
            .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);

        // Inventory slots and item frames get a 0.55 scale and a lower position, with the same 30°
        // and 45° turns as the amplifier item, applied in the same reverse order.
        if (ctx == ItemDisplayContext.GUI || ctx == ItemDisplayContext.FIXED) {
            renderPassInfo.poseStack().scale(0.55f, 0.55f, 0.55f);
            renderPassInfo.poseStack().translate(0, -0.4, 0);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30f));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45f));
        } else if (ctx == ItemDisplayContext.GROUND) {
            renderPassInfo.poseStack().scale(0.25f, 0.25f, 0.25f);
        } else {
            // Unlike the amplifier item there is no first-person branch, so hands, third person
            // and a null context all use a 0.4 scale lowered by 0.3.
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0, -0.3, 0);
        }
    }
}
