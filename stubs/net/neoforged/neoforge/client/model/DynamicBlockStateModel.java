// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** A block state model whose parts depend on the world; its geometry is cached by key. */
public interface DynamicBlockStateModel extends BlockStateModel {
    /** Equal keys share geometry; a new key rebuilds it. */
    Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random);
}
