// Stand-in for GeckoLib (com.geckolib), not the mod's code: written from the mod's calls.
package com.geckolib.cache.model;

/** A corner of a quad: position in model units and texture coordinates. */
public record GeoVertex(float posX, float posY, float posZ, float texU, float texV) {
}
