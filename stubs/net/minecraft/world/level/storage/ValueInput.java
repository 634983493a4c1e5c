// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

/** Reads a block entity's fields back from a compound tag; missing keys give the fallback. */
public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) { this.tag = tag; }

    public int getIntOr(String key, int fallback) { return tag.getInt(key).orElse(fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return tag.getBoolean(key).orElse(fallback); }
    public String getStringOr(String key, String fallback) { return tag.getString(key).orElse(fallback); }
    public Optional<int[]> getIntArray(String key) { return tag.getIntArray(key); }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return tag.contains(key) ? codec.parse(NbtOps.INSTANCE, tag.get(key)).result() : Optional.empty();
    }
}
