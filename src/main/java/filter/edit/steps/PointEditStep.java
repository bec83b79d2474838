/*
 * Edit step holding one point, set through setPoint and read from its field.
 */
package filter.edit.steps;

import android.graphics.PointF;

public class PointEditStep extends EditStep{
    public PointF point;

    public void setPoint(PointF point) {
        this.point = point;
    }
}
