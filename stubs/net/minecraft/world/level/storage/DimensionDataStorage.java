// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** A world's saved data by id, written and read through each type's codec. */
public class DimensionDataStorage {
    private final Map<String, SavedDataType<?>> types = new HashMap<>();
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, Tag> unread = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        String key = type.id().toString();
        types.put(key, type);
        return (T) loaded.computeIfAbsent(key, k -> {
            Tag stored = unread.remove(k);
            return stored == null ? type.constructor().get()
                    : type.codec().parse(NbtOps.INSTANCE, stored).result().orElseGet(type.constructor());
        });
    }

    /**
     * Minecraft writes each dirty entry to its own file; this stub returns every loaded entry in
     * one tag, dirty or not.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        unread.forEach(tag::put);
        loaded.forEach((key, data) -> ((SavedDataType) types.get(key)).codec()
                .encodeStart(NbtOps.INSTANCE, data).ifSuccess(t -> tag.put(key, (Tag) t)));
        return tag;
    }

    public void load(CompoundTag tag) {
        loaded.clear();
        unread.clear();
        for (String key : tag.keySet()) unread.put(key, tag.get(key));
    }
}
