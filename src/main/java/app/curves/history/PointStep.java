/*
 * Curve step holding a single point, with a getter and setter for it.
 */
package app.curves.history;

import android.graphics.PointF;

public class PointStep extends CurveStep {
    public PointF point;

    public void setPoint(PointF point) {
        this.point = point;
    }

    public PointF getPoint() {
        return point;
    }
}
