// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

/** Ops whose values are tags themselves. */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override public Tag fromTag(Tag tag) { return tag; }
    @Override public Tag toTag(Tag value) { return value; }
}
