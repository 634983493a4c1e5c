/*
 * Shows an ender piston as whatever block it is camouflaged as. Unbaked is decoded with no fields
 * and baked into an instance holding a stone material used only for particles. At render time,
 * collectParts and createGeometryKey each read CAMO_STATE from the model data at the position, so
 * both see the same camouflage. The piston's own state argument is not used for geometry.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.enderpiston.EnderPistonBlockEntity;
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

/**
 * DynamicBlockStateModel que despacha collectParts al modelo del bloque camuflado.
 *
 * Estrategia:
 * - collectParts(): lee modelData del mundo → si hay CAMO_STATE, recupera el BlockStateModel
 *   del bloque camuflado via ModelManager y delega su collectParts, envolviendo getBlockState
 *   para que devuelva el estado camuflado en la posición del pistón.
 * - createGeometryKey(): devuelve el BlockState camuflado (o null si no hay camo), de modo que
 *   la caché invalida al cambiar el camuflaje.
 * - Sin camuflaje: collectParts no añade partes.
 */
public class EnderPistonDynamicModel implements DynamicBlockStateModel {

    private final Material.Baked fallback;

    public EnderPistonDynamicModel(Material.Baked fallback) {
        this.fallback = fallback;
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state,
                             RandomSource random, List<BlockStateModelPart> parts) {
        ModelData md = level.getModelData(pos);
        BlockState camo = md.get(EnderPistonBlockEntity.CAMO_STATE);
        // Both null and air add no parts, so the piston gets no block-model geometry from this
        // model.
        if (camo == null || camo.isAir()) return;

        Minecraft mc = Minecraft.getInstance();
        BlockStateModelSet modelSet = mc.getModelManager().getBlockStateModelSet();

        // Forwards every query to the real level except getBlockState at the piston's own
        // position, so the camouflage model sees its own block there while neighbors stay real.
        BlockAndTintGetter camoGetter = new BlockAndTintGetter() {
            @Override public BlockState getBlockState(BlockPos p) {
                return p.equals(pos) ? camo : level.getBlockState(p);
            }
            @Override public BlockEntity getBlockEntity(BlockPos p) { return level.getBlockEntity(p); }
            @Override public FluidState getFluidState(BlockPos p) { return level.getFluidState(p); }
            @Override public int getHeight() { return level.getHeight(); }
            @Override public int getMinY() { return level.getMinY(); }
            @Override public int getBrightness(LightLayer t, BlockPos p) {
                return level.getBrightness(t, p);
            }
            @Override public int getBlockTint(BlockPos p, ColorResolver r) {
                return level.getBlockTint(p, r);
            }
            @Override public CardinalLighting cardinalLighting() {
                return level.cardinalLighting();
            }
            @Override public LevelLightEngine getLightEngine() {
                return level.getLightEngine();
            }
        };

        // The camouflage model appends its parts to the same list, as if the camouflage block
        // stood at this position.
        modelSet.get(camo).collectParts(camoGetter, pos, camo, random, parts);
    }

    @Override
    public Material.Baked particleMaterial() { return fallback; }

    @Override
    public int materialFlags() { return 0; }

    @Override
    public Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state,
                                     RandomSource random) {
        ModelData md = level.getModelData(pos);
        // Returns the camouflage state itself, so equal camouflage gives an equal key. With no
        // model data entry the key is null, while an air camouflage gives an air key, though both
        // draw nothing.
        return md.get(EnderPistonBlockEntity.CAMO_STATE);
    }

    public static class Unbaked implements CustomUnbakedBlockStateModel {
        /**
         * A unit codec takes no fields from the model JSON and builds a new Unbaked on each
         * decode.
         */
        public static final MapCodec<Unbaked> CODEC = MapCodec.unit(Unbaked::new);
        private static final Material FALLBACK =
            new Material(Identifier.fromNamespaceAndPath("minecraft", "block/stone"));

        @Override
        public MapCodec<Unbaked> codec() { return CODEC; }

        @Override
        public BlockStateModel bake(ModelBaker baker) {
            // Looks up the baked stone material; the second argument only supplies a descriptive
            // name for this lookup.
            Material.Baked fallback = baker.materials().get(FALLBACK, () -> "alkastone:ender_piston_camo_fallback");
            return new EnderPistonDynamicModel(fallback);
        }

        /**
         * Camouflage models are fetched from the ModelManager during collectParts rather than
         * declared as dependencies, so nothing is resolved here.
         */
        @Override
        public void resolveDependencies(ResolvableModel.Resolver resolver) {
            // sin dependencias de otros modelos
        }
    }
}
