// Stand-in for Minecraft (com.mojang), not the mod's code: written from the mod's calls.
package com.mojang.blaze3d.vertex;

/** Takes the vertices of submitted geometry. */
public interface VertexConsumer {
    void addVertex(float x, float y, float z, int color, float u, float v, int packedOverlay, int packedLight,
                   float normalX, float normalY, float normalZ);
}
