/*
 * Paints a grid of alternating white and light-grey squares. When the bounds change,
 * onBoundsChange works out how many squares fit, and buildCheckerboard paints them once into an
 * offscreen bitmap the size of the bounds. draw then only copies that cached bitmap, so the bounds
 * must be set to a non-empty size before the first draw.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.text.TextCodec;

public class CheckerboardDrawable extends Drawable {
  public Bitmap bitmap;
  public int squareSize = 10;      // 每个方格的大小
  public Paint bitmapPaint = new Paint();
  public Paint lightPaint = new Paint();
  public Paint darkPaint = new Paint();
  public int columnCount;
  public int rowCount;

  /**
   * The light squares are white and the dark squares a fixed grey, and the caller's squareSize
   * replaces the default of 10.
   */
  public CheckerboardDrawable(int squareSize) {
    this.squareSize = squareSize;
    
    lightPaint.setColor(Color.WHITE);
    darkPaint.setColor(0xffcbcbcb);
  }

  /**
   * Returns without drawing when either side of the bounds is zero or negative, which leaves any
   * earlier bitmap in place.
   */
  public final void buildCheckerboard() {
    if (getBounds().width() <= 0 || getBounds().height() <= 0)
      return;
      
    // 创建一个与边界大小相同的Bitmap
    bitmap = Bitmap.createBitmap(getBounds().width(), getBounds().height(), Bitmap.Config.ARGB_8888);
    
    // 创建Canvas以在Bitmap上绘图
    Canvas canvas = new Canvas(bitmap);
    Rect rect = new Rect();
    // 绘制格子的背景颜色
    boolean flag = true;
    // flag sets the colour of each row's first square and flips once per row, while flag1 flips
    // once per column, so neighbouring squares differ both across and down. The loops include the
    // counts themselves, so one extra column and row fill the leftover strip: width 25 with size
    // 10 gives columnCount 2, and the squares start at 0, 10 and 20, the last cut off by the
    // 25-pixel bitmap.
    for (int row = 0; row <= rowCount; row++) {
      boolean flag1 = flag;
      for (int column = 0; column <= columnCount; column++) {
        // 设置方格背景颜色
        rect.top = row * squareSize;
        rect.left = column * squareSize;
        rect.bottom = rect.top + squareSize;
        rect.right = rect.left + squareSize;
        canvas.drawRect(rect, flag1 ? lightPaint : darkPaint);
        flag1 = !flag1;
      }
      flag = !flag;
    }
    
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawBitmap(bitmap, null, getBounds(), bitmapPaint);
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    int width = bounds.width();
    int height = bounds.height();
    columnCount = (int)Math.ceil(width / squareSize);
    rowCount = (int)Math.ceil(height / squareSize);
    buildCheckerboard();
  }

  @Override
  public void setAlpha(int alpha) {
    throw new UnsupportedOperationException(TextCodec.decryptText(""));
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    throw new UnsupportedOperationException(TextCodec.decryptText(""));
  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }

}
