/*
 * Renders the wireless display panel block: first the GeckoLib model with its color layer, then
 * the panel's number as world-space text on the panel face. captureDefaultRenderState copies the
 * block entity's value, dye colors, facings and reader id into data tickets on the render state.
 * The color layer and submit read those tickets back, each with its own defaults.
 * tryRotateByBlockstate turns the model by the DIRECTION_FACING ticket, while the text placement
 * uses the FACING and HORIZONTAL_FACING values captured here.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlock;
import com.sydezo.alkastone.block.wireless.WirelessSignalDisplayPanelBlockEntity;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WirelessSignalDisplayPanelRenderer
        extends GeoBlockRenderer<WirelessSignalDisplayPanelBlockEntity, BlockEntityRenderState> {

    /**
     * The color tickets hold ARGB values already looked up from the dye table, not dye indices.
     */
    static final DataTicket<Integer> DISPLAY_VALUE = DataTickets.create("wsp_display", Integer.class);
    static final DataTicket<Integer> TEXT_COLOR    = DataTickets.create("wsp_textcol", Integer.class);
    static final DataTicket<Integer> BORDER_COLOR  = DataTickets.create("wsp_bordercol", Integer.class);
    static final DataTicket<Integer> PANEL_COLOR   = DataTickets.create("wsp_panelcol", Integer.class);
    static final DataTicket<Direction> PANEL_FACING = DataTickets.create("wsp_facing", Direction.class);
    static final DataTicket<Direction> PANEL_HFACING = DataTickets.create("wsp_hfacing", Direction.class);
    static final DataTicket<Boolean> SHOW_READER_ID = DataTickets.create("wsp_showid", Boolean.class);
    static final DataTicket<String> READER_ID = DataTickets.create("wsp_readerid", String.class);

    public WirelessSignalDisplayPanelRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new WirelessSignalDisplayPanelModel());
        this.withRenderLayer(WirelessSignalDisplayPanelColorLayer::new);
    }


    @Override
    protected void tryRotateByBlockstate(RenderPassInfo renderPassInfo, PoseStack poseStack) {
        Direction facing = renderPassInfo.renderState().getOrDefaultGeckolibData(
                DIRECTION_FACING, Direction.NORTH);

        // Each horizontal facing gets a fixed Y turn, and SOUTH gets none.
        switch (facing) {
            case NORTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180f));
            case EAST  -> poseStack.mulPose(Axis.YP.rotationDegrees(90f));
            case WEST  -> poseStack.mulPose(Axis.YP.rotationDegrees(270f));
            case UP -> {
                // Tilt around the horizontal axis through the block's vertical center
                poseStack.translate(0.0, 0.5, 0.0);
                poseStack.mulPose(Axis.XN.rotationDegrees(90f));
                poseStack.translate(0.0, -0.5, 0.0);
            }
            case DOWN -> {
                poseStack.translate(0.0, 0.5, 0.0);
                poseStack.mulPose(Axis.XP.rotationDegrees(90f));
                poseStack.translate(0.0, -0.5, 0.0);
            }
            default -> {} // SOUTH: no rotation
        }
    }
    @Override
    public void captureDefaultRenderState(WirelessSignalDisplayPanelBlockEntity be, Void relatedObject,
                                          BlockEntityRenderState renderState, float partialTick) {
        super.captureDefaultRenderState(be, relatedObject, renderState, partialTick);
        int[] colors = WirelessSignalDisplayPanelBlockEntity.DYE_COLORS;
        GeoRenderState grs = (GeoRenderState) renderState;
        grs.addGeckolibData(DISPLAY_VALUE, be.getDisplayValue());
        // Each stored index selects an entry of DYE_COLORS, so an index outside that array's
        // bounds throws here.
        grs.addGeckolibData(TEXT_COLOR,    colors[be.getTextColorIndex()]);
        grs.addGeckolibData(BORDER_COLOR,  colors[be.getBorderColorIndex()]);
        grs.addGeckolibData(PANEL_COLOR,   colors[be.getPanelColorIndex()]);
        grs.addGeckolibData(PANEL_FACING,
                be.getBlockState().getValue(WirelessSignalDisplayPanelBlock.FACING));
        grs.addGeckolibData(PANEL_HFACING,
                be.getBlockState().getValue(WirelessSignalDisplayPanelBlock.HORIZONTAL_FACING));
        grs.addGeckolibData(SHOW_READER_ID, be.isShowReaderId());
        grs.addGeckolibData(READER_ID,      be.getReaderId());
    }

    @Override
    public void submit(BlockEntityRenderState renderState, PoseStack poseStack,
                       SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        // The model and color layer are submitted first; everything below draws the number over
        // them in world space.
        super.submit(renderState, poseStack, collector, cameraRenderState);

        GeoRenderState grs = (GeoRenderState) renderState;
        int display     = grs.getOrDefaultGeckolibData(DISPLAY_VALUE, 0);
        int textColor   = grs.getOrDefaultGeckolibData(TEXT_COLOR,    0xFF1D1D21);
        Direction facing  = grs.getOrDefaultGeckolibData(PANEL_FACING, Direction.NORTH);
        Direction hfacing = grs.getOrDefaultGeckolibData(PANEL_HFACING, Direction.NORTH);
        // A blank reader id hides the underline and id block below, even though showId defaults to
        // true.
        boolean showId    = grs.getOrDefaultGeckolibData(SHOW_READER_ID, true);
        String readerId   = grs.getOrDefaultGeckolibData(READER_ID, "");

        String text = String.valueOf(display);
        // Text goes through the client's shared buffer source instead of the submit collector,
        // which is why endBatch is called at the end.
        net.minecraft.client.gui.Font font = net.minecraft.client.Minecraft.getInstance().font;
        net.minecraft.client.renderer.MultiBufferSource.BufferSource bufferSource =
                net.minecraft.client.Minecraft.getInstance().renderBuffers().bufferSource();

        poseStack.pushPose();

        // Move to block center
        poseStack.translate(0.5, 0.5, 0.5);

        // Move to the panel face for the current facing, then step back toward the display surface
        switch (facing) {
            // Each case ends 0.4456 from the block center along the facing's axis; here 0.9056 -
            // 0.46 gives +0.4456 on Z.
            case NORTH -> { poseStack.translate(0.0, 0.0, 0.9056); poseStack.translate(0.0, 0.0, -0.46); }
            // After the 180 degree turn, local -Z points along world +Z, so -0.9056 + 0.46 nets
            // -0.4456 on Z.
            case SOUTH -> { poseStack.translate(0.0, 0.0, -0.9056); poseStack.mulPose(Axis.YP.rotationDegrees(180f)); poseStack.translate(0.0, 0.0, -0.46); }
            // A 270 degree Y turn maps local Z onto world -X, so the final step adds +0.46 on X
            // for a net of -0.4456.
            case EAST  -> { poseStack.translate(-0.9056, 0.0, 0.0); poseStack.mulPose(Axis.YP.rotationDegrees(270f)); poseStack.translate(0.0, 0.0, -0.46); }
            // The two Y turns add to 450 degrees, the same as 90, which maps local Z onto world
            // +X, so the net offset is 0.9056 - 0.46 = +0.4456 on X.
            case WEST  -> { poseStack.translate(0.9056, 0.0, 0.0); poseStack.mulPose(Axis.YP.rotationDegrees(270f)); poseStack.mulPose(Axis.YP.rotationDegrees(180f)); poseStack.translate(0.0, 0.0, -0.46); }
            case UP -> {
                poseStack.translate(0.0, -0.9056, 0.0);
                // Rotating +90 about X lays local Z along world -Y, so the later -0.46 step nets
                // -0.4456 on Y; the hfacing turn about Z only spins the text within the face.
                poseStack.mulPose(Axis.XP.rotationDegrees(90f));
                switch (hfacing) {
                    case NORTH -> poseStack.mulPose(Axis.ZP.rotationDegrees(180f));
                    case EAST  -> poseStack.mulPose(Axis.ZP.rotationDegrees(90f));
                    case WEST  -> poseStack.mulPose(Axis.ZP.rotationDegrees(270f));
                    default -> {}
                }
                poseStack.translate(0.0, 0.0, -0.46);
            }
            case DOWN -> {
                poseStack.translate(0.0, 0.9056, 0.0);
                // The opposite X turn lays local Z along world +Y, netting +0.4456 on Y.
                poseStack.mulPose(Axis.XN.rotationDegrees(90f));
                switch (hfacing) {
                    case NORTH -> poseStack.mulPose(Axis.ZP.rotationDegrees(180f));
                    case EAST  -> poseStack.mulPose(Axis.ZP.rotationDegrees(90f));
                    case WEST  -> poseStack.mulPose(Axis.ZP.rotationDegrees(270f));
                    default -> {}
                }
                poseStack.translate(0.0, 0.0, -0.46);
            }
        }

        float scale = 0.04f;
        // One font unit becomes 0.04 of a block, and negating X and Y together, a half turn about
        // Z, makes the font's downward Y axis point up.
        poseStack.scale(-scale, -scale, scale);

        // Both offsets center the text on the origin; for example, a number 12 units wide starts
        // at x = -6.
        float textX = -font.width(text) / 2f;
        float textY = -font.lineHeight / 2f;
        font.drawInBatch(text, textX, textY, textColor, false,
                poseStack.last().pose(), bufferSource,
                net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, 15728880);

        if (showId && !readerId.isBlank()) {
            int displayWidth = font.width(text);
            // With the standard 9-unit line height, textY is -4.5 and the underline row sits at
            // -4.5 + 9 + 1 - 8.5 = -3.
            float underY = textY + font.lineHeight + 1 - 8.5f;
            // Integer division rounds the underscore count down, with a floor of one; for example,
            // text 17 units wide with a 6-unit underscore gives 2 underscores.
            String line = "_".repeat(Math.max(1, displayWidth / font.width("_")));
            float lineX = -font.width(line) / 2f;
            font.drawInBatch(line, lineX, underY, textColor, false,
                    poseStack.last().pose(), bufferSource,
                    net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, 15728880);

            // Reader ID smaller below the underline
            poseStack.pushPose();
            float smallScale = 0.55f;
            poseStack.scale(smallScale, smallScale, 1f);
            // Dividing by smallScale cancels the 0.55 scale, so the id lands at underY +
            // lineHeight + 1 in the outer frame, e.g. (-3 + 9 + 1) / 0.55 ≈ 12.73 scaled, which is
            // 7 unscaled.
            float idY = (underY + font.lineHeight + 1) / smallScale;
            // X needs no such division, because a span centered on zero stays centered under
            // scaling.
            float idX = -font.width(readerId) / 2f;
            font.drawInBatch(readerId, idX, idY, textColor, false,
                    poseStack.last().pose(), bufferSource,
                    net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, 15728880);
            poseStack.popPose();
        }

        bufferSource.endBatch();
        poseStack.popPose();
    }
}
