/*
 * Binds MainActivity's root RelativeLayout and one plain View by id through Butterknife's Unbinder
 * contract. The root id comes from decodeViewId and the other from R. unbind clears both fields,
 * and it throws if it is called again.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.rootview = Utils.findRequiredViewAsType(source, decodeViewId(91451972), StringDecrypter.decrypt(""), RelativeLayout.class);
        // findRequiredView checks only that the view exists, not its type, since the field is a
        // plain View.
        target.cantClickView = Utils.findRequiredView(source, R.id.canClickView, StringDecrypter.decrypt(""));
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // target is null only after an earlier unbind, so a repeat call throws.
        if (target == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        this.target = null;

        target.rootview = null;
        target.cantClickView = null;
    }

    /**
     * Each of the four bytes is XORed with key and masked to 8 bits, so only key's lowest byte
     * takes effect; the same call both encodes and decodes.
     */
    private static int decodeViewId(int v) {
        int key = 0x72499f7a;
        int[] bytes = new int[4];
        bytes[3] = (v >> 24) & 0xFF;
        bytes[2] = (v >> 16) & 0xFF;
        bytes[1] = (v >> 8) & 0xFF;
        bytes[0] = v & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ key;
        }
        return (bytes[3] & 0xFF) << 24 |
                (bytes[2] & 0xFF) << 16 |
                (bytes[1] & 0xFF) << 8 |
                (bytes[0] & 0xFF);
    }
}
