// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level;

/** Computes a biome-dependent tint, such as grass or water colour. */
public interface ColorResolver {
}
