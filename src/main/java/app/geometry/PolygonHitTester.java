/*
 * Tests whether a point lies inside a polygon whose PointF vertices setPoints copies into parallel
 * x and y arrays for contains to read.
 */
package app.geometry;

import android.graphics.PointF;

import java.util.List;

public class PolygonHitTester 
{
    public int m_count;
    public float[] m_xs;
    public float[] m_ys;
    public boolean contains(float x, float y)
    {
        // even-odd rule: count the polygon edges crossed by a ray from the point
        boolean result = false;
        int n = m_count;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            // An edge counts only if exactly one end is strictly below y, so a vertex on the ray
            // counts once and horizontal edges never reach the division. For square (0,0)-(10,10)
            // and point (5,5), only the edges at x=10 and x=0 cross, and only x=0 lies left of 5,
            // so the point is inside.
            if (((m_ys[i]<y)&&(m_ys[j]>=y)) || ((m_ys[j]<y)&&(m_ys[i]>=y))) {
                if (m_xs[i]+(y-m_ys[i])/(m_ys[j]-m_ys[i])*(m_xs[j]-m_xs[i]) < x) {
                    result = !result;
                }
            }
        }
        return result;
    }

	public PolygonHitTester(final List<? extends PointF> points) {
		setPoints(points);
	}
	public void setPoints(final List<? extends PointF> points) {
		// The arrays are reallocated only when the vertex count changes; an empty list leaves them
		// unallocated and contains returns false.
		if( m_count != points.size() ) {
			m_count = points.size();
			m_xs = new float[m_count];
			m_ys = new float[m_count];
		}
		for(int i=0; i<m_count; ++i) {
			m_xs[i] = points.get(i).x;
			m_ys[i] = points.get(i).y;
		}
	}
}
