/*
 * A mutable 2D point with a link to the next node, so points can be chained into a ring.
 */
package app.radar;

public class PointNode {
    public PointNode next;
    public float x;
    public float y;

    public PointNode() {
    }

    public PointNode(float f, float f2) {
        this.x = f;
        this.y = f2;
    }
}
