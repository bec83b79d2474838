/*
 * History entry holding two PointF references, A and B, next to the inherited index. Both are
 * stored as given, so later changes to those points show through.
 */
package net.evretro.paintlib.filter.edit.history;

import android.graphics.PointF;

public class PointPairHistory extends HistoryItem {
    public PointF getPointA() {
        return pointA;
    }

    private PointF pointA;

    public void setPointA(PointF pointF) {
        pointA = pointF;
    }

    public void setPointB(PointF pointB) {
        this.pointB = pointB;
    }

    private PointF pointB;
}
