/*
 * Curve step holding one point, which is set through setPoint and read from its field.
 */
package app.curves.history;

import android.graphics.PointF;

public class TargetPointStep extends CurveStep {

    public PointF point;

    public void setPoint(PointF point) {
        this.point = point;
    }
}
