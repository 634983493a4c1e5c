/*
 * Tints the six per-face colour bones of the signal router in two steps. preRender reads the
 * FACE_ARGB array that SignalRouterRenderer stores in the render state and registers a bone
 * updater that skips each coloured face's colour bone and connector centre bone in the normal
 * pass. addPerBoneRender then gives each coloured colour bone a per-bone render from
 * createPerBoneRender, which submits custom geometry that draws the bone's cubes through
 * renderCube with the face colour on every vertex. Index i of the colour array, COLOR_BONE_NAMES
 * and CONNECTOR_CENTER_NAMES must all name the same face.
 */
package com.sydezo.alkastone.client;

import com.geckolib.cache.model.GeoQuad;
import com.geckolib.cache.model.GeoVertex;
import com.geckolib.cache.model.cuboid.CuboidGeoBone;
import com.geckolib.cache.model.cuboid.GeoCube;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.PerBoneRender;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.geckolib.util.RenderUtil;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Renders the Color_bone_* bones of the signal router tinted with their
 * per-face color.
 *
 * For every face whose color is set (not -1), the color bone and its
 * connector center bone are skipped in the normal render pass and the
 * color bone is drawn again with that color.
 */
@OnlyIn(Dist.CLIENT)
public class SignalRouterColorLayer
    extends GeoRenderLayer {

    /**
     * The index order is down, up, north, south, west, east, and FACE_ARGB entries are read by the
     * same index, so reordering this array on its own would tint the wrong bones.
     */
    private static final String[] COLOR_BONE_NAMES = {
        "Color_bone_down",
        "Color_bone_up",
        "Color_bone_north",
        "Color_bone_south",
        "Color_bone_west",
        "Color_bone_east",
    };

    // Connector center bone for each face, in the same order as COLOR_BONE_NAMES.
    // Per-face: Down->Center7, Up->Center6, North->Center2,
    //           South->Center3, West->Center5, East->Center4
    private static final String[] CONNECTOR_CENTER_NAMES = {
        "Center7",  // Down
        "Center6",  // Up
        "Center2",  // North
        "Center3",  // South
        "Center5",  // West
        "Center4",  // East
    };

    // All color and connector center bones handled by this layer.
    private static final Set<String> ALL_TINT_BONES =
        Set.of(
            "Color_bone_down", "Color_bone_up",
            "Color_bone_north", "Color_bone_south",
            "Color_bone_west", "Color_bone_east",
            "Center7", "Center6", "Center2",
            "Center3", "Center5", "Center4"
        );

    public SignalRouterColorLayer(GeoBlockRenderer renderer) {
        super(renderer);
    }

    @Override
    public void preRender(
        RenderPassInfo renderPassInfo,
        SubmitNodeCollector collector
    ) {
        // No bones are hidden for a pass that won't render.
        if (!renderPassInfo.willRender()) return;

        // Without stored data every entry is -1, so nothing is hidden or redrawn; a stored array
        // must hold at least six entries or the loop indexes past its end.
        int[] argb =
            renderPassInfo
                .renderState()
                .getOrDefaultGeckolibData(
                    SignalRouterRenderer.FACE_ARGB,
                    new int[] {
                        -1, -1, -1, -1, -1, -1,
                    }
                );

        // The lambda captures this argb array, so the hiding follows the colours read for this
        // pass.
        renderPassInfo.addBoneUpdater((info, boneSnapshots) -> {
            for (int i = 0; i < 6; i++) {
                // -1 is 0xFFFFFFFF, opaque white; a face with that value keeps its untinted bones,
                // and ifPresent leaves the model as it is when a bone name is missing.
                if (argb[i] != -1) {
                    boneSnapshots.ifPresent(
                        COLOR_BONE_NAMES[i],
                        snap -> snap.skipRender(true)
                    );
                    boneSnapshots.ifPresent(
                        CONNECTOR_CENTER_NAMES[i],
                        snap -> snap.skipRender(true)
                    );
                }
            }
        });
    }

    /**
     * Left empty: the layer adds no whole-model draw, only the per-bone draws below.
     */
    @Override
    public void submitRenderTask(
        RenderPassInfo renderPassInfo,
        SubmitNodeCollector collector
    ) {}

    @Override
    public void addPerBoneRender(
        RenderPassInfo renderPassInfo,
        BiConsumer biConsumer
    ) {
        if (!renderPassInfo.willRender()) return;

        int[] argb =
            renderPassInfo
                .renderState()
                .getOrDefaultGeckolibData(
                    SignalRouterRenderer.FACE_ARGB,
                    new int[] {
                        -1, -1, -1, -1, -1, -1,
                    }
                );

        for (int i = 0; i < 6; i++) {
            // Only the colour bone is redrawn; the connector centre bone hidden in preRender stays
            // hidden.
            if (argb[i] == -1) continue;

            final int faceColor   = argb[i];
            final String boneName = COLOR_BONE_NAMES[i];

            // The instanceof filter guards the cast to CuboidGeoBone inside createPerBoneRender; a
            // missing or non-cuboid bone is simply not redrawn.
            renderPassInfo
                .model()
                .getBone(boneName)
                .filter(b -> b instanceof CuboidGeoBone)
                .ifPresent(bone ->
                    biConsumer.accept(
                        bone,
                        createPerBoneRender(faceColor)
                    )
                );
        }
    }

    private Object createPerBoneRender(int color) {
        // Resolved once for each per-bone render, with a null animatable, rather than inside every
        // draw.
        Identifier texture =
            getRenderer().getTextureLocation(null);

        return (PerBoneRender) (info, bone, collector) -> {
            RenderType renderType =
                getRenderer().getRenderType(
                    info.renderState(),
                    texture
                );
            // Without a render type the bone is skipped for this draw.
            if (renderType == null) return;

            int light   = info.packedLight();
            int overlay = info.packedOverlay();

            collector.submitCustomGeometry(
                info.poseStack(),
                renderType,
                (pose, buffer) -> {
                    PoseStack poseStack = info.poseStack();
                    poseStack.pushPose();
                    // Push first, then load the pose the collector passes in, so the transforms
                    // below start from that pose and popPose restores the shared stack afterward.
                    poseStack.last().set(pose);

                    bone.translateAwayFromPivotPoint(poseStack);

                    CuboidGeoBone cuboidBone =
                        (CuboidGeoBone) bone;
                    for (GeoCube cube : cuboidBone.cubes) {
                        // Each cube gets its own push and pop so one cube's pivot rotation does
                        // not carry into the next.
                        poseStack.pushPose();
                        renderCube(
                            cube,
                            poseStack,
                            buffer,
                            light,
                            overlay,
                            color
                        );
                        poseStack.popPose();
                    }

                    poseStack.popPose();
                }
            );
        };
    }

    private void renderCube(
        GeoCube cube,
        PoseStack poseStack,
        VertexConsumer buffer,
        int light,
        int overlay,
        int color
    ) {
        // Moving to the pivot, rotating and moving back turns the cube about its own pivot rather
        // than the bone origin.
        cube.translateToPivotPoint(poseStack);
        cube.rotate(poseStack);
        cube.translateAwayFromPivotPoint(poseStack);

        // Read after the cube transforms, so both matrices already include the cube rotation.
        Matrix3f normalMatrix = poseStack.last().normal();
        Matrix4f poseMatrix   = new Matrix4f(poseStack.last().pose());

        for (GeoQuad quad : cube.quads()) {
            // Faces without a quad are null and are skipped.
            if (quad == null) continue;

            Vector3f normal =
                normalMatrix.transform(quad.normalVec());
            RenderUtil.fixInvertedFlatCube(cube, normal);

            for (GeoVertex vertex : quad.vertices()) {
                // w = 1 makes the matrix translation apply to the position.
                Vector4f position =
                    poseMatrix.transform(
                        new Vector4f(
                            vertex.posX(),
                            vertex.posY(),
                            vertex.posZ(),
                            1.0f
                        )
                    );

                // The same packed ARGB colour goes on every vertex, which tints the texture so the
                // whole bone takes the face colour.
                buffer.addVertex(
                    position.x(),
                    position.y(),
                    position.z(),
                    color,
                    vertex.texU(),
                    vertex.texV(),
                    overlay,
                    light,
                    normal.x(),
                    normal.y(),
                    normal.z()
                );
            }
        }
    }
}
