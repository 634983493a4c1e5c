// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {

    /** Fired on the mod bus to register the tint sources of blocks. */
    public static class BlockTintSources extends RegisterColorHandlersEvent {
        /** Every block's tint sources, as registered (one per tint index). */
        public static final Map<Block, List<BlockTintSource>> TINT_SOURCES = new LinkedHashMap<>();

        public void register(List<BlockTintSource> sources, Block... blocks) {
            for (Block block : blocks) TINT_SOURCES.put(block, List.copyOf(sources));
        }
    }
}
