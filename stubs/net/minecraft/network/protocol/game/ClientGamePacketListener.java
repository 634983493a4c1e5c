// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
