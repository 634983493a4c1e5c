/*
 * Draws the ender piston block entity through GeckoLib: it turns the model to the block's facing
 * and draws an End portal effect inside it unless a camouflage block is loaded.
 * captureDefaultRenderState reads inventory slot 1 and stores a camouflage flag on the render
 * state. PortalLayer reads that flag twice, in preRender to choose which bones to hide and in
 * submitRenderTask to decide whether to submit the portal. The flag defaults to false when absent,
 * so a missing capture shows the portal.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.enderpiston.EnderPistonBlockEntity;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.AbstractEndPortalRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EnderPistonRenderer extends GeoBlockRenderer<EnderPistonBlockEntity, BlockEntityRenderState> {

    /**
     * Carries the camouflage flag from the capture step to both PortalLayer passes.
     */
    public static final DataTicket<Boolean> IS_CAMO =
            DataTickets.create("ender_piston_is_camo", Boolean.class);

    private static final String CAMO_BONE   = "Camoflage_block";
    private static final String PORTAL_BONE = "Enderportal_rendering";

    public EnderPistonRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new EnderPistonModel());
        withRenderLayer(PortalLayer::new);
    }

    @Override
    public void captureDefaultRenderState(EnderPistonBlockEntity be, Void data,
                                          BlockEntityRenderState renderState,
                                          float partialTick) {
        super.captureDefaultRenderState(be, data, renderState, partialTick);
        ItemStack camo = be.inventory.getItem(1);
        // Only a block item counts as camouflage; an empty slot or any other item leaves the flag
        // false and the portal visible.
        boolean hasCamo = !camo.isEmpty() && camo.getItem() instanceof BlockItem;
        ((GeoRenderState) renderState).addGeckolibData(IS_CAMO, hasCamo);
    }

    @Override
    protected void tryRotateByBlockstate(RenderPassInfo renderPassInfo, PoseStack poseStack) {
        // Falls back to NORTH when no facing was captured, which applies no rotation.
        Direction facing = renderPassInfo.renderState().getOrDefaultGeckolibData(DIRECTION_FACING, Direction.NORTH);
        switch (facing) {
            case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
            case EAST  -> poseStack.mulPose(Axis.YP.rotationDegrees(270.0F));
            case WEST  -> poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
            // Vertical facings rotate about the X axis around a pivot half a block up: shift up
            // 0.5, rotate 90 degrees, shift back, so the model turns about its mid-height instead
            // of its base.
            case UP    -> { poseStack.translate(0, 0.5, 0); poseStack.mulPose(Axis.XP.rotationDegrees(90.0F)); poseStack.translate(0, -0.5, 0); }
            case DOWN  -> { poseStack.translate(0, 0.5, 0); poseStack.mulPose(Axis.XN.rotationDegrees(90.0F)); poseStack.translate(0, -0.5, 0); }
            default    -> {} // NORTH — no rotation
        }
    }

    private static class PortalLayer extends GeoRenderLayer {

        public PortalLayer(GeoBlockRenderer renderer) {
            super(renderer);
        }

        @Override
        public void preRender(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {
            // Hidden instances get no bone updater and no portal.
            if (!renderPassInfo.willRender()) return;
            boolean isCamo = Boolean.TRUE.equals(
                    renderPassInfo.renderState().getOrDefaultGeckolibData(IS_CAMO, false));
            // The updater runs on the opaque model pass, so bones hidden here are skipped by the
            // main model render.
            renderPassInfo.addBoneUpdater((info, boneSnapshots) -> {
                // Always hide the End Portal cuboid; the portal effect is submitted separately.
                boneSnapshots.ifPresent(PORTAL_BONE, s -> s.skipRender(true));
                if (isCamo) {
                    boneSnapshots.ifPresent(CAMO_BONE, s -> s.skipRender(true));
                    // With camouflage the piston body bone is hidden along with the camouflage
                    // bone.
                    boneSnapshots.ifPresent("ender_piston", s -> s.skipRender(true));
                }
            });
        }

        /**
         * Left empty because the portal is submitted as one task in submitRenderTask rather than
         * per bone.
         */
        @Override
        public void addPerBoneRender(RenderPassInfo renderPassInfo, BiConsumer biConsumer) {
        }

        @Override
        public void submitRenderTask(RenderPassInfo renderPassInfo, SubmitNodeCollector collector) {
            if (!renderPassInfo.willRender()) return;

            boolean isCamo = Boolean.TRUE.equals(
                    renderPassInfo.renderState().getOrDefaultGeckolibData(IS_CAMO, false));
            // Matches the bones hidden in preRender: a camouflaged piston shows no portal.
            if (isCamo) return;

            RenderType portalType = RenderTypes.endPortal();

            PoseStack ps = renderPassInfo.poseStack();
            ps.pushPose();

            // Shifts the origin half a block back on X and Z, undoing the centring of the block
            // renderer's pose.
            ps.translate(-0.5, 0.0, -0.5);
            float s = 0.98f;
            ps.scale(s, s, s);
            // This translation comes after the scale, so 0.0102 is about 0.01 in outer units; a
            // 0..1 span then maps to roughly 0.01..0.99, slightly inside the block.
            ps.translate(0.0102, 0.0102, 0.0102);

            AbstractEndPortalRenderer.submitSpecial(portalType, ps, collector);
            // Restores the pose so later layers are not shifted or scaled.
            ps.popPose();
        }
    }
}
