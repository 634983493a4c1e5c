// Stand-in for Jade (snownee.jade), not the mod's code: written from the mod's calls.
package snownee.jade.api;

import net.minecraft.world.level.block.entity.BlockEntity;

/** The block a tooltip is for. */
public interface BlockAccessor {
    /** The block entity at the block's position, or null. */
    BlockEntity getBlockEntity();
}
