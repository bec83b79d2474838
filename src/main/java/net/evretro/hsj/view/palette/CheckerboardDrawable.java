/*
 * Paints a white and light-gray checkerboard of square cells into a bitmap sized to the drawable's
 * bounds, then stretches that bitmap into the bounds on each draw. A bounds change recomputes the
 * cell counts and rebuilds the bitmap, so draw relies on the bounds having been set to a positive
 * size first.
 */
package net.evretro.hsj.view.palette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import net.evretro.hsj.StringDecrypter;

public class CheckerboardDrawable extends Drawable {
    private int cellSize = 10;

    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Paint whitePaint;
    private Paint grayPaint;
    private int columnCount;
    private int rowCount;

    public CheckerboardDrawable(int textureSize) {
        bitmapPaint = new Paint();
        whitePaint = new Paint();
        grayPaint = new Paint();

        // Cell side in pixels; zero makes the integer divisions in onBoundsChange throw
        // ArithmeticException.
        cellSize = textureSize;

        whitePaint.setColor(0xff_ff_ff_ff);
        grayPaint.setColor(0xff_CB_CB_CB);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, getBounds(), bitmapPaint);
    }

    @Override
    public void setAlpha(int i) {
        throw new UnsupportedOperationException(StringDecrypter.decrypt(""));
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException(StringDecrypter.decrypt(""));
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int height = bounds.height();
        // Integer division: width 25 with cells of 10 gives 2, and the rebuild loop's inclusive
        // bound adds the third, partial column.
        columnCount = (int) Math.ceil(bounds.width() / cellSize);
        rowCount = (int) Math.ceil(height / cellSize);
        rebuildBitmap();
    }

    private void rebuildBitmap() {

        // Skips empty bounds, where createBitmap would reject a zero size, and keeps the previous
        // bitmap.
        if (getBounds().width() <= 0 || getBounds().height() <= 0) {
            return;
        }

        bitmap = Bitmap.createBitmap(getBounds().width(), getBounds().height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Rect rect = new Rect();
        boolean isLineOfWhite = true;

        for (int r = 0; r <= rowCount; r++) {
            // Each row starts with the opposite colour of the row above, so cells alternate both
            // across and down.
            boolean isWhite = isLineOfWhite;
            for (int c = 0; c <= columnCount; c++) {

                rect.top = r * cellSize;
                rect.left = c * cellSize;
                rect.bottom = rect.top + cellSize;
                // Cells that run past the bitmap edge are clipped by the canvas.
                rect.right = rect.left + cellSize;

                if (isWhite) {
                    canvas.drawRect(rect, whitePaint);
                } else {
                    canvas.drawRect(rect, grayPaint);
                }
                isWhite = !isWhite;
            }
            isLineOfWhite = !isLineOfWhite;
        }
    }
}
