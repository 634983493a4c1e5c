/*
 * Renders the Logic Gate's block item through GeckoLib from the alkastone logic_gate item model.
 * After the base pose adjustment, it reshapes the pose for each display context. GUI and
 * item-frame views get a slightly enlarged, lowered isometric tilt. Dropped items are shrunk to a
 * quarter. First-person hands and every other context are shrunk to 0.4 and shifted down.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.logicgate.LogicGateBlockItem;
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

/**
 * Item-mode GeoItemRenderer for the Logic Gate block.
 */
@OnlyIn(Dist.CLIENT)
public class LogicGateItemRenderer extends GeoItemRenderer<LogicGateBlockItem> {

    public LogicGateItemRenderer() {
        super(new DefaultedItemGeoModel<>(
            Identifier.fromNamespaceAndPath("alkastone", "logic_gate")));
    }

    @Override
    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        super.adjustRenderPose(renderPassInfo);
        ItemDisplayContext ctx = renderPassInfo.renderState()
            .getGeckolibData(DataTickets.ITEM_RENDER_PERSPECTIVE);
        // Each pose-stack call post-multiplies, so vertices are turned 45° about Y first, then
        // tilted 30° about X, then moved down 0.45, and the whole result is finally scaled by
        // 1.0285.
        if (ctx == ItemDisplayContext.GUI || ctx == ItemDisplayContext.FIXED) {
            renderPassInfo.poseStack().scale(1.0285f, 1.0285f, 1.0285f);
            renderPassInfo.poseStack().translate(0.0, -0.45, 0.0);
            renderPassInfo.poseStack().mulPose(Axis.XP.rotationDegrees(30));
            renderPassInfo.poseStack().mulPose(Axis.YP.rotationDegrees(45));
        } else if (ctx == ItemDisplayContext.GROUND) {
            renderPassInfo.poseStack().scale(0.25f, 0.25f, 0.25f);
        } else if (ctx == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND) {
            // Both first-person hands share one pose: 0.4 scale and a 0.4 drop, slightly lower
            // than the fallback branch below.
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0.0, -0.4, 0.0);
        } else {
            // Third-person hands, the head slot and any other context land here; if the
            // perspective ticket yields null, every == test fails and this branch is also used.
            renderPassInfo.poseStack().scale(0.4f, 0.4f, 0.4f);
            renderPassInfo.poseStack().translate(0.0, -0.3, 0.0);
        }
    }
}
