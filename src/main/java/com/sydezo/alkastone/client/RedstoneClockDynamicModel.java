/*
 * Block-state model that draws a camouflage block in place of the redstone clock's own geometry.
 * collectParts reads the camouflage state from the position's model data and looks up that state's
 * baked model. That model then adds its parts while seeing a level view in which this position
 * holds the camouflage state. createGeometryKey returns the same state. Unbaked decodes from an
 * empty codec and bakes the model with a stone sprite as its particle material.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.base.CamouflageHelper;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.client.model.DynamicBlockStateModel;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;
import net.neoforged.neoforge.model.data.ModelData;

public class RedstoneClockDynamicModel implements DynamicBlockStateModel {

    /**
     * Stone sprite baked by Unbaked and reported as the particle material.
     */
    private final Material.Baked fallback;

    public RedstoneClockDynamicModel(Material.Baked fallback) {
        this.fallback = fallback;
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state,
                             RandomSource random, List<BlockStateModelPart> parts) {
        // The camo state comes from the model data at pos, not from the block state argument.
        ModelData modelData = level.getModelData(pos);
        BlockState camo = modelData.get(CamouflageHelper.CAMO_STATE);
        // With no camo, or an air camo, no parts are added and this model contributes no geometry.
        if (camo == null || camo.isAir()) return;

        BlockStateModelSet modelSet = Minecraft.getInstance().getModelManager().getBlockStateModelSet();
        // Same level view, but the block at pos reads as the camouflage state.
        BlockAndTintGetter wrapped = new BlockAndTintGetter() {
            // Only pos is swapped; every other query, including tint and light, passes through to
            // the real level, so the camo model sees its real neighbours.
            @Override public BlockState getBlockState(BlockPos p) { return p.equals(pos) ? camo : level.getBlockState(p); }
            @Override public BlockEntity getBlockEntity(BlockPos p) { return level.getBlockEntity(p); }
            @Override public FluidState getFluidState(BlockPos p) { return level.getFluidState(p); }
            @Override public int getHeight() { return level.getHeight(); }
            @Override public int getMinY() { return level.getMinY(); }
            @Override public int getBrightness(LightLayer t, BlockPos p) { return level.getBrightness(t, p); }
            @Override public int getBlockTint(BlockPos p, ColorResolver r) { return level.getBlockTint(p, r); }
            @Override public CardinalLighting cardinalLighting() { return level.cardinalLighting(); }
            @Override public LevelLightEngine getLightEngine() { return level.getLightEngine(); }
        };
        // The camo model appends to the same parts list, using the camo state instead of the
        // clock's own state.
        modelSet.get(camo).collectParts(wrapped, pos, camo, random, parts);
    }

    public Material.Baked particleMaterial() { return fallback; }
    /**
     * No material flags are set.
     */
    public int materialFlags() { return 0; }

    /**
     * The key is the camo state itself, or null without camo, so positions with equal camouflage
     * share a key and changing the camo changes the key.
     */
    public Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) {
        return level.getModelData(pos).get(CamouflageHelper.CAMO_STATE);
    }

    public static class Unbaked implements CustomUnbakedBlockStateModel {
        /**
         * The unit codec means the model JSON carries no fields, and each decode yields a new
         * Unbaked.
         */
        public static final MapCodec<Unbaked> CODEC = MapCodec.unit(Unbaked::new);

        private static final Material FALLBACK =
                new Material(Identifier.fromNamespaceAndPath("minecraft", "block/stone"));

        public MapCodec<Unbaked> codec() { return CODEC; }
        /**
         * There is nothing to resolve here, because camo models are fetched from the model manager
         * while collecting parts.
         */
        public void resolveDependencies(ResolvableModel.Resolver resolver) {}

        public BlockStateModel bake(ModelBaker baker) {
            // The supplier gives a label for this lookup, and the result becomes the particle
            // material.
            Material.Baked fallback = baker.materials().get(FALLBACK,
                    () -> "alkastone:redstone_clock_camo_fallback");
            return new RedstoneClockDynamicModel(fallback);
        }
    }
}
