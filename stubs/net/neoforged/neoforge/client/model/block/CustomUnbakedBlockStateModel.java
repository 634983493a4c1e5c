// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.client.model.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;

/** A block state model read from a blockstate file by its registered type, baked into a model. */
public interface CustomUnbakedBlockStateModel extends ResolvableModel {
    MapCodec<? extends CustomUnbakedBlockStateModel> codec();

    BlockStateModel bake(ModelBaker baker);
}
