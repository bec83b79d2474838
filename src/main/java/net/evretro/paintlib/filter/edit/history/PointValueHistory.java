/*
 * History entry pairing an int value with a PointF and the inherited index. The value defaults to
 * 0 and the point to null until their setters run.
 */
package net.evretro.paintlib.filter.edit.history;

import android.graphics.PointF;

public class PointValueHistory extends HistoryItem {
    private int value;
    private PointF point;

    public PointValueHistory() {
    }


    public int getValue() {
        return value;
    }

    public PointF getPoint() {
        return point;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }


    public void setValue(int value) {
        this.value = value;
    }
}
