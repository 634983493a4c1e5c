// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** Where a payload arrived: the player who sent it, and the thread its work runs on. */
public interface IPayloadContext {
    Player player();

    /** Runs the work on the receiving side's main thread; the stand-in has one thread. */
    default void enqueueWork(Runnable work) { work.run(); }
}
