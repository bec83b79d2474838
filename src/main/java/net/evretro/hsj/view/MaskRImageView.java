/*
 * Darkens an image view with a translucent black mask whose strength comes from
 * AppState2.userLevelCode, and whose visibility comes from a theme attribute read when the view is
 * inflated. Each onDraw recomputes the mask color through setMaskColor. When alpha is ignored it
 * sets a darkening color filter on the background or foreground drawable. Otherwise it paints the
 * mask color over the whole canvas, before or after the image. The mask level chooses the layer,
 * and the setters invalidate so the next draw applies changes.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ruffian.library.widget.RImageView;

import net.evretro.hsj.R;
import app.AppState2;
import net.evretro.hsj.theme.ThemeUtils;
public class MaskRImageView extends RImageView {
    /**
     * The mask level is read from attribute index 3. onDraw treats any value other than
     * MASK_LEVEL_BACKGROUND as foreground when painting, while setDrawableColorFilter does nothing
     * for other values.
     */
    public final static int MASK_LEVEL_BACKGROUND = 1;
    public final static int MASK_LEVEL_FOREGROUND = 2;
    /**
     * This matrix is reused. mColorFilter is rebuilt from it only when the mask color changes, and
     * stays null until the first draw.
     */
    ColorMatrix mColorMatrix = new ColorMatrix();
    ColorFilter mColorFilter;
    private boolean mIsIgnoreAlpha = true;
    private boolean mIsShowMask = false;
    private int mMaskLevel = MASK_LEVEL_FOREGROUND;
    private int mMaskColor;

    /**
     * Only the attribute constructor runs init, so this one keeps the field defaults.
     */
    public MaskRImageView(Context context) {
        super(context);
    }

    public MaskRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        //初始化属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaskImageView);
        // Indexes 0 and 3 are positions in R.styleable.MaskImageView, and the current field values
        // are the fallbacks when an attribute is absent.
        mIsIgnoreAlpha = typedArray.getBoolean(0, mIsIgnoreAlpha);

        // unscrambleInt turns the constant into the theme attribute id looked up here, and the
        // mask is shown only when that attribute's data equals 1.
        TypedValue typedValue = ThemeUtils.resolveThemeAttr(getContext(), unscrambleInt(2063599573));
        mIsShowMask = typedValue.data == 1;

        mMaskLevel = typedArray.getInt(3, mMaskLevel);

        typedArray.recycle();

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so onDraw reapplies the filter or overlay after a drawable state change.
        invalidate();
    }

    public boolean isIsIgnoreAlpha() {
        return mIsIgnoreAlpha;
    }

    public void setIsIgnoreAlpha(boolean isIgnoreAlpha) {
        this.mIsIgnoreAlpha = isIgnoreAlpha;
        invalidate();
    }

    public boolean isIsShowMask() {
        return mIsShowMask;
    }

    public void setIsShowMask(boolean isShowMask) {
        this.mIsShowMask = isShowMask;
        invalidate();
    }

    private void setColorMatrix(float[] mMatrix) {
        mColorMatrix.set(mMatrix);
        mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
    }

    /**
     * Applies or clears the filter on one drawable only, chosen by mMaskLevel, and skips it if
     * that drawable is missing.
     */
    private void setDrawableColorFilter(ColorFilter filter) {
        if (mMaskLevel == MASK_LEVEL_BACKGROUND) {
            if (getBackground() != null) {
                getBackground().setColorFilter(filter);
            }
        } else if (mMaskLevel == MASK_LEVEL_FOREGROUND) {
            if (getDrawable() != null) {
                getDrawable().setColorFilter(filter);
            }
        }
    }

    private void setMaskColor() {
        int maskColor = mMaskColor;
        // Only the low 8 bits of alpha survive the shift and mask, so AppState2.userLevelCode
        // should stay within 0..255. Example: 55 gives alpha 200, i.e. 0xC8000000.
        int alpha = 255 - AppState2.userLevelCode;
        // Only alpha is kept, so the RGB parts are zero and every offset in the matrix below is
        // zero.
        mMaskColor = (alpha << 24) & 0xFF000000;
        if (mMaskColor != maskColor || mColorFilter == null) {
            // With r as the alpha fraction, each color channel is scaled by 1 - r and alpha is
            // kept. Alpha 200 gives r ≈ 0.784, so channels are multiplied by about 0.216.
            float r = (float) Color.alpha(mMaskColor) / 255;
            float g = 1 - r;
            setColorMatrix(new float[]{g, 0, 0, 0, r * Color.red(mMaskColor),
                    0, g, 0, 0, r * Color.green(mMaskColor),
                    0, 0, g, 0, r * Color.blue(mMaskColor),
                    0, 0, 0, 1, 0});
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Skips drawing until the view has a positive measured width and height.
        if (getMeasuredWidth() <= 0)
            return;
        if (getMeasuredHeight() <= 0)
            return;


        setMaskColor();

        // The color filter darkens only the drawable's own pixels, so transparent areas stay
        // transparent; the other branch fills the whole canvas.
        if (mIsIgnoreAlpha) {
            if (mIsShowMask) {
                setDrawableColorFilter(mColorFilter);
            } else {
                setDrawableColorFilter(null);
            }
            super.onDraw(canvas);
        } else {
            // At background level the mask is painted under the image; otherwise it is painted on
            // top.
            if (mMaskLevel == MASK_LEVEL_BACKGROUND) {
                if (mIsShowMask) {
                    canvas.drawColor(mMaskColor);
                }
                super.onDraw(canvas);
            } else {
                super.onDraw(canvas);
                if (mIsShowMask) {
                    canvas.drawColor(mMaskColor);
                }
            }
        }
    }

    /**
     * Splits val into four bytes, XORs each with the constant (only its low byte survives the
     * masks below), and packs them back in the same order.
     */
    private static int unscrambleInt(int val){
        int[] b = new int[4];
        b[3] = val >> 24 & 0xff;
        b[2] = val >> 16 & 0xff;
        b[1] = val >> 8 & 0xff;
        b[0] = val & 0xff;
        for (int i=0;i<b.length;i++){
            b[i] ^= 0xa3990c04;
        }
        val = b[0] & 0xff;
        val |= ((b[1] << 8) & 0xff00);
        val |= ((b[2] << 16) & 0xff0000);
        val |= ((b[3] << 24) & 0xff000000);
        return val;
    }
}
