/*
 * Shared GeckoLib renderer for block entities that face one direction. Once per frame,
 * captureDefaultRenderState turns the entity's face colours and block-state facing into an ARGB
 * array. It stores that array on the render state under FACE_ARGB, where the ReceiverColorLayer
 * built with the same ticket can find it. tryRotateByBlockstate then turns the model to match the
 * facing before the layers draw.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.base.SingleDirectionalBlock;
import com.sydezo.alkastone.block.base.SingleDirectionalBlockEntity;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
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
public class SingleDirectionalRenderer<T extends SingleDirectionalBlockEntity>
        extends GeoBlockRenderer<T, BlockEntityRenderState> {

    /**
     * Key for the per-face ARGB array. It is public so that subclasses and the colour layer use
     * this exact ticket instance.
     */
    public static final DataTicket<int[]> FACE_ARGB = DataTickets.create("single_dir_face_argb", int[].class);

    public SingleDirectionalRenderer(BlockEntityRendererProvider.Context context, GeoModel<T> model) {
        super(context, model);
        // Layers are registered in order: first the glass layer with the names "glass" and
        // "glass2", then the colour layer that reads FACE_ARGB.
        withRenderLayer(new GlassTranslucentLayer(this, "glass", "glass2"));
        withRenderLayer(new ReceiverColorLayer(this, FACE_ARGB));
    }

    @Override
    public void captureDefaultRenderState(T be, Void relatedObject, BlockEntityRenderState renderState, float partialTick) {
        super.captureDefaultRenderState(be, relatedObject, renderState, partialTick);

        // getValue throws if the block state has no FACING property, so T's blocks must carry it.
        Direction facing = be.getBlockState().getValue(SingleDirectionalBlock.FACING);
        int[] faceArgb = GeoColorUtil.buildFaceArgb(be.getFaceColors(), facing, be.getLevel(), be.getBlockPos());

        ((GeoRenderState) renderState).addGeckolibData(FACE_ARGB, faceArgb);
    }

    private static int darken(int argb) {
        int r = ((argb >> 16) & 0xFF) / 3;
        int g = ((argb >> 8) & 0xFF) / 3;
        int b = (argb & 0xFF) / 3;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * NORTH is both the default and the unrotated pose, so it has no case. SOUTH, EAST and WEST
     * are quarter or half turns about the vertical axis.
     */
    @Override
    protected void tryRotateByBlockstate(RenderPassInfo renderPassInfo, PoseStack poseStack) {
        Direction facing = renderPassInfo.renderState().getOrDefaultGeckolibData(
                GeoBlockRenderer.DIRECTION_FACING, Direction.NORTH);

        switch (facing) {
            case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180));
            case EAST -> poseStack.mulPose(Axis.YP.rotationDegrees(270));
            case WEST -> poseStack.mulPose(Axis.YP.rotationDegrees(90));
            // The translate, rotate, translate-back sandwich makes the 90-degree X rotation pivot
            // about a point 0.5 above the pose origin rather than the origin itself. DOWN mirrors
            // this with the negative X axis.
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
        }
    }
}
