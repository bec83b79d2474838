/*
 * Clips a ViewGroup's drawing to a shape supplied by a PathProvider. attach must run first: it
 * stores the view, picks a blend mode by SDK level and requests a redraw. draw then rebuilds the
 * paths only when needsUpdate is set, and paints over what is already on the canvas. On SDK 27 and
 * below it paints the clip shape with DST_IN, which keeps only pixels inside it. Above 27 it
 * paints the view rectangle minus the shape with DST_OUT, which erases everything outside.
 * onLayout and requestRedraw set the flag again so the next draw recomputes.
 */
package clipview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

public class ViewClipper {
    public View view;
    public boolean clipEnabled;
    public final Paint paint = new Paint(1);
    public PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    public PorterDuffXfermode keepXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    public final Path clipPath = new Path();
    public final Path outerPath = new Path();
    public ClipPathHolder pathHolder = new ClipPathHolder();
    public boolean needsUpdate = true;

    public ViewClipper() {
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0F);
    }

    /**
     * The provider gets the passed size, but outerPath always spans the view's own width and
     * height. When either passed size is zero or less, clipPath keeps its previous shape and
     * outerPath stays the full rectangle.
     */
    public final void updatePath(int width, int height) {
        outerPath.reset();
        outerPath.addRect(0.0F, 0.0F, getView().getWidth() * 1.0F, getView().getHeight() * 1.0F, Path.Direction.CW);

        if (width > 0 && height > 0) {
            pathHolder.refresh(width, height);
            clipPath.reset();
            clipPath.set(pathHolder.getPath());
            if (Build.VERSION.SDK_INT > 27) {
                // This subtraction leaves outerPath covering only the area outside the clip shape,
                // which is the part the DST_OUT paint erases.
                outerPath.op(clipPath, Path.Op.DIFFERENCE);
            }

            if (Build.VERSION.SDK_INT >= 21 && ViewCompat.getElevation(getView()) > 0.0F) {
                try {
                    // Setting the same provider again makes the view recompute its outline, so the
                    // elevation shadow follows the new shape.
                    getView().setOutlineProvider(getView().getOutlineProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        getView().postInvalidate();
    }

    public boolean canClip() {
        // Only a ViewGroup with clipping enabled is handled. Every other public entry point
        // returns early or does nothing when this is false.
        return getView() != null && getView() instanceof ViewGroup && clipEnabled;
    }

    public void draw(Canvas canvas) {
        if (!canClip()) {
            return;
        }

        if (needsUpdate) {
            // The paths are built lazily from the canvas size, and the flag is cleared so later
            // frames reuse them until requestRedraw sets it again.
            updatePath(canvas.getWidth(), canvas.getHeight());
            needsUpdate = false;
        }

        if (Build.VERSION.SDK_INT <= 27) {
            canvas.drawPath(clipPath, paint);
        } else {
            canvas.drawPath(outerPath, paint);
        }

        if (Build.VERSION.SDK_INT <= 27) {
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, (Paint) null);
        }
    }

    public View getView() {
        return this.view;
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!this.canClip()) {
            return;
        }

        if (changed) {
            this.requestRedraw();
        }
    }

    public void attach(View view, boolean clipEnabled, ClipPathHolder.PathProvider pathProvider) {
        this.view = view;
        this.clipEnabled = clipEnabled;
        if (!this.canClip()) {
            return;
        }

        this.getView().setDrawingCacheEnabled(true);
        this.getView().setWillNotDraw(false);
        // The xfermode chosen here must match the path draw paints: the clip shape with DST_IN on
        // 27 and below, or outerPath with DST_OUT above.
        if (Build.VERSION.SDK_INT <= 27) {
            this.paint.setXfermode(this.keepXfermode);
            this.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, this.paint);
        } else {
            this.paint.setXfermode(this.clearXfermode);
            this.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.pathHolder.setProvider(pathProvider);
        this.requestRedraw();
    }

    public void requestRedraw() {
        this.needsUpdate = true;
        this.getView().postInvalidate();
    }
}
