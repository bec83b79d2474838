/*
 * Declares the hooks a preview component exposes around a camera session. It receives a
 * BrilaNixRef, a ScaleType paired with a CameraConfigBuilder, a notification after preview starts,
 * and a CameraParamsBuilder through a hook that returns a boolean. A private helper maps an int
 * through a byte-wise XOR.
 */
package com.webank.mbank.brilanix.view;

import camera.core.BrilaNixRef;

import com.webank.mbank.brilanix.config.feature.ScaleType;

import app.camera.params.CameraParamsBuilder;
import brilanix.frame.CameraConfigBuilder;

public interface PreviewController {

    // XORs every byte of the value with the low byte of the key.
    private static int permuteIntBytes(int value) {
        int[] bytes = new int[4];
        bytes[0] = (value & 0x000000FF);
        bytes[1] = (value & 0x0000FF00) >> 8;
        bytes[2] = (value & 0x00FF0000) >> 16;
        bytes[3] = (value & 0xFF000000) >> 24;

        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] = bytes[idx] ^ 0x1777ED74;
        }
        // Each XOR result is shifted back to its slot and masked, so only its low eight bits are
        // kept.
        int rev = (bytes[0] & 0x000000FF) |
                ((bytes[1] << 8) & 0x0000FF00) |
                ((bytes[2] << 16) & 0x00FF0000) |
                ((bytes[3] << 24) & 0xFF000000);

        return rev;
    }

    void attachBrilaNix(BrilaNixRef iCamera);

    void setPreviewConfig(ScaleType display, CameraConfigBuilder builder);

    void onAfterStartPreview();

    /**
     * The boolean result is defined by the implementation and whoever calls it.
     */
    boolean afterCameraConfigured(CameraParamsBuilder builder);

}
