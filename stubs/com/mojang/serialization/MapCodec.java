// Stand-in for DataFixerUpper (com.mojang.serialization), not the mod's code: written from the mod's calls.
package com.mojang.serialization;

import java.util.function.Supplier;

/** A codec over the fields of a map; unit() has no fields and always decodes a fresh value. */
public final class MapCodec<A> {
    private final Supplier<A> factory;

    private MapCodec(Supplier<A> factory) { this.factory = factory; }

    public static <A> MapCodec<A> unit(Supplier<A> factory) { return new MapCodec<>(factory); }

    public A decode() { return factory.get(); }
}
