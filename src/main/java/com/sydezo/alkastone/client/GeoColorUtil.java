package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.geckolib.cache.model.GeoQuad;
import com.geckolib.cache.model.GeoVertex;
import com.geckolib.cache.model.cuboid.CuboidGeoBone;
import com.geckolib.cache.model.cuboid.GeoCube;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.PerBoneRender;
import com.geckolib.util.RenderUtil;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Utilities for applying per-face dye colours to GeckoLib bones.
 *
 * <h3>Face direction transforms</h3>
 * {@code faceColors[Direction#get3DDataValue]} stores wire colours indexed by
 * <em>world</em> direction.  When rendering a bone that was pre-rotated to face
 * {@code facing}, the texture quadrants in the model's UV space correspond to
 * model-space directions which are offset from world-space by the rotation described by
 * {@code facing}.  {@link #buildFaceArgb} remaps between the two coordinate systems.
 */
@OnlyIn(Dist.CLIENT)
public class GeoColorUtil {

    // ── Face direction helpers ────────────────────────────────────────────────

    /**
     * Maps a world-space face direction to the model-space face direction for a bone
     * that has been pre-rotated to face {@code facing}.
     */
    public static Direction worldToModel(Direction worldDir, Direction facing) {
        // This remaps horizontal and vertical directions under a facing rotation. UP and DOWN pass
        // through for horizontal facings, and EAST and WEST pass through for vertical ones.
        return switch (facing) {
            case NORTH -> worldDir;
            case SOUTH -> switch (worldDir) { case NORTH -> Direction.SOUTH; case SOUTH -> Direction.NORTH;
                                              case EAST  -> Direction.WEST;  case WEST  -> Direction.EAST;
                                              default -> worldDir; };
            case EAST  -> switch (worldDir) { case NORTH -> Direction.WEST;  case SOUTH -> Direction.EAST;
                                              case EAST  -> Direction.NORTH; case WEST  -> Direction.SOUTH;
                                              default -> worldDir; };
            case WEST  -> switch (worldDir) { case NORTH -> Direction.EAST;  case SOUTH -> Direction.WEST;
                                              case EAST  -> Direction.SOUTH; case WEST  -> Direction.NORTH;
                                              default -> worldDir; };
            case DOWN  -> switch (worldDir) { case NORTH -> Direction.UP;    case SOUTH -> Direction.DOWN;
                                              case DOWN  -> Direction.NORTH; case UP    -> Direction.SOUTH;
                                              default -> worldDir; };
            case UP    -> switch (worldDir) { case NORTH -> Direction.DOWN;  case SOUTH -> Direction.UP;
                                              case DOWN  -> Direction.SOUTH; case UP    -> Direction.NORTH;
                                              default -> worldDir; };
        };
    }

    /**
     * Converts a {@code faceColors} array (indexed by world direction) into a six-element
     * ARGB array, applying darkening for unpowered faces and remapping to model space for
     * the given {@code facing}.
     *
     * <p>The returned array is in model space, ready to pass to {@link #createColoredBoneRender}
     * or {@link #createTranslucentBoneRender}.
     */
    public static int[] buildFaceArgb(int[] faceColors, Direction facing, Level level, BlockPos pos) {
        // Faces with no wire colour stay opaque white, so the texture shows untinted.
        int[] faceArgb = {0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
        for (Direction worldDir : Direction.values()) {
            int worldIdx = worldDir.get3DDataValue();
            // A value of -1 marks a face with no wire. Any other value must be a valid WireColor
            // ordinal, or the lookup throws.
            if (faceColors[worldIdx] == -1) continue;

            // The alpha is forced to full, because getColor is treated as RGB only.
            int base = 0xFF000000 | WireColor.values()[faceColors[worldIdx]].getColor();
            boolean powered = false;
            if (level != null) {
                // Power is read from the wire adjacent on that face. With a null level, every
                // coloured face is drawn darkened.
                BlockEntity nb = level.getBlockEntity(pos.relative(worldDir));
                if (nb instanceof WireBlockEntity wbe) powered = wbe.getPower() > 0;
            }
            int argb = powered ? base : darken(base);
            Direction modelDir = worldToModel(worldDir, facing);
            faceArgb[modelDir.get3DDataValue()] = argb;
        }
        return faceArgb;
    }

    /** Integer-divides each RGB channel by 3. */
    public static int darken(int argb) {
        int r = ((argb >> 16) & 0xFF) / 3;
        int g = ((argb >>  8) & 0xFF) / 3;
        int b = ( argb        & 0xFF) / 3;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    // ── PerBoneRender factories ───────────────────────────────────────────────

    /** Fully opaque coloured bone render. */
    public static PerBoneRender createColoredBoneRender(GeoBlockRenderer renderer, int color) {
        return createBoneRender(renderer, color, false);
    }

    /** Translucent coloured bone render (glass-style transparency). */
    public static PerBoneRender createTranslucentBoneRender(GeoBlockRenderer renderer, int color) {
        return createBoneRender(renderer, color, true);
    }

    private static PerBoneRender createBoneRender(GeoBlockRenderer renderer, int color, boolean translucent) {
        // The texture is resolved once, when the render is created, not on each frame.
        Identifier texture = renderer.getTextureLocation(null);
        return (info, bone, collector) -> {
            // The translucent variant always uses the entity translucent type; the opaque one uses
            // the renderer's choice, which may be null and then skips drawing.
            RenderType renderType = translucent
                    ? RenderTypes.entityTranslucent(texture)
                    : renderer.getRenderType(info.renderState(), texture);
            if (renderType == null) return;
            int light   = info.packedLight();
            int overlay = info.packedOverlay();
            collector.submitCustomGeometry(info.poseStack(), renderType, (pose, buffer) -> {
                PoseStack poseStack = info.poseStack();
                poseStack.pushPose();
                // Loads the pose captured at submit time into the shared stack, so the cube
                // transforms start from the right base. The push and pop restore the stack
                // afterwards.
                poseStack.last().set(pose);
                bone.translateAwayFromPivotPoint(poseStack);
                // This cast assumes the bone is a CuboidGeoBone; callers filter for that before
                // registering.
                CuboidGeoBone cuboidBone = (CuboidGeoBone) bone;
                for (GeoCube cube : cuboidBone.cubes) {
                    poseStack.pushPose();
                    renderCube(cube, poseStack, buffer, light, overlay, color);
                    poseStack.popPose();
                }
                poseStack.popPose();
            });
        };
    }

    // ── Cube renderer with constant colour ────────────────────────────────────

    private static void renderCube(GeoCube cube, PoseStack poseStack, VertexConsumer buffer,
                                   int light, int overlay, int color) {
        cube.translateToPivotPoint(poseStack);
        cube.rotate(poseStack);
        cube.translateAwayFromPivotPoint(poseStack);

        Matrix3f normalMatrix = poseStack.last().normal();
        // The pose is copied so the transforms below do not change the stack entry.
        Matrix4f poseMatrix   = new Matrix4f(poseStack.last().pose());

        for (GeoQuad quad : cube.quads()) {
            // Quads can be null for faces the cube does not have.
            if (quad == null) continue;
            Vector3f normal = normalMatrix.transform(quad.normalVec());
            // Corrects the normal for flat cubes whose normal would otherwise point inward after
            // transformation.
            RenderUtil.fixInvertedFlatCube(cube, normal);
            for (GeoVertex vertex : quad.vertices()) {
                Vector4f pos = poseMatrix.transform(
                        new Vector4f(vertex.posX(), vertex.posY(), vertex.posZ(), 1.0f));
                buffer.addVertex(pos.x(), pos.y(), pos.z(), color,
                        vertex.texU(), vertex.texV(),
                        overlay, light,
                        normal.x(), normal.y(), normal.z());
            }
        }
    }
}
