/*
 * Renders the signal comparator block entity with GeckoLib and hides the input wings that are not
 * in use. captureDefaultRenderState copies data from the block entity into the render state under
 * custom data tickets: the south/east/west connection flags, the A/B input indices, per-face
 * colours and a set of glass bones to hide. The three render layers added in the constructor and
 * adjustModelBonesForRender read those tickets when the model is drawn. tryRotateByBlockstate
 * turns the model to match the stored facing.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.comparator.SignalComparatorBlock;
import com.sydezo.alkastone.block.comparator.SignalComparatorBlockEntity;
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

@OnlyIn(Dist.CLIENT)
public class SignalComparatorRenderer extends GeoBlockRenderer<SignalComparatorBlockEntity, BlockEntityRenderState> {

    /**
     * Connection flags as 0/1 ints in south, east, west order; the capture and bone-hiding code
     * both rely on these index positions.
     */
    public static final DataTicket<int[]> INPUT_CONNECTIONS =
            DataTickets.create("comparator_connections", int[].class);
    /**
     * Holds {inputA, inputB} exactly as the block entity reports them.
     */
    public static final DataTicket<int[]> AB_INDICES =
            DataTickets.create("comparator_ab", int[].class);
    /**
     * Per-face ARGB colours built by GeoColorUtil; the same ticket is handed to ReceiverColorLayer
     * so writer and reader share the key.
     */
    public static final DataTicket<int[]> FACE_ARGB =
            DataTickets.create("comparator_face_argb", int[].class);

    public SignalComparatorRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new SignalComparatorModel());
        // Three layers are attached: the colour layer is given as a factory receiving the
        // renderer, and the glass layer is told which four bones are glass.
        withRenderLayer(renderer -> new SignalComparatorColorLayer(renderer));
        withRenderLayer(new GlassTranslucentLayer(this, "glass", "glass2", "glass3", "glass4"));
        withRenderLayer(new ReceiverColorLayer(this, FACE_ARGB));
    }

    @Override
    public void captureDefaultRenderState(
            SignalComparatorBlockEntity be,
            Void relatedObject,
            BlockEntityRenderState renderState,
            float partialTick) {
        super.captureDefaultRenderState(be, relatedObject, renderState, partialTick);

        // Example: south and west connected, east not, gives {1, 0, 1}.
        int[] conns = new int[]{
            be.isConnected(Direction.SOUTH) ? 1 : 0,
            be.isConnected(Direction.EAST)  ? 1 : 0,
            be.isConnected(Direction.WEST)  ? 1 : 0
        };
        ((GeoRenderState) renderState).addGeckolibData(INPUT_CONNECTIONS, conns);
        ((GeoRenderState) renderState).addGeckolibData(AB_INDICES, new int[]{ be.getInputA(), be.getInputB() });

        var facing = be.getBlockState().getValue(SignalComparatorBlock.FACING);
        int[] faceArgb = GeoColorUtil.buildFaceArgb(
                be.getFaceColors(), facing, be.getLevel(), be.getBlockPos());
        ((GeoRenderState) renderState).addGeckolibData(FACE_ARGB, faceArgb);

        // Once both A and B are assigned, the glass panes of unconnected sides are hidden.
        int aIdx = be.getInputA();
        int bIdx = be.getInputB();
        // Negative indices count as unassigned; glass is listed here only when both are
        // non-negative, whatever the connection count.
        boolean abFull = aIdx >= 0 && bIdx >= 0;

        // The set is stored even when empty, so the HIDDEN_GLASS ticket is present on every
        // captured state.
        Set<String> hiddenGlass = new HashSet<>();
        if (abFull) {
            if (conns[0] == 0) hiddenGlass.add("glass2");
            if (conns[1] == 0) hiddenGlass.add("glass3");
            if (conns[2] == 0) hiddenGlass.add("glass4");
        }
        ((GeoRenderState) renderState).addGeckolibData(GlassTranslucentLayer.HIDDEN_GLASS, hiddenGlass);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo renderPassInfo, BoneSnapshots boneSnapshots) {
        super.adjustModelBonesForRender(renderPassInfo, boneSnapshots);
        // A state without the ticket falls back to {0, 0, 0}; the sum is then 0 and no wing is
        // hidden.
        int[] conns = renderPassInfo.renderState()
                .getOrDefaultGeckolibData(INPUT_CONNECTIONS, new int[]{0, 0, 0});

        // Once at least two inputs are connected, the parts of the unconnected side
        // (signal receiver, on/off connectors, glass pane) are hidden.
        int connectedCount = conns[0] + conns[1] + conns[2];
        // This test counts connections instead of checking the A/B indices: {1, 0, 1} sums to 2,
        // so only the east wing is hidden.
        boolean abFull = connectedCount >= 2;

        // South wing: reciever South + Color_bone_south + color_bone_reciever_south + connector
        // + glass2 + connector2 + all four "south_*" receivers (on/off, up/down). All hide when
        // South isn't connected and A/B are identified.
        hideIfUnused(boneSnapshots, abFull && conns[0] == 0,
                "reciever South", "Color_bone_south", "color_bone_reciever_south",
                "connector_south", "glass2", "connector2",
                "south_connection_on_up", "south_connection_off_up",
                "south_connection_on_down", "south_connection_off_down");

        // East wing.
        hideIfUnused(boneSnapshots, abFull && conns[1] == 0,
                "reciever East", "Color_bone_east", "color_bone_reciever_east",
                "connector_east", "glass3", "connector3",
                "east_connection_on_up", "east_connection_off_up",
                "east_connection_on_down", "east_connection_off_down");

        // West wing (note lowercase "west" in "reciever west").
        hideIfUnused(boneSnapshots, abFull && conns[2] == 0,
                "reciever west", "Color_bone_west", "color_bone_reciever_west",
                "connector_west", "glass4", "connector4",
                "west_connection_on_up", "west_connection_off_up",
                "west_connection_on_down", "west_connection_off_down");
    }

    /**
     * Does nothing when hide is false; a name with no matching bone is simply skipped by
     * ifPresent.
     */
    private void hideIfUnused(BoneSnapshots boneSnapshots, boolean hide, String... boneNames) {
        if (!hide) return;
        for (String name : boneNames) {
            boneSnapshots.ifPresent(name, snap -> snap.skipRender(true));
        }
    }

    /**
     * Reads the facing stored in the render state, NORTH when absent, and rotates about Y for
     * horizontal facings: SOUTH 180°, EAST 270°, WEST 90°.
     */
    protected void tryRotateByBlockstate(RenderPassInfo renderPassInfo, PoseStack poseStack) {
        Direction facing = renderPassInfo.renderState().getOrDefaultGeckolibData(DIRECTION_FACING, Direction.NORTH);
        switch (facing) {
            case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180));
            case EAST  -> poseStack.mulPose(Axis.YP.rotationDegrees(270));
            case WEST  -> poseStack.mulPose(Axis.YP.rotationDegrees(90));
            case UP -> {
                // Rotate about the block's vertical center.
                poseStack.translate(0.0, 0.5, 0.0);
                poseStack.mulPose(Axis.XP.rotationDegrees(90));
                poseStack.translate(0.0, -0.5, 0.0);
            }
            // Mirror of UP: the same pivot at y 0.5, but a 90° turn about negative X so the model
            // tips the other way.
            case DOWN -> {
                poseStack.translate(0.0, 0.5, 0.0);
                poseStack.mulPose(Axis.XN.rotationDegrees(90));
                poseStack.translate(0.0, -0.5, 0.0);
            }
            default   -> {} // NORTH → no rotation
        }
    }
}
