// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.material;

/** The fluid at a position, if any. */
public class FluidState {
}
