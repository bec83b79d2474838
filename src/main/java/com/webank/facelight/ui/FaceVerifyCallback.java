/*
 * Relays the results of a permission request to the activity it was constructed with, which makes
 * every decision. Both rationale hooks go to the same activity handler, so they behave the same.
 */
package com.webank.facelight.ui;

import permissions.PermissionUtils.PermissionCallback;
import permissions.PermissionUtils.RationaleCallback;

/**
 * Forwards permission request results to the {@link FaceVerifyActivity}.
 */
public class FaceVerifyCallback implements PermissionCallback {
    /**
     * Set once in the constructor with no null check, so a null activity makes each callback throw
     * a NullPointerException.
     */
    private FaceVerifyActivity activity;

    public FaceVerifyCallback(FaceVerifyActivity activity) {
        this.activity = activity;
    }

    // XORs each byte of the value with the low byte of a fixed mask
    private static int scrambleBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xb1f7aa2f;
        }
        // Masking each int with 0xff drops the high bits the XOR set, so only the mask's low byte
        // affects the result.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public boolean interceptWithDialog(String[] permissions, int[] results, RationaleCallback cb) {
        return this.activity.handleRationale(permissions, results, cb);
    }

    @Override
    public boolean isAllGranted(String[] permissions, int[] results) {
        return this.activity.checkAllGranted(permissions, results);
    }

    @Override
    public boolean showRationaleDialog(String[] permissions, int[] results, RationaleCallback cb) {
        // Same handler as interceptWithDialog.
        return this.activity.handleRationale(permissions, results, cb);
    }

    @Override
    public void onGranted(String[] permissions) {
        // The granted permission names are not passed on to the activity.
        this.activity.onPermissionsGranted();
    }
}
