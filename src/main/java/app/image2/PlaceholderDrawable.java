/*
 * Stands in for an image until it loads. Until setOverlayDrawable receives a drawable, draw paints
 * a placeholder icon with a centred white caption; afterwards it paints only the overlay. Its size
 * comes from the pixel dimensions of a separate resource, and callers such as ImageTarget change
 * it through setBounds.
 */
package app.image2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import net.evretro.hsj.R;

import app.text.TextCodec;

public class PlaceholderDrawable extends BitmapDrawable {

    /**
     * 占位图片
     */
    public Drawable placeholderDrawable;
    /**
     * 加载完成后显示的图片
     */
    public Drawable overlayDrawable;
    /**
     * 当前上下文
     */
    public Context context;
    /**
     * 占位图的尺寸
     */
    public int width, height;

    public PlaceholderDrawable(Context context) {
        this.context = context;
        placeholderDrawable = context.getResources().getDrawable(R.drawable.ic_file_selector_img_a);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the dimensions of bg_sz without allocating a bitmap, and
        // those dimensions become the placeholder size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bg_sz, options);
        width = options.outWidth;
        height = options.outHeight;
        placeholderDrawable.setBounds(0, 0, width, height);
        setBounds(new Rect(0, 0, width, height));
    }

    /**
     * 设置加载完成后显示的图片
     *
     * @param drawable 加载完成的图片
     */
    public void setOverlayDrawable(Drawable drawable) {
        this.overlayDrawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable draw;
        boolean isPlaceholder;
        if (overlayDrawable == null) {
            draw = placeholderDrawable;
            isPlaceholder = true;
        } else {
            draw = overlayDrawable;
            isPlaceholder = false;
        }
        if (draw != null) {
            draw.draw(canvas);
            if (isPlaceholder) {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setTextSize(30);
                String nowText = TextCodec.decryptText("");
                Rect bounds = new Rect();
                paint.getTextBounds(nowText, 0, nowText.length(), bounds);
                // textX centres the caption: a width of 300 and a text width of 100 give 100,
                // while text wider than the drawable starts at 0.
                float textX = 0;
                if (bounds.width() < width) {
                    textX = (width - bounds.width()) / 2f;
                }
                float textY = 0;
                if (bounds.height() < height) {
                    // textY is used as a baseline, so the caption sits just above the middle, and
                    // integer division makes a height of 201 give 100.
                    textY = height / 2;
                }
                canvas.drawText(nowText, 0, nowText.length(), textX, textY, paint);
            }
        }
    }

}
