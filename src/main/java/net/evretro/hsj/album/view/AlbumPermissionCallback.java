/*
 * Permission answer for the album picker. When granted, it opens the gallery through the
 * activity's imagePicker; when refused, it asks again for the refused permissions with request
 * code 4.
 */
package net.evretro.hsj.album.view;

import net.evretro.draw.utils.PermissionHelper;

class AlbumPermissionCallback implements PermissionHelper.PermissionCallback {
    final PaintAlbumAddActivity activity;

    AlbumPermissionCallback(PaintAlbumAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.imagePicker.pickFromGallery();
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        // Code 4 differs from the 5 that CameraPermissionCallback uses, so the two requests carry
        // different codes.
        PermissionHelper.requestPermissionsForActivity(activity, "", 4, deniedPermissions);
    }
}
