/*
 * Keeps each world's wireless channel state as saved data. For each channel name it stores the
 * last signal value, the packed position of the one block that owns the channel, and the set of
 * packed positions that listen to it. Readers claim a channel and publish values through
 * updateChannel, which returns the listener positions to notify. Panels register as listeners and
 * read the stored value. Each public method that changes a map calls setDirty, and all three maps
 * go to and come back from one compound tag through CODEC.
 */
package com.sydezo.alkastone.block.wireless;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class ChannelSavedData extends SavedData {

    /**
     * Decoding starts from an empty instance and fills it through readFromTag, so every load
     * replaces the maps. Encoding builds a fresh tag through writeToTag.
     */
    public static final Codec<ChannelSavedData> CODEC = CompoundTag.CODEC.xmap(
            tag -> { ChannelSavedData d = new ChannelSavedData(); d.readFromTag(tag); return d; },
            d -> d.writeToTag()
    );

    /**
     * Stored under the id alkastone:channels. The no-arg constructor supplies an empty instance
     * when the level has no saved copy yet.
     */
    public static final SavedDataType<ChannelSavedData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("alkastone", "channels"),
            ChannelSavedData::new,
            CODEC,
            DataFixTypes.SAVED_DATA_RANDOM_SEQUENCES
    );

    /**
     * Keyed by channel name. A channel missing here reads as 0 through getSignal.
     */
    private final Map<String, Integer> signals      = new HashMap<>();
    /**
     * Holds at most one owner per channel, packed with BlockPos.asLong, so positions are compared
     * as long values.
     */
    private final Map<String, Long>    owners       = new HashMap<>();   // packed ownerPos
    private final Map<String, Set<Long>> listeners  = new HashMap<>();   // packed panel positions

    public static ChannelSavedData get(ServerLevel level) {
        // computeIfAbsent returns the stored instance or creates one, so every caller on the same
        // level works on the same maps.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Returns true when the channel is free (it is then recorded for pos) or when pos already owns
     * it. It returns false for a null or blank name, or when another position owns the channel; in
     * that case nothing changes and nothing is marked dirty.
     */
    public boolean claimChannel(String channel, BlockPos pos) {
        if (channel == null || channel.isBlank()) return false;
        Long existing = owners.get(channel);
        // The Long unboxes in this comparison, so positions are compared by value and not by
        // reference.
        if (existing != null) return existing == pos.asLong();
        owners.put(channel, pos.asLong());
        setDirty();
        return true;
    }

    /**
     * Only the current owner can release the channel. Releasing also drops the stored signal, so
     * getSignal returns 0 afterwards, but the listeners stay registered.
     */
    public void releaseChannel(String channel, BlockPos pos) {
        if (channel == null || channel.isBlank()) return;
        Long existing = owners.get(channel);
        if (existing != null && existing == pos.asLong()) {
            owners.remove(channel);
            signals.remove(channel);
            setDirty();
        }
    }

    public boolean isOwner(String channel, BlockPos pos) {
        Long existing = owners.get(channel);
        return existing != null && existing == pos.asLong();
    }

    /**
     * Is true only when some other position owns the channel. For an unowned channel, both this
     * method and isOwner return false.
     */
    public boolean isTaken(String channel, BlockPos pos) {
        Long existing = owners.get(channel);
        if (existing == null) return false;
        return existing != pos.asLong();
    }

    /**
     * Stores the value with no ownership check and then decodes the listener positions into a new
     * set. Changes the caller makes to that set do not touch the stored listeners.
     */
    public Set<BlockPos> updateChannel(String channel, int value) {
        if (channel == null || channel.isBlank()) return Collections.emptySet();
        signals.put(channel, value);
        setDirty();
        Set<Long> packed = listeners.getOrDefault(channel, Collections.emptySet());
        Set<BlockPos> result = new HashSet<>();
        for (long p : packed) result.add(BlockPos.of(p));
        return result;
    }

    public int getSignal(String channel) {
        return signals.getOrDefault(channel, 0);
    }

    public boolean hasListeners(String channel) {
        Set<Long> set = listeners.get(channel);
        return set != null && !set.isEmpty();
    }

    /**
     * Returns null when the channel has no owner.
     */
    public BlockPos getOwnerPos(String channel) {
        Long packed = owners.get(channel);
        return packed != null ? BlockPos.of(packed) : null;
    }

    public void registerListener(String channel, BlockPos pos) {
        if (channel == null || channel.isBlank()) return;
        // Registering the same position twice leaves one entry, because the listeners are kept in
        // a set.
        listeners.computeIfAbsent(channel, k -> new HashSet<>()).add(pos.asLong());
        setDirty();
    }

    public void unregisterListener(String channel, BlockPos pos) {
        if (channel == null || channel.isBlank()) return;
        var set = listeners.get(channel);
        // An emptied set is removed, so hasListeners turns false and no empty list is written on
        // save.
        if (set != null) { set.remove(pos.asLong()); if (set.isEmpty()) listeners.remove(channel); }
        setDirty();
    }

    /**
     * The tag holds three compounds keyed by channel name: ints for signals, longs for owners, and
     * for listeners a list of compounds that each hold one long under "p".
     */
    private CompoundTag writeToTag() {
        CompoundTag tag = new CompoundTag();

        CompoundTag sigTag = new CompoundTag();
        signals.forEach(sigTag::putInt);
        tag.put("signals", sigTag);

        CompoundTag ownTag = new CompoundTag();
        owners.forEach(ownTag::putLong);
        tag.put("owners", ownTag);

        CompoundTag lstTag = new CompoundTag();
        listeners.forEach((ch, set) -> {
            ListTag list = new ListTag();
            for (long p : set) { CompoundTag entry = new CompoundTag(); entry.putLong("p", p); list.add(entry); }
            lstTag.put(ch, list);
        });
        tag.put("listeners", lstTag);

        return tag;
    }

    private void readFromTag(CompoundTag tag) {
        // The maps are cleared first so the tag's contents replace the old state instead of
        // merging with it.
        signals.clear();
        owners.clear();
        listeners.clear();

        tag.getCompound("signals").ifPresent(sigTag -> {
            // A missing section, or an entry of the wrong type, is skipped without an error.
            for (String key : sigTag.keySet())
                sigTag.getInt(key).ifPresent(v -> signals.put(key, v));
        });
        tag.getCompound("owners").ifPresent(ownTag -> {
            for (String key : ownTag.keySet())
                ownTag.getLong(key).ifPresent(v -> owners.put(key, v));
        });
        tag.getCompound("listeners").ifPresent(lstTag -> {
            for (String key : lstTag.keySet()) {
                Set<Long> set = new HashSet<>();
                lstTag.getList(key).ifPresent(list -> {
                    for (int i = 0; i < list.size(); i++)
                        list.getCompound(i).ifPresent(entry ->
                                entry.getLong("p").ifPresent(set::add));
                });
                // A channel whose list is missing or unreadable still gets an empty set, so
                // hasListeners reports false for it.
                listeners.put(key, set);
            }
        });
    }
}
