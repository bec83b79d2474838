/*
 * Lets the user choose a new width and height for a canvas (mode 0) or an image (mode 1) and
 * returns that choice to the calling activity. The caller passes its bitmap and size limits
 * through the static start method. start stores them in a field that initData reads once and then
 * clears. initData uses views and the mode set up in initView, so initView has to run first. Both
 * sliders and the number dialog write to one width/height pair; refreshSizes clamps that pair into
 * the shared sizes array and checkSize tests it against range, rate and memory limits. The top
 * bar's right action builds a CanvasSizeChangeRet from the chosen size and the preview view's
 * source and destination rectangles.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.CanvasSizeChangeRet;
import net.evretro.hsj.paint.CanvasSizeChangeEffectView;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.TopBar;

import density.DensityUtil;

import app.text.TextCodec;

import app.brush2.CacheManager;

import net.evretro.draw.utils.ResourceHelper;

public class CavansSizeChangeActivity extends BaseActivity implements BrushSettingView.BrushSettingListener {

    private View anchorLayout;
    private Spinner anchorSpinner;
    private BrushSettingView widthSetting, heightSetting;
    private CanvasSizeChangeEffectView effectView;
    private CheckBox keepRatioBox;

    /**
     * True while editWidth/editHeight hold a pair that passed checkSize; the edit dialog's OK
     * button applies the pair only when this is set.
     */
    private boolean editing;
    private int mode, oldWidth, oldHeight;
    private int editWidth, editHeight;
    /**
     * Width divided by height, captured when a drag starts or the edit dialog opens; in
     * proportional mode the other side is derived from it.
     */
    private float ratio;
    private int minSize, maxSize, minRate;
    /**
     * Scratch pair [width, height] that refreshSizes fills; callers read it right after calling
     * refreshSizes.
     */
    private float[] sizes = new float[2];
    /**
     * Set in onStartTrackListener from the keep-ratio checkbox and read by each value change that
     * follows in the same drag.
     */
    private boolean proportionalDrag;

    private Bitmap bitmap;
    private int valueTextColor, errorColor;
    private int originX, originY;

    /**
     * Hands params from start to initData, carrying the bitmap object directly instead of through
     * the intent; null when the activity was not opened through start or the params were already
     * consumed.
     */
    private static CanvasParams pendingParams;

    /**
     * Must be used to open this activity, because initData finishes immediately when pendingParams
     * is null; the mode travels as an intent extra and the result comes back under requestCode.
     */
    public static void start(Activity context, CanvasParams params, int requestCode, int mode) {
        pendingParams = params;
        Intent intent = new Intent(context, CavansSizeChangeActivity.class);
        intent.putExtra(TextCodec.decryptText(""), mode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActiContentView() {
        setContentView(R.layout.cavans_size_change_activity);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without params there is nothing to edit, so the else branch closes the activity.
        if (pendingParams != null) {
            originX = pendingParams.originX;
            originY = pendingParams.originY;
            oldWidth = pendingParams.oldWidth;
            oldHeight = pendingParams.oldHeight;
            bitmap = pendingParams.bitmap;
            maxSize = pendingParams.maxSize;
            minSize = pendingParams.minSize;
            minRate = pendingParams.minRate;

            effectView.init(bitmap, oldWidth, oldHeight, 5, mode);

            widthSetting.setupInfo(null, ResourceHelper.getString(R.string.canvas_width), minSize, maxSize, 0, BrushSettingView.SettingType.SettingType_Normal, 1, this, true);
            heightSetting.setupInfo(null, ResourceHelper.getString(R.string.canvas_height), minSize, maxSize, 0, BrushSettingView.SettingType.SettingType_Normal, 1, this, true);

            // Slider progress is counted from minSize, so with minSize 16 and oldWidth 1024 the
            // width progress becomes 1008.
            widthSetting.setProgressValue(oldWidth - minSize);
            heightSetting.setProgressValue(oldHeight - minSize);

            // Cleared so that a later instance cannot reuse these params.
            pendingParams = null;

            String[] anchorStrs = getResources().getStringArray(R.array.anchor_items);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_anchor, anchorStrs);
            adapter.setDropDownViewResource(R.layout.dialog_ui_item);

            anchorSpinner.setAdapter(adapter);
            // The anchor starts at index 4 of anchor_items, and each new selection is passed on to
            // the preview view as its anchor.
            anchorSpinner.setSelection(4);
            anchorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    effectView.setMaodian(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            ((TopBar) findViewById(R.id.navigate_bar)).setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clamp and read the current slider values so that the rounded size compared
                    // below is already inside [minSize, maxSize].
                    refreshSizes();

                    int w = Math.round(sizes[0]), h = Math.round(sizes[1]);
                    // skip if the size is unchanged
                    if (w == oldWidth && h == oldHeight) {
                        ToastHelper.showToast(R.string.same_size_skip, ToastHelper.ToastType.TOAST_TYPE_INFO);
                        return;
                    }

                    // With notify true, a failed check shows its own error toast and the activity
                    // stays open.
                    if (checkSize(w, h, true)) {
                        Intent intent = new Intent();
                        CanvasSizeChangeRet ret = new CanvasSizeChangeRet();
                        ret.oldWidth = oldWidth;
                        ret.oldHeight = oldHeight;
                        ret.width = w;
                        ret.height = h;

                        // The preview view tracks the tailoring, so the source and destination
                        // positions come from it rather than being recomputed here.
                        ret.srcX = effectView.getmSrcX();
                        ret.srcY = effectView.getmSrcY();
                        ret.srcWidth = effectView.getmSrcWidth();
                        ret.srcHeight = effectView.getmSrcHeight();

                        ret.dstX = effectView.getmDstX();
                        ret.dstY = effectView.getmDstY();

                        // Tells the caller whether this was an image resize (mode 1) rather than a
                        // canvas resize.
                        ret.image = mode == 1;

                        intent.putExtra(TextCodec.decryptText(""), ret);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void initView() {
        // Read here because initData and the title both depend on it; a missing extra falls back
        // to canvas mode 0.
        mode = getIntent().getIntExtra(TextCodec.decryptText(""), 0);

        ((TopBar) findViewById(R.id.navigate_bar)).setTitle(mode == 0 ? R.string.canvas_size_change_title : R.string.image_size_change_title);

        effectView = (CanvasSizeChangeEffectView) findViewById(R.id.canvas_size_change_view);

        widthSetting = (BrushSettingView) findViewById(R.id.cs_width);
        heightSetting = (BrushSettingView) findViewById(R.id.cs_height);

        anchorLayout = findViewById(R.id.anchor_layout);
        anchorSpinner = (Spinner) findViewById(R.id.anchor_spinner);

        keepRatioBox = (CheckBox) findViewById(R.id.keep_ratio_check_box);
        keepRatioBox.setChecked(false);

        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) keepRatioBox.getLayoutParams();
        // The anchor row is hidden in image mode with INVISIBLE, so it still takes up its space;
        // in canvas mode the checkbox is moved to the parent's right edge instead.
        if (mode == 1) {
            anchorLayout.setVisibility(View.INVISIBLE);
        } else {
            lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        valueTextColor = ThemeUtils.resolveThemeAttr(this, R.attr.actMainPickerSettingTextColor).data;
        errorColor = getResources().getColor(R.color.colorDanger);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onStartTrackListener(BrushSettingView brushSettingView) {
        // Captures the ratio from the clamped current sizes so that every value change in this
        // drag scales against the same proportion.
        if (keepRatioBox.isChecked()) {
            proportionalDrag = true;
            refreshSizes();
            ratio = (float) sizes[0] / sizes[1];
        } else {
            proportionalDrag = false;
        }
    }

    @Override
    public void onValueChangeListener(BrushSettingView brushSettingView, float value) {
        // -1 marks a side that this change leaves untouched, so that slider and the preview are
        // not updated for it.
        int width = -1, height = -1;

        if (widthSetting.equals(brushSettingView)) {
            if (proportionalDrag) {
                // The partner height is clamped and the dragged value is pulled back to match:
                // with ratio 0.5 and maxSize 4096, a width of 3000 gives h = 6000, which is capped
                // to 4096, so width becomes 2048.
                float h = value / ratio;
                if (h > maxSize) {
                    h = maxSize;
                    value = h * ratio;
                } else if (h < minSize) {
                    h = minSize;
                    value = h * ratio;
                }
                width = Math.round(value);
                height = Math.round(h);
            } else {
                width = Math.round(value);
            }
        } else {
            // Height slider case: the width is derived by multiplying by ratio, with the same
            // clamping applied in reverse.
            if (proportionalDrag) {
                float w = value * ratio;
                if (w > maxSize) {
                    w = maxSize;
                    value = w / ratio;
                } else if (w < minSize) {
                    w = minSize;
                    value = w / ratio;
                }
                width = Math.round(w);
                height = Math.round(value);
            } else {
                height = Math.round(value);
                width = -1;
            }
        }


        if (width != -1) {
            // The listener is detached while the value is set in code, so this update is not
            // reported back here as a new slider change.
            widthSetting.setEventListner(null);
            widthSetting.setProgressFromBrushValue(width);
            widthSetting.setEventListner(this);
            // The preview receives both the change from the original width (positive when
            // shrinking) and the new width.
            effectView.setTailorX(oldWidth - width, width);
        }

        if (height != -1) {
            heightSetting.setEventListner(null);
            heightSetting.setProgressFromBrushValue(height);
            heightSetting.setEventListner(this);
            effectView.setTailorY(oldHeight - height, height);
        }

        // Re-read both sliders so the validity check covers the final pair, including a side the
        // drag did not touch; invalid sizes turn both value texts to errorColor.
        refreshSizes();

        if (checkSize(Math.round(sizes[0]), Math.round(sizes[1]), false)) {
            widthSetting.setValueTextColor(valueTextColor);
            heightSetting.setValueTextColor(valueTextColor);
        } else {
            widthSetting.setValueTextColor(errorColor);
            heightSetting.setValueTextColor(errorColor);
        }
    }

    @Override
    public void onRequestGetPreview() {

    }

    @Override
    public void onSwitchCheckListener(BrushSettingView brushSettingView, boolean isChecked) {

    }

    @Override
    public void onStopTrackListener(BrushSettingView brushSettingView, float value) {

    }

    @Override
    public void onClickEditValueView(BrushSettingView brushSettingView) {
        // Snapshot the current size and ratio; the dialog edits this copy and leaves the sliders
        // alone until OK is pressed.
        final boolean isWidth = widthSetting.equals(brushSettingView);
        refreshSizes();

        editWidth = Math.round(sizes[0]);
        editHeight = Math.round(sizes[1]);
        ratio = sizes[0] / sizes[1];
        // Starts true, so pressing OK without typing reapplies the current size unchanged.
        editing = true;

        View dialogView = LayoutInflater.from(this).inflate(R.layout.edit_value_dialog, null, false);
        CompatibalTextInputLayut inputlayout = (CompatibalTextInputLayut) dialogView.findViewById(R.id.brush_value_edit);
        final EditText editText = inputlayout.getEditText();
        inputlayout.setHint(String.format(getString(isWidth ? R.string.transform_size_width_hint : R.string.transform_size_height_hint), minSize, maxSize));
        inputlayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.getLayoutParams().height = DensityUtil.dpToPx(60.0F);
        String str = (isWidth ? Math.round(sizes[0]) : Math.round(sizes[1])) + "";
        editText.setText(str);
        editText.setSelection(str.length());
        editText.setSingleLine(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input is limited to four characters, so the largest value that can be typed is
                // 9999.
                if ((s.length()) > 4) {
                    CharSequence subSequence = s.subSequence(0, 4);
                    editText.setText(subSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.length() > 4) {
                        s.delete(4, s.length());
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                    int value = Integer.parseInt(s.toString());

                    // Values outside [minSize, maxSize] mark the entry invalid and do not change
                    // editWidth/editHeight.
                    if (value >= minSize && value <= maxSize) {
                        // This local boolean hides the ratio field, which is why the float ratio
                        // is reached as CavansSizeChangeActivity.this.ratio below.
                        boolean ratio = keepRatioBox.isChecked();
                        //原宽高
                        int width = editWidth, height = editHeight;
                        if (isWidth) {
                            width = Math.round(value);

                            if (ratio) {
                                //按比例 计算高
                                float w = value;
                                // With ratio 2 and minSize 16, typing width 20 gives h = 10, which
                                // is raised to 16, so width becomes 32.
                                float h = w / CavansSizeChangeActivity.this.ratio;
                                if (h > maxSize) {
                                    h = maxSize;
                                    w = h * CavansSizeChangeActivity.this.ratio;
                                } else if (h < minSize) {
                                    h = minSize;
                                    w = h * CavansSizeChangeActivity.this.ratio;
                                }
                                width = Math.round(w);
                                height = Math.round(h);
                            }
                        } else {
                            //非比例
                            height = Math.round(value);

                            if (ratio) {
                                //按比例 计算宽
                                float h = value;
                                float w = h * CavansSizeChangeActivity.this.ratio;
                                if (w > maxSize) {
                                    w = maxSize;
                                    h = w / CavansSizeChangeActivity.this.ratio;
                                } else if (w < minSize) {
                                    w = minSize;
                                    h = w / CavansSizeChangeActivity.this.ratio;
                                }
                                width = Math.round(w);
                                height = Math.round(h);
                            }
                        }

                        // Only a pair that passes the full check, memory limit included, becomes
                        // the pending pair; otherwise the text turns red and OK does nothing.
                        if (checkSize(width, height, false)) {
                            editing = true;
                            editWidth = width;
                            editHeight = height;
                            editText.setTextColor(valueTextColor);
                        } else {
                            editing = false;
                            editText.setTextColor(errorColor);
                        }
                    } else {
                        editing = false;
                        editText.setTextColor(errorColor);
                    }
                } else {
                    editing = false;
                    editText.setTextColor(errorColor);
                }
            }
        });

        new CommonDialog.Builder(this)
                .setTitle(TextCodec.decryptText(isWidth ? "" : ""))
                .setCustomContent(dialogView)
                .setPositiveButton(R.string.string_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both sliders and both preview axes are updated together, because in
                        // keep-ratio mode an edit to one side can change the other.
                        if (editing) {
                            widthSetting.setEventListner(null);
                            widthSetting.setProgressFromBrushValue(editWidth);
                            widthSetting.setEventListner(CavansSizeChangeActivity.this);
                            effectView.setTailorX(oldWidth - editWidth, editWidth);

                            heightSetting.setEventListner(null);
                            heightSetting.setProgressFromBrushValue(editHeight);
                            heightSetting.setEventListner(CavansSizeChangeActivity.this);
                            effectView.setTailorY(oldHeight - editHeight, editHeight);
                        }
                    }
                })
                .setNegativeButton(R.string.string_cancel, null)
                .create()
                .show();
    }

    /**
     * Clamps the raw slider values into [minSize, maxSize] and stores them in sizes; it does not
     * round them, so callers round as needed.
     */
    private void refreshSizes() {
        float width = widthSetting.getValue();
        float height = heightSetting.getValue();

        if (width < minSize) width = minSize;
        else if (width > maxSize) width = maxSize;

        if (height < minSize) height = minSize;
        else if (height > maxSize) height = maxSize;

        sizes[0] = width;
        sizes[1] = height;
    }

    /**
     * Accepts a size only if both sides are in range, the computed rate is positive and at least
     * minRate, and the memory estimate fits; notify controls whether a rejection shows a toast.
     */
    private boolean checkSize(int width, int height, boolean notify) {
        if (width > maxSize || width < minSize || height > maxSize || height < minSize) return false;

        int rate = CanvasRateView.computeRate(this, width, height, false);
        if (rate > 0 && rate >= minRate) {
            // The old and new pixel counts are added as long values, so sizes near maxSize cannot
            // overflow int.
            long size = (long) oldWidth * oldHeight + (long) width * height;
            // For example, a 1000x1000 canvas resized to 2000x1000 with minRate 2 gives 3,000,000
            // × 4 × 2 = 24,000,000, which is compared with maxCacheSize plus a fixed 52,428,800
            // margin.
            if (size * 4L * minRate > CacheManager.maxCacheSize + 52428800L) {
                if (notify)
                    ToastHelper.showToast(R.string.create_canvas_require_more_memory, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                return false;
            }
            return true;
        } else {
            if (notify)
                ToastHelper.showToast(R.string.canvas_memory_overflow, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return false;
        }
    }

    /**
     * Filled by the caller before start. Only oldWidth, oldHeight, bitmap and the three limits
     * affect behaviour here, while originX and originY are simply copied into fields.
     */
    public static class CanvasParams {
        public int originX, originY;
        public int oldWidth, oldHeight;
        public Bitmap bitmap;
        public int maxSize, minSize, minRate;
    }
}
