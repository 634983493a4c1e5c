// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.renderer;

/** Draws the world; the stand-in keeps no sections to rebuild. */
public class LevelRenderer {
    /** Marks the sections covering the box for a rebuild. */
    public void setBlocksDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {}
}
