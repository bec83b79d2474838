/*
 * Builds one slider row in code and maps between the slider's integer steps and a float value:
 * value = min + progress × step, capped at max. setupInfo sets the listener, type, step and range,
 * then places the initial value. setMinMaxValue and setProgressFromBrushValue keep that mapping
 * when the range or value changes. Every progress change refreshes the text through formatValue,
 * but only touches from the user reach the listener, so the owner can set values without echoes.
 * The switch, when shown, enables or disables the slider.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Locale;

/**
 * One setting row of the brush and tool panels: an optional group title, the setting's title with
 * an optional switch, a slider from min to max in steps and the value as text (shown as its type
 * says: a whole number, a decimal, a percent or an angle). Moving the slider or the switch, or
 * tapping the value, is reported to the listener.
 */
public class BrushSettingView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * In formatValue only SettingType_Persent, DECIMAL and ANGLE change the text; every other type
     * is shown as a rounded whole number.
     */
    public enum SettingType {
        SettingType_Normal,
        SettingType_Persent,
        INTEGER,
        INT_VALUE,
        DECIMAL,
        SIZE,
        ANGLE,
        SLIDER,
        PANEL_SLIDER,
        POPUP_SLIDER
    }

    /**
     * The slider callbacks come only from touches, while onSwitchCheckListener also fires when the
     * switch is set from code, for example through getGroup_switch().
     */
    public interface BrushSettingListener {
        void onValueChangeListener(BrushSettingView view, float value);

        void onSwitchCheckListener(BrushSettingView view, boolean checked);

        void onStartTrackListener(BrushSettingView view);

        void onStopTrackListener(BrushSettingView view, float value);

        void onClickEditValueView(BrushSettingView view);

        void onRequestGetPreview();
    }

    private final TextView groupTitleView;
    private final TextView titleView;
    private final TextView valueView;
    private final SeekBar seekBar;
    private final SwitchCompat groupSwitch;
    private BrushSettingListener listener;
    private SettingType type = SettingType.SettingType_Normal;
    /**
     * These fields define the mapping from slider progress to value; the setters keep max at least
     * min and step above zero.
     */
    private float min, max = 1, step = 1;

    public BrushSettingView(Context context) {
        this(context, null);
    }

    public BrushSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        groupTitleView = new TextView(context);
        groupTitleView.setVisibility(GONE);
        addView(groupTitleView);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        // Width 0 with weight 1 gives the title all the space left over, pushing the value text
        // and the switch to the row's end.
        titleRow.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        // Setting a click listener makes the view clickable; setupInfo then sets clickability from
        // editable, so taps are reported only when editing is allowed.
        valueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickEditValueView(BrushSettingView.this);
                }
            }
        });
        titleRow.addView(valueView);
        groupSwitch = new SwitchCompat(context);
        groupSwitch.setVisibility(GONE);
        // Unchecking disables the slider before the listener hears of it, so the setting cannot be
        // dragged while it is off.
        groupSwitch.setOnCheckedChangeListener((button, checked) -> {
            seekBar.setEnabled(checked);
            if (listener != null) {
                listener.onSwitchCheckListener(BrushSettingView.this, checked);
            }
        });
        titleRow.addView(groupSwitch);
        addView(titleRow);
        addView(seekBar);
    }

    public void setupInfo(String groupTitle, String title, float min, float max, int initValue, SettingType type, float step,
                          BrushSettingListener listener) {
        // Defaults: not editable, no switch, title and value shown.
        setupInfo(groupTitle, title, min, max, initValue, type, step, listener, false, false, true, true);
    }

    /** editable: the value can be typed in (tapping it asks for that). */
    public void setupInfo(String groupTitle, String title, float min, float max, int initValue, SettingType type, float step,
                          BrushSettingListener listener, boolean editable) {
        setupInfo(groupTitle, title, min, max, initValue, type, step, listener, editable, false, true, true);
    }

    /** showSwitch: the row has a switch that turns the setting on and off. */
    public void setupInfo(String groupTitle, String title, float min, float max, int initValue, SettingType type, float step,
                          BrushSettingListener listener, boolean editable, boolean showSwitch) {
        setupInfo(groupTitle, title, min, max, initValue, type, step, listener, editable, showSwitch, true, true);
    }

    public void setupInfo(String groupTitle, String title, float min, float max, int initValue, SettingType type, float step,
                          BrushSettingListener listener, boolean editable, boolean showSwitch, boolean showTitle, boolean showValue) {
        this.listener = listener;
        // type and step must be set before setMinMaxValue, which divides by step and redraws the
        // text using type; a step of zero or less becomes 1 so that division never fails.
        this.type = type;
        this.step = step <= 0 ? 1 : step;
        groupTitleView.setText(groupTitle);
        groupTitleView.setVisibility(groupTitle == null ? GONE : VISIBLE);
        titleView.setText(title);
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        valueView.setVisibility(showValue ? VISIBLE : GONE);
        valueView.setClickable(editable);
        groupSwitch.setVisibility(showSwitch ? VISIBLE : GONE);
        setMinMaxValue(min, max);
        // The int initial value is clamped and snapped to the step grid like any other value.
        setProgressFromBrushValue((float) initValue);
    }

    /** Keeps the value, within the new range. */
    public void setMinMaxValue(float min, float max) {
        // The current value is read with the old min before the fields change, so it survives the
        // new range where it still fits. For example, 50 in 0–100 becomes 40 when the range is
        // changed to 0–40.
        float value = getValue();
        this.min = min;
        this.max = Math.max(min, max);
        // The slider needs at least one step. With min 0, max 1 and step 0.05 it gets 20 steps;
        // with min equal to max it gets 1, which getValue caps back to max.
        seekBar.setMax(Math.max(1, Math.round((this.max - this.min) / step)));
        setProgressFromBrushValue(value);
    }

    /** Shows the value without telling the listener. */
    public void setProgressFromBrushValue(float value) {
        // The value is clamped, then rounded to the nearest step: with min 0 and step 0.5, 3.3
        // becomes progress 7 and shows as 3.5. setProgress reports fromUser false, so the listener
        // stays silent.
        float clamped = Math.max(min, Math.min(max, value));
        seekBar.setProgress(Math.round((clamped - min) / step));
        updateValueText();
    }

    /**
     * Takes a raw slider step, not a value; SeekBar clamps it to its own range.
     */
    public void setProgressValue(int progress) {
        seekBar.setProgress(progress);
        updateValueText();
    }

    public float getValue() {
        // seekBar is null only during construction. The cap covers a last step that overshoots:
        // min 0, max 10 and step 4 give 3 steps, and 12 is capped to 10.
        return seekBar == null ? min : Math.min(max, min + seekBar.getProgress() * step);
    }

    public void setValueTextColor(int color) {
        valueView.setTextColor(color);
    }

    /**
     * Works through bottom padding, not layout margins.
     */
    public void setMarginBottom(int margin) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), margin);
    }

    public SwitchCompat getGroup_switch() {
        return groupSwitch;
    }

    public BrushSettingListener getEventListner() {
        return listener;
    }

    public void setEventListner(BrushSettingListener listener) {
        this.listener = listener;
    }

    /** The value as its type shows it. */
    public String formatValue(float value) {
        switch (type) {
            case SettingType_Persent:
                // Expects a fraction: 0.35 shows as "35%".
                return Math.round(value * 100) + "%";
            case DECIMAL:
                // Locale.US keeps a point as the separator whatever the device locale, so 1.5
                // shows as "1.50".
                return String.format(Locale.US, "%.2f", value);
            case ANGLE:
                return Math.round(value) + "\u00B0";
            default:
                return String.valueOf(Math.round(value));
        }
    }

    private void updateValueText() {
        valueView.setText(formatValue(getValue()));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The text is refreshed for every change, including changes made in code. The value and
        // then a preview request go out only for user moves.
        updateValueText();
        if (fromUser && listener != null) {
            listener.onValueChangeListener(this, getValue());
            listener.onRequestGetPreview();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (listener != null) {
            listener.onStartTrackListener(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (listener != null) {
            // Hands over the final value when the drag ends.
            listener.onStopTrackListener(this, getValue());
        }
    }
}
