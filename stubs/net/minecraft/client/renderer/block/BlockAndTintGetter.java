// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.model.data.ModelData;

/** The world as block models see it while they build their geometry. */
public interface BlockAndTintGetter extends BlockGetter {
    FluidState getFluidState(BlockPos pos);

    int getHeight();

    int getMinY();

    int getBrightness(LightLayer layer, BlockPos pos);

    int getBlockTint(BlockPos pos, ColorResolver resolver);

    CardinalLighting cardinalLighting();

    LevelLightEngine getLightEngine();

    /** The model data of the block entity at pos, or empty. */
    default ModelData getModelData(BlockPos pos) {
        BlockEntity be = getBlockEntity(pos);
        return be != null ? be.getModelData() : ModelData.EMPTY;
    }
}
