// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.cache.model;

import org.joml.Vector3f;

/** One face of a cube: its vertices and its normal. */
public record GeoQuad(GeoVertex[] vertices, Vector3f normal) {

    /** A copy of the normal, so a caller may transform it in place. */
    public Vector3f normalVec() { return new Vector3f(normal); }
}
