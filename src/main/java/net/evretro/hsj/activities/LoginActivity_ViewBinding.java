/*
 * Finds the login screen's thirteen widgets in a source view, assigns them to the activity's
 * fields, and nulls them again in unbind. The lookups run in order, and each throws if its id is
 * missing or the view has the wrong type. A failure therefore stops the constructor with the later
 * fields still unset. Ids taken from R are used directly; the rest pass through unmaskInt first.
 * The constructor runs after the layout is inflated, and unbind can succeed only once per binding.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.ZoneView;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity activity, View source) {
        // Stored before any lookup, so target is already set even if one of the following lookups
        // throws.
        this.target = activity;
        activity.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, StringDecrypter.decrypt(""), RelativeLayout.class);
        activity.topBar = Utils.findRequiredViewAsType(source, unmaskInt(2081032569), StringDecrypter.decrypt(""), TopBar.class);
        activity.zoneView = Utils.findRequiredViewAsType(source, unmaskInt(2081034156), StringDecrypter.decrypt(""), ZoneView.class);
        // The only untyped lookup: layout_register accepts any View, so no cast check is made for
        // it.
        activity.layout_register = Utils.findRequiredView(source, R.id.layout_register, StringDecrypter.decrypt(""));
        activity.bottom_view = Utils.findRequiredViewAsType(source, R.id.bottom_view, StringDecrypter.decrypt(""), LinearLayout.class);
        activity.xm_login = Utils.findRequiredViewAsType(source, unmaskInt(2081034128), StringDecrypter.decrypt(""), LinearLayout.class);
        activity.wechat_login = Utils.findRequiredViewAsType(source, unmaskInt(2081034076), StringDecrypter.decrypt(""), LinearLayout.class);
        activity.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, StringDecrypter.decrypt(""), AppCompatImageView.class);
        activity.textView_register = Utils.findRequiredViewAsType(source, unmaskInt(2081032940), StringDecrypter.decrypt(""), TextView.class);
        activity.textView_reset_password = Utils.findRequiredViewAsType(source, unmaskInt(2081032951), StringDecrypter.decrypt(""), TextView.class);
        activity.show_psw = Utils.findRequiredViewAsType(source, unmaskInt(2081033210), StringDecrypter.decrypt(""), AppCompatImageView.class);
        activity.tvPrivacy = Utils.findRequiredViewAsType(source, unmaskInt(2081032263), StringDecrypter.decrypt(""), TextView.class);
        activity.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, StringDecrypter.decrypt(""), CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity activity = this.target;
        if (activity == null) {
            // Thrown when target is already null, which happens after a first successful unbind.
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        // Clearing target marks the binding as spent, so any later unbind throws above.
        this.target = null;
        activity.ll_root = null;
        activity.topBar = null;
        activity.zoneView = null;
        activity.layout_register = null;
        activity.bottom_view = null;
        activity.xm_login = null;
        activity.wechat_login = null;
        activity.ivLogo = null;
        activity.textView_register = null;
        activity.textView_reset_password = null;
        activity.show_psw = null;
        activity.tvPrivacy = null;
        activity.cbPrivacy = null;
    }

    // Restores a masked resource id by XOR-ing each of its bytes with a fixed mask.
    private static int unmaskInt(int value) {
        int[] mask = new int[4];
        mask[3] = (value >> 24) & 0xFF;
        mask[2] = (value >> 16) & 0xFF;
        mask[1] = (value >> 8) & 0xFF;
        mask[0] = value & 0xFF;
        for (int index = 0; index < mask.length; index++) {
            // Slots hold single bytes, so only the lowest byte of this constant survives the &
            // 0xFF when the int is rebuilt.
            mask[index] ^= 0xD34E5103;
        }
        return (mask[0] & 0xFF)
                | ((mask[1] & 0xFF) << 8)
                | ((mask[2] & 0xFF) << 16)
                | ((mask[3] & 0xFF) << 24);
    }
}
