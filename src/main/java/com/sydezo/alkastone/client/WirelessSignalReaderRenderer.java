/*
 * Renders the reader block entity with its GeckoLib model plus two extra render layers, and turns
 * it to match the block's FACING. Before each draw, captureDefaultRenderState packs the entity's
 * face colour into a six-slot array and converts it with GeoColorUtil.buildFaceArgb. The result is
 * stored under FACE_ARGB, the same ticket the ReceiverColorLayer is given so it can read the
 * colours back.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlock;
import com.sydezo.alkastone.block.wireless.WirelessSignalReaderBlockEntity;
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
public class WirelessSignalReaderRenderer
        extends GeoBlockRenderer<WirelessSignalReaderBlockEntity, BlockEntityRenderState> {

    /**
     * Key that links the captured per-face colours to the colour layer.
     */
    public static final DataTicket<int[]> FACE_ARGB =
            DataTickets.create("reader_face_argb", int[].class);

    public WirelessSignalReaderRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new WirelessSignalReaderModel());
        withRenderLayer(new GlassTranslucentLayer(this, "glass"));
        withRenderLayer(new ReceiverColorLayer(this, FACE_ARGB));
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void captureDefaultRenderState(WirelessSignalReaderBlockEntity be, Void relatedObject,
            BlockEntityRenderState renderState, float partialTick) {
        super.captureDefaultRenderState(be, relatedObject, renderState, partialTick);
        // -1 int means "no color, use texture"
        int[] faceColors = {-1, -1, -1, -1, -1, -1};
        int colorOrdinal = be.getFaceColorIndex(); // wire colour index or -1
        if (colorOrdinal >= 0) {
            Direction facing = be.getBlockState().getValue(WirelessSignalReaderBlock.FACING);
            faceColors[facing.get3DDataValue()] = colorOrdinal;
        }
        Direction facing = be.getBlockState().getValue(WirelessSignalReaderBlock.FACING);
        int[] faceArgb = GeoColorUtil.buildFaceArgb(faceColors, facing, be.getLevel(), be.getBlockPos());
        ((GeoRenderState) renderState).addGeckolibData(FACE_ARGB, faceArgb);
    }

    @Override
    protected void tryRotateByBlockstate(RenderPassInfo renderPassInfo, PoseStack poseStack) {
        Direction facing = renderPassInfo.renderState()
                .getOrDefaultGeckolibData(DIRECTION_FACING, Direction.NORTH);
        // A missing facing defaults to NORTH, which gets no rotation; east and west turn 270° and
        // 90° about Y.
        switch (facing) {
            case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180));
            case EAST  -> poseStack.mulPose(Axis.YP.rotationDegrees(270));
            case WEST  -> poseStack.mulPose(Axis.YP.rotationDegrees(90));
            case UP -> {
                // Shifting up half a block, rotating and shifting back makes the 90° turn pivot
                // around the block's centre height instead of its base; DOWN does the same in the
                // opposite direction.
                poseStack.translate(0.0, 0.5, 0.0);
                poseStack.mulPose(Axis.XP.rotationDegrees(90));
                poseStack.translate(0.0, -0.5, 0.0);
            }
            case DOWN -> {
                poseStack.translate(0.0, 0.5, 0.0);
                poseStack.mulPose(Axis.XN.rotationDegrees(90));
                poseStack.translate(0.0, -0.5, 0.0);
            }
            default -> { }
        }
    }
}
