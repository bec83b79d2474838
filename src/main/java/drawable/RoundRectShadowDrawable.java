/*
 * Draws a rounded-rectangle path with a paint that carries a shadow layer, so the blurred shadow
 * spreads outward from the shape. setShadow stores the color, blur, offsets and corner radii in
 * fields and in the paint. updatePath, run from onBoundsChange or called directly, shrinks the
 * bounds by the blur radius plus the absolute offset on each side and rebuilds the path. draw only
 * paints that cached path, so setShadow has to come before the bounds are set, or updatePath must
 * be called again after it.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class RoundRectShadowDrawable extends Drawable {
    public Path path=new Path();
    public RectF rect=new RectF();
    public float shadowRadius;
    public int shadowColor;
    public Paint shadowPaint;
    public float[] cornerRadii;
    public int dx;
    public int dy;
    public RoundRectShadowDrawable() {
        shadowPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
    }
    public float getShadowRadius(){
        return shadowRadius;
    }
    public final void updatePath(Rect rect1){
        Rect rect2=rect1==null?getBounds():rect1;
        // Example: bounds 0 to 200 wide with blur 10 and dx 4 give left 14 and right 186, which
        // leaves room for the blur plus the shift on both sides.
        float bigLeft=rect2.left+getShadowRadius()+Math.abs(dx);
        float bigRight=rect2.right-getShadowRadius()-Math.abs(dx);
        float bigTop=rect2.top+getShadowRadius()+Math.abs(dy);
        float bigBottom=rect2.bottom-getShadowRadius()-Math.abs(dy);
        rect.set(bigLeft,bigTop,bigRight,bigBottom);
        path.reset();
        // Path.addRoundRect with an array needs at least eight radii (an x and y pair per corner),
        // so setShadow must have supplied cornerRadii before the first bounds change.
        path.addRoundRect(rect,cornerRadii, Path.Direction.CW);
    }
    public void setShadow(@ColorInt int color,float blur,int dx,int dy,float[] radii){
        this.shadowColor=color;
        this.cornerRadii=radii;
        shadowRadius=blur;
        this.dx=dx;
        this.dy=dy;
        shadowPaint.setColor(color);
        shadowPaint.setShadowLayer(shadowRadius,dx,dy,shadowColor);
    }
    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path,shadowPaint);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty or inverted bounds skip the rebuild, and the previous path stays.
        if(bounds.right-bounds.left>0&&bounds.bottom-bounds.top>0){
            updatePath(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
