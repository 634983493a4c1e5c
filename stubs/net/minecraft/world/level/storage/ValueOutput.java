// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

/** Writes a block entity's fields into a compound tag. */
public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) { this.tag = tag; }

    public void putInt(String key, int v) { tag.putInt(key, v); }
    public void putBoolean(String key, boolean v) { tag.putBoolean(key, v); }
    public void putString(String key, String v) { tag.putString(key, v); }
    public void putIntArray(String key, int[] v) { tag.putIntArray(key, v); }

    /** A value the codec cannot encode writes nothing. */
    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(NbtOps.INSTANCE, value).ifSuccess(t -> tag.put(key, t));
    }
}
