/*
 * Renders the RS NOR latch block entity with GeckoLib and hides or colors model parts based on its
 * wiring. captureDefaultRenderState copies the set/reset indices, per-input connectivity, per-face
 * ARGB colors and a set of hidden glass names from the block entity into render data under custom
 * tickets. The three layers added in the constructor and adjustModelBonesForRender read that data
 * later in the pass, so capture must fill it first. tryRotateByBlockstate turns the model to the
 * facing stored in render data.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.rsnor.RSNorLatchBlock;
import com.sydezo.alkastone.block.rsnor.RSNorLatchBlockEntity;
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
public class RSNorLatchRenderer extends GeoBlockRenderer<RSNorLatchBlockEntity, BlockEntityRenderState> {

    // ── Custom DataTickets ────────────────────────────────────────────────────

    public static final DataTicket<int[]> SR_INDICES = DataTickets.create("rsnor_sr", int[].class);
    /**
     * Holds three 0/1 flags in the fixed order south, east, west; adjustModelBonesForRender
     * indexes it by that order.
     */
    public static final DataTicket<int[]> INPUT_CONNECTIONS = DataTickets.create("rsnor_connections", int[].class);

    /**
     * Per-face ARGB array read by ReceiverColorLayer, where -1 marks a face with no color.
     */
    public static final DataTicket<int[]> FACE_ARGB = DataTickets.create("rsnor_face_argb", int[].class);

    // ── Constructor ───────────────────────────────────────────────────────────

    public RSNorLatchRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new RSNorLatchModel());

        // Bone color layer
        withRenderLayer(renderer ->
                new RSNorLatchColorLayer(renderer));

        // Glass translucency layer — main sheet plus three input stubs.
        withRenderLayer(new GlassTranslucentLayer(this,
                "glass",   // main glass sheet
                "glass2",   // stub 1 (hideable)
                "glass3",   // stub 2 (hideable)
                "glass4")); // stub 3 (hideable)

        // Uses the two-argument constructor, so no extra bones are involved; only the six
        // color_bone_reciever_* bones are skipped and redrawn in their face colors.
        withRenderLayer(new ReceiverColorLayer(this, FACE_ARGB));
    }

    // ── Default render state ──────────────────────────────────────────────────

    @Override
    public void captureDefaultRenderState(RSNorLatchBlockEntity animatable, Void relatedObject,
                                          BlockEntityRenderState renderState, float partialTick) {
        // Base capture runs first so the custom entries below are added to the same, already
        // populated render state.
        super.captureDefaultRenderState(animatable, relatedObject, renderState, partialTick);

        // SR wire indices
        ((GeoRenderState) renderState).addGeckolibData(SR_INDICES,
                new int[]{ animatable.getSetIndex(), animatable.getResetIndex() });

        // Input port connectivity: [south, east, west]
        ((GeoRenderState) renderState).addGeckolibData(INPUT_CONNECTIONS,
                new int[]{
                        animatable.isConnected(Direction.SOUTH) ? 1 : 0,
                        animatable.isConnected(Direction.EAST) ? 1 : 0,
                        animatable.isConnected(Direction.WEST) ? 1 : 0
                });

        // Per-face ARGB colors
        int[] faceArgb = GeoColorUtil.buildFaceArgb(
                animatable.getFaceColors(),
                animatable.getBlockState().getValue(RSNorLatchBlock.FACING),
                animatable.getLevel(),
                animatable.getBlockPos()
        );
        ((GeoRenderState) renderState).addGeckolibData(FACE_ARGB, faceArgb);

        // Hidden glass stubs: unconnected inputs once both set and reset are assigned.
        int setIdx = animatable.getSetIndex();
        int resetIdx = animatable.getResetIndex();
        // An index below zero counts as unassigned, and while either index is unassigned every
        // stub stays visible. Example: set 0, reset 2, east unconnected hides only glass3; set -1
        // hides none.
        boolean bothAssigned = setIdx >= 0 && resetIdx >= 0;
        // Always stored, and empty when nothing is hidden.
        Set<String> hiddenGlass = new HashSet<>();
        if (bothAssigned) {
            boolean[] conns = {
                    animatable.isConnected(Direction.SOUTH),
                    animatable.isConnected(Direction.EAST),
                    animatable.isConnected(Direction.WEST)
            };
            // Names line up index by index with conns: south→glass2, east→glass3, west→glass4,
            // matching the bone groups hidden in adjustModelBonesForRender.
            String[] glassNames = {"glass2", "glass3", "glass4"};
            for (int i = 0; i < 3; i++) {
                if (!conns[i]) hiddenGlass.add(glassNames[i]);
            }
        }
        ((GeoRenderState) renderState).addGeckolibData(GlassTranslucentLayer.HIDDEN_GLASS, hiddenGlass);
    }

    // ── Darken helper ─────────────────────────────────────────────────────────

    private static int darken(int argb) {
        // Keeps each channel at a third and forces full alpha. For example, 0x80C03060 gives r
        // 192/3=64, g 48/3=16, b 96/3=32, producing 0xFF401020.
        int r = ((argb >> 16) & 0xFF) / 3;
        int g = ((argb >> 8) & 0xFF) / 3;
        int b = (argb & 0xFF) / 3;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo renderPassInfo, BoneSnapshots boneSnapshots) {
        super.adjustModelBonesForRender(renderPassInfo, boneSnapshots);

        // ── Hide unconnected reciever + color bones per input port ────────
        int[] conns = renderPassInfo.renderState().getOrDefaultGeckolibData(INPUT_CONNECTIONS, new int[]{0, 0, 0}); // [south, east, west]
        // The default {-1,-1} makes bothAssigned false when the data is missing, so nothing is
        // hidden even though the connection default reads as all unconnected.
        int[] sr = renderPassInfo.renderState().getOrDefaultGeckolibData(SR_INDICES, new int[]{-1, -1});
        boolean bothAssigned = sr[0] >= 0 && sr[1] >= 0;

        // Each call hides one input's whole group (receiver, color bones, connector and glass
        // stub) only when both indices are set and that input is unconnected. The bone names must
        // match the model exactly as written.
        hideIfUnused(boneSnapshots, bothAssigned && conns[0] == 0, "reciever South", "Color_bone_south", "color_bone_reciever_south", "connector_south", "glass2", "connector2");
        hideIfUnused(boneSnapshots, bothAssigned && conns[1] == 0, "reciever East", "Color_bone_east", "color_bone_reciever_east", "connector_east", "glass3", "connector3");
        hideIfUnused(boneSnapshots, bothAssigned && conns[2] == 0, "reciever west", "Color_bone_west", "color_bone_reciever_west", "connector_west", "glass4", "connector4");
    }

    /** Hide every named bone when {@code hide} is true. Used by {@link #adjustModelBonesForRender}. */
    private void hideIfUnused(BoneSnapshots boneSnapshots, boolean hide, String... boneNames) {
        // This helper only ever turns hiding on; when hide is false the bones keep whatever skip
        // state other updates gave them.
        if (!hide) return;
        for (String name : boneNames) {
            // Names the model does not have are passed over.
            boneSnapshots.ifPresent(name, snap -> snap.skipRender(true));
        }
    }

    // ── Block state rotation ──────────────────────────────────────────────────

    protected void tryRotateByBlockstate(RenderPassInfo renderPassInfo, PoseStack poseStack) {
        // Facing comes from render data rather than the block state and falls back to NORTH, which
        // the switch leaves unrotated.
        Direction facing = renderPassInfo.renderState()
                .getOrDefaultGeckolibData(DIRECTION_FACING, Direction.NORTH);

        // Yaw about +Y is 180° for SOUTH, 270° for EAST and 90° for WEST; NORTH reaches default
        // and gets no turn.
        switch (facing) {
            case SOUTH ->
                poseStack.mulPose(Axis.YP.rotationDegrees(180f));
            case EAST ->
                poseStack.mulPose(Axis.YP.rotationDegrees(270f));
            case WEST ->
                poseStack.mulPose(Axis.YP.rotationDegrees(90f));
            case UP -> {
                // Translating up half a block, rotating and translating back makes the 90° tilt
                // pivot about y=0.5 instead of the model origin.
                poseStack.translate(0, 0.5, 0);
                poseStack.mulPose(Axis.XP.rotationDegrees(90f));
                poseStack.translate(0, -0.5, 0);
            }
            case DOWN -> {
                poseStack.translate(0, 0.5, 0);
                // Uses the same pivot as UP but turns about negative X, so the model tips the
                // opposite way.
                poseStack.mulPose(Axis.XN.rotationDegrees(90f));
                poseStack.translate(0, -0.5, 0);
            }
            default -> {
            }
        }
    }
}
