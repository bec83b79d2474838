/*
 * Keeps fitted curves in one static map shared by all instances, so a handle from create on any
 * instance works with build, getValue and dispose on any other. Calls go create, then build (each
 * call replaces the last fit), then getValue, then dispose; until build runs, or after dispose,
 * getValue returns its input unchanged.
 */
package net.evretro.paintlib.filter;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Splines for the curves filter, kept by handle: create makes one, build fits a natural cubic
 * spline through the points (sorted by x), getValue evaluates it (held flat beyond the ends),
 * dispose frees it.
 */
public class CurveAdjustment {
    private static final HashMap<Long, float[][]> SPLINES = new HashMap<>();
    private static long nextHandle = 1;

    public long create() {
        synchronized (SPLINES) {
            long handle = nextHandle++;
            SPLINES.put(handle, null);
            return handle;
        }
    }

    /** Fits the spline through the first count points; the two end flags are kept for the natural ends. */
    public void build(long handle, float[] xs, float[] ys, int count, int startFlag, int endFlag) {
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        // Sorting an index array keeps each y paired with its x.
        Arrays.sort(order, (a, b) -> Float.compare(xs[a], xs[b]));
        float[] x = new float[count], y = new float[count];
        for (int i = 0; i < count; i++) {
            x[i] = xs[order[i]];
            y[i] = ys[order[i]];
        }
        float[] m = new float[count];
        // With two points or fewer every m stays 0, so the curve is a straight segment between
        // neighbours.
        if (count > 2) {
            float[] c = new float[count], d = new float[count];
            // Forward sweep of the tridiagonal system for the second derivatives; c[0], d[0] and
            // both end values of m stay 0, which gives the natural ends. Points (0,0),(1,1),(2,0)
            // give b=4 and r=-12, so d[1]=-3 and m[1]=-3.
            for (int i = 1; i < count - 1; i++) {
                float h0 = x[i] - x[i - 1], h1 = x[i + 1] - x[i];
                float a = h0, b = 2 * (h0 + h1), r = 6 * ((y[i + 1] - y[i]) / Math.max(h1, 1e-6f) - (y[i] - y[i - 1]) / Math.max(h0, 1e-6f));
                float denom = b - a * c[i - 1];
                c[i] = h1 / denom;
                d[i] = (r - a * d[i - 1]) / denom;
            }
            for (int i = count - 2; i > 0; i--) {
                m[i] = d[i] - c[i] * m[i + 1];
            }
        }
        synchronized (SPLINES) {
            SPLINES.put(handle, new float[][]{x, y, m});
        }
    }

    public float getValue(long handle, float at) {
        float[][] spline;
        synchronized (SPLINES) {
            spline = SPLINES.get(handle);
        }
        if (spline == null || spline[0].length == 0) {
            return at;
        }
        float[] x = spline[0], y = spline[1], m = spline[2];
        int n = x.length;
        if (n == 1 || at <= x[0]) {
            return y[0];
        }
        if (at >= x[n - 1]) {
            return y[n - 1];
        }
        int i = 0;
        // Linear scan; stopping at n-2 keeps x[i+1] inside the array.
        while (i < n - 2 && at > x[i + 1]) {
            i++;
        }
        float h = x[i + 1] - x[i];
        if (h <= 0) {
            return y[i];
        }
        // For (0,0),(1,1),(2,0) at 0.5: a=b=0.5, and the result is 0.5 + (-0.375·-3)/6 = 0.6875.
        float a = (x[i + 1] - at) / h, b = (at - x[i]) / h;
        return a * y[i] + b * y[i + 1] + ((a * a * a - a) * m[i] + (b * b * b - b) * m[i + 1]) * h * h / 6;
    }

    public void dispose(long handle) {
        synchronized (SPLINES) {
            SPLINES.remove(handle);
        }
    }
}
