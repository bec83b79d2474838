/*
 * Draws a TextView's text and its left or right compound drawable as one centered group, by
 * shifting the canvas before the normal draw.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];

            if (drawableLeft != null || drawableRight != null) {
                Paint mPaint = getPaint();
                // Content width is the text width plus the drawable padding plus the drawable's
                // width. With a 300 px view, 100 px text, 8 px padding and a 24 px drawable, it is
                // 132 and the canvas moves right by 84. A left drawable takes precedence when both
                // exist.
                float size = mPaint.measureText(getText().toString());
                int padding = getCompoundDrawablePadding();
                float left;
                if (drawableLeft != null) {
                    left = size + padding + drawableLeft.getIntrinsicWidth();
                } else {
                    left = size + padding + drawableRight.getIntrinsicWidth();
                    // For a right drawable, the right padding squeezes the text area to the
                    // content width, so the text sits at the left before the shift.
                    setPadding(0, 0, (int) (getWidth() - left), 0); // 调整控件内文字到居中
                }

                canvas.translate((getWidth() - left) / 2f, 0);
            }
        }
        super.onDraw(canvas);
    }
}
