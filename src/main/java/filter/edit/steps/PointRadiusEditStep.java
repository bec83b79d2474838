/*
 * Edit step pairing a point with an integer radius, each with a getter and a setter.
 */
package filter.edit.steps;

import android.graphics.PointF;

public class PointRadiusEditStep extends EditStep {

    public PointF point;
    public int radius;

    public int getRadius() {
        return radius;
    }

    public PointF getPoint() {
        return point;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
