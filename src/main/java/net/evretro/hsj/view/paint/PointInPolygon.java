/*
 * Tests whether a point lies inside a polygon given as PointF vertices, copying their coordinates
 * into parallel float arrays that containsPoint scans edge by edge.
 */
package net.evretro.hsj.view.paint;

import android.graphics.PointF;

import java.util.List;

public class PointInPolygon {
    private float[] xCoords;
    private float[] yCoords;
    private int pointCount;

    public PointInPolygon(List<? extends PointF> list) {
        setPoints(list);
    }

    // Even-odd ray casting: counts polygon edges crossed by a horizontal ray from the point.
    public boolean containsPoint(float f, float f2) {
        boolean z = false;
        // i trails i2 by one vertex and starts at the last one, so the closing edge from the last
        // vertex back to the first is tested too. An empty list skips the loop and returns false.
        int i = pointCount - 1;
        for (int i2 = 0; i2 < pointCount; i2++) {
            float[] fArr = yCoords;
            // One end strictly below the ray and the other at or above it, so a vertex lying on
            // the ray is counted once. The two y values then differ, so the division below never
            // has a zero denominator.
            if (fArr[i2] < f2 && fArr[i] >= f2 || fArr[i] < f2 && fArr[i2] >= f2) {
                float[] fArr2 = xCoords;
                // Only crossings left of the point flip the result. Example: square
                // (0,0),(2,0),(2,2),(0,2) and point (1,1): the left edge crosses at x 0 < 1, the
                // right edge at x 2 does not, so one flip gives true.
                if (fArr2[i2] + (((f2 - fArr[i2]) / (fArr[i] - fArr[i2])) * (fArr2[i] - fArr2[i2])) < f) {
                    z = !z;
                }
            }
            i = i2;
        }
        return z;
    }

    public void setPoints(List<? extends PointF> list) {
        int size = list.size();
        int i = pointCount;
        // The arrays are reallocated only when the vertex count changes; otherwise they are
        // overwritten in place.
        if (i != size) {
            i = list.size();
            pointCount = i;
            xCoords = new float[i];
            yCoords = new float[i];
        }
        for (i = 0; i < pointCount; i++) {
            xCoords[i] = list.get(i).x;
            yCoords[i] = list.get(i).y;
        }
    }
}
