package com.webank.facelight.api;

/**
 * Single instance held in InstanceHolder; the private constructor blocks any other.
 */
public class SdkState {

    /**
     * Singleton
     */
    private SdkState() {
    }

    /**
     * Created lazily on first call. InstanceHolder initializes only then, and class initialization
     * makes the creation thread-safe without a lock.
     */
    public static SdkState getInstance() {
        return InstanceHolder.instance;
    }

    // Unused: XORs each byte of src with the low byte of a fixed key.
    private static int xorInt(int src) {
        int[] tempBytes = new int[4];
        tempBytes[3] = src >> 24 & 0xff;
        tempBytes[2] = src >> 16 & 0xff;
        tempBytes[1] = src >> 8 & 0xff;
        tempBytes[0] = src & 0xff;
        for (int i = 0; i < tempBytes.length; i++) {
            tempBytes[i] ^= 0x7282133b;
        }
        // XOR with a full int sets bits above the low byte. Each & 0xff here drops them, so every
        // slot adds exactly one byte.
        return tempBytes[0] & 0xff | (tempBytes[1] & 0xff) << 8 | (tempBytes[2] & 0xff) << 16 | (tempBytes[3] & 0xff) << 24;
    }

    private boolean initialized = false;

    public boolean isInitialized() {
        return initialized;
    }

    private static class InstanceHolder {
        private static final SdkState instance = new SdkState();

        // Unused: XORs each byte of src with the low byte of a fixed key.
        private static int xorInt(int src) {
            int[] tempBytes = new int[4];
            tempBytes[3] = src >> 24 & 0xff;
            tempBytes[2] = src >> 16 & 0xff;
            tempBytes[1] = src >> 8 & 0xff;
            tempBytes[0] = src & 0xff;
            for (int i = 0; i < tempBytes.length; i++) {
                tempBytes[i] ^= 0x9ed978e7;
            }
            return tempBytes[0] & 0xff | (tempBytes[1] & 0xff) << 8 | (tempBytes[2] & 0xff) << 16 | (tempBytes[3] & 0xff) << 24;
        }
    }

}
