package net.evretro.hsj.enums;

/** Where a watermark stands on a picture: one of the nine cells of a 3x3 grid. */
public enum WaterMarkLocation {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER_LEFT,
    CENTER,
    CENTER_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT
}
