package net.evretro.hsj.paint.selectArea;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import net.evretro.hsj.view.paint.PointInPolygon;

/**
 * The selection of one painter, in canvas coordinates: the shapes drawn with the selection tool,
 * each adding to or taking away from what is selected, in order; revert turns it inside out. The
 * work state says how a drag makes a shape: a free lasso (NORMAL), a brushed band (BRUSH), a
 * rectangle (RECT) or an ellipse (OVAL) over the dragged box; MAGIC_STICK areas come from a fill.
 */
public class SelectArea {
    public enum WorkState {
        NORMAL,
        BRUSH,
        RECT,
        OVAL,
        MAGIC_STICK
    }

    private static class Part {
        final ArrayList<PointF> outline;
        final boolean add;
        final PointInPolygon test;
        final RectF bounds = new RectF();

        Part(ArrayList<PointF> outline, boolean add) {
            this.outline = outline;
            this.add = add;
            this.test = new PointInPolygon(outline);
            bounds.set(outline.get(0).x, outline.get(0).y, outline.get(0).x, outline.get(0).y);
            for (PointF p : outline) {
                bounds.union(p.x, p.y);
            }
        }
    }

    private final ArrayList<Part> parts = new ArrayList<>();
    private boolean reversed;
    private WorkState workState = WorkState.NORMAL;
    private boolean addMode = true;
    private int key;
    private int canvasWidth, canvasHeight;
    private ArrayList<PointF> drag;
    private float brushWidth = 20.0f;

    public void initWorkState(int key, WorkState state) {
        this.key = key;
        this.workState = state;
    }

    public void initAddMode(boolean add, int key) {
        this.key = key;
        this.addMode = add;
    }

    public void switchWorkState(WorkState state) {
        this.workState = state;
    }

    public WorkState getWorkState() {
        return workState;
    }

    public void setAddMode(boolean add) {
        this.addMode = add;
    }

    public boolean isAddMode() {
        return addMode;
    }

    public int getKey() {
        return key;
    }

    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    public void setBrushWidth(float width) {
        this.brushWidth = width;
    }

    /** A drag of the selection tool starts at (x, y). */
    public void touchDown(float x, float y) {
        drag = new ArrayList<>();
        drag.add(new PointF(x, y));
    }

    public void touchMove(float x, float y) {
        if (drag != null) {
            drag.add(new PointF(x, y));
        }
    }

    /** The drag ends: its shape joins the selection (added or taken away, as the mode says). */
    public void touchUp() {
        if (drag == null) {
            return;
        }
        ArrayList<PointF> outline = outlineOf(drag);
        drag = null;
        if (outline != null) {
            addPart(outline, addMode);
        }
    }

    private ArrayList<PointF> outlineOf(ArrayList<PointF> points) {
        PointF first = points.get(0), last = points.get(points.size() - 1);
        switch (workState) {
            case RECT:
                if (first.x == last.x || first.y == last.y) {
                    return null;
                }
                return rectOutline(first.x, first.y, last.x, last.y);
            case OVAL:
                if (first.x == last.x || first.y == last.y) {
                    return null;
                }
                return ovalOutline(first.x, first.y, last.x, last.y);
            case BRUSH:
                return bandOutline(points, brushWidth / 2);
            default:
                return points.size() < 3 ? null : points;
        }
    }

    /** Adds a shape (at least three points) to the selection or takes it away. */
    public void addPart(ArrayList<PointF> outline, boolean add) {
        if (outline.size() < 3) {
            return;
        }
        if (!add && parts.isEmpty() && !reversed) {
            return;
        }
        parts.add(new Part(outline, add));
    }

    /** A rectangle of the selection, as a magic-stick fill reports its bounds. */
    public void addRect(Rect rect, boolean add) {
        addPart(rectOutline(rect.left, rect.top, rect.right, rect.bottom), add);
    }

    public static ArrayList<PointF> rectOutline(float x0, float y0, float x1, float y1) {
        ArrayList<PointF> outline = new ArrayList<>();
        outline.add(new PointF(x0, y0));
        outline.add(new PointF(x1, y0));
        outline.add(new PointF(x1, y1));
        outline.add(new PointF(x0, y1));
        return outline;
    }

    public static ArrayList<PointF> ovalOutline(float x0, float y0, float x1, float y1) {
        ArrayList<PointF> outline = new ArrayList<>();
        float cx = (x0 + x1) / 2, cy = (y0 + y1) / 2, rx = Math.abs(x1 - x0) / 2, ry = Math.abs(y1 - y0) / 2;
        int steps = Math.max(16, (int) (Math.PI * (rx + ry) / 4));
        for (int i = 0; i < steps; i++) {
            double a = 2 * Math.PI * i / steps;
            outline.add(new PointF((float) (cx + rx * Math.cos(a)), (float) (cy + ry * Math.sin(a))));
        }
        return outline;
    }

    /** The band half wide around a brushed path: one side out, the other back. */
    private static ArrayList<PointF> bandOutline(ArrayList<PointF> path, float half) {
        if (path.size() == 1) {
            PointF p = path.get(0);
            return ovalOutline(p.x - half, p.y - half, p.x + half, p.y + half);
        }
        ArrayList<PointF> left = new ArrayList<>(), right = new ArrayList<>();
        for (int i = 0; i < path.size(); i++) {
            PointF a = path.get(Math.max(0, i - 1)), b = path.get(Math.min(path.size() - 1, i + 1)), p = path.get(i);
            float dx = b.x - a.x, dy = b.y - a.y, len = (float) Math.hypot(dx, dy);
            if (len == 0) {
                continue;
            }
            float nx = -dy / len * half, ny = dx / len * half;
            left.add(new PointF(p.x + nx, p.y + ny));
            right.add(0, new PointF(p.x - nx, p.y - ny));
        }
        left.addAll(right);
        return left;
    }

    /** True when (x, y) is selected. */
    public boolean contains(float x, float y) {
        boolean inside = false;
        for (Part part : parts) {
            if (part.bounds.contains(x, y) && part.test.containsPoint(x, y)) {
                inside = part.add;
            }
        }
        return reversed != inside;
    }

    /** Nothing is selected (a reverted empty selection is everything). */
    public boolean isEmpty() {
        return parts.isEmpty() && !reversed;
    }

    /** The box around what is selected, within the canvas. */
    public Rect getBounds() {
        if (reversed) {
            return new Rect(0, 0, canvasWidth, canvasHeight);
        }
        RectF union = null;
        for (Part part : parts) {
            if (!part.add) {
                continue;
            }
            if (union == null) {
                union = new RectF(part.bounds);
            } else {
                union.union(part.bounds);
            }
        }
        Rect rect = new Rect();
        if (union != null) {
            union.roundOut(rect);
            if (canvasWidth > 0 && canvasHeight > 0 && !rect.intersect(0, 0, canvasWidth, canvasHeight)) {
                rect.setEmpty();
            }
        }
        return rect;
    }

    /** Selects what was not selected and the other way round. */
    public void revert() {
        reversed = !reversed;
    }

    /** Takes the shapes of other (a selection kept for undo). */
    public void set(SelectArea other) {
        parts.clear();
        parts.addAll(other.parts);
        reversed = other.reversed;
    }

    public void clear() {
        parts.clear();
        reversed = false;
        drag = null;
    }

    /** Moves every shape of the selection by (dx, dy), as when the selected pixels are moved. */
    public void offset(float dx, float dy) {
        ArrayList<Part> moved = new ArrayList<>();
        for (Part part : parts) {
            ArrayList<PointF> outline = new ArrayList<>();
            for (PointF p : part.outline) {
                outline.add(new PointF(p.x + dx, p.y + dy));
            }
            moved.add(new Part(outline, part.add));
        }
        parts.clear();
        parts.addAll(moved);
    }

    /** The selection as a mask of width by height pixels: opaque white where selected, clear elsewhere. */
    public int[] buildMask(int width, int height) {
        int[] mask = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (contains(x + 0.5f, y + 0.5f)) {
                    mask[y * width + x] = 0xFFFFFFFF;
                }
            }
        }
        return mask;
    }
}
