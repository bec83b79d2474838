/*
 * A LinearLayout panel that hosts a filter's settings. Callers build rows of seekbars and
 * checkboxes from option objects, and each control reports user changes back through the callback
 * stored in its option. The header's cancel and confirm buttons, the layer/pen mode popup and a
 * hold-to-press button all report to one FilterListener. When a gradient map editor is attached
 * and editing, cancel and confirm end that editing instead, and the title saved by
 * startEditGradient is restored. Controls given a paramsTag are kept in a map for later lookup.
 * The view must come from XML, because the child views are found only in onFinishInflate.
 */
package net.evretro.hsj.paint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.meishu.sdk.R;

import java.text.NumberFormat;
import java.util.HashMap;

import net.evretro.hsj.paint.model.LayerAction;
import net.evretro.hsj.paint.views.GradientMapSettingView;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.CustomSeekbar;

import app.text.TextCodec;
import net.evretro.hsj.theme.ThemeUtils;

public class FilterSettingView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, CheckBox.OnCheckedChangeListener {

    private ViewGroup setting_layout;
    private View cancelView;
    private View confirmView;
    private View filter_pen_layout;
    private ImageView filter_pen;
    private GradientMapSettingView gradientMapSettingView;
    private TextView textViewTitle;
    /**
     * Title saved by startEditGradient so it can be restored when gradient editing ends; it is
     * reset to empty once used.
     */
    private String lastName = "";

    private FilterListener listener;

    private LayerAction.FilterAction.FilterType mFilterType;
    /**
     * Maps paramsTag to the view added for it (a checkbox, or the whole seekbar row). A repeated
     * tag replaces the earlier entry, so lookups return the last view added with that tag.
     */
    private HashMap<String, View> viewHashMap = new HashMap<>();

    /**
     * Starts true and is applied to the pen icon in onFinishInflate; also decides which check icon
     * the mode popup shows.
     */
    private boolean layerMode = true;
    private NumberFormat numberFormat;

    public FilterSettingView(Context context) {
        super(context);
        // Every constructor calls init so numberFormat exists whichever way the view is created.
        init();
    }

    public FilterSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilterSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private View findViewByParamsTag(String paramsTag) {
        if (paramsTag == null) {
            return null;
        }
        // Returns null for an unknown tag, so every caller must null-check the result.
        return viewHashMap.get(paramsTag);
    }

    private void init() {
        numberFormat = NumberFormat.getInstance();
        // Caps labels at two decimals in the default locale, so 0.3333 shows as "0.33" and some
        // locales show a comma.
        numberFormat.setMaximumFractionDigits(2);
    }

    /**
     * Adds one horizontal row to setting_layout holding one checkbox per option. With no options,
     * an empty row is still added.
     */
    public void addCheckBoxView(CheckBoxOption... options) {
        LinearLayout checkboxContainer = new LinearLayout(getContext());
        checkboxContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        checkboxContainer.setOrientation(LinearLayout.HORIZONTAL);
        setting_layout.addView(checkboxContainer);
        for (CheckBoxOption option : options) {
            AppCompatCheckBox checkBox = (AppCompatCheckBox) LayoutInflater.from(getContext()).inflate(2131493142, null);
            checkboxContainer.addView(checkBox);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = getResources().getDimensionPixelSize(2131165671);
            params.topMargin = params.bottomMargin = getResources().getDimensionPixelSize(2131165672);
            params.rightMargin = getResources().getDimensionPixelSize(2131165671);
            checkBox.setLayoutParams(params);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            checkBox.setTextColor(ThemeUtils.resolveThemeAttr(getContext(), 2130969251).data);
            checkBox.setText(option.text);
            // The initial state is set before the listener is attached, so creating the box does
            // not fire option.listener.
            checkBox.setChecked(option.checked);
            checkBox.setOnCheckedChangeListener(this);
            // onCheckedChanged reads the option back from this tag to find its callback.
            checkBox.setTag(option);
            if (option.paramsTag != null) {
                viewHashMap.put(option.paramsTag, checkBox);
            }
        }
    }

    @SuppressLint("")
    public CustomSeekbar addSeekbarView(SeekbarOption option) {
        View view = LayoutInflater.from(getContext()).inflate(2131493251, null);
        setting_layout.addView(view);
        TextView textView = view.findViewById(R.id.txt_seekbar_label);
        textView.setText(option.label + " " + numberFormat.format(option.value));
        CustomSeekbar seekbar = view.findViewById(R.id.seekbar);
        seekbar.setMax((int) ((option.max - option.min) * option.scale));
        seekbar.setProgress((int) ((option.value - option.min) * option.scale));
        seekbar.setOnSeekBarChangeListener(this);
        // The option is the seekbar's plain tag and the label is a keyed tag; onProgressChanged
        // and onStopTrackingTouch read both.
        seekbar.getSeekBar().setTag(option);
        seekbar.getSeekBar().setTag(make.wen.ide.component.R.id.extra, textView);
        if (option.paramsTag != null) {
            // The whole inflated row is stored, not just the seekbar, so hiding by tag hides the
            // label too. findSeekbarByParamsTag searches inside this row.
            viewHashMap.put(option.paramsTag, view);
        }
        return seekbar;
    }

    public void addSelfDefineView(View v) {
        setting_layout.addView(v);
    }

    /**
     * Ends gradient editing through the editor's cancleEditing(false), shows cancel again and
     * restores the saved title. If none was saved, it falls back to the decoded default text.
     */
    public void cancelEditGradient() {
        cancelView.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(lastName)) {
            textViewTitle.setText(lastName);
            lastName = "";
        } else {
            textViewTitle.setText(TextCodec.decryptText(""));
        }
        if (gradientMapSettingView != null) {
            gradientMapSettingView.cancleEditing(false);
        }
    }

    public CustomSeekbar findSeekbarByParamsTag(String paramsTag) {
        View view = findViewByParamsTag(paramsTag);
        if (view == null) {
            return null;
        } else {
            // Searches the stored row for its seekbar; this is null for a tag that belongs to a
            // checkbox.
            return view.findViewById(R.id.seekbar);
        }
    }

    public void hidePenModeView() {
        filter_pen_layout.setVisibility(GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CheckBoxOption option = (CheckBoxOption) buttonView.getTag();
        // The callback fires for user taps and for any later setChecked on the box.
        if (option != null && option.listener != null) {
            option.listener.onToggled(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_pen_layout:
                // Popup menu for choosing between layer mode and pen mode
                View content = LayoutInflater.from(getContext()).inflate(2131493500, null);
                View menuItemLayer = content.findViewById(R.id.menu_item_layer);
                View menuItemMerged = content.findViewById(R.id.menu_item_merged);
                View checkIconLayer = content.findViewById(R.id.check_icon_layer);
                View checkIconMerged = content.findViewById(R.id.check_icon_merged);

                checkIconLayer.setVisibility(layerMode ? VISIBLE : GONE);
                checkIconMerged.setVisibility(layerMode ? GONE : VISIBLE);

                CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(getContext())
                        .setContentView(content)
                        .setDimBackground(false)
                        .setDimAmount(1.0f)
                        .setFocusable3(true)
                        .setClippingEnabled(true)
                        .setUseCustomKeys(true)
                        .setOnDismissListener(null)
                        .create();

                // Measures the popup content before it is shown, because the offsets below need
                // its measured size.
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                View.OnClickListener menuClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener the mode is left unchanged, but the popup is still
                        // dismissed.
                        if (listener != null) {
                            boolean penMode = (view == menuItemLayer);
                            setLayerMode(!penMode);
                            listener.onPenModeChanged(penMode);
                            checkIconLayer.setVisibility(penMode ? GONE : VISIBLE);
                            checkIconMerged.setVisibility(penMode ? VISIBLE : GONE);
                        }
                        popupWindow.dismissPopup();
                    }
                };

                menuItemLayer.setOnClickListener(menuClickListener);
                menuItemMerged.setOnClickListener(menuClickListener);

                popupWindow.getPopupWindow().setAnimationStyle(2131886900);

                // Show the popup centred above the clicked view
                int offsetX = -content.getMeasuredWidth() / 2 + v.getWidth() / 2;
                // showAsDropDown places the popup below the anchor, so subtracting the content
                // height and the anchor height lifts it above, with a 1px gap. Content 120 high
                // over a 48-high view gives -169.
                int offsetY = -content.getMeasuredHeight() - v.getHeight() - 1;
                popupWindow.showAsDropDown(v, offsetX, offsetY);
                break;
            case R.id.cancel:
                // While the gradient editor is editing, cancel ends editing with false and
                // restores the title rather than notifying the listener. Otherwise the listener's
                // onCancle is called.
                if (mFilterType == LayerAction.FilterAction.FilterType.Gradient || gradientMapSettingView != null) {
                    if (gradientMapSettingView.getIsEditing()) {
                        gradientMapSettingView.cancleEditing(false);
                        cancelView.setVisibility(VISIBLE);
                        if (!TextUtils.isEmpty(lastName)) {
                            textViewTitle.setText(lastName);
                            lastName = "";
                        } else {
                            textViewTitle.setText(TextCodec.decryptText(""));
                        }
                    } else if (listener != null) {
                        listener.onCancle();
                    }
                } else if (listener != null) {
                    listener.onCancle();
                }

                break;
            case R.id.confirm:
                // Works like cancel, but ends editing with true, or calls onConfirm when not
                // editing.
                if (mFilterType == LayerAction.FilterAction.FilterType.Gradient || gradientMapSettingView != null) {
                    if (gradientMapSettingView.getIsEditing()) {
                        gradientMapSettingView.cancleEditing(true);
                        cancelView.setVisibility(VISIBLE);
                        if (!TextUtils.isEmpty(lastName)) {
                            textViewTitle.setText(lastName);
                            lastName = "";
                        } else {
                            textViewTitle.setText(TextCodec.decryptText(""));
                        }
                    } else if (listener != null) {
                        listener.onConfirm();
                    }
                } else if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run only here, so the add and remove methods, startEditGradient and the
        // click handling need the view to be inflated first.
        setting_layout = findViewById(R.id.setting_layout);
        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
        View reset = findViewById(R.id.reset);
        filter_pen_layout = findViewById(R.id.filter_pen_layout);
        filter_pen = findViewById(R.id.filter_pen);
        // Applies the stored mode now that filter_pen exists, because setLayerMode may have run
        // earlier while it was still null.
        setLayerMode(layerMode);
        textViewTitle = findViewById(butterknife.R.id.title);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        filter_pen_layout.setOnClickListener(this);

        // Press-and-hold button: shrinks while held and notifies the listener on press and release
        reset.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event keeps the stream with this view, so the UP or
                // CANCEL arrives. CANCEL also restores the scale and calls onPressEnd, so each
                // onPressStart is matched.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX(0.95f);
                        v.setScaleY(0.95f);
                        if (listener != null) {
                            listener.onPressStart();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        if (listener != null) {
                            listener.onPressEnd();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    @SuppressLint("")
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView label = (TextView) seekBar.getTag(make.wen.ide.component.R.id.extra);
        SeekbarOption option = (SeekbarOption) seekBar.getTag();
        if (label != null && option != null) {
            // Updates the label on every progress change, inverting the mapping from
            // addSeekbarView: progress 37 with scale 100 and min 0 shows 0.37.
            label.setText(option.label + " " + numberFormat.format(progress / option.scale + option.min));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SeekbarOption option = (SeekbarOption) seekBar.getTag();
        if (option != null && option.listener != null) {
            // Reports the value only when the drag ends, so the callback gets one value per
            // gesture. A setProgress call from code changes the label but never reaches this
            // callback.
            option.listener.onValueChanged(seekBar.getProgress() / option.scale + option.min);
        }
    }

    public void removeSettingViews() {
        // Clears the tag map along with the views so lookups cannot return detached views.
        setting_layout.removeAllViews();
        viewHashMap.clear();
    }

    public void setEnableByParamsTag(String paramsTag, boolean enable) {
        View v = findViewByParamsTag(paramsTag);
        if (v != null) {
            v.setEnabled(enable);
        }
    }

    public void setFilterType(LayerAction.FilterAction.FilterType filterType) {
        this.mFilterType = filterType;
    }

    public void setGradientMapSettingView(GradientMapSettingView gradientMapSettingView) {
        this.gradientMapSettingView = gradientMapSettingView;
    }

    public void setLayerMode(boolean layerMode) {
        this.layerMode = layerMode;
        // filter_pen is null before inflation, and only the field is stored then.
        if (filter_pen != null) {
            filter_pen.setImageResource(layerMode ? 2131624008 : 2131624006);
        }
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title){
        if (textViewTitle != null){
            textViewTitle.setText(title);
        }
    }

    public void setVisibilityByParamsTag(String paramsTag, boolean visible) {
        View v = findViewByParamsTag(paramsTag);
        if (v != null) {
            v.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void startEditGradient(String name) {
        // Saves the current title for restoring later and hides cancel while editing, so confirm
        // is the only header button left.
        lastName = textViewTitle.getText().toString();
        cancelView.setVisibility(GONE);
        textViewTitle.setText(name);
    }

    /**
     * Receives panel-level events: the mode chosen in the popup, cancel and confirm when no
     * gradient editing is active, and the press and release of the reset button.
     */
    public interface FilterListener {

        void onPenModeChanged(boolean penMode);

        void onCancle();

        void onConfirm();

        void onPressStart();

        void onPressEnd();

    }

    public interface FloatCallback {

        /**
         * Receives the seekbar value converted back to the option's units, as progress / scale +
         * min.
         */
        void onValueChanged(float value);

    }

    public interface BooleanCallback {

        void onToggled(boolean enable);

    }

    /**
     * Describes one checkbox: its start state, label, toggle callback and optional lookup tag.
     */
    public static class CheckBoxOption {

        public boolean checked;
        public BooleanCallback listener;
        public String text;
        public String paramsTag;

        public CheckBoxOption(boolean checked, String text, BooleanCallback listener) {
            this.text = text;
            this.listener = listener;
            this.checked = checked;
        }

        public void setParamsTag(String paramsTag) {
            // Must be set before addCheckBoxView; the tag is read only when the view is created.
            this.paramsTag = paramsTag;
        }

    }

    /**
     * Describes one seekbar row. The value lies in min..max, and scale sets how many integer steps
     * each unit gets.
     */
    public static class SeekbarOption {

        public float value;
        public float max;
        public float min;
        public float scale;
        public FloatCallback listener;
        public String label;
        public String paramsTag;

        public SeekbarOption(float value, float min, float max, float scale, String label, FloatCallback onChange) {
            this.max = max;
            this.label = label;
            this.listener = onChange;
            this.value = value;
            this.scale = scale;
            this.min = min;
        }

        public void setParamsTag(String paramsTag) {
            // Must be set before addSeekbarView, which reads it once to index the row.
            this.paramsTag = paramsTag;
        }

    }
}
