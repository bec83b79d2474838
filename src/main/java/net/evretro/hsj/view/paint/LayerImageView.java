/*
 * Renders a layer thumbnail in onDraw without calling the ImageView's own drawing. It fills the
 * view with a theme color, computes a centered rectangle matching the content's aspect ratio, and
 * fills that rectangle with a checkerboard or white. It then draws the content over it and strokes
 * the view's border in a color that depends on the selected state. For a BitmapDrawable the
 * content is the bitmap and the rectangle follows its size. Otherwise the content is the color of
 * a ColorDrawable background, and the rectangle follows contentWidth and contentHeight. init runs
 * once from the constructors and takes its settings from XML attributes or fixed defaults.
 */
package net.evretro.hsj.view.paint;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import net.evretro.hsj.R;

import density.DensityUtil;

public class LayerImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Shared by every rectangle drawn in onDraw; each use sets its bounds, color and style again
     * before drawing.
     */
    private RectF rectF;
    private Paint paint;
    /**
     * color1 and color2 alternate as checkerboard cells; color3 is the unselected border color and
     * the default selected border color.
     */
    private int color1, color2, color3;
    private int bgColor;
    private int blockWidth;
    private int contentWidth;
    private int selectedStrokeColor;
    private int contentHeight;

    private boolean showBlock = false;
    private boolean hasInit = false;

    public LayerImageView(Context context) {
        super(context);
        init(null);
    }

    public LayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LayerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Guard so the paint, colors and attributes are set up only once, whichever constructor
        // runs.
        if (!hasInit) {
            hasInit = true;
            rectF = new RectF();
            paint = new Paint();
            paint.setAntiAlias(true);

            color1 = 0xffdddddd;
            color2 = 0xffffffff;
            color3 = ThemeUtils.resolveThemeAttr(getContext(), 2130968657).data;

            mAntiAlisFilter= new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
            bgColor = ThemeUtils.resolveThemeAttr(getContext(), 2130968649).data;
            blockWidth = DensityUtil.dp2px(8.0f);

            float strokeWidth;
            // Attributes are read by index from the LayerImageView styleable. Without attrs the
            // defaults match those fallbacks: no checkerboard, zero content size, a 1 px stroke
            // and color3 for the selected border. A zero content size means a view without a
            // bitmap draws only its background fill.
            if (attrs != null) {
                TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LayerImageView);
                showBlock = ta.getBoolean(3, false);
                contentWidth = ta.getDimensionPixelSize(1, 0);
                contentHeight = ta.getDimensionPixelSize(0, 0);
                strokeWidth = ta.getDimensionPixelOffset(4, 1);
                selectedStrokeColor = ta.getColor(2, color3);
                ta.recycle();
            } else {
                showBlock = false;
                contentWidth = 0;
                contentHeight = 0;
                strokeWidth = 1f;
                selectedStrokeColor = color3;
            }
            paint.setStrokeWidth(strokeWidth);
        }
    }

    private PaintFlagsDrawFilter mAntiAlisFilter;
    @Override
    public void onDraw(Canvas canvas) {
        int vWidth = getWidth();
        int vHeight = getHeight();
        if (vWidth == 0 || vHeight == 0) return;
        // Applies anti-aliasing and bitmap filtering to every draw on this canvas, including the
        // scaled bitmap.
        canvas.setDrawFilter(mAntiAlisFilter);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawColor(bgColor);
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();

        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            int bWidth;
            int bHeight;
            float bl, bt, br, bb;
            if (bitmap != null) {
                bWidth = bitmap.getWidth();
                bHeight = bitmap.getHeight();
                if (bWidth == 0 || bHeight == 0) return;
                // Fits the bitmap inside the view and centers it. For a 200x100 bitmap in a
                // 100x100 view, 2 > 1, so tRatio = 0.5, bl = 0, br = 100, bt = (100 - 50) / 2 = 25
                // and bb = 75.
                float widthRatio = 1.0f * bWidth / bHeight;
                float viewRatio = 1.0f * vWidth / vHeight;

                if (widthRatio > viewRatio) {
                    float tRatio = 1.0f * vWidth / bWidth;
                    bl = 0;
                    br = vWidth;
                    bt = (vHeight - tRatio * bHeight) / 2;
                    bb = vHeight - bt;
                } else {
                    float tRatio = 1.0f * vHeight / bHeight;
                    bt = 0;
                    bb = vHeight;
                    bl = (vWidth - tRatio * bWidth) / 2;
                    br = vWidth - bl;
                }
            } else {
                // A BitmapDrawable without a bitmap gets the whole view as its rectangle, so only
                // the fill and border are drawn.
                bl = 0;
                bt = 0;
                bb = vHeight;
                br = vWidth;
            }
            if (showBlock) {
                // checkerboard background for transparent areas
                int count = 0;
                // Columns step by blockWidth from bl. Even columns start with color1 and odd
                // columns with color2, and cells alternate down each column, so neighbors always
                // differ. Math.min clips the last row and column to the rectangle's edges.
                for (float i = bl; i < br; i = i + blockWidth) {
                    int color = count % 2 == 0 ? color1 : color2;
                    for (float j = bt; j < bb; j = j + blockWidth) {
                        rectF.set(i, j, Math.min(br, i + blockWidth), Math.min(bb, j + blockWidth));
                        paint.setColor(color);
                        canvas.drawRect(rectF, paint);
                        color = (color == color1) ? color2 : color1;
                    }
                    count++;
                }
            } else {
                paint.setColor(Color.WHITE);
                rectF.set(bl, bt, br, bb);
                canvas.drawRect(rectF, paint);
            }

            if (bitmap != null) {
                // Padding shrinks only the bitmap's rectangle, not the checkerboard behind it.
                // Nothing is drawn if the padding leaves no area.
                rectF.set(bl + pl, bt + pt, br - pr, bb - pb);
                if (!rectF.isEmpty()) canvas.drawBitmap(bitmap, null, rectF, paint);
            }


            // The border runs around the full view bounds, not the fitted rectangle.
            paint.setColor(isSelected() ? selectedStrokeColor : color3);
            paint.setStyle(Paint.Style.STROKE);
            rectF.set(0, 0, getWidth(), getHeight());
            canvas.drawRect(rectF, paint);
        } else {
            // Both content dimensions must be nonzero, which also keeps the aspect ratio below
            // finite.
            if (contentWidth == 0 || contentHeight == 0) return;
            Drawable bgDrawable = getBackground();
            if (bgDrawable != null && bgDrawable instanceof ColorDrawable) {
                // This local value shadows the field. The background's color is painted over the
                // checkerboard or white, so a translucent background color lets the pattern show
                // through.
                int bgColor = ((ColorDrawable) bgDrawable).getColor();
                int bWidth = contentWidth;
                int bHeight = contentHeight;

                float bl, bt, br, bb;
                float widthRatio = 1.0f * bWidth / bHeight;
                float viewRatio = 1.0f * vWidth / vHeight;
                if (widthRatio > viewRatio) {
                    float tRatio = 1.0f * vWidth / bWidth;
                    bl = 0;
                    br = vWidth;
                    bt = (vHeight - tRatio * bHeight) / 2;
                    bb = vHeight - bt;
                } else {
                    float tRatio = 1.0f * vHeight / bHeight;
                    bt = 0;
                    bb = vHeight;
                    bl = (vWidth - tRatio * bWidth) / 2;
                    br = vWidth - bl;
                }
                if (showBlock) {
                    int count = 0;
                    for (float i = bl; i < br; i = i + blockWidth) {
                        int color = count % 2 == 0 ? color1 : color2;
                        for (float j = bt; j < bb; j = j + blockWidth) {
                            rectF.set(i, j, Math.min(br, i + blockWidth), Math.min(bb, j + blockWidth));
                            paint.setColor(color);
                            canvas.drawRect(rectF, paint);
                            color = (color == color1) ? color2 : color1;
                        }
                        count++;
                    }
                } else {
                    paint.setColor(Color.WHITE);
                    rectF.set(bl, bt, br, bb);
                    canvas.drawRect(rectF, paint);
                }
                paint.setColor(bgColor);
                rectF.set(bl, bt, br, bb);
                canvas.drawRect(rectF, paint);

                paint.setColor(isSelected() ? selectedStrokeColor : color3);
                paint.setStyle(Paint.Style.STROKE);
                rectF.set(0, 0, getWidth(), getHeight());
                canvas.drawRect(rectF, paint);

            }
        }
    }

    /**
     * Neither size setter invalidates, so a new size appears only on the next draw.
     */
    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    /**
     * postInvalidate requests a redraw and can be called from a non-UI thread.
     */
    public void setShowBlock(boolean showBlock) {
        this.showBlock = showBlock;
        postInvalidate();
    }
}
