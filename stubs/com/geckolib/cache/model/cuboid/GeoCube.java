// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.cache.model.cuboid;

import com.geckolib.cache.model.GeoQuad;
import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A box of a bone: its quads (null for a face it lacks), size, pivot (model units) and rotation
 * (radians about X, Y, Z).
 */
public record GeoCube(GeoQuad[] quads, Vector3f size, Vector3f pivot, Vector3f rotation) {

    public void translateToPivotPoint(PoseStack poseStack) {
        poseStack.translate(pivot.x / 16f, pivot.y / 16f, pivot.z / 16f);
    }

    public void rotate(PoseStack poseStack) {
        poseStack.mulPose(new Quaternionf().rotationZYX(rotation.z, rotation.y, rotation.x));
    }

    public void translateAwayFromPivotPoint(PoseStack poseStack) {
        poseStack.translate(-pivot.x / 16f, -pivot.y / 16f, -pivot.z / 16f);
    }
}
