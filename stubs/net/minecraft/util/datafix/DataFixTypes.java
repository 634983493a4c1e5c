// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.util.datafix;

public enum DataFixTypes { SAVED_DATA_RANDOM_SEQUENCES }
