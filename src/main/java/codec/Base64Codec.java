package codec;

import android.util.Base64;

/**
 * Base64 decoding with {@link Base64}'s flags.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
