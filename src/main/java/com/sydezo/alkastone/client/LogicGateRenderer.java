/*
 * Draws the placed Logic Gate with GeckoLib, adding a translucent layer for six glass bones and a
 * colour layer for six per-face bones. Each frame, captureDefaultRenderState reads the block's
 * FACING and face colours, turns them into an ARGB array with GeoColorUtil, and stores it under
 * FACE_ARGB. ReceiverColorLayer reads that array back. tryRotateByBlockstate then orients the
 * model from the captured facing, falling back to north.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.logicgate.LogicGateBlock;
import com.sydezo.alkastone.block.logicgate.LogicGateBlockEntity;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LogicGateRenderer
        extends GeoBlockRenderer<LogicGateBlockEntity, BlockEntityRenderState> {

    // DataTicket that carries per-face colours from captureDefaultRenderState to ReceiverColorLayer
    public static final DataTicket<int[]> FACE_ARGB =
        DataTickets.create("logic_gate_face_argb", int[].class);

    public LogicGateRenderer(BlockEntityRendererProvider.Context ctx) {
        super(ctx, new LogicGateModel());

        withRenderLayer(new GlassTranslucentLayer(this,
            "glass", "glass2", "glass3", "glass4", "glass5", "glass6"));

        // The six colour bones are listed in Direction enum order: down, up, north, south, west,
        // east.
        withRenderLayer(new ReceiverColorLayer(this, FACE_ARGB, new String[]{
            "Color_bone_down", "Color_bone_up", "Color_bone_north",
            "Color_bone_south", "Color_bone_west", "Color_bone_east"}));
    }

    @Override
    public void captureDefaultRenderState(
            LogicGateBlockEntity be, Void ignored,
            BlockEntityRenderState state, float partialTick) {
        super.captureDefaultRenderState(be, ignored, state, partialTick);

        // FACING is read straight from the block state, so the block must carry that property or
        // getValue throws.
        Direction facing = be.getBlockState().getValue(LogicGateBlock.FACING);
        int[] faceArgb = GeoColorUtil.buildFaceArgb(
                be.getFaceColors(), facing, be.getLevel(), be.getBlockPos());
        ((GeoRenderState) state).addGeckolibData(FACE_ARGB, faceArgb);
    }

    @Override
    protected void tryRotateByBlockstate(RenderPassInfo renderPassInfo, PoseStack poseStack) {
        Direction facing = renderPassInfo.renderState()
            .getOrDefaultGeckolibData(DIRECTION_FACING, Direction.NORTH);
        // The model's default orientation is north; south, east and west are reached by 180°, 270°
        // and 90° turns about Y, and north falls to default with no turn.
        switch (facing) {
            case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180));
            case EAST  -> poseStack.mulPose(Axis.YP.rotationDegrees(270));
            case WEST  -> poseStack.mulPose(Axis.YP.rotationDegrees(90));
            // Vertical facings pivot around the block's mid-height: shift up 0.5, rotate 90° about
            // +X for UP or −X for DOWN, then shift back, so the turn is about y=0.5 rather than
            // the base.
            case UP -> {
                poseStack.translate(0, 0.5, 0);
                poseStack.mulPose(Axis.XP.rotationDegrees(90));
                poseStack.translate(0, -0.5, 0);
            }
            case DOWN -> {
                poseStack.translate(0, 0.5, 0);
                poseStack.mulPose(Axis.XN.rotationDegrees(90));
                poseStack.translate(0, -0.5, 0);
            }
            default -> {}
        }
    }
}
