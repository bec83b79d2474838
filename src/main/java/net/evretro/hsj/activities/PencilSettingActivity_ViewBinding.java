/*
 * Attaches PencilSettingActivity's tips view and two switches from the inflated layout and clears
 * them in unbind. The tips view is fetched with findRequiredView and no class check, because it is
 * used only as a View. The two switches are fetched as SwitchCompat.
 */
package net.evretro.hsj.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;

public class PencilSettingActivity_ViewBinding implements Unbinder {
    private PencilSettingActivity target;

    /**
     * Any id missing from the layout, or found with the wrong class, makes these calls throw at
     * bind time, before initView reads the switches.
     */
    @UiThread
    public PencilSettingActivity_ViewBinding(PencilSettingActivity pencilSettingActivity, View view) {
        this.target = pencilSettingActivity;
        pencilSettingActivity.view_only_pencil_tips = Utils.findRequiredView(view, unscrambleInt(358835816), StringDecrypter.decrypt(""));
        pencilSettingActivity.switch_pressure = Utils.findRequiredViewAsType(view, unscrambleInt(358834970), StringDecrypter.decrypt(""), SwitchCompat.class);
        pencilSettingActivity.switch_only_pencil = Utils.findRequiredViewAsType(view, unscrambleInt(358834948), StringDecrypter.decrypt(""), SwitchCompat.class);
    }

    /**
     * Does a byte-wise XOR against the key's low byte, 0x6A. The rest of the key is masked off
     * when the bytes are put back together.
     */
    private static int unscrambleInt(int input) {
        int[] intArray = new int[4];
        intArray[3] = (input >> 24) & 0xFF;
        intArray[2] = (input >> 16) & 0xFF;
        intArray[1] = (input >> 8) & 0xFF;
        intArray[0] = input & 0xFF;
        int keyValue = 0x702D246A;
        for (int i = 0; i < intArray.length; i++) {
            intArray[i] ^= keyValue;
        }
        return (intArray[0] & 0xFF) | ((intArray[1] & 0xFF) << 8) | ((intArray[2] & 0xFF) << 16) | ((intArray[3] & 0xFF) << 24);
    }

    /**
     * A repeated call throws, because target is null after the first. The cleared fields let the
     * views be collected with the layout.
     */
    @Override
    @CallSuper
    public void unbind() {
        PencilSettingActivity pencilSettingActivity = this.target;
        if (pencilSettingActivity == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        this.target = null;
        pencilSettingActivity.view_only_pencil_tips = null;
        pencilSettingActivity.switch_pressure = null;
        pencilSettingActivity.switch_only_pencil = null;
    }
}
