/*
 * Loading the class runs one NativeBridge conversion and throws its result away. decodeBytes
 * passes its input through NativeBridge.bytesToString and re-encodes the text.
 */
package com.tencent.turingfd.sdk.mfa;

public final class Leo {

    static {
        // Runs once at class load. The String it builds is discarded, so only the side effects of
        // the call can matter.
        new String(com.tencent.turingcam.NativeBridge.stringToBytes("414553"));
    }

    public static byte[] decodeBytes(byte[] bArr) throws Exception {
        // getBytes() uses the platform default charset, so the output bytes can vary between
        // platforms.
        return com.tencent.turingcam.NativeBridge.bytesToString(bArr).getBytes();
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0xa5e91a84;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
