// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL }
