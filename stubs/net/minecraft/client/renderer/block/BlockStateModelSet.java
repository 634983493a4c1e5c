// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The baked model of each block state, baked at resource load from the block's blockstate file,
 * whose one variant "" covers every state; a block with no file has an empty model.
 */
public class BlockStateModelSet {
    private static final BlockStateModel EMPTY = new BlockStateModel() {
        @Override
        public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
                                 List<BlockStateModelPart> parts) {}

        @Override
        public Material.Baked particleMaterial() { return null; }

        @Override
        public int materialFlags() { return 0; }
    };

    private final Map<Block, BlockStateModel> models = new HashMap<>();

    public void put(Block block, BlockStateModel model) { models.put(block, model); }

    /**
     * Minecraft falls back to its missing model here, not an empty one.
     */
    public BlockStateModel get(BlockState state) { return models.getOrDefault(state.getBlock(), EMPTY); }
}
