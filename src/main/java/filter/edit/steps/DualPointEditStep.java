/*
 * Edit step carrying a start and an end point; the end point has no getter and is read through its
 * public field.
 */
package filter.edit.steps;

import android.graphics.PointF;

public class DualPointEditStep extends EditStep {
    public PointF startPoint;
    public PointF endPoint;

    public PointF getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(PointF startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }
}
