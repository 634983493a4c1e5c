// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The client's own player, in the client's copy of the world. */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) { super(level); }
}
