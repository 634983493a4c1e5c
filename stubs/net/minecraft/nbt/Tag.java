// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.nbt;

/** A value in a tag tree; the leaf kinds are the small records below. */
public interface Tag {
    Tag copy();

    record IntTag(int value) implements Tag { public Tag copy() { return this; } }
    record LongTag(long value) implements Tag { public Tag copy() { return this; } }
    record ByteTag(byte value) implements Tag { public Tag copy() { return this; } }
    record StringTag(String value) implements Tag { public Tag copy() { return this; } }
    /**
     * Compared by array identity; Minecraft compares contents.
     */
    record IntArrayTag(int[] value) implements Tag { public Tag copy() { return new IntArrayTag(value.clone()); } }
}
