package net.evretro.hsj.activities;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.enums.NextStepType;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.PermissionUtils;

class PermissionCallback implements PermissionUtils.PermissionCallback {
    final MenuClickListener menuClickListener;

    PermissionCallback(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public void onPermissionGranted() {
        menuClickListener.activity.openBackgroundPicker();
    }

    @Override
    public void onPermissionDenied(String[] deniedPermissions) {
        DialogUtils.showMicrophonePermissionDialog(menuClickListener.activity.mActivity,
                StringDecrypter.decrypt(""), NextStepType.SETTINGS.ordinal(),
                null);
    }
}
