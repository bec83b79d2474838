/*
 * Binds BindPhoneActivity's view fields from a root view and releases them again. The constructor
 * fills each field with a required lookup that checks the view's type, and unbind clears them.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.ZoneView;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist and be of the given class; three of the ids come
        // from unmaskViewId instead of R.id.
        target.topBar = Utils.findRequiredViewAsType(source, unmaskViewId(-108032772), StringDecrypter.decrypt(""), TopBar.class);
        target.inputLayout_phone = Utils.findRequiredViewAsType(source, R.id.inputLayout_phone, StringDecrypter.decrypt(""), CompatibalTextInputLayut.class);
        target.inputLayout_yanzhengma = Utils.findRequiredViewAsType(source, R.id.inputLayout_yanzhengma, StringDecrypter.decrypt(""), CompatibalTextInputLayut.class);
        target.button_resend = Utils.findRequiredViewAsType(source, R.id.button_resend, StringDecrypter.decrypt(""), TextView.class);
        target.button_next = Utils.findRequiredViewAsType(source, R.id.button_next, StringDecrypter.decrypt(""), Button.class);
        target.zoneView = Utils.findRequiredViewAsType(source, unmaskViewId(-108033495), StringDecrypter.decrypt(""), ZoneView.class);
        target.tv_not_bind = Utils.findRequiredViewAsType(source, unmaskViewId(-108032600), StringDecrypter.decrypt(""), TextView.class);
    }

    /**
     * Decodes a masked view id.
     */
    private static int unmaskViewId(int i) {
        // Same scheme as in the activity: four bytes, each XORed with the constant with only the
        // low 8 bits kept, then put back together in the same order.
        int[] key = new int[4];
        key[3] = (i >> 24) & 0xFF;
        key[2] = (i >> 16) & 0xFF;
        key[1] = (i >> 8) & 0xFF;
        key[0] = i & 0xFF;

        for (int i2 = 0; i2 < key.length; i2++) {
            key[i2] ^= 0xcc1fdc86;
        }

        return (key[0] & 0xFF) | ((key[1] & 0xFF) << 8) | ((key[2] & 0xFF) << 16) | ((key[3] & 0xFF) << 24);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Clearing target first makes a second unbind call throw IllegalStateException instead of
        // running twice.
        BindPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        this.target = null;

        // Nulls every bound field so the activity no longer holds references to its views.
        target.topBar = null;
        target.inputLayout_phone = null;
        target.inputLayout_yanzhengma = null;
        target.button_resend = null;
        target.button_next = null;
        target.zoneView = null;
        target.tv_not_bind = null;
    }
}
