// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.network;

/** The link a packet came through; the stand-in client and server share one JVM. */
public class Connection {
    public static final Connection LOCAL = new Connection();
}
