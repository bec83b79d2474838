/*
 * Curve step carrying a start and an end point; the end point has no getter and is read through
 * its public field.
 */
package app.curves.history;

import android.graphics.PointF;

public class DualPointStep extends CurveStep {
    public PointF startPoint;
    public PointF endPoint;

    public void setStartPoint(PointF startPoint) {
        this.startPoint = startPoint;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }
}
