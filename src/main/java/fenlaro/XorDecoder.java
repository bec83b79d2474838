/*
 * Reverses a two-step encoding: the input is Base64-decoded, each byte is XORed with a repeating
 * key, and the result is read as UTF-8 text.
 */
package fenlaro;

import java.io.UnsupportedEncodingException;

import codec.Base64Codec;

public final class XorDecoder {
    public XorDecoder() {
    }

    // XORs the bytes in place, repeating the key as often as needed
    public static byte[] xorBytes(byte[] bytes, String key) {
        int length = bytes.length;
        int keyLength = key.length();
        int i = 0;
        int keyIndex;
        for (keyIndex = 0; i < length; ++keyIndex) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }

            // Only the low 8 bits of each key char take effect, because the result is cast back to
            // byte.
            bytes[i] = (byte) (bytes[i] ^ key.charAt(keyIndex));
            ++i;
        }

        return bytes;
    }

    public String decode(String encoded, String key) {
        String result;
        try {
            byte[] decoded = Base64Codec.decode(encoded, 2);
            result = new String(xorBytes(decoded, key), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is unavailable, the input is decoded again and read with the platform
            // default charset.
            result = new String(xorBytes(Base64Codec.decode(encoded, 2), key));
        }
        return result;
    }
}
