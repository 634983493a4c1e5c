// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.redstone;

/** Which way a neighbour update travels; the mod always passes null. */
public final class Orientation {
    private Orientation() {}
}
