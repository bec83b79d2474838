/*
 * Binds the views of SecurityActivity's layout into its fields, and clears them again. The
 * constructor finds each view by an id restored through unmaskResId, and Butter Knife's Utils
 * checks that the view exists and has the expected type. unbind nulls the same fields and the
 * stored target. It may run once per instance: a second call finds target null and throws
 * IllegalStateException.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.StringDecrypter;

public class SecurityActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared first in unbind, which lets a repeated unbind be
     * detected.
     */
    private SecurityActivity target;

    @UiThread
    public SecurityActivity_ViewBinding(SecurityActivity securityActivity, View view) {
        target = securityActivity;
        // Each lookup passes a description string that Utils puts into its error if the view is
        // missing or has the wrong type.
        securityActivity.rl_modify_password = Utils.findRequiredViewAsType(view, unmaskResId(-1996554282), StringDecrypter.decrypt(""), RelativeLayout.class);
        securityActivity.tv_modify_password = Utils.findRequiredViewAsType(view, unmaskResId(-1996555053), StringDecrypter.decrypt(""), TextView.class);
        securityActivity.rl_bind_phone = Utils.findRequiredViewAsType(view, unmaskResId(-1996554270), StringDecrypter.decrypt(""), RelativeLayout.class);
        securityActivity.tv_bind_phone = Utils.findRequiredViewAsType(view, unmaskResId(-1996554930), StringDecrypter.decrypt(""), TextView.class);
        securityActivity.tv_bind_phone_result = Utils.findRequiredViewAsType(view, unmaskResId(-1996554931), StringDecrypter.decrypt(""), TextView.class);
        securityActivity.rl_bind_wechat = Utils.findRequiredViewAsType(view, unmaskResId(-1996554271), StringDecrypter.decrypt(""), RelativeLayout.class);
        securityActivity.tv_bind_wechat = Utils.findRequiredViewAsType(view, unmaskResId(-1996554932), StringDecrypter.decrypt(""), TextView.class);
        securityActivity.tv_bind_wechat_result = Utils.findRequiredViewAsType(view, unmaskResId(-1996554933), StringDecrypter.decrypt(""), TextView.class);
        securityActivity.rl_bind_panda = Utils.findRequiredViewAsType(view, unmaskResId(-1996554269), StringDecrypter.decrypt(""), RelativeLayout.class);
        securityActivity.tv_bind_panda_result = Utils.findRequiredViewAsType(view, unmaskResId(-1996554929), StringDecrypter.decrypt(""), TextView.class);
        securityActivity.rl_device_m = Utils.findRequiredViewAsType(view, unmaskResId(-1996554260), StringDecrypter.decrypt(""), RelativeLayout.class);
        securityActivity.tv_device_m = Utils.findRequiredViewAsType(view, unmaskResId(-1996555001), StringDecrypter.decrypt(""), TextView.class);
        // logoff_layout is bound as a plain View, so no type check is made for it.
        securityActivity.logoff_layout = Utils.findRequiredView(view, unmaskResId(-1996557792), StringDecrypter.decrypt(""));
        securityActivity.rl_faceverify = Utils.findRequiredViewAsType(view, unmaskResId(-1996554262), StringDecrypter.decrypt(""), RelativeLayout.class);
        securityActivity.tv_faceverify_result = Utils.findRequiredViewAsType(view, unmaskResId(-1996554998), StringDecrypter.decrypt(""), TextView.class);
    }

    private static int unmaskResId(int masked) {
        int[] bytes = new int[4];
        bytes[3] = (masked >> 24) & 0xFF;
        bytes[2] = (masked >> 16) & 0xFF;
        bytes[1] = (masked >> 8) & 0xFF;
        bytes[0] = masked & 0xFF;
        // Same byte-wise unmasking as in SecurityActivity but with another constant, whose low
        // byte 0xF7 is the only part that counts; ids masked for one class cannot be restored by
        // the other's method.
        for (int i = 0; i < bytes.length; i++) bytes[i] ^= 0x90ca2bf7;
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityActivity securityActivity = target;
        if (securityActivity == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        target = null;
        // Clearing the fields releases the views; activity code that reads them after unbind sees
        // null.
        securityActivity.rl_modify_password = null;
        securityActivity.tv_modify_password = null;
        securityActivity.rl_bind_phone = null;
        securityActivity.tv_bind_phone = null;
        securityActivity.tv_bind_phone_result = null;
        securityActivity.rl_bind_wechat = null;
        securityActivity.tv_bind_wechat = null;
        securityActivity.tv_bind_wechat_result = null;
        securityActivity.rl_bind_panda = null;
        securityActivity.tv_bind_panda_result = null;
        securityActivity.rl_device_m = null;
        securityActivity.tv_device_m = null;
        securityActivity.logoff_layout = null;
        securityActivity.rl_faceverify = null;
        securityActivity.tv_faceverify_result = null;
    }
}
