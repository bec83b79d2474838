/*
 * Binds PrivateSettingActivity's eight annotated view fields from a root view and clears them on
 * unbind. layout_chat_level uses R.id directly, while the other seven ids pass through this
 * class's decodeConst before lookup. Each findRequired call gets a StringDecrypter string as the
 * description used in the exception thrown when a view is missing or of the wrong type. After
 * unbind clears target, any further unbind call throws IllegalStateException.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class PrivateSettingActivity_ViewBinding implements Unbinder {
    private PrivateSettingActivity target;

    @UiThread
    public PrivateSettingActivity_ViewBinding(PrivateSettingActivity target, View source) {
        this.target = target;

        // findRequiredView returns a plain View, matching the field's type, so no class is passed.
        target.layout_chat_level = Utils.findRequiredView(source, R.id.layout_chat_level,
                StringDecrypter.decrypt(""));
        target.tv_chat_level = Utils.findRequiredViewAsType(source,
                decodeConst(1797070552), StringDecrypter.decrypt(""), TextView.class);
        target.topBar = Utils.findRequiredViewAsType(source,
                decodeConst(1797070457), StringDecrypter.decrypt(""), TopBar.class);
        target.switch_show_fans = Utils.findRequiredViewAsType(source,
                decodeConst(1797070176), StringDecrypter.decrypt(""), SwitchCompat.class);
        target.switch_show_focus = Utils.findRequiredViewAsType(source,
                decodeConst(1797070177), StringDecrypter.decrypt(""), SwitchCompat.class);
        target.switch_show_topic = Utils.findRequiredViewAsType(source,
                decodeConst(1797070179), StringDecrypter.decrypt(""), SwitchCompat.class);
        target.switch_recommend_work = Utils.findRequiredViewAsType(source,
                decodeConst(1797070181), StringDecrypter.decrypt(""), SwitchCompat.class);
        target.switch_im_notify = Utils.findRequiredViewAsType(source,
                decodeConst(1797070206), StringDecrypter.decrypt(""), SwitchCompat.class);
    }

    // decodes an obfuscated view id
    private static int decodeConst(int iArg) {
        // Same byte-wise XOR as PrivateSettingActivity.decodeConst but with its own key; only the
        // key's low byte affects the result.
        int[] copies = new int[4];
        copies[3] = (iArg >> 24) & 255;
        copies[2] = (iArg >> 16) & 255;
        copies[1] = (iArg >> 8) & 255;
        copies[0] = iArg & 255;
        for (int i = 0; i < 4; i++) {
            copies[i] = copies[i] ^ (-1876476396);
        }
        return (copies[0] & 255) | ((copies[1] & 255) << 8) | ((copies[2] & 255) << 16) | ((copies[3] & 255) << 24);
    } 

    @Override
    @CallSuper
    public void unbind() {
        PrivateSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        // target is cleared before the fields, so the null check above makes a repeated unbind
        // throw at once.
        this.target = null;

        // Nulls every field set in the constructor, dropping the activity's references to the
        // bound views.
        target.layout_chat_level = null;
        target.tv_chat_level = null;
        target.topBar = null;
        target.switch_show_fans = null;
        target.switch_show_focus = null;
        target.switch_show_topic = null;
        target.switch_recommend_work = null;
        target.switch_im_notify = null;
    }
}
