/*
 * Binds the key settings activity's RecyclerView from a source view and clears it on unbind. The
 * lookup throws when the id is absent or the view is not a RecyclerView, so it must follow layout
 * inflation. unbind works only once, because it leaves target null and a second call throws.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class KeySettingActivity_ViewBinding implements Unbinder {
    private KeySettingActivity target;

    @UiThread
    public KeySettingActivity_ViewBinding(KeySettingActivity activity, View source) {
        this.target = activity;
        activity.rv = Utils.findRequiredViewAsType(source, R.id.key_setting_rv, StringDecrypter.decrypt(""), RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KeySettingActivity activity = this.target;
        // Reached on a second unbind, or if the binding never had a target.
        if (activity == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        this.target = null;
        activity.rv = null;
    }

    // Restores a masked resource id by XOR-ing each of its bytes with a fixed mask.
    private static int unmaskInt(int value) {
        int[] mask = new int[4];
        mask[3] = (value >> 24) & 0xFF;
        mask[2] = (value >> 16) & 0xFF;
        mask[1] = (value >> 8) & 0xFF;
        mask[0] = value & 0xFF;
        for (int index = 0; index < mask.length; index++) {
            // The & 0xFF on each slot means only the lowest byte of this constant takes part in
            // the XOR.
            mask[index] ^= 0x14B9CC32;
        }
        return (mask[0] & 0xFF)
                | ((mask[1] & 0xFF) << 8)
                | ((mask[2] & 0xFF) << 16)
                | ((mask[3] & 0xFF) << 24);
    }
}
