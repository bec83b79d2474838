/*
 * Binds the views of a BonusSendActivity layout into that activity's fields and later releases
 * them. The constructor looks up six required views under the given root, some by R.id constants
 * and some by ids rebuilt through decodeResId, and assigns each to a target field. unbind clears
 * those fields and the stored target, and a second call throws.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class BonusSendActivity_ViewBinding implements Unbinder {

    /**
     * Holds the bound activity until unbind; null afterwards marks this binding as released.
     */
    private BonusSendActivity target;

    @UiThread
    public BonusSendActivity_ViewBinding(BonusSendActivity bonusSendActivity, View view) {
        this.target = bonusSendActivity;
        // findRequiredViewAsType fails instead of returning null, so a missing or mistyped view
        // stops construction.
        bonusSendActivity.topBar = Utils.findRequiredViewAsType(view, decodeResId(108032788),
                StringDecrypter.decrypt(""), TopBar.class);
        bonusSendActivity.et_shijiebi = Utils.findRequiredViewAsType(view, R.id.et_shijiebi,
                StringDecrypter.decrypt(""), EditText.class);
        bonusSendActivity.et_msg = Utils.findRequiredViewAsType(view, R.id.et_msg,
                StringDecrypter.decrypt(""), EditText.class);
        bonusSendActivity.tv_count = Utils.findRequiredViewAsType(view, decodeResId(108032942),
                StringDecrypter.decrypt(""), TextView.class);
        bonusSendActivity.tv_bonus_fill = Utils.findRequiredViewAsType(view, decodeResId(108032967),
                StringDecrypter.decrypt(""), TextView.class);
        bonusSendActivity.tv_total = Utils.findRequiredViewAsType(view, decodeResId(108032752),
                StringDecrypter.decrypt(""), TextView.class);
    }

    // Resource ids are stored masked; each byte is XORed back before reassembling.
    private static int decodeResId(int i) {
        int[] bytes = new int[4];
        bytes[3] = (i >> 24) & 255;
        bytes[2] = (i >> 16) & 255;
        bytes[1] = (i >> 8) & 255;
        bytes[0] = i & 255;
        for (int index = 0; index < bytes.length; index++) {
            // Only the mask's low byte, 0x79, survives the & 255 at reassembly, so every byte
            // flips the same bits; input 0x00000100 gives bytes 0x79, 0x78, 0x79, 0x79, returning
            // 0x79797879.
            bytes[index] = bytes[index] ^ 0x70084379;
        }
        // Bytes go back in their original positions, so only the bit flips change the value.
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BonusSendActivity bonusSendActivity = this.target;
        if (bonusSendActivity != null) {
            // Clearing target first makes any later unbind reach the throw below.
            this.target = null;
            bonusSendActivity.topBar = null;
            bonusSendActivity.et_shijiebi = null;
            bonusSendActivity.et_msg = null;
            bonusSendActivity.tv_count = null;
            bonusSendActivity.tv_bonus_fill = null;
            bonusSendActivity.tv_total = null;
            return;
        }
        throw new IllegalStateException(StringDecrypter.decrypt(""));
    }
}
