// Stand-in for DataFixerUpper (com.mojang.serialization), not the mod's code: written from the mod's calls.
package com.mojang.serialization;

import java.util.function.Function;

/** Encodes values of A into a serialized form and parses them back. */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return self.encodeStart(ops, from.apply(value));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                DataResult<A> a = self.parse(ops, input);
                return a.result().<DataResult<S>>map(v -> DataResult.success(to.apply(v)))
                        .orElseGet(() -> DataResult.error(a.error().orElse("")));
            }
        };
    }
}
