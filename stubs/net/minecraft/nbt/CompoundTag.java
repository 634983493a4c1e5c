// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** A map of named tags. Getters return empty when the key is missing or holds another kind. */
public class CompoundTag implements Tag {

    /** Passes a compound through unchanged; other tags do not decode. */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag value) {
            return DataResult.success(ops.fromTag(value.copy()));
        }

        @Override
        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
            return ops.toTag(input) instanceof CompoundTag c
                    ? DataResult.success(c.copy()) : DataResult.error("Not a compound tag");
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putInt(String key, int v) { tags.put(key, new IntTag(v)); }
    public void putLong(String key, long v) { tags.put(key, new LongTag(v)); }
    public void putBoolean(String key, boolean v) { tags.put(key, new ByteTag((byte) (v ? 1 : 0))); }
    public void putString(String key, String v) { tags.put(key, new StringTag(v)); }
    /**
     * The array is cloned here and again by getIntArray, where Minecraft stores and returns the
     * caller's own array.
     */
    public void putIntArray(String key, int[] v) { tags.put(key, new IntArrayTag(v.clone())); }

    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Set<String> keySet() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public void remove(String key) { tags.remove(key); }

    /**
     * Only an IntTag is read here, where Minecraft's getInt also converts other numeric tags;
     * getLong and getBoolean likewise accept just a LongTag and a ByteTag.
     */
    public Optional<Integer> getInt(String key) {
        return tags.get(key) instanceof IntTag t ? Optional.of(t.value()) : Optional.empty();
    }

    public Optional<Long> getLong(String key) {
        return tags.get(key) instanceof LongTag t ? Optional.of(t.value()) : Optional.empty();
    }

    public Optional<Boolean> getBoolean(String key) {
        return tags.get(key) instanceof ByteTag t ? Optional.of(t.value() != 0) : Optional.empty();
    }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof StringTag t ? Optional.of(t.value()) : Optional.empty();
    }

    public Optional<int[]> getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag t ? Optional.of(t.value().clone()) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag t ? Optional.of(t) : Optional.empty();
    }

    public Optional<ListTag> getList(String key) {
        return tags.get(key) instanceof ListTag t ? Optional.of(t) : Optional.empty();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() { return tags.toString(); }
}
