// Stand-in for DataFixerUpper (com.mojang.serialization), not the mod's code: written from the mod's calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;

/** A value, or the message of why there is none. */
public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(String message) { return new DataResult<>(null, message); }

    public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<String> error() { return Optional.ofNullable(error); }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (error == null) action.accept(value);
        return this;
    }
}
