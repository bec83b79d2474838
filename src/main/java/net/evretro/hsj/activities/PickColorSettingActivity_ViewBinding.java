/*
 * Connects `PickColorSettingActivity`'s annotated fields to views in a given root and later
 * releases them, following ButterKnife's `Unbinder` contract. The constructor looks up each
 * required view, checks its class where a type is given, and assigns it to the matching activity
 * field. Some ids come straight from `R.id`, others are computed through `decodeViewId`. `unbind`
 * nulls every field it set and can succeed only once per binding.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.palette.ColorPickerView;

public class PickColorSettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until `unbind`. It doubles as the guard that detects a second
     * `unbind` call.
     */
    private PickColorSettingActivity boundActivity;

    @UiThread
    public PickColorSettingActivity_ViewBinding(PickColorSettingActivity target, View source) {
        this.boundActivity = target;
        String desc = StringDecrypter.decrypt("");
        // `findRequiredView` throws when the id is absent from `source`, using the description
        // string in its message, so a layout missing this view fails here instead of later with a
        // null field.
        target.paint_setting_custom_color = Utils.findRequiredView(source, decodeViewId(1077295577), desc);
        String desc1 = StringDecrypter.decrypt("");
        // The `AsType` variant also casts the found view, and fails the same way if the view has a
        // different class than the field expects.
        target.switch_longPress_takeColor = Utils.findRequiredViewAsType(source, decodeViewId(1077294675), desc1, SwitchCompat.class);
        String desc2 = StringDecrypter.decrypt("");
        target.switch_auto_reset_color = Utils.findRequiredViewAsType(source, decodeViewId(1077294681), desc2, SwitchCompat.class);
        String desc3 = StringDecrypter.decrypt("");
        target.switch_take_color_opt = Utils.findRequiredViewAsType(source, decodeViewId(1077294663), desc3, SwitchCompat.class);
        String desc4 = StringDecrypter.decrypt("");
        target.switch_auto_save_pick_color = Utils.findRequiredViewAsType(source, decodeViewId(1077294680), desc4, SwitchCompat.class);
        // These lookups use `R.id` constants directly. Either way an int id reaches the same
        // lookup call, so the two styles can be mixed freely.
        target.color_pick_view_oval = Utils.findRequiredViewAsType(source, R.id.color_pick_view_oval, StringDecrypter.decrypt(""), ColorPickerView.class);
        target.color_pick_view_rect = Utils.findRequiredViewAsType(source, R.id.color_pick_view_rect, StringDecrypter.decrypt(""), ColorPickerView.class);
        target.checkbox_color_wheel = Utils.findRequiredViewAsType(source, R.id.checkbox_color_wheel, StringDecrypter.decrypt(""), RadioButton.class);
        target.checkbox_color_precolor = Utils.findRequiredViewAsType(source, R.id.checkbox_color_precolor, StringDecrypter.decrypt(""), RadioButton.class);
        String desc5 = StringDecrypter.decrypt("");
        target.radiobtn_color_page = Utils.findRequiredViewAsType(source, decodeViewId(1077295289), desc5, RadioGroup.class);
        String desc6 = StringDecrypter.decrypt("");
        target.radiobtn_color_mode = Utils.findRequiredViewAsType(source, decodeViewId(1077295290), desc6, RadioGroup.class);
        target.checkbox_color_mode_hsv = Utils.findRequiredViewAsType(source, R.id.checkbox_color_mode_hsv, StringDecrypter.decrypt(""), RadioButton.class);
        target.checkbox_color_mode_rgb = Utils.findRequiredViewAsType(source, R.id.checkbox_color_mode_rgb, StringDecrypter.decrypt(""), RadioButton.class);
        String desc7 = StringDecrypter.decrypt("");
        target.take_color_rate_sb = Utils.findRequiredViewAsType(source, decodeViewId(1077294765), desc7, CustomSeekbar.class);
        String desc8 = StringDecrypter.decrypt("");
        target.take_color_rate_count = Utils.findRequiredViewAsType(source, decodeViewId(1077294767), desc8, TextView.class);
        String desc9 = StringDecrypter.decrypt("");
        target.switch_paint_palette_top = Utils.findRequiredViewAsType(source, decodeViewId(1077294672), desc9, SwitchCompat.class);
    }

    // Recovers an obfuscated view id by XOR-ing each of its bytes with a key.
    private static int decodeViewId(int i) {
        int[] iArr = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ -1636517057;
        }
        // Every byte is XOR-ed with the key's low 8 bits and kept in place, so the mapping is its
        // own inverse: applying it twice returns the input.
        return iArr[0] & 255 | (iArr[1] & 255) << 8 | (iArr[2] & 255) << 16 | (iArr[3] & 255) << 24;
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        PickColorSettingActivity target = this.boundActivity;
        // A second `unbind`, or one after the field was cleared, finds null here and throws, not
        // silently doing nothing.
        if (target == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        // Clearing the back-reference before the views means the activity no longer holds any view
        // reference set by this binding once `unbind` returns.
        this.boundActivity = null;
        target.paint_setting_custom_color = null;
        target.switch_longPress_takeColor = null;
        target.switch_auto_reset_color = null;
        target.switch_take_color_opt = null;
        target.switch_auto_save_pick_color = null;
        target.color_pick_view_oval = null;
        target.color_pick_view_rect = null;
        target.checkbox_color_wheel = null;
        target.checkbox_color_precolor = null;
        target.radiobtn_color_page = null;
        target.radiobtn_color_mode = null;
        target.checkbox_color_mode_hsv = null;
        target.checkbox_color_mode_rgb = null;
        target.take_color_rate_sb = null;
        target.take_color_rate_count = null;
        target.switch_paint_palette_top = null;
    }
}
