// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.renderer.block;

import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** The baked model of each block state; the stand-in bakes none, so every state's model is empty. */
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

    public BlockStateModel get(BlockState state) { return EMPTY; }
}
