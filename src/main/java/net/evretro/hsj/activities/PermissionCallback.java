/*
 * Handles the storage permission result requested by the menu's background action: on grant it
 * opens the activity's image chooser, and on denial it shows a dialog whose next step is the
 * settings type, with no further callback.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.enums.NextStepType;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.PermissionHelper;

class PermissionCallback implements PermissionHelper.PermissionCallback {
    final MenuClickListener menuClickListener;

    PermissionCallback(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public void onGranted() {
        menuClickListener.activity.chooseAvatar();
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        DialogUtils.showMicrophonePermissionDialog(menuClickListener.activity.mActivity,
                StringDecrypter.decrypt(""), NextStepType.SETTINGS.ordinal(),
                null);
    }
}
