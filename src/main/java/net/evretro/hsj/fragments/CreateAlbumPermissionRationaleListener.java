/*
 * Permission callback for CreateAlbumFragment. It works like the denied listener, but on grant it
 * opens the gallery picker instead of the camera. On denial it shows the same camera-permission
 * dialog, here with the value 4 and a message read from resources.
 */
package net.evretro.hsj.fragments;

import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ResourceHelper;

class CreateAlbumPermissionRationaleListener implements PermissionHelper.PermissionCallback {
    /**
     * The owning fragment. onGranted reads its imagePicker field.
     */
    final CreateAlbumFragment fragment;

    CreateAlbumPermissionRationaleListener(CreateAlbumFragment fragment) {
        this.fragment = fragment;
    }

    // XORs every byte of the value with the low key byte to get the resource id
    private static int decodeResId(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xfcf1a6c6;
        }
        // The 0xff masks keep only the low 8 bits of each XORed byte, and the shifts put each byte
        // back in its original position.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onDenied(String[] deniedPermissions) {

        // The value 4 passed here differs from the 5 used by the denied listener, so the dialog
        // can tell the gallery path from the camera path.
        DialogUtils.showCameraPermissionDialogForFragment(fragment,
                ResourceHelper.getString(decodeResId(-1177041255)), 4, null);
    }

    @Override
    public void onGranted() {

        fragment.imagePicker.pickFromGallery();
    }
}
