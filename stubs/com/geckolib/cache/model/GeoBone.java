// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.cache.model;

import com.mojang.blaze3d.vertex.PoseStack;

/** A named part of a model, turning about its pivot (in model units, 16 to a block). */
public abstract class GeoBone {
    private final float pivotX, pivotY, pivotZ;

    protected GeoBone(float pivotX, float pivotY, float pivotZ) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    public void translateAwayFromPivotPoint(PoseStack poseStack) {
        poseStack.translate(-pivotX / 16f, -pivotY / 16f, -pivotZ / 16f);
    }
}
