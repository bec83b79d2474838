/*
 * Shows the color-picking settings screen and keeps its controls in step with stored values.
 * `initView` reads every value, mostly from the `ColorSettings` singleton and the palette-top flag
 * from `PreferenceStore`, into switches, radio groups, two shape previews and a seek bar.
 * `bindListener` then attaches handlers that write each change back to the same store it was read
 * from. The shared `onCheckedChanged` and `onClick` methods dispatch on view id. The palette-top
 * switch also broadcasts a `BaseColorTopModel` on the default `EventBus`, and the custom-color row
 * opens `BaseColorSettingActivity`.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import net.evretro.hsj.R;
import app.AppState2;
import app.ColorSettings;
import net.evretro.hsj.model.BaseColorTopModel;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.palette.ColorPickerView;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both listener interfaces so that one `onCheckedChanged` serves all five switches and
 * one `onClick` serves the three clickable views, each branching on the view id.
 */
public class PickColorSettingActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    @BindView(R.id.paint_setting_custom_color)
    View paint_setting_custom_color;
    @BindView(R.id.switch_longPress_takeColor)
    SwitchCompat switch_longPress_takeColor;
    @BindView(R.id.switch_auto_reset_color)
    SwitchCompat switch_auto_reset_color;
    @BindView(R.id.switch_take_color_opt)
    SwitchCompat switch_take_color_opt;
    @BindView(R.id.switch_auto_save_pick_color)
    SwitchCompat switch_auto_save_pick_color;
    @BindView(R.id.switch_paint_palette_top)
    SwitchCompat switch_paint_palette_top;
    @BindView(R.id.radiobtn_color_page)
    RadioGroup radiobtn_color_page;
    @BindView(R.id.radiobtn_color_mode)
    RadioGroup radiobtn_color_mode;
    /**
     * Shared settings instance fetched once in the constructor. Every setting on this screen
     * except palette-top is read from and written to it.
     */
    private ColorSettings colorSettings;
    @BindView(R.id.color_pick_view_rect)
    ColorPickerView color_pick_view_rect;
    @BindView(R.id.color_pick_view_oval)
    ColorPickerView color_pick_view_oval;
    @BindView(R.id.take_color_rate_sb)
    CustomSeekbar take_color_rate_sb;
    @BindView(R.id.take_color_rate_count)
    TextView take_color_rate_count;
    @BindView(R.id.checkbox_color_precolor)
    RadioButton checkbox_color_precolor;
    @BindView(R.id.checkbox_color_wheel)
    RadioButton checkbox_color_wheel;
    @BindView(R.id.checkbox_color_mode_hsv)
    RadioButton checkbox_color_mode_hsv;
    @BindView(R.id.checkbox_color_mode_rgb)
    RadioButton checkbox_color_mode_rgb;

    public PickColorSettingActivity() {
        this.colorSettings = ColorSettings.getInstance();
    }

    // Recovers an obfuscated resource id by XOR-ing each of its bytes with a key.
    private static int decodeLayoutId(int values) {
        int[] iArr = {values & 255, (values >> 8) & 255, (values >> 16) & 255, (values >> 24) & 255};
        for (int i = 0; i < iArr.length; i++) {
            iArr[i] = iArr[i] ^ 650893415;
        }
        // Each masked byte is put back in its original position, so only the key's low 8 bits
        // affect the result, and applying the method twice returns the input.
        return iArr[0] & 255 | (iArr[1] & 255) << 8 | (iArr[2] & 255) << 16 | (iArr[3] & 255) << 24;
    }

    @Override
    protected void bindListener() {
        // Listeners go on the switches, previews and custom-color row here, not in `initView`, so
        // handler code lives in one place.
        this.paint_setting_custom_color.setOnClickListener(this);
        this.switch_longPress_takeColor.setOnCheckedChangeListener(this);
        this.switch_auto_reset_color.setOnCheckedChangeListener(this);
        this.switch_take_color_opt.setOnCheckedChangeListener(this);
        this.switch_auto_save_pick_color.setOnCheckedChangeListener(this);
        this.switch_paint_palette_top.setOnCheckedChangeListener(this);
        this.color_pick_view_oval.setOnClickListener(this);
        this.color_pick_view_rect.setOnClickListener(this);
        // The precolor button maps to page 0. Any other id maps to page 1, including the -1 that
        // `RadioGroup` reports when its check is cleared.
        this.radiobtn_color_page.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == PickColorSettingActivity.this.checkbox_color_precolor.getId()) {
                    PickColorSettingActivity.this.colorSettings.setColorPage(0);
                } else {
                    PickColorSettingActivity.this.colorSettings.setColorPage(1);
                }
            }

            private int decodePageValue(int values) {
                int[] iArr = {values & 255, (values >> 8) & 255, (values >> 16) & 255, (values >> 24) & 255};
                for (int i = 0; i < iArr.length; i++) {
                    iArr[i] = iArr[i] ^ -1104760345;
                }
                return iArr[0] & 255 | (iArr[1] & 255) << 8 | (iArr[2] & 255) << 16 | (iArr[3] & 255) << 24;
            }
        });
        // Same scheme as the page group: the HSV button stores mode 0, and any other id, including
        // a cleared group, stores mode 1.
        this.radiobtn_color_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == PickColorSettingActivity.this.checkbox_color_mode_hsv.getId()) {
                    PickColorSettingActivity.this.colorSettings.setColorMode(0);
                } else {
                    PickColorSettingActivity.this.colorSettings.setColorMode(1);
                }
            }

            private int decodeModeValue(int values) {
                int[] iArr = {values & 255, (values >> 8) & 255, (values >> 16) & 255, (values >> 24) & 255};
                for (int i = 0; i < iArr.length; i++) {
                    iArr[i] = iArr[i] ^ 433810539;
                }
                return iArr[0] & 255 | (iArr[1] & 255) << 8 | (iArr[2] & 255) << 16 | (iArr[3] & 255) << 24;
            }
        });
        this.take_color_rate_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int rate, boolean b) {
                // The label is refreshed on every progress change, including programmatic ones,
                // and shows progress plus one: progress 0 shows "1" and progress 2 shows "3".
                PickColorSettingActivity.this.take_color_rate_count.setText(String.valueOf(rate + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The rate is saved only when the finger lifts, so dragging from 0 through 1 to 2
                // writes once, with 2. Programmatic `setProgress` calls never reach this method.
                PickColorSettingActivity.this.colorSettings.setTakeColorRate(seekBar.getProgress());
            }

            private int decodeRateValue(int values) {
                int[] iArr = {values & 255, (values >> 8) & 255, (values >> 16) & 255, (values >> 24) & 255};
                for (int i = 0; i < iArr.length; i++) {
                    iArr[i] = iArr[i] ^ 308725773;
                }
                return iArr[0] & 255 | (iArr[1] & 255) << 8 | (iArr[2] & 255) << 16 | (iArr[3] & 255) << 24;
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initView() {
        // If listeners are already attached when this runs, each `setChecked` that changes state
        // re-enters `onCheckedChanged` and writes the same value back. For the palette switch,
        // that would also post an event.
        this.switch_longPress_takeColor.setChecked(this.colorSettings.isLongPressTakeColor());
        this.switch_auto_reset_color.setChecked(this.colorSettings.isAutoResetColor());
        this.switch_take_color_opt.setChecked(this.colorSettings.isTakeColorOpt());
        this.switch_auto_save_pick_color.setChecked(this.colorSettings.isAutoSavePickColor());
        // Palette-top is kept in `PreferenceStore`, not `ColorSettings`, which matches where
        // `onCheckedChanged` writes it.
        boolean boolVal = PreferenceStore.isPaletteTop();
        this.switch_paint_palette_top.setChecked(boolVal);
        int type = this.colorSettings.getColorPickerShape();
        // Shape 0 selects the rectangle and 1 the oval. Any other stored value leaves both
        // unselected until the user taps one.
        this.color_pick_view_rect.setSelected(type == 0);
        this.color_pick_view_oval.setSelected(type == 1);
        // Both previews are drawn in the current drawing color, so the choice is made against the
        // colour actually in use.
        this.color_pick_view_rect.setColor(AppState2.currentColor);
        this.color_pick_view_oval.setColor(AppState2.currentColor);
        int type2 = this.colorSettings.getColorPage();
        // Only page 0 checks the precolor button. Any other stored value, such as 2, shows the
        // wheel button as checked.
        this.radiobtn_color_page.check(((type2 == 0) ? this.checkbox_color_precolor : this.checkbox_color_wheel).getId());
        int type3 = this.colorSettings.getColorMode();
        this.radiobtn_color_mode.check(((type3 == 0) ? this.checkbox_color_mode_hsv : this.checkbox_color_mode_rgb).getId());
        // A max of 2 gives three steps, 0 to 2, shown as 1 to 3. A stored rate above 2 is clamped
        // on the bar, while the label below still shows the raw rate plus one.
        this.take_color_rate_sb.setMax(2);
        int rate = this.colorSettings.getTakeColorRate();
        this.take_color_rate_sb.setProgress(rate);
        this.take_color_rate_count.setText(String.valueOf(rate + 1));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The `default` branch sitting mid-switch changes nothing; any id not listed is simply
        // ignored.
        switch (compoundButton.getId()) {
            case R.id.switch_auto_reset_color:
                this.colorSettings.setAutoResetColor(isChecked);
                break;
            default:
                break;
            case R.id.switch_take_color_opt:
                this.colorSettings.setTakeColorOpt(isChecked);
                break;
            case R.id.switch_longPress_takeColor:
                this.colorSettings.setLongPressTakeColor(isChecked);
                break;
            case R.id.switch_paint_palette_top:
                // The flag is saved first and then posted as an event, so subscribers elsewhere
                // learn of the change without re-reading the preference.
                PreferenceStore.setPaletteTop(isChecked);
                EventBus.getDefault().post(new BaseColorTopModel(isChecked));
                break;
            case R.id.switch_auto_save_pick_color:
                this.colorSettings.setAutoSavePickColor(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.color_pick_view_oval:
                // Acts only when the shape really changes. Tapping the preview that is already
                // selected leaves the views and the stored shape untouched.
                if (this.colorSettings.getColorPickerShape() != 1) {
                    this.color_pick_view_oval.setSelected(true);
                    this.color_pick_view_rect.setSelected(false);
                    this.colorSettings.setColorPickerShape(1);
                    return;
                }
                return;
            case R.id.color_pick_view_rect:
                // Mirror of the oval case: rectangle is shape 0, and both previews are toggled
                // together so exactly one appears selected.
                if (this.colorSettings.getColorPickerShape() != 0) {
                    this.color_pick_view_oval.setSelected(false);
                    this.color_pick_view_rect.setSelected(true);
                    this.colorSettings.setColorPickerShape(0);
                    return;
                }
                return;
            case R.id.paint_setting_custom_color:
                // Opens the custom color screen on top of this one; nothing is passed in the
                // intent.
                Intent intent = new Intent(this, BaseColorSettingActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    protected void setActiContentView() {
        // The layout id is computed at runtime through `decodeLayoutId`, not taken from an
        // `R.layout` constant.
        setContentView(decodeLayoutId(409692128));
    }
}
