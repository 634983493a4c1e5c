// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.network.protocol;

/** A message for a listener of type T. */
public interface Packet<T> {
}
