/*
 * Renders the signal calculator block entity through GeckoLib. The constructor attaches a
 * translucent layer for six glass bones and a colour layer for six face cubes.
 * captureDefaultRenderState computes per-face ARGB colours from the block entity and stores them
 * under FACE_ARGB, where the colour layer is given that same key. tryRotateByBlockstate turns the
 * model to the stored facing; up and down rotate about X around the block's mid-height.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.calculator.SignalCalculatorBlock;
import com.sydezo.alkastone.block.calculator.SignalCalculatorBlockEntity;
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
public class SignalCalculatorRenderer extends GeoBlockRenderer<SignalCalculatorBlockEntity, BlockEntityRenderState> {

    /**
     * This ticket object is the shared key between the capture step and ReceiverColorLayer. Both
     * must use this same instance for the colour array to reach the layer.
     */
    public static final DataTicket<int[]> FACE_ARGB = DataTickets.create("calculator_face_argb", int[].class);

    /**
     * The face bones are listed down, up, north, south, west, east, which is the declaration order
     * of Minecraft's Direction constants.
     */
    public SignalCalculatorRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new SignalCalculatorModel());

        // Translucent glass bones
        withRenderLayer(new GlassTranslucentLayer(this,"glass","glass2","glass3","glass4","glass5","glass6"));

        // Colored face receiver cubes
        withRenderLayer(new ReceiverColorLayer(this, FACE_ARGB,
                new String[]{"Color_bone_down", "Color_bone_up", "Color_bone_north",
                "Color_bone_south", "Color_bone_west", "Color_bone_east"}));
    }

    @Override
    public void captureDefaultRenderState(SignalCalculatorBlockEntity be,
                                           Void relatedObject,
                                           BlockEntityRenderState renderState,
                                           float partialTick) {
        // The superclass captures first, so GeckoLib's own data is already in the state when
        // FACE_ARGB is added. The cast requires the render state object to implement
        // GeoRenderState.
        super.captureDefaultRenderState(be, relatedObject, renderState, partialTick);

        // The face colours are rebuilt on every capture from the block entity's current face
        // colours, facing, level and position.
        Direction facing = be.getBlockState().getValue(SignalCalculatorBlock.FACING);
        int[] faceArgb = GeoColorUtil.buildFaceArgb(be.getFaceColors(), facing, be.getLevel(), be.getBlockPos());
        ((GeoRenderState) renderState).addGeckolibData(FACE_ARGB, faceArgb);
    }

    private static int darken(int argb) {
        int r = ((argb >> 16) & 0xFF) / 3;
        int g = ((argb >> 8)  & 0xFF) / 3;
        int b = (argb & 0xFF) / 3;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void tryRotateByBlockstate(RenderPassInfo renderPassInfo, PoseStack poseStack) {
        // When no facing was captured, NORTH is used, and both NORTH and the default case leave
        // the pose unrotated.
        Direction facing = renderPassInfo.renderState().getOrDefaultGeckolibData(
                DIRECTION_FACING, Direction.NORTH);

        // Rotations about Y: SOUTH 180°, EAST 270°, WEST 90°.
        switch (facing) {
            case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
            case EAST -> poseStack.mulPose(Axis.YP.rotationDegrees(270.0F));
            case WEST -> poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
            // Translating up 0.5, rotating, then translating back moves the pivot to y = 0.5, so
            // the model turns about the block's middle instead of its base. UP uses the positive X
            // axis and DOWN the negative one, which tips the model in opposite directions.
            case UP -> {
                poseStack.translate(0, 0.5, 0);
                poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
                poseStack.translate(0, -0.5, 0);
            }
            case DOWN -> {
                poseStack.translate(0, 0.5, 0);
                poseStack.mulPose(Axis.XN.rotationDegrees(90.0F));
                poseStack.translate(0, -0.5, 0);
            }
            default -> {}
        }
    }
}
