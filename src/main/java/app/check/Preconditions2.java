/*
 * Guard helpers that throw an IllegalArgumentException, NullPointerException or
 * IllegalStateException with no message when a check fails; checkNotNull returns its argument so
 * it can be used inline.
 */
package app.check;

import java.util.Objects;

import javax.annotation.Nullable;

public final class Preconditions2 {
    public static void checkArgument(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T checkNotNull(@Nullable T t) {
        Objects.requireNonNull(t);
        return t;
    }

    public static void checkState(boolean z) {
        if (!z) {
            throw new IllegalStateException();
        }
    }
}
