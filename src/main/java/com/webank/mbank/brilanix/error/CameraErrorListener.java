/*
 * Declares the callback that receives a CameraException; ErrorReporter hands each reported error
 * to one registered instance of it. A private helper maps an int through a byte-wise XOR.
 */
package com.webank.mbank.brilanix.error;

public interface CameraErrorListener {

    // XORs every byte of the value with the low byte of the key.
    private static int maskIntBytes(int value) {
        // Each byte is isolated first; the top byte's arithmetic shift may sign-extend, but the
        // masks applied when the bytes are rebuilt drop those extra bits.
        int[] bytes = new int[4];
        bytes[0] = (value & 0x000000FF);
        bytes[1] = (value & 0x0000FF00) >> 8;
        bytes[2] = (value & 0x00FF0000) >> 16;
        bytes[3] = (value & 0xFF000000) >> 24;

        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] = bytes[idx] ^ 0x801F9DB5;
        }
        int rev = (bytes[0] & 0x000000FF) |
                ((bytes[1] << 8) & 0x0000FF00) |
                ((bytes[2] << 16) & 0x00FF0000) |
                ((bytes[3] << 24) & 0xFF000000);

        return rev;
    }

    void onError(CameraException e);
}
