/*
 * Fits the line by least squares from centred sums: slope = Σ(x−x̄)(y−ȳ) / Σ(x−x̄)². Example:
 * (0,1), (1,3) and (2,5) give slope 2 and intercept 1. y must be at least as long as x. When all x
 * are equal the slope is 0, and empty input gives a NaN intercept.
 */
package net.evretro.hsj.view.SwipeCard;

/**
 * The least-squares line y = slope * x + intercept through the given points.
 */
class Line {
    private final double slope;
    private final double intercept;

    Line(float[] x, float[] y) {
        int n = x.length;
        double sumX = 0, sumY = 0;
        for (int i = 0; i < n; i++) {
            sumX += x[i];
            sumY += y[i];
        }
        double meanX = sumX / n;
        double meanY = sumY / n;
        double xx = 0, xy = 0;
        for (int i = 0; i < n; i++) {
            xx += (x[i] - meanX) * (x[i] - meanX);
            xy += (x[i] - meanX) * (y[i] - meanY);
        }
        slope = xx == 0 ? 0 : xy / xx;
        intercept = meanY - slope * meanX;
    }

    double getSlope() {
        return slope;
    }

    double getIntercept() {
        return intercept;
    }
}
