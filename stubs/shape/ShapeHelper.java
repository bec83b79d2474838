/* Replacement for RWidget (com.ruffian.library.widget): views whose background is a shape (fill colour, corner radius, border) set through getHelper(). */
/* The helper behind getHelper(): it keeps the view's background a rounded shape and repaints it on each change. OooOOO0 sets the fill colour, OooOo0o the corner radius. */
package shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

public class ShapeHelper {
    private final View view;
    private final GradientDrawable shape = new GradientDrawable();
    private int borderWidth;

    public ShapeHelper(View view) {
        this.view = view;
    }

    private ShapeHelper apply() {
        int borderColor = view instanceof TextView ? ((TextView) view).getCurrentTextColor() : 0xff999999;
        shape.setStroke(borderWidth, borderColor);
        view.setBackground(shape);
        view.invalidate();
        return this;
    }

    public ShapeHelper setBackgroundColor(int color) {
        shape.setColor(color);
        return apply();
    }

    public ShapeHelper OooOOO0(int color) {
        return setBackgroundColor(color);
    }

    public ShapeHelper OooOo0o(float radius) {
        shape.setCornerRadius(radius);
        return apply();
    }

    public ShapeHelper setBorderWidth(int width) {
        borderWidth = width;
        return apply();
    }
}
