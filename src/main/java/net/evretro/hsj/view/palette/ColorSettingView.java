/*
 * Edits one color through two linked inputs, a ColorPickerView and three BrushSettingView sliders,
 * shown next to swatches for the original and new color and an optional add button. mColorMode is
 * read once from ColorSettings in each constructor: mode 0 gives HSV sliders, and any other value
 * gives RGB sliders from 0 to 255. A picker change updates the new swatch, newColor and the
 * listener, then writes the sliders while shouldSetColorOnProgressChange is false. A slider change
 * rebuilds the color from all three sliders and, unless that flag is off, pushes it into the
 * picker. Views are looked up in onFinishInflate, so setOriginColor and initPickColor, or
 * setSingleType, must be called after inflation.
 */
package net.evretro.hsj.view.palette;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;
import net.evretro.hsj.view.BrushSettingView;

import app.text.TextCodec;

import app.theme2.ThemeDrawables;

import net.evretro.draw.utils.ResourceHelper;

import app.ColorSettings;

import density.DensityUtil;

public class ColorSettingView extends LinearLayout implements ColorPickerView.ColorChangedListener {

    /**
     * Called with each new color from the picker or the sliders, as a packed ARGB int.
     */
    public interface ColorChangeListener {
        void onColorChange(int newColor);
    }

    private View old_color_panel;
    private View new_color_panel;
    private BrushSettingView h_setting;
    private BrushSettingView s_setting;
    private BrushSettingView v_setting;
    private ColorPickerView mColorPicker;
    private ColorChangeListener onColorChangeListener;
    private int mColorMode;//0 为 HSV 模式 1 为 RGB 模式
    private int originColor;
    private int newColor;
    private BrushSettingView.BrushSettingListener listner;
    private View.OnClickListener addColorListner;
    private ImageView addColorIV;

    /**
     * Cleared only while onColorChanged writes slider values, so slider callbacks caused by those
     * writes don't send the color back into the picker.
     */
    private boolean shouldSetColorOnProgressChange = true;

    public int getNewColor() {
        return newColor;
    }

    public int getOriginColor() {
        return originColor;
    }

    public ColorSettingView(Context context) {
        super(context);
        mColorMode = ColorSettings.getInstance().getUndoLimit();
    }

    public ColorSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mColorMode = ColorSettings.getInstance().getUndoLimit();
    }

    public ColorSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mColorMode = ColorSettings.getInstance().getUndoLimit();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ColorSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mColorMode = ColorSettings.getInstance().getUndoLimit();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mColorPicker = findViewById(R.id.quick_control_brush_color_palette);
        // A zero ruler step setting selects the rectangular picker; any other value selects the
        // oval one.
        if(ColorSettings.getInstance().getRulerStep() == 0) {
            mColorPicker.setType(ColorPickerView.ColorPickerViewType.RECT);
        }else{
            mColorPicker.setType(ColorPickerView.ColorPickerViewType.OVAL);
        }
        mColorPicker.setSelected(true);
        old_color_panel = findViewById(R.id.quick_control_activity_old_color);
        addColorIV = findViewById(R.id.addColorBtn);
        addColorIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addColorListner != null) {
                    // Passes the color to add through the clicked view's tag.
                    if(hasChangeColor()) {
                        view.setTag(newColor);
                    }else {
                        view.setTag(originColor);
                    }
                    addColorListner.onClick(view);
                }
            }
        });


        int cornerRadius = DensityUtil.dpToPx(4);
        // Radii are x,y pairs per corner in GradientDrawable's top-left, top-right, bottom-right,
        // bottom-left order. The old swatch rounds its left corners and the new swatch its right
        // ones, so the two meet flat in the middle.
        old_color_panel.setBackground(ThemeDrawables.createRoundedDrawable(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius}, Color.TRANSPARENT));
        new_color_panel = findViewById(R.id.quick_control_activity_new_color);
        //设置新旧颜色卡的背景颜色
        new_color_panel.setBackground(ThemeDrawables.createRoundedDrawable(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0}, Color.TRANSPARENT));

        View colorInfoView = findViewById(R.id.linear_color_info);

        colorInfoView.setBackground(ThemeDrawables.createRoundedStrokeDrawable(cornerRadius, 0, 1, ThemeUtils.resolveThemeAttr(getContext(), R.attr.color_hint).data));

        h_setting = findViewById(R.id.color_picker_h_setting);
        s_setting = findViewById(R.id.color_picker_s_setting);
        v_setting = findViewById(R.id.color_picker_v_setting);

        // This is zero, so all three sliders get no bottom margin.
        int itemPadding = DensityUtil.dpToPx(0);

        h_setting.setMarginBottom(itemPadding);
        s_setting.setMarginBottom(itemPadding);
        v_setting.setMarginBottom(itemPadding);

        // Slider labels are decoded separately for each mode.
        String hd = TextCodec.decryptText(mColorMode==0? "IA==": "SCc=");
        String sd = TextCodec.decryptText(mColorMode==0? "Ow==": "SDI=");
        String vd = TextCodec.decryptText(mColorMode==0? "Pg==": "SDc=");

        // HSV ranges are scaled integers so the sliders have fine steps. Hue maximum is
        // 1,800,000,000 / 5,000,000 = 360 degrees, and saturation and value are 20,000,000 /
        // 20,000,000 = 1.0. A hue of 360 times 5,000,000 still fits under the int maximum of about
        // 2.147 billion.
        int colorMax1 = mColorMode == 0 ? 1800000000 : 255;
        int colorMax2 = mColorMode == 0 ? 20000000 : 255;
        int colorMax3= mColorMode == 0 ? 20000000 : 255;

        listner =new BrushSettingView.BrushSettingListener() {
            @Override
            public void onSwitchCheckListener(BrushSettingView settingView, boolean isChecked) {

            }

            @Override
            public void onClickEditValueView(BrushSettingView settingView) {

            }

            @Override
            public void onStartTrackListener(BrushSettingView settingView) {

            }

            @Override
            public void onValueChangeListener(BrushSettingView settingView, float value) {
                // Rebuilds the color from all three sliders rather than only the one that moved,
                // so the value argument is not used.
                float hs = h_setting.getValue();
                float ss = s_setting.getValue();
                float vs = v_setting.getValue();
                int color;
                if(mColorMode == 0){
                    // Example: sliders at 900,000,000, 20,000,000 and 10,000,000 give hue 180,
                    // saturation 1 and value 0.5.
                    float h = hs / 5000000f;
                    float s = ss / 20000000f;
                    float v = vs / 20000000f;
                    color = Color.HSVToColor(255,new float[]{h, s, v});

                    if(shouldSetColorOnProgressChange) {
                        mColorPicker.setColor(h, s, v);
                    }
                } else {
                    // Float slider values are truncated to int channels, and alpha is always
                    // opaque.
                    color = Color.argb(255, (int) hs, (int) ss, (int) vs);
                    if(shouldSetColorOnProgressChange) {
                        mColorPicker.setColor(color, false);
                    }
                }


                ((GradientDrawable) new_color_panel.getBackground()).setColor(color);
                newColor = color;
                if(onColorChangeListener != null) {
                    onColorChangeListener.onColorChange(newColor);
                }




            }

            @Override
            public void onStopTrackListener(BrushSettingView settingView, float currentValue) {

            }

            @Override
            public void onRequestGetPreview() {

            }
        };

        h_setting.setupInfo(null, hd, 0, colorMax1, 0, BrushSettingView.SettingType.SettingType_Normal,1,null);
        s_setting.setupInfo(null, sd, 0, colorMax2, 0, BrushSettingView.SettingType.SettingType_Normal,1,null);
        v_setting.setupInfo(null, vd, 0, colorMax3, 0, BrushSettingView.SettingType.SettingType_Normal,1,null);

        mColorPicker.setOnColorChangedListener(this);

    }

    @Override
    public void onColorChanged(int c, float h, float s, float v) {

        ((GradientDrawable) new_color_panel.getBackground()).setColor(c);
        newColor = c;
        if(onColorChangeListener != null) {
            onColorChangeListener.onColorChange(newColor);
        }

        // Must stay false across all three setProgressValue calls and be restored afterward, or
        // later slider drags would stop moving the picker.
        shouldSetColorOnProgressChange = false;

        if(mColorMode == 0){

            // Uses the same scale as the slider maxima, in reverse: hue 360 becomes 1,800,000,000
            // and saturation 0.5 becomes 10,000,000. Fractions are truncated.
            h_setting.setProgressValue((int) (h * 5000000));
            s_setting.setProgressValue((int) (s * 20000000));
            v_setting.setProgressValue((int) (v * 20000000));
        }
        else{

            //设置  rgb 模式下, 各色值的值
            int r = Color.red(c);
            int _g = Color.green(c);
            int b = Color.blue(c);
            h_setting.setProgressValue(r);
            s_setting.setProgressValue(_g);
            v_setting.setProgressValue(b);


        }

        shouldSetColorOnProgressChange = true;


    }

    /**
     * True once newColor differs from originColor; setSingleType starts both at the same value.
     */
    public boolean hasChangeColor() {
        return newColor != originColor;
    }

    /**
     * Needs onFinishInflate to have run and originColor to be set. Resets the picker and both
     * swatches to the origin, then attaches the slider listener, so slider events before this call
     * update nothing here.
     */
    public void initPickColor() {
        mColorPicker.setColor(originColor, true);
        ((GradientDrawable) old_color_panel.getBackground()).setColor(originColor);
        ((GradientDrawable) new_color_panel.getBackground()).setColor(originColor);
        h_setting.setEventListner(listner);
        s_setting.setEventListner(listner);
        v_setting.setEventListner(listner);
    }



    /**
     * If called before inflation, the button keeps the visibility set in the layout, but the
     * listener is still stored and used on click.
     */
    public void setAddColorListener(OnClickListener l) {
        addColorListner = l;
        if(addColorIV != null) {
            addColorIV.setVisibility(VISIBLE);
        }
    }

    /**
     * Stores the value only; the new swatch and the sliders are not updated.
     */
    public void setNewColor(int newColor) {
        this.newColor = newColor;
    }

    public void setOnColorChangeListener(ColorChangeListener colorChangeListener) {
        this.onColorChangeListener = colorChangeListener;
    }

    public void setOriginColor(int originColor) {
        this.originColor = originColor;
    }


    /**
     * Compact mode: hides the sliders and add button, shrinks both swatches, right-aligns the
     * color info block and shows the hex view. It then sets origin and new color to the same
     * value, so hasChangeColor starts false before initPickColor draws it.
     */
    public void setSingleType(int originColor, ColorChangeListener l) {
        h_setting.setVisibility(GONE);
        s_setting.setVisibility(GONE);
        v_setting.setVisibility(GONE);
        addColorIV.setVisibility(GONE);

        old_color_panel.getLayoutParams().width = ResourceHelper.getDimensionPixelSize(R.dimen.quick_control_color_panel_width_small);
        old_color_panel.getLayoutParams().height = ResourceHelper.getDimensionPixelSize(R.dimen.quick_control_color_panel_height_small);
        new_color_panel.getLayoutParams().width = ResourceHelper.getDimensionPixelSize(R.dimen.quick_control_color_panel_width_small);
        new_color_panel.getLayoutParams().height = ResourceHelper.getDimensionPixelSize(R.dimen.quick_control_color_panel_height_small);

        ((RelativeLayout.LayoutParams)findViewById(R.id.linear_color_info).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        findViewById(R.id.tv_hex).setVisibility(VISIBLE);
        // The layout params were changed in place, so a new layout pass is needed for the sizes
        // and rule to take effect.
        requestLayout();

        setOnColorChangeListener(l);
        setOriginColor(originColor);
        setNewColor(originColor);
        initPickColor();

    }
}
