/*
 * A dialog lets the user type a canvas width and height, either as pixels or as lengths converted
 * to pixels at a fixed dpi, and reports a computed value for that size. onCreateView sets up the
 * number format, builds the views through initViews and then attaches the watchers in
 * setupListeners, so the callers' setters must run before the view is created. Each edit is
 * trimmed, range-checked and recoloured, and an in-range edit passes through calculateCanvasSize,
 * which shows the computed value divided by scaleDivisor. Confirm checks all inputs again, hands
 * the pixel and length figures to RateCallback and dismisses the dialog.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;

import net.evretro.hsj.fragments.BaseDialogFragment;

import app.text.TextCodec;
import density.DensityUtil;
import app.theme2.ThemeDrawables;
public class CreateRoomCanvasRateView extends BaseDialogFragment implements View.OnClickListener {

    public static class PresetItemViewHolder extends RecyclerView.ViewHolder {
        protected PresetItemViewHolder() {
            super(null);
        }
    }

    public interface RateCallback {
        /**
         * onClick fills this: pixel sizes, the typed lengths (0 and 0 in pixel mode), the dpi, the
         * mode and, in the last slot, the undivided value returned by calculateCanvasSize.
         */
        void onRateConfirmed(int widthPx, int heightPx, float widthCm, float heightCm, int dpi, boolean pixelMode, int scaleDivisor);
    }

    public final int modeFirst = 1;
    public final int modeSecond = 2;
    public RateCallback listener;
    public float defaultHeightInches;
    public float defaultWidthInches;
    /**
     * Chooses what both inputs hold; initViews, the watchers, truncateText, trimEditable and
     * isInputValid all branch on it, so it must be set before the view is created.
     */
    public boolean pixelMode;
    /**
     * Formats lengths with at most one fraction digit and no grouping; onCreateView sets this
     * before initViews so grouping separators never reach Float.valueOf.
     */
    public NumberFormat numberFormat;
    public Activity activity;
    public TextWatcher heightWatcher;
    public TextWatcher widthWatcher;
    public TextView titleText;
    public EditText widthInput;
    public EditText heightInput;
    public TextView resultText;
    public ImageView closeButton;
    public TextView hintText;
    public View widthRow;
    public View heightRow;
    public View hintView;
    public View confirmButton;
    public View unitContainer;
    public int validTextColor;
    public int errorTextColor;
    public int normalTextColor;
    public int dpi;
    /**
     * Despite its name, updateRateText sets this to the lower length bound (minPixels in
     * millimetres), and the watchers and isInputValid use it as the minimum in length mode.
     */
    public float widthValue;
    /**
     * The upper length bound, maxPixels converted to millimetres by updateRateText.
     */
    public float heightValue;
    /**
     * Inclusive pixel bounds; both default to 0, so only an input of 0 is in range until
     * setMinPixels and setMaxPixels run.
     */
    public int maxPixels;
    public int minPixels;
    /**
     * Divides the computed value only for display in resultText; the callback receives the
     * undivided value.
     */
    public int scaleDivisor;
    public int presetIndex;
    public boolean useAltTitle;
    /**
     * Converts millimetres to inches: pixels = mm / 25.4 * dpi.
     */
    public float mmPerInch = 25.4f;
    public int contentWidth;
    /**
     * Inclusive dpi bounds, checked by isInputValid when checkDpi is true.
     */
    public int minRate = 10;
    public int maxRate = 600;
    public int defaultWidth;
    public int defaultHeight;

    public CreateRoomCanvasRateView() {
        this.pixelMode = true;
        this.numberFormat = NumberFormat.getNumberInstance();
        // Defaults: pixel mode, 300 dpi, and a display divisor of 4.
        this.dpi = 300;
        this.scaleDivisor = 4;
    }

    public final void setupListeners() {
        confirmButton.setOnClickListener(this);
        widthWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In pixel mode, keeps the text to four characters, so the largest value that can
                // be typed is 9999; the setText call fires this watcher again with the shortened
                // text.
                truncateText(widthInput, s, 4);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped entirely, so clearing a field leaves its colour and
                // resultText unchanged.
                if (!TextUtils.isEmpty(s.toString())) {
                    trimEditable(widthInput, s, 4);
                    try {
                        String input = s.toString();
                        if (pixelMode) {
                            int value = Integer.valueOf(input);
                            // Only an in-range value recomputes; otherwise resultText keeps the
                            // value shown for the last valid pair.
                            if (value >= minPixels && value <= maxPixels) {
                                calculateCanvasSize();
                            }
                        } else {
                            float value = Integer.valueOf(input);
                            if (value >= widthValue && value <= heightValue) {
                                calculateCanvasSize();
                            }
                        }
                    } catch (NumberFormatException e) {
                    }
                    // Recolours on every non-empty edit, whether or not the value was in range.
                    isInputValid(widthInput, false);
                }
            }
        };
        heightWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                truncateText(heightInput, s, 4);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the width watcher for the height field, with the same trimming, range
                // check and recolouring.
                if (!TextUtils.isEmpty(s.toString())) {
                    trimEditable(heightInput, s, 4);
                    try {
                        String input = s.toString();
                        if (pixelMode) {
                            int value = Integer.valueOf(input);
                            if (value >= minPixels && value <= maxPixels) {
                                calculateCanvasSize();
                            }
                        } else {
                            float value = Integer.valueOf(input);
                            if (value >= widthValue && value <= heightValue) {
                                calculateCanvasSize();
                            }
                        }
                    } catch (NumberFormatException e) {
                    }
                    isInputValid(heightInput, false);
                }
            }
        };
        // Watchers are added only after initViews has set the initial text, so that setText does
        // not trigger a recompute or recolour.
        widthInput.addTextChangedListener(widthWatcher);
        heightInput.addTextChangedListener(heightWatcher);
        widthInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // only refreshes the input's text color
                isInputValid(widthInput, false);
            }
        });
        heightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // only refreshes the input's text color
                isInputValid(heightInput, false);
            }
        });
        closeButton.setOnClickListener(this);
    }

    /**
     * Used from onTextChanged; in length mode it does nothing, so lengths are not limited to four
     * characters.
     */
    public final void truncateText(EditText textView, CharSequence s, int startOffset) {
        if (!pixelMode) {
            return;
        }
        if (s.length() > startOffset) {
            CharSequence truncated = s.subSequence(0, startOffset);
            textView.setText(truncated);
        }
    }

    /**
     * Cuts the editable back to startOffset characters, writes it back and puts the cursor at the
     * end; for example "12345" becomes "1234" with the cursor after the 4.
     */
    public final void trimEditable(EditText textView, Editable editable, int startOffset) {
        if (!pixelMode) {
            return;
        }
        if (editable.length() > startOffset) {
            editable.delete(startOffset, editable.length());
            textView.setText(editable);
            textView.setSelection(editable.length());
        }
    }

    /**
     * Returns 0, and leaves resultText as it was, when a field is empty, unparsable, or outside
     * minPixels..maxPixels. In length mode the pixel sizes come from computeRate(true) and are
     * range-checked the same way.
     */
    public final int calculateCanvasSize() {
        int canvasSize = 0;
        String widthStr = widthInput.getText().toString();
        String heightStr = heightInput.getText().toString();
        if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)) {
            return canvasSize;
        }
        int widthPixels;
        int heightPixels;
        if (pixelMode) {
            try {
                widthPixels = Integer.parseInt(widthStr);
                heightPixels = Integer.parseInt(heightStr);
                if (widthPixels < minPixels || widthPixels > maxPixels
                        || heightPixels < minPixels || heightPixels > maxPixels) {
                    return canvasSize;
                }
                canvasSize = CanvasRateView.computeRate(activity, widthPixels, heightPixels, true);
                // Negative results are clamped to 0, so a positive return always means a usable
                // size.
                canvasSize = Math.max(canvasSize, 0);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            RateResult result = computeRate(true);
            if (result.status != 0) {
                return 0;
            }
            widthPixels = result.widthPixels;
            heightPixels = result.heightPixels;
            if (widthPixels < minPixels || widthPixels > maxPixels
                    || heightPixels < minPixels || heightPixels > maxPixels) {
                return 0;
            }
            canvasSize = CanvasRateView.computeRate(activity, widthPixels, heightPixels, true);
            canvasSize = Math.max(canvasSize, 0);
        }
        // Integer division for display: a computed value of 37 with scaleDivisor 4 shows 9.
        resultText.setText((canvasSize / scaleDivisor) + TextCodec.decryptText(""));
        // A zero result is shown in errorTextColor and a positive one in normalTextColor.
        if (canvasSize > 0) {
            resultText.setTextColor(normalTextColor);
        } else {
            resultText.setTextColor(errorTextColor);
        }
        return canvasSize;
    }

    /**
     * Converts the pixel bounds into length bounds at the current dpi and writes the hint text.
     * For example, minPixels 100 at 300 dpi gives 100 / 300 * 25.4 = 8.47, formatted as "8.5" and
     * stored in widthValue.
     */
    public final void updateRateText() {
        String dpiStr = dpi + "";
        if (dpiStr.isEmpty()) {
            return;
        }
        try {
            int dpiValue = Integer.valueOf(dpiStr);
            float dpiFloat = dpiValue;
            // pixel limits converted to millimetres at the current dpi
            String minText = numberFormat.format(minPixels * 1f / dpiFloat * mmPerInch);
            String maxText = numberFormat.format(maxPixels * 1f / dpiFloat * mmPerInch);
            // The bounds are parsed back from the formatted strings, so they match the rounded
            // figures shown in the hint.
            widthValue = Float.valueOf(minText);
            heightValue = Float.valueOf(maxText);
            // The pixel hint takes the integer bounds, and the length hint takes the formatted
            // strings.
            if (pixelMode) {
                hintText.setText(String.format(getString(2131822861), minPixels, maxPixels));
            } else {
                hintText.setText(String.format(getString(2131821040), minText, maxText));
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Reads pixelMode, the default sizes and useAltTitle, so the setters must run first.
     * resultText is looked up before calculateCanvasSize writes to it, and hintText is looked up
     * before updateRateText uses it.
     */
    public final void initViews(View view) {
        // The dpi is set to 300 every time the view is built.
        dpi = 300;
        float widthPixels = defaultWidth;
        float heightPixels = defaultHeight;
        normalTextColor = ThemeUtils.resolveThemeAttr(activity, 2130969251).data;
        validTextColor = ThemeUtils.resolveThemeAttr(activity, 2130968745).data;
        errorTextColor = getResources().getColor(2131100077);
        confirmButton = view.findViewById(2131299685);
        confirmButton.setBackgroundDrawable(ThemeDrawables.createRadiusStateDrawable(activity, DensityUtil.dpToPx(8.0F)));
        titleText = view.findViewById(2131299975);
        titleText.setText(useAltTitle ? 2131822762 : 2131822761);
        widthInput = (EditText) view.findViewById(2131300693);
        widthInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // In pixel mode the integer default is shown; otherwise the default length is formatted
        // with one fraction digit at most.
        String widthText = pixelMode ? (int) widthPixels + "" : numberFormat.format(defaultWidthInches);
        widthInput.setText(widthText);
        // Puts the cursor after the pre-filled text.
        widthInput.setSelection(widthText.length());

        heightInput = (EditText) view.findViewById(2131297625);
        heightInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        String heightText = pixelMode ? (int) heightPixels + "" : numberFormat.format(defaultHeightInches);
        heightInput.setText(heightText);
        heightInput.setSelection(heightText.length());

        resultText = (TextView) view.findViewById(2131298401);
        // Shows the computed value for the default sizes before any edits.
        calculateCanvasSize();
        unitContainer = view.findViewById(2131299573);

        closeButton = (ImageView) view.findViewById(2131296489);
        int dp4 = DensityUtil.dpToPx(4.0F);

        widthRow = view.findViewById(2131300686);
        heightRow = view.findViewById(2131297624);
        widthRow.setBackground(ThemeDrawables.createSolidDrawable(dp4, ThemeUtils.resolveThemeAttr(context, 2130969578).data));
        heightRow.setBackground(ThemeDrawables.createSolidDrawable(dp4, ThemeUtils.resolveThemeAttr(context, 2130969578).data));

        hintView = view.findViewById(2131300694);
        hintText = (TextView) view.findViewById(2131299572);
        updateRateText();
    }

    /**
     * Bounds are inclusive. With checkDpi true the dpi is checked against 10..600; otherwise the
     * field is checked against the pixel bounds or the length bounds. Passing null checks the dpi
     * itself and changes no colour.
     */
    public final boolean isInputValid(EditText editText, boolean checkDpi) {
        String text = dpi + "";
        float minVal = 0;
        float maxVal = 0;
        float inputVal = 0;
        if (editText != null) {
            // A non-null field always supplies the text, replacing the dpi string.
            text = editText.getText().toString();
        }
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            try {
                if (checkDpi) {
                    minVal = minRate;
                    maxVal = maxRate;
                    inputVal = Integer.valueOf(text);
                } else if (pixelMode) {
                    minVal = minPixels;
                    maxVal = maxPixels;
                    inputVal = Integer.valueOf(text);
                } else {
                    minVal = widthValue;
                    maxVal = heightValue;
                    // Length mode parses a float, so a pre-filled value such as "8.5" can pass.
                    inputVal = Float.valueOf(text);
                }
                // For example, with minPixels 100 and maxPixels 4000, "99" and "4001" fail and
                // "100" passes.
                if (inputVal < minVal || inputVal > maxVal) {
                    if (editText != null) {
                        editText.setTextColor(errorTextColor);
                    }
                    return false;
                }
            } catch (NumberFormatException e) {
                if (editText != null) {
                    editText.setTextColor(errorTextColor);
                }
                return false;
            }
            if (editText != null) {
                editText.setTextColor(validTextColor);
            }
            return true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for theme lookups and for CanvasRateView.computeRate.
        this.activity = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296489:
                dismiss();
                return;
            // Confirm does nothing unless a listener is set, the computed value is positive and
            // both fields and the dpi pass isInputValid, which also recolours the fields.
            case 2131299685:
                if (listener != null) {
                    int rateValue = calculateCanvasSize();
                    if (rateValue > 0) {
                        if (isInputValid(widthInput, false) && isInputValid(heightInput, false) && isInputValid(null, true)) {
                            int widthPixels;
                            int heightPixels;
                            float widthInches = 0f;
                            float heightInches = 0f;
                            int currentDpi = dpi;
                            if (pixelMode) {
                                try {
                                    widthPixels = Integer.valueOf(widthInput.getText().toString());
                                    heightPixels = Integer.valueOf(heightInput.getText().toString());
                                } catch (NumberFormatException e) {
                                    // A parse failure breaks out of the switch and keeps the
                                    // dialog open.
                                    break;
                                }
                            } else {
                                RateResult result = computeRate(true);
                                if (result.status != 0) {
                                    break;
                                }
                                widthPixels = result.widthPixels;
                                heightPixels = result.heightPixels;
                                widthInches = result.widthInches;
                                heightInches = result.heightInches;
                            }
                            // The dialog is dismissed only after the callback returns.
                            listener.onRateConfirmed(widthPixels, heightPixels, widthInches, heightInches, currentDpi, pixelMode, rateValue);
                            dismiss();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The number format is set up before initViews, initViews runs before setupListeners, and
        // onViewsReady runs last.
        View view = inflater.inflate(2131493780, container, false);
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setGroupingUsed(false);
        applyDialogBackground(getDialog().getWindow(), view);
        initViews(view);
        setupListeners();
        onViewsReady();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is applied in onStart because the dialog window exists by then; the height
        // wraps the content.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * With useMemory true, the text is read as millimetres and converted to pixels, so 10 at 300
     * dpi gives round(10 / 25.4 * 300) = 118. With false, the text is read as pixels and converted
     * to a formatted length. Status 1 means the dpi is unreadable and 2 means either field failed
     * to parse. A field that fails keeps 0 while the other is still filled in.
     */
    public final RateResult computeRate(boolean useMemory) {
        RateResult result = new RateResult();
        // The flag passed in is copied here, not the dialog's pixelMode.
        result.pixelMode = useMemory;
        String dpiStr = dpi + "";
        if (dpiStr.isEmpty()) {
            result.status = 1;
            return result;
        } else {
            int dpiValue;
            try {
                dpiValue = Integer.valueOf(dpiStr);
            } catch (NumberFormatException e) {
                result.status = 1;
                return result;
            }
            String widthStr;
            if (useMemory) {
                widthStr = widthInput.getText().toString();
                try {
                    result.widthInches = Float.valueOf(widthStr);
                    result.widthPixels = Math.round(((result.widthInches * 1f) / mmPerInch) * dpiValue);
                } catch (NumberFormatException e) {
                    result.status = 2;
                }
                String heightStr = heightInput.getText().toString();
                try {
                    result.heightInches = Float.valueOf(heightStr);
                    result.heightPixels = Math.round(((result.heightInches * 1f) / mmPerInch) * dpiValue);
                } catch (NumberFormatException e) {
                    result.status = 2;
                }
            } else {
                widthStr = widthInput.getText().toString();
                try {
                    result.widthPixels = Integer.valueOf(widthStr);
                    result.widthInches = Float.valueOf(numberFormat.format((((result.widthPixels * 1f) * mmPerInch) / dpiValue)));
                } catch (NumberFormatException e) {
                    result.status = 2;
                }
                String heightStr = heightInput.getText().toString();
                try {
                    result.heightPixels = Integer.valueOf(heightStr);
                    result.heightInches = Float.valueOf(numberFormat.format((((result.heightPixels * 1f) * mmPerInch) / dpiValue)));
                } catch (NumberFormatException e) {
                    result.status = 2;
                }
            }
            return result;
        }
    }

    public final void onViewsReady() {
    }

    /**
     * Setters take effect only if they are called before the view is built, because initViews and
     * updateRateText read these fields then.
     */
    public void setListener(RateCallback listener) {
        this.listener = listener;
    }

    public void setPixelMode(boolean isPixel) {
        this.pixelMode = isPixel;
    }

    public void setMaxPixels(int max) {
        this.maxPixels = max;
    }

    public void setScaleDivisor(int divisor) {
        this.scaleDivisor = divisor;
    }

    public void setMinPixels(int min) {
        this.minPixels = min;
    }

    public void setDefaultHeightInches(float inches) {
        this.defaultHeightInches = inches;
    }

    public void setDefaultHeight(int height) {
        this.defaultHeight = height;
    }

    public void setDefaultWidthInches(float inches) {
        this.defaultWidthInches = inches;
    }

    public void setDefaultWidth(int width) {
        this.defaultWidth = width;
    }

    public void setPresetIndex(int index) {
        this.presetIndex = index;
    }

    public void setAltTitle(boolean altTitle) {
        this.useAltTitle = altTitle;
    }

    // The screen height the dialog sits in; kept as it is given, like contentWidth.
    public int bottomMargin;

    public void setBottomMargin(int margin) {
        this.bottomMargin = margin;
    }

    public void setContentWidth(int width) {
        this.contentWidth = width;
    }

    /**
     * status is 0 when both sizes were filled in. The Inches fields hold the typed lengths, which
     * computeRate treats as millimetres.
     */
    public static class RateResult {
        public int status = 0;
        public boolean pixelMode;
        public int widthPixels;
        public float widthInches;
        public int heightPixels;
        public float heightInches;

        public RateResult() {
        }
    }
}
