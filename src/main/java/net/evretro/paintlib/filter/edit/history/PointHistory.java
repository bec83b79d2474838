/*
 * History entry that adds one PointF to the inherited index, kept by reference.
 */
package net.evretro.paintlib.filter.edit.history;

import android.graphics.PointF;

public class PointHistory extends HistoryItem {

    private PointF point;

    public void setPoint(PointF point) {
        this.point = point;
    }
}
