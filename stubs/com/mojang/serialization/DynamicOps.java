// Stand-in for DataFixerUpper (com.mojang.serialization), not the mod's code: written from the mod's calls.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

/** A serialized form; here every form converts to and from a tag tree. */
public interface DynamicOps<T> {
    T fromTag(Tag tag);
    Tag toTag(T value);
}
