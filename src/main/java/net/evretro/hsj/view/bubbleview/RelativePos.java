package net.evretro.hsj.view.bubbleview;

/**
 * Where a bubble stands next to its anchor view: horizontally (0 centred, 1 to the left of the anchor,
 * 2 to the right) and vertically (0 centred, 1 below the anchor, 2 above it).
 */
public class RelativePos {
    public static final int CENTER = 0;
    public static final int BELOW = 1;
    public static final int ABOVE = 2;
    public static final int TO_LEFT = 1;
    public static final int TO_RIGHT = 2;

    public final int horizontal;
    public final int vertical;

    public RelativePos(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
