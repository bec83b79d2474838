/*
 * Builds a ten-point star outline from a pentagon, with the nodes kept both in a circular linked
 * ring and in an array over the same objects. initialize places the corners on the unit pentagon,
 * sets each midpoint halfway between its neighbours, pulls the midpoints inward by the ratio, then
 * flips to y-down with the top-left at the origin. bounds is read only from corner nodes and is
 * refreshed only by updateBounds, so callers must call it after translate or setZoom.
 */
package app.radar;

import android.graphics.RectF;

public class RadarChart {
    public static final float[] UNIT_PENTAGON = {-0.9511f, 0.309f, 0.0f, 1.0f, 0.9511f, 0.309f, 0.5878f, -0.809f, -0.5878f, -0.809f};
    public static final float SCALE_FACTOR;
    public PointNode head;
    // Ring of ten nodes: even indices are pentagon corners, odd indices the points between them.
    public PointNode[] nodes;
    /**
     * Matches the width after initialize (the corners span 1.9022, halved by mirrorVertically), so
     * setZoom can scale by the ratio of new width to old.
     */
    public float zoom = 0.9511f;
    public RectF bounds = new RectF();
    public float ratio = 0.5f;

    static {
        float[] fArr = UNIT_PENTAGON;
        // Height over width of the pentagon: (1.0 + 0.809) / (2 × 0.9511) ≈ 0.951.
        SCALE_FACTOR = (fArr[3] - fArr[7]) / (fArr[4] - fArr[0]);
    }

    public RadarChart() {
        this(0.5f);
    }

    public RadarChart(float f) {
        initialize(f);
    }

    public static float getScaleFactor() {
        return SCALE_FACTOR;
    }

    /**
     * Turns a height into the matching width, so 100 gives about 105.1.
     */
    public static float normalize(float f) {
        return f / getScaleFactor();
    }

    public final void translate(float f, float f2) {
        for (int i = 0; i < this.nodes.length; i++) {
            this.nodes[i].x += f;
            this.nodes[i].y += f2;
        }
    }

    /**
     * Uses the top edge so y-up becomes y-down with the top corner at y 0 and the left corner at x
     * 0, then halves; the top corner (0, 1) becomes (0.4756, 0).
     */
    public final void mirrorVertically() {
        float f = -this.bounds.left;
        float f2 = this.bounds.top;
        for (int i = 0; i < this.nodes.length; i++) {
            PointNode node = this.nodes[i];
            node.y = (-node.y) + f2;
            node.x += f;
            node.x /= 2.0f;
            node.y /= 2.0f;
        }
        updateBounds();
    }

    public final void setZoom(float f) {
        // Scales about the origin, so the shape must sit at the origin first or it drifts.
        float f2 = f / this.zoom;
        if (f2 == 1.0f) {
            return;
        }
        for (int i = 0; i < this.nodes.length; i++) {
            this.nodes[i].x *= f2;
            this.nodes[i].y *= f2;
        }
        this.zoom = f;
    }

    public RectF getBounds() {
        return new RectF(this.bounds);
    }

    public PointNode getNode(int i) {
        return this.nodes[i];
    }

    /**
     * Builds the ring once and reuses it on later calls; stepping next.next visits the five
     * corners, and each odd node then takes the average of the corners on either side of it.
     */
    public final void initNodes() {
        PointNode first = this.head;
        if (first == null) {
            this.head = new PointNode(UNIT_PENTAGON[0], UNIT_PENTAGON[1]);
        } else {
            first.x = UNIT_PENTAGON[0];
            first.y = UNIT_PENTAGON[1];
        }
        if (this.nodes == null) {
            this.nodes = new PointNode[10];
            this.nodes[0] = this.head;
            for (int i = 1; i < 10; i++) {
                this.nodes[i] = new PointNode();
                this.nodes[i - 1].next = this.nodes[i];
            }
            this.nodes[9].next = this.nodes[0];
        }
        PointNode corner = this.head;
        for (int i = 0; i < 5; i++) {
            corner.x = UNIT_PENTAGON[i * 2];
            corner.y = UNIT_PENTAGON[(i * 2) + 1];
            corner = corner.next.next;
        }
        PointNode current = this.head;
        for (int i = 0; i < 5; i++) {
            PointNode middle = current.next;
            PointNode nextCorner = middle.next;
            middle.x = (current.x + nextCorner.x) / 2.0f;
            middle.y = (current.y + nextCorner.y) / 2.0f;
            current = nextCorner;
        }
    }

    public void moveTo(float f, float f2) {
        translate(f - this.bounds.left, f2 - this.bounds.top);
        updateBounds();
    }

    public final void initialize(float f) {
        this.zoom = 0.9511f;
        initNodes();
        updateBounds();
        applyRatio(f);
        mirrorVertically();
    }

    public void resize(int i, int i2, int i3) {
        // i3 becomes the height: the width is i3 / SCALE_FACTOR, so 100 gives a width of about
        // 105.1, with the top-left then placed at (i, i2).
        float f = i3 / SCALE_FACTOR;
        translate(-this.bounds.left, -this.bounds.top);
        setZoom(f);
        translate(i, i2);
        updateBounds();
    }

    public void setRatioAndRecenter(float f) {
        if (this.ratio == f) {
            return;
        }
        float f2 = this.zoom;
        RectF rectF = this.bounds;
        float f3 = rectF.left;
        float f4 = rectF.top;
        // initialize resets zoom and puts the top-left at the origin. After setZoom the stale
        // bounds still read (0, 0), which stays correct because scaling about the origin keeps
        // that corner there, so moveTo shifts by exactly the saved position.
        initialize(f);
        setZoom(f2);
        moveTo(f3, f4);
    }

    public final void updateBounds() {
        RectF rectF = this.bounds;
        PointNode[] points = this.nodes;
        // Uses only corner nodes: in y-down order node 2 is the top, 4 the right, 8 the bottom and
        // 0 the left, and the midpoints fall inside this box.
        rectF.top = points[2].y;
        rectF.right = points[4].x;
        rectF.bottom = points[8].y;
        rectF.left = points[0].x;
    }

    public final void applyRatio(float f) {
        // Clamps the ratio to [0.3, 0.9] and scales only the odd nodes toward the centre, so 0.5
        // halves their distance and leaves the corners and bounds unchanged; this runs before
        // mirroring, while the centre is still the origin.
        if (f < 0.3f) {
            f = 0.3f;
        } else if (f > 0.9f) {
            f = 0.9f;
        }
        for (int i = 1; i < this.nodes.length; i += 2) {
            this.nodes[i].x *= f;
            this.nodes[i].y *= f;
        }
        this.ratio = f;
    }
}
