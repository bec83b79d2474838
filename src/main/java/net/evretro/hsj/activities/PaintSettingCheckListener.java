package net.evretro.hsj.activities;

import android.widget.CompoundButton;

/**
 * The paint settings' first switch: hands its state on to the page.
 */
final class PaintSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PaintSettingActivity activity;

    PaintSettingCheckListener(PaintSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.onCompoundSwitched(button, checked);
    }
}
