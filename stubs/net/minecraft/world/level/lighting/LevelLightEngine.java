// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.lighting;

/** Computes a world's sky and block light. */
public class LevelLightEngine {
}
