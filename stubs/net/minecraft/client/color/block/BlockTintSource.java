// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.color.block;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** The tint of a block's tinted model faces, by state. */
@FunctionalInterface
public interface BlockTintSource {
    int color(BlockState state);

    /** The properties color() reads; none by default. */
    default Set<Property<?>> relevantProperties() { return Set.of(); }
}
