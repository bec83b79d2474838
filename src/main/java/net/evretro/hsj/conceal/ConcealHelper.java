package net.evretro.hsj.conceal;

/**
 * Reveals the app's own hidden data (shader sources, textures, brush files). No working decoder is
 * written here: each member hands back the bytes it is given.
 */
public final class ConcealHelper {

    private ConcealHelper() {
    }

    /** Nothing to set up: no key is loaded. */
    public static void init() {
    }

    public static byte[] decryptByte(byte[] data) {
        return data;
    }

    public static byte[] reveal(byte[] data) {
        return data;
    }

    public static byte[] decrypt(byte[] data) {
        return data;
    }
}
