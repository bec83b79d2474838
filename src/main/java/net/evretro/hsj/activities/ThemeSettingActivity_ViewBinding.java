/*
 * Binds the theme settings activity's view fields to views found in a source view, and clears them
 * again. The constructor looks up each view by its R.id in source and assigns it straight into the
 * activity's package-visible fields. unbind later nulls every one of those fields and forgets the
 * target.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.view.TopBar;

public class ThemeSettingActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity until unbind, and null marks that unbind has already run.
     */
    private ThemeSettingActivity target;

    @UiThread
    public ThemeSettingActivity_ViewBinding(ThemeSettingActivity target, View source) {
        this.target = target;

        // rootview is a plain View, so the untyped lookup needs no class check.
        target.rootview = Utils.findRequiredView(source, R.id.rootview, StringDecoder.decode(""));
        // The remaining lookups are typed, so a layout change to a different widget class surfaces
        // here as an exception, not later as a ClassCastException.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, StringDecoder.decode(""), TopBar.class);
        target.rl_default = Utils.findRequiredViewAsType(source, R.id.rl_default, StringDecoder.decode(""),
                RelativeLayout.class);
        target.rl_night = Utils.findRequiredViewAsType(source, R.id.rl_night, StringDecoder.decode(""),
                RelativeLayout.class);
        target.rl_pink = Utils.findRequiredViewAsType(source, R.id.rl_pink, StringDecoder.decode(""),
                RelativeLayout.class);
        target.rl_blue = Utils.findRequiredViewAsType(source, R.id.rl_blue, StringDecoder.decode(""),
                RelativeLayout.class);
        target.rl_green = Utils.findRequiredViewAsType(source, R.id.rl_green, StringDecoder.decode(""),
                RelativeLayout.class);
        target.rl_danqing = Utils.findRequiredViewAsType(source, R.id.rl_danqing, StringDecoder.decode(""),
                RelativeLayout.class);
        target.rl_qiuhao = Utils.findRequiredViewAsType(source, R.id.rl_qiuhao, StringDecoder.decode(""),
                RelativeLayout.class);
        target.radioButton_1 = Utils.findRequiredViewAsType(source, R.id.radioButton_1,
                StringDecoder.decode(""), AppCompatRadioButton.class);
        target.radioButton_2 = Utils.findRequiredViewAsType(source, R.id.radioButton_2,
                StringDecoder.decode(""), AppCompatRadioButton.class);
        target.radioButton_3 = Utils.findRequiredViewAsType(source, R.id.radioButton_3,
                StringDecoder.decode(""), AppCompatRadioButton.class);
        target.radioButton_4 = Utils.findRequiredViewAsType(source, R.id.radioButton_4,
                StringDecoder.decode(""), AppCompatRadioButton.class);
        target.radioButton_5 = Utils.findRequiredViewAsType(source, R.id.radioButton_5,
                StringDecoder.decode(""), AppCompatRadioButton.class);
        target.radioButton_6 = Utils.findRequiredViewAsType(source, R.id.radioButton_6,
                StringDecoder.decode(""), AppCompatRadioButton.class);
        target.radioButton_7 = Utils.findRequiredViewAsType(source, R.id.radioButton_7,
                StringDecoder.decode(""), AppCompatRadioButton.class);
        target.open_vip_1 = Utils.findRequiredViewAsType(source, R.id.open_vip_1, StringDecoder.decode(""),
                Button.class);
        target.open_vip_2 = Utils.findRequiredViewAsType(source, R.id.open_vip_2, StringDecoder.decode(""),
                Button.class);
        target.open_vip_3 = Utils.findRequiredViewAsType(source, R.id.open_vip_3, StringDecoder.decode(""),
                Button.class);
        target.open_vip_4 = Utils.findRequiredViewAsType(source, R.id.open_vip_4, StringDecoder.decode(""),
                Button.class);
        target.open_vip_5 = Utils.findRequiredViewAsType(source, R.id.open_vip_5, StringDecoder.decode(""),
                Button.class);
        target.switch_follow_system = Utils.findRequiredViewAsType(source, R.id.switch_follow_system,
                StringDecoder.decode(""), SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind call finds target already null and throws, which is why the field is
        // cleared right after the check.
        ThemeSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        this.target = null;

        // After this point the activity's bound fields are null, so any later handler that touches
        // them would throw NullPointerException.
        target.rootview = null;
        target.topBar = null;
        target.rl_default = null;
        target.rl_night = null;
        target.rl_pink = null;
        target.rl_blue = null;
        target.rl_green = null;
        target.rl_danqing = null;
        target.rl_qiuhao = null;
        target.radioButton_1 = null;
        target.radioButton_2 = null;
        target.radioButton_3 = null;
        target.radioButton_4 = null;
        target.radioButton_5 = null;
        target.radioButton_6 = null;
        target.radioButton_7 = null;
        target.open_vip_1 = null;
        target.open_vip_2 = null;
        target.open_vip_3 = null;
        target.open_vip_4 = null;
        target.open_vip_5 = null;
        target.switch_follow_system = null;
    }
}
