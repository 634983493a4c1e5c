// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.util;

import com.geckolib.cache.model.cuboid.GeoCube;

import org.joml.Vector3f;

public final class RenderUtil {
    private RenderUtil() {}

    /** A cube flat along an axis shows one face both ways: its normal on that axis points outward. */
    public static void fixInvertedFlatCube(GeoCube cube, Vector3f normal) {
        if (cube.size().x == 0 && normal.x < 0) normal.x = -normal.x;
        if (cube.size().y == 0 && normal.y < 0) normal.y = -normal.y;
        if (cube.size().z == 0 && normal.z < 0) normal.z = -normal.z;
    }
}
