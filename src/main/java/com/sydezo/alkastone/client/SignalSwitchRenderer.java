/*
 * Draws the signal switch block entity with GeckoLib. captureDefaultRenderState packs four
 * connection flags, a FACE_ARGB array built from the face colours and the block's FACING, and a
 * set of glass bone names into the render state. adjustModelBonesForRender reads the flags back to
 * skip one side's bones, ReceiverColorLayer and GlassTranslucentLayer read the other two entries,
 * and tryRotateByBlockstate turns the pose to match the facing. The bone step reads only the
 * stored flags, never the block entity.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.signalswitch.SignalSwitchBlock;
import com.sydezo.alkastone.block.signalswitch.SignalSwitchBlockEntity;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Renders the signal switch. Per-face colors are handled by
 * {@link ReceiverColorLayer} and the glass pieces by {@link GlassTranslucentLayer}.
 *
 * When only one of the east/west sides is connected, the receiver, connector
 * and glass bones of the other side are hidden. The model is rotated to match
 * the block's facing.
 */
@OnlyIn(Dist.CLIENT)
public class SignalSwitchRenderer extends GeoBlockRenderer<SignalSwitchBlockEntity, BlockEntityRenderState> {

    /**
     * One packed ARGB colour per face, for ReceiverColorLayer.
     */
    public static final DataTicket<int[]> FACE_ARGB = DataTickets.create("switch_face_argb", int[].class);
    /**
     * Flags in the order north, south, east, west, each 1 when that side is connected and 0 when
     * it is not.
     */
    public static final DataTicket<int[]> CONNECTIONS = DataTickets.create("switch_connections", int[].class);

    public SignalSwitchRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new SignalSwitchModel());

        // Glass pieces
        withRenderLayer(new GlassTranslucentLayer(
            this,
            "glass", "glass2", "glass3", "glass4"
        ));

        // Per-face receiver colors
        withRenderLayer(new ReceiverColorLayer(
            this,
            FACE_ARGB
        ));
    }

    @Override
    public void captureDefaultRenderState(
        SignalSwitchBlockEntity be,
        Void relatedObject,
        BlockEntityRenderState state,
        float partialTick
    ) {
        super.captureDefaultRenderState(be, relatedObject, state, partialTick);
        ((GeoRenderState) state).addGeckolibData(CONNECTIONS, new int[] {
            be.isNorthConnected() ? 1 : 0,
            be.isSouthConnected() ? 1 : 0,
            be.isEastConnected()  ? 1 : 0,
            be.isWestConnected()  ? 1 : 0
        });

        // The colour mapping follows the block's facing here, where the router always uses NORTH.
        Direction facing = be.getBlockState().getValue(SignalSwitchBlock.FACING);
        int[] faceArgb = GeoColorUtil.buildFaceArgb(
            be.getFaceColors(), facing, be.getLevel(), be.getBlockPos()
        );
        ((GeoRenderState) state).addGeckolibData(FACE_ARGB, faceArgb);

        // With only one side connected, the glass of the other side is hidden.
        boolean eastConn = be.isEastConnected();
        boolean westConn = be.isWestConnected();
        Set<String> hiddenGlass = new HashSet<>();
        // East alone hides glass4 and west alone hides glass3, while both or neither leave the set
        // empty; these are the same glass names skipped in adjustModelBonesForRender.
        if (eastConn && !westConn) hiddenGlass.add("glass4");
        else if (westConn && !eastConn) hiddenGlass.add("glass3");
        ((GeoRenderState) state).addGeckolibData(GlassTranslucentLayer.HIDDEN_GLASS, hiddenGlass);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo renderPassInfo, BoneSnapshots boneSnapshots) {
        super.adjustModelBonesForRender(renderPassInfo, boneSnapshots);

        // Without stored flags all four read 0, so nothing is hidden; indices 2 and 3 are east and
        // west in the CONNECTIONS order.
        int[] conns = renderPassInfo.renderState().getOrDefaultGeckolibData(CONNECTIONS, new int[]{0, 0, 0, 0});
        boolean eastConn = conns[2] == 1;
        boolean westConn = conns[3] == 1;

        // Connection layout:
        //   east+west → nothing hidden
        //   east only → west receiver, connectors and glass4 hidden
        //   west only → east receiver, connectors and glass3 hidden
        //   none      → nothing hidden

        boolean bothConnected = eastConn && westConn;

        if (bothConnected) return;

        // When neither side is connected, both branches are passed over and every bone stays
        // visible.
        if (eastConn && !westConn) {
            // These strings must match the model's bone names exactly, including spelling, spaces
            // and case, because ifPresent silently ignores a name it cannot find.
            hideAll(boneSnapshots,
                "reciever west", "color_bone_reciever_west", "connector_west",
                "glass4", "connector4");
        } else if (westConn && !eastConn) {
            hideAll(boneSnapshots,
                "reciever East", "color_bone_reciever_east", "connector_east",
                "glass3", "connector3");
        }
    }

    private void hideAll(BoneSnapshots boneSnapshots, String... names) {
        for (String name : names) boneSnapshots.ifPresent(name, s -> s.skipRender(true));
    }

    protected void tryRotateByBlockstate(RenderPassInfo renderPassInfo,
            PoseStack poseStack) {
        // The facing comes from the inherited DIRECTION_FACING entry; when it is absent it
        // defaults to NORTH, which adds no rotation.
        Direction facing = renderPassInfo.renderState().getOrDefaultGeckolibData(
            DIRECTION_FACING, Direction.NORTH);
        switch (facing) {
            // NORTH is the unrotated case, and the other horizontal facings turn the model about
            // Y.
            case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180f));
            case EAST  -> poseStack.mulPose(Axis.YP.rotationDegrees(270f));
            case WEST  -> poseStack.mulPose(Axis.YP.rotationDegrees(90f));
            case UP -> {
                // Shifting by 0.5, rotating and shifting back tilts the model about a point half a
                // block above its origin: with UP, the origin ends at (0, 0.5, -0.5).
                poseStack.translate(0, 0.5, 0);
                poseStack.mulPose(Axis.XP.rotationDegrees(90f));
                poseStack.translate(0, -0.5, 0);
            }
            case DOWN -> {
                poseStack.translate(0, 0.5, 0);
                // XN turns the opposite way, so with DOWN the origin ends at (0, 0.5, 0.5).
                poseStack.mulPose(Axis.XN.rotationDegrees(90f));
                poseStack.translate(0, -0.5, 0);
            }
            default -> {}
        }
    }
}
