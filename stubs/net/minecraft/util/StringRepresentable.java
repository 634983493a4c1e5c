// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
