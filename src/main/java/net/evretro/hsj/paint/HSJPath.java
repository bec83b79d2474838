package net.evretro.hsj.paint;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.paint.model.DrawModel;

/**
 * A stroke as a run of points sampled one step apart, each with its pressure. The stroke code
 * walks the points from startIndex to endIndex and puts a dab wherever the distance run since the
 * last dab reaches the spacing; that walk state (start index, distance, spacing, drawn) stays on
 * the path so a stroke drawn in pieces carries on where it stopped. Random values come from a
 * seeded generator, so a replayed stroke gets the same jitter as the one drawn.
 */
public class HSJPath {
    public enum SHAPE_STYLE {
        SHAPE_STYLE_SIMPLE,
        SHAPE_STYLE_COMPLEX
    }

    public static class Point {
        public float x;
        public float y;
        public float pressure;
        public float width;

        public Point() {
        }

        public Point(float x, float y, float pressure) {
            this.x = x;
            this.y = y;
            this.pressure = pressure;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getY() {
            return y;
        }

        public float getPressure() {
            return pressure;
        }
    }

    private static final float STEP = 1.0f;

    private final ArrayList<Point> points = new ArrayList<>();
    private int pointCount;
    private int segmentCount;
    private int startIndex;
    private double distance;
    private double spacing;
    public boolean drawn;
    private Point startPoint;
    private float lastX, lastY, lastPressure = 100.0f;
    private long seed = 1L;
    private float texOffset;
    public float randomH = -1.0f, randomS = -1.0f, randomV = -1.0f;

    /** Drops all points and the walk state; the random generator keeps going. */
    public void reset() {
        pointCount = 0;
        segmentCount = 0;
        resetDrawState(true);
    }

    /** Starts the walk over the same points again; with clearColor the stroke's random colour is drawn anew. */
    public void resetDrawState(boolean clearColor) {
        startIndex = 0;
        distance = 0;
        spacing = 0;
        drawn = false;
        startPoint = null;
        if (clearColor) {
            randomH = randomS = randomV = -1.0f;
        }
    }

    public void resetColorRandom() {
        randomH = nextRandom();
        randomS = nextRandom();
        randomV = nextRandom();
    }

    public void setRandomSeed(int seed, boolean useTexOffset) {
        this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
        texOffset = useTexOffset ? nextRandom() : 0.0f;
        randomH = randomS = randomV = -1.0f;
    }

    /** The next value of the seeded generator, in [0, 1). */
    public float nextRandom() {
        seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
        return (int) (seed >>> 24) / (float) (1 << 24);
    }

    public void moveTo(float x, float y) {
        moveTo(x, y, 100.0f);
    }

    public void moveTo(float x, float y, float pressure) {
        lastX = x;
        lastY = y;
        lastPressure = pressure;
    }

    /** The first point of a freehand stroke: remembered, not yet sampled. */
    public void startStroke(float x, float y, float pressure) {
        reset();
        moveTo(x, y, pressure);
    }

    public void lineTo(float x, float y, int ver) {
        lineTo(x, y, ver, lastPressure);
    }

    /** Samples the straight segment from the last point to (x, y), pressure going linearly. */
    public void lineTo(float x, float y, int ver, float pressure) {
        float dx = x - lastX, dy = y - lastY;
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(dx, dy) / STEP));
        int first = pointCount == 0 ? 0 : 1;
        for (int i = first; i <= steps; i++) {
            float t = i / (float) steps;
            add(lastX + dx * t, lastY + dy * t, lastPressure + (pressure - lastPressure) * t);
        }
        segmentCount++;
        moveTo(x, y, pressure);
    }

    /** Samples the quadratic curve from the last point through control (cx, cy) to (x, y). */
    public void quadTo(float cx, float cy, float x, float y, float pressure, int ver) {
        float length = (float) (Math.hypot(cx - lastX, cy - lastY) + Math.hypot(x - cx, y - cy));
        int steps = Math.max(1, (int) Math.ceil(length / STEP));
        int first = pointCount == 0 ? 0 : 1;
        for (int i = first; i <= steps; i++) {
            float t = i / (float) steps, u = 1.0f - t;
            add(u * u * lastX + 2 * u * t * cx + t * t * x, u * u * lastY + 2 * u * t * cy + t * t * y,
                    lastPressure + (pressure - lastPressure) * t);
        }
        segmentCount++;
        moveTo(x, y, pressure);
    }

    /** One point of a freehand stroke: joined to the last one by a straight run. */
    public void addPoint(float x, float y, int ver, float pressure) {
        if (pointCount == 0) {
            add(lastX, lastY, lastPressure);
        }
        lineTo(x, y, ver, pressure);
    }

    /** One dab of a brush drawn point by point (smear and the like), with its own width. */
    public void addBrushPoint(float x, float y, float width, DrawModel.DrawLine.BrushType brushType) {
        add(x, y, lastPressure).width = width;
        segmentCount++;
        moveTo(x, y, lastPressure);
    }

    /** The ellipse inscribed in the parallelogram of the four corners, in order. */
    public void addEllipse(int ver, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        float cx = (x0 + x1 + x2 + x3) / 4, cy = (y0 + y1 + y2 + y3) / 4;
        float ax = (x1 - x0) / 2, ay = (y1 - y0) / 2, bx = (x3 - x0) / 2, by = (y3 - y0) / 2;
        int steps = Math.max(8, (int) (Math.PI * (Math.hypot(ax, ay) + Math.hypot(bx, by)) / STEP));
        for (int i = 0; i <= steps; i++) {
            double a = 2 * Math.PI * i / steps;
            float px = (float) (cx - ax * Math.cos(a) - bx * Math.sin(a));
            float py = (float) (cy - ay * Math.cos(a) - by * Math.sin(a));
            if (i == 0) {
                moveTo(px, py);
            } else {
                lineTo(px, py, ver);
            }
        }
    }

    /** A Catmull-Rom curve through the points; tension scales the tangents. */
    public void addCurve(List<PointF> curvePoints, float tension, boolean closed, PointF[] controlOut) {
        int n = curvePoints.size();
        if (n == 0) {
            return;
        }
        moveTo(curvePoints.get(0).x, curvePoints.get(0).y);
        int segments = closed ? n : n - 1;
        for (int i = 0; i < segments; i++) {
            PointF p0 = curvePoints.get(closed ? (i - 1 + n) % n : Math.max(i - 1, 0));
            PointF p1 = curvePoints.get(i);
            PointF p2 = curvePoints.get((i + 1) % n);
            PointF p3 = curvePoints.get(closed ? (i + 2) % n : Math.min(i + 2, n - 1));
            float c1x = p1.x + (p2.x - p0.x) * tension / 6, c1y = p1.y + (p2.y - p0.y) * tension / 6;
            float c2x = p2.x - (p3.x - p1.x) * tension / 6, c2y = p2.y - (p3.y - p1.y) * tension / 6;
            int steps = Math.max(1, (int) (Math.hypot(p2.x - p1.x, p2.y - p1.y) / STEP));
            for (int s = 1; s <= steps; s++) {
                float t = s / (float) steps, u = 1 - t;
                float x = u * u * u * p1.x + 3 * u * u * t * c1x + 3 * u * t * t * c2x + t * t * t * p2.x;
                float y = u * u * u * p1.y + 3 * u * u * t * c1y + 3 * u * t * t * c2y + t * t * t * p2.y;
                lineTo(x, y, 0);
            }
        }
    }

    /** A shape from the last point (moveTo) to (x, y): rectangle, ellipse, or else a straight line. */
    public void addShape(int brushVer, DrawModel.DrawLine.LineType lineType, SHAPE_STYLE style, float x, float y, int ver) {
        float sx = lastX, sy = lastY;
        if (lineType == DrawModel.DrawLine.LineType.RECTANGLE) {
            lineTo(x, sy, ver);
            lineTo(x, y, ver);
            lineTo(sx, y, ver);
            lineTo(sx, sy, ver);
        } else if (lineType == DrawModel.DrawLine.LineType.ELLIPSE) {
            addEllipse(ver, sx, sy, x, sy, x, y, sx, y);
        } else {
            lineTo(x, y, ver);
        }
    }

    private Point add(float x, float y, float pressure) {
        Point p;
        if (pointCount < points.size()) {
            p = points.get(pointCount);
            p.x = x;
            p.y = y;
            p.pressure = pressure;
            p.width = 0;
        } else {
            p = new Point(x, y, pressure);
            points.add(p);
        }
        pointCount++;
        return p;
    }

    public Point getPoint(int index) {
        return points.get(index);
    }

    public int getPointCount() {
        return pointCount;
    }

    /** Limits the points the walk sees (never above those sampled). */
    public void setPointCount(int count) {
        pointCount = Math.max(0, Math.min(count, points.size()));
    }

    public Point getLastPoint() {
        return pointCount == 0 ? null : points.get(pointCount - 1);
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point point) {
        startPoint = point;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int index) {
        startIndex = index;
    }

    public int getEndIndex() {
        return pointCount;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    public void setDrawn(boolean drawn) {
        this.drawn = drawn;
    }

    /** The distance between two sampled points. */
    public double getStep() {
        return STEP;
    }

    public float getTexOffset() {
        return texOffset;
    }
}
