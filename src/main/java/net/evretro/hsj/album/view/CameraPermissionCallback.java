/*
 * Permission answer for the camera. When granted, it opens the camera through the activity's
 * imagePicker; when refused, it asks again for the refused permissions with request code 5.
 */
package net.evretro.hsj.album.view;

import net.evretro.draw.utils.PermissionHelper;

class CameraPermissionCallback implements PermissionHelper.PermissionCallback {
    final PaintAlbumAddActivity activity;

    CameraPermissionCallback(PaintAlbumAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.imagePicker.openCamera();
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        // Code 5 differs from the 4 that AlbumPermissionCallback uses, so the two requests carry
        // different codes.
        PermissionHelper.requestPermissionsForActivity(activity, "", 5, deniedPermissions);
    }
}
