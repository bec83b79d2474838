/*
 * Darkens either the image drawable or the background, as the mask level chooses, with a strength
 * read from AppState2.userLevelCode on every draw. When ignoreAlpha is set, the darkening is a
 * colour-matrix filter on the drawable that scales RGB and leaves transparency alone. Otherwise a
 * translucent black fill is painted over the canvas, before the content for the background level
 * or after it for the foreground level. setIsShowMask and drawable state changes trigger a redraw.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import net.evretro.hsj.R;

import app.AppState2;

/**
 * ImageView that darkens its image (or its background) with a black mask while the night theme
 * asks for it; the plain-ImageView sibling of MaskRImageView, reading the same MaskImageView
 * attributes (ignoreAlpha, maskColor, showMask, maskLevel).
 */
public class MaskImageView extends AppCompatImageView {
    private final static int MASK_LEVEL_BACKGROUND = 1;
    private final static int MASK_LEVEL_FOREGROUND = 2;
    /**
     * Reused between draws; a new filter object is built only when the mask colour changes or none
     * exists yet.
     */
    private final ColorMatrix mColorMatrix = new ColorMatrix();
    private ColorFilter mColorFilter;
    private boolean mIsIgnoreAlpha = true;
    private boolean mIsShowMask = false;
    private int mMaskLevel = MASK_LEVEL_FOREGROUND;
    private int mMaskColor;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read only when the view is built from XML; the code-only constructor keeps the field
        // defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaskImageView);
        mIsIgnoreAlpha = typedArray.getBoolean(0, mIsIgnoreAlpha);
        mIsShowMask = typedArray.getBoolean(2, mIsShowMask);
        mMaskLevel = typedArray.getInt(3, mMaskLevel);
        typedArray.recycle();
    }

    public void setIsShowMask(boolean isShowMask) {
        this.mIsShowMask = isShowMask;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /** The black mask's alpha follows AppState2.userLevelCode, as in MaskRImageView. */
    private void updateMaskColor() {
        int oldColor = mMaskColor;
        // Only the alpha byte is kept, so the colour is always black. Example: userLevelCode 55
        // gives alpha 200 and r ≈ 0.78, so each colour channel is multiplied by g ≈ 0.22 while
        // alpha stays 1.
        mMaskColor = ((255 - AppState2.userLevelCode) << 24) & 0xFF000000;
        if (mMaskColor != oldColor || mColorFilter == null) {
            float r = (float) Color.alpha(mMaskColor) / 255;
            float g = 1 - r;
            mColorMatrix.set(new float[]{g, 0, 0, 0, 0,
                    0, g, 0, 0, 0,
                    0, 0, g, 0, 0,
                    0, 0, 0, 1, 0});
            mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
        }
    }

    private void setDrawableColorFilter(ColorFilter filter) {
        // A mask level other than the two constants leaves both drawables unfiltered.
        Drawable drawable = mMaskLevel == MASK_LEVEL_BACKGROUND ? getBackground()
                : mMaskLevel == MASK_LEVEL_FOREGROUND ? getDrawable() : null;
        if (drawable != null) {
            drawable.setColorFilter(filter);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the view has a measured size.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }
        updateMaskColor();
        if (mIsIgnoreAlpha) {
            // The filter is cleared when the mask is off, because it stays on the drawable between
            // draws.
            setDrawableColorFilter(mIsShowMask ? mColorFilter : null);
            super.onDraw(canvas);
        } else if (mMaskLevel == MASK_LEVEL_BACKGROUND) {
            if (mIsShowMask) {
                // Painting before super.onDraw puts the fill beneath the image, so the image
                // itself stays undarkened.
                canvas.drawColor(mMaskColor);
            }
            super.onDraw(canvas);
        } else {
            // Painting afterwards covers the whole view area, transparent parts included.
            super.onDraw(canvas);
            if (mIsShowMask) {
                canvas.drawColor(mMaskColor);
            }
        }
    }
}
