/*
 * Draws a run of text as a rounded, coloured tag within a line, optionally with a drawable before
 * and after the text. getSize measures the text plus padding and icon widths and stores the
 * results in width, leftGap and rightIconWidth. draw reads those fields, so it depends on getSize
 * having run for the same range. draw centres a box on the text, grows it to fit the icons within
 * the line's top and bottom, fills it, then places the icons and the text. The Paint passed in is
 * changed in place and left with textColor.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.evretro.draw.utils.DeviceUtils;
import density.DensityUtil;
public class DrawableTagSpan extends ReplacementSpan {
    /**
     * Total width from the last getSize call; draw uses it for the background's right edge.
     */
    public int width;
    public int iconTint;
    public int textColor;
    public int padding = DeviceUtils.dpToPx(10f);
    /**
     * Set by getSize: the distance from the text start back to the left icon's left edge, which is
     * zero without icons.
     */
    public int leftGap = 0;
    public Drawable leftIcon, rightIcon;
    public int rightIconWidth = 0;
    public Context context;
    public int height;
    public int iconResId;
    public int bgColor;
    public boolean hasIcons;
    public int cornerRadius = DensityUtil.dpToPx(3f);
    /**
     * Pixels the background is shrunk on every side; the text and icons do not move with it.
     */
    public int inset = 0;

    public DrawableTagSpan(Context context, int iconTint, int height, int textColor, int iconId, int
            rightIconId, boolean hasIcons, int bgColor, int inset) {
        // Passes the field's own padding, which the initializer has already set, so spans built
        // here always use the default padding.
        init(context, iconTint, height, textColor, padding, iconId, rightIconId, hasIcons, bgColor,
                inset);
    }

    public final void init(Context context, int iconTint, int height, int textColor, int padding,
                      int iconId, int rightIconId,
                      boolean hasIcons, int bgColor, int inset) {
        this.context = context;
        this.iconTint = iconTint;
        this.height = height;
        this.textColor = textColor;
        this.padding = padding;
        this.iconResId = iconId;
        this.hasIcons = hasIcons;
        this.bgColor = bgColor;
        this.inset = inset;
        // Icons load only when hasIcons is set, and a zero id means no icon on that side. The left
        // icon is tinted with textColor, while the right icon keeps its own colours.
        if (hasIcons) {
            if (iconId != 0) {
                leftIcon = ThemeUtils.getTintedDrawable(context, iconId, textColor);
            }
            if (rightIconId != 0) {
                rightIcon = context.getResources().getDrawable(rightIconId);
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetrics fmp = paint.getFontMetrics();
        paint.setAntiAlias(true);
        // Builds a box extending |ascent| above and below the baseline. If that passes the line's
        // bottom, both edges move up by the overflow, so the height is kept.
        float backgroundTop = (y + fmp.ascent);
        float backgroundBottom = (y - fmp.ascent);
        if (backgroundBottom > bottom) {
            backgroundTop -= (backgroundBottom - bottom);
            backgroundBottom -= (backgroundBottom - bottom);
        }
        // Gives the baseline that centres the glyphs in the box: with ascent -30, descent 8 and a
        // box from 70 to 130, it is 100 + (30 - 8) / 2 = 111.
        float linePosition = (backgroundTop + backgroundBottom) / 2 +
                (Math.abs(fmp.ascent) - fmp.descent) / 2;
        int leftHeight = leftIcon == null ? 0 : leftIcon.getIntrinsicHeight();
        int rightHeight = rightIcon == null ? 0 : rightIcon.getIntrinsicHeight();
        int iconCenterY = (int) (backgroundBottom - (backgroundBottom - backgroundTop) / 2);
        int leftIconTopY = iconCenterY - leftHeight / 2;
        int rightIconTopY = iconCenterY - rightHeight / 2;
        // Icons taller than the box widen it, but never beyond the line's top and bottom, so a
        // tall icon can stick out of the drawn background.
        if (leftIconTopY < backgroundTop)
            backgroundTop = leftIconTopY;
        if (rightIconTopY < backgroundTop) {
            backgroundTop = rightIconTopY;
        }
        if (backgroundTop < top) {
            backgroundTop = top;
        }
        if (leftIconTopY + leftHeight > backgroundBottom) {
            backgroundBottom = leftIconTopY + leftHeight;
        }
        if (rightIconTopY + rightHeight > backgroundBottom) {
            backgroundBottom = rightIconTopY + rightHeight;
        }
        if (bottom < backgroundBottom) {
            backgroundBottom = bottom;
        }
        int leftIconWidth = leftIcon == null ? 0 : leftIcon.getIntrinsicWidth();
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x + inset, backgroundTop + inset, width + x - inset, backgroundBottom - inset),
                cornerRadius, cornerRadius, paint);
        paint.setColor(iconTint);
        //draw tag icon
        if (hasIcons) {
            int leftIconX = (int) x + padding / 2;
            if (leftIcon != null) {
                leftIcon.setBounds(leftIconX, leftIconTopY, leftIconX + leftIconWidth,
                        leftIconTopY + leftHeight);
                leftIcon.draw(canvas);
            }
            if (rightIcon != null) {
                // Places the right icon padding/2 after the text, as in the example in getSize.
                int rightX = leftIconX + leftGap + (int) paint.measureText(text, start, end) + padding / 2;
                rightIcon.setBounds(rightX, rightIconTopY, rightX + rightIconWidth,
                        rightIconTopY + rightIcon.getIntrinsicHeight());
                rightIcon.draw(canvas);
            }
        }
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding / 2f + leftGap, linePosition, paint);
    }

    /**
     * fm is left unchanged, so the span never alters the line height; draw clamps to the line
     * instead.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable
            Paint.FontMetricsInt fm) {
        // With text 100 wide, padding 30, left icon 20 and right icon 16: leftGap is 15 + 20 = 35
        // and width is 100 + 30 + 16 + 35 + 15 = 196. draw then puts the text at x + 50 and the
        // right icon at x + 165.
        if (hasIcons) {
            rightIconWidth = rightIcon == null ? 0 : rightIcon.getIntrinsicWidth();
            leftGap = leftIcon == null ? 0 : (padding / 2 + leftIcon.getIntrinsicWidth());
            width = (int) (paint.measureText(text, start, end) + padding + rightIconWidth + leftGap);
            if (rightIcon != null) {
                width += padding / 2;
            }
        } else {
            width = (int) (paint.measureText(text, start, end) + padding);
            leftGap = 0;
        }
        return width;
    }
}
