/*
 * Describes a source of the camera preview View. An implementation builds the View from a Context,
 * reports surface creation and destruction through a SurfaceCallback, accepts a
 * CameraParamsBuilder, and reports whether it is available. The nested SurfaceCallback defines
 * those two surface events. Each interface carries a private byte-wise XOR helper.
 */
package com.webank.mbank.brilanix.view;

import android.content.Context;
import android.view.View;

import app.camera.params.CameraParamsBuilder;

public interface PreviewViewProvider {

    // XORs every byte of the value with the low byte of the key.
    private static int flipIntBytes(int value) {
        // Splits the int into four byte values, lowest first, before the XOR.
        int[] bytes = new int[4];
        bytes[0] = (value & 0x000000FF);
        bytes[1] = (value & 0x0000FF00) >> 8;
        bytes[2] = (value & 0x00FF0000) >> 16;
        bytes[3] = (value & 0xFF000000) >> 24;

        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] = bytes[idx] ^ 0x9989526A;
        }
        int rev = (bytes[0] & 0x000000FF) |
                ((bytes[1] << 8) & 0x0000FF00) |
                ((bytes[2] << 16) & 0x00FF0000) |
                ((bytes[3] << 24) & 0xFF000000);

        return rev;
    }

    View createView(Context context);

    /**
     * The callback set here is the one an implementation would notify about surface events.
     */
    void setSurfaceCallback(SurfaceCallback surfaceCallback);

    void setStatusListener(CameraParamsBuilder builder);

    boolean isAvailable();

    /**
     * Contract for the two surface lifecycle events a provider reports.
     */
    public interface SurfaceCallback {

        // XORs every byte of the value with the low byte of the key.
        private static int scrambleIntBytes(int value) {
            int[] bytes = new int[4];
            bytes[0] = (value & 0x000000FF);
            bytes[1] = (value & 0x0000FF00) >> 8;
            bytes[2] = (value & 0x00FF0000) >> 16;
            bytes[3] = (value & 0xFF000000) >> 24;

            for (int idx = 0; idx < bytes.length; idx++) {
                bytes[idx] = bytes[idx] ^ 0x6F9AC60B;
            }
            // Mapping a value and then mapping the result again gives back the value, since each
            // byte is XORed twice with the same bits.
            int rev = (bytes[0] & 0x000000FF) |
                    ((bytes[1] << 8) & 0x0000FF00) |
                    ((bytes[2] << 16) & 0x00FF0000) |
                    ((bytes[3] << 24) & 0xFF000000);

            return rev;
        }

        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }


}
