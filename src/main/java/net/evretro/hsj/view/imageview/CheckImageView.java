/*
 * Image view that, when selected, draws a confirm bitmap over its top-right corner on top of the
 * normal image. The bitmap is decoded once per instance and reused on every draw.
 */
package net.evretro.hsj.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import net.evretro.hsj.R;

public class CheckImageView extends AppCompatImageView {

    private Paint paint = new Paint();
    private Bitmap rightConfirm;

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckImageView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every other constructor chains here, so each instance decodes the bitmap exactly once
        // instead of on each draw.
        rightConfirm = BitmapFactory.decodeResource(getResources(), R.mipmap.right_confirm);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isSelected()) {
            // Draw cell "selected" icon.
            int x = (int) getWidth() - rightConfirm.getWidth();
            int y = 0;
            canvas.drawBitmap(rightConfirm, x, y, paint);
        }
    }
}
