/*
 * Assigns and clears the two switch fields of PaintShowSettingActivity: the constructor looks each
 * one up by its unmasked id, and ButterKnife throws if one is missing, while unbind nulls both.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;

public class PaintShowSettingActivity_ViewBinding implements Unbinder {
    private PaintShowSettingActivity target;
    
    @UiThread
    public PaintShowSettingActivity_ViewBinding(PaintShowSettingActivity target, View view) {
        this.target = target;
        String str = StringDecrypter.decrypt("");
        target.switch_linear_sample = Utils.findRequiredViewAsType(view, unmaskShowBindingId(-826754854), str, SwitchCompat.class);
        String str2 = StringDecrypter.decrypt("");
        target.switch_show_grid = Utils.findRequiredViewAsType(view, unmaskShowBindingId(-826754873), str2, SwitchCompat.class);
    }

    // Resource ids are stored XOR-masked; this restores the real id.
    private static int unmaskShowBindingId(int maskedId) {
        int[] bytes = {maskedId & 255, (maskedId >> 8) & 255, (maskedId >> 16) & 255, (maskedId >> 24) & 255};
        for (int i = 0; i < bytes.length; i++) {
            // Has its own constant, unlike the activity's helper, so these masked values only
            // unmask correctly here; after the 255 masks only that constant's low byte matters.
            bytes[i] = bytes[i] ^ 0x46BA09B1;
        }
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaintShowSettingActivity target = this.target;
        // Calling unbind twice throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        // target is cleared before its fields so the binding no longer references the activity.
        this.target = null;
        target.switch_linear_sample = null;
        target.switch_show_grid = null;
    }
}
