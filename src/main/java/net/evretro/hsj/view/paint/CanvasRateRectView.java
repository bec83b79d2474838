/*
 * Image view that, when both ratio values are positive, draws a centred stroked rounded rectangle
 * with aspect wRate:hRate instead of its image. Otherwise it draws the image normally. Ratios come
 * from XML attributes, defaulting to 1, or from setRate, which triggers a redraw.
 */
package net.evretro.hsj.view.paint;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import net.evretro.hsj.R;

import density.DensityUtil;

public class CanvasRateRectView extends AppCompatImageView {

    private int wRate = 1;
    private int hRate = 1;

    private Paint paint;
    private float cornerSize;
    private RectF rect;
    private boolean hasInit = false;

    public CanvasRateRectView(Context context) {
        super(context);
        init(context, null);
    }

    public CanvasRateRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CanvasRateRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CanvasRateRectView);
            wRate = ta.getInt(R.styleable.CanvasRateRectView_wRate, 1);
            hRate = ta.getInt(R.styleable.CanvasRateRectView_hRate, 1);
            ta.recycle();
        }
        cornerSize = DensityUtil.dp2px(1);
        paint = new Paint();
        paint.setStrokeWidth(DensityUtil.dp2px(1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ThemeUtils.resolveThemeAttr(context, R.attr.editor_item_edit_op_corner_color).data);
        rect = new RectF();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (wRate > 0 && hRate > 0) {
            int width = getWidth();
            int height = getHeight();

            int size = Math.min(width, height);
            int wOrh = size / 3;//取长宽最小值的三分之一
            float wContent, hContent;
            // The smaller ratio side gets a third of the view's shorter dimension, and the other
            // side is scaled from it. In a 300x600 view with rate 3:4, wOrh is 100, so the width
            // is 100 and the height is 100/3*4, about 133.3.
            if (wRate < hRate) {//宽小于高
                wContent = wOrh;
                //高 = wOrh /wRate * hRate;
                hContent = (1f*wOrh/wRate)*hRate;
            } else {
                hContent = wOrh;
                // hContent is a float, so fractions survive. Equal rates give a square. Rate 16:9
                // with wOrh 100 gives a width of about 177.8.
                wContent = hContent / hRate * wRate;
            }
            // Centring offsets go negative when a scaled side exceeds the view, and the rectangle
            // then extends past the edges.
            float x = (width - wContent) / 2;
            float y = (height - hContent) / 2;
            rect.set(x, y, wContent + x, hContent + y);
            canvas.drawRoundRect(rect, cornerSize, cornerSize, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setRate(int wRate, int hRate) {
        this.wRate = wRate;
        this.hRate = hRate;
        invalidate();
    }
}
