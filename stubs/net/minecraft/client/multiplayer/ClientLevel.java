// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's copy of a world: it holds what the server sent and ticks client tickers. */
public class ClientLevel extends Level {

    public ClientLevel() {
        super(true);
    }

    public void tick() {
        tickBlockEntities();
    }
}
