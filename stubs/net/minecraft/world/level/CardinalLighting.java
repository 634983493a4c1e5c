// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level;

/** How much light each face direction receives in a world. */
public class CardinalLighting {
}
