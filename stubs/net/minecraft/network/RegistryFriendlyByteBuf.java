// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.network;

/** A buffer that may also carry registry entries; the stand-in registries are global. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
