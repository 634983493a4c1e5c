// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;

/** Fired on the mod bus to register custom block state model types, by the "type" id blockstates name. */
public class RegisterBlockStateModels extends Event {
    /** The codec of each custom model type, as registered. */
    public static final Map<Identifier, MapCodec<? extends CustomUnbakedBlockStateModel>> MODELS = new LinkedHashMap<>();

    public void registerModel(Identifier id, MapCodec<? extends CustomUnbakedBlockStateModel> codec) {
        MODELS.put(id, codec);
    }
}
