// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.cache.model.cuboid;

import com.geckolib.cache.model.GeoBone;

import java.util.List;

/** A bone made of cubes. */
public class CuboidGeoBone extends GeoBone {
    public final List<GeoCube> cubes;

    public CuboidGeoBone(float pivotX, float pivotY, float pivotZ, List<GeoCube> cubes) {
        super(pivotX, pivotY, pivotZ);
        this.cubes = List.copyOf(cubes);
    }
}
