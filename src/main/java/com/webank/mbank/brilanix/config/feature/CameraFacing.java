/*
 * Lists camera facing choices, each carrying a fixed int value: BACK and FRONT use the negative
 * values -1 and -2, and TARGET0 to TARGET5 use 0 to 5. Each constant also holds a mutable selected
 * flag.
 */
package com.webank.mbank.brilanix.config.feature;

/**
 * Camera facing
 */
public enum CameraFacing {
    BACK(-1),
    FRONT(-2),
    TARGET0(0),
    TARGET1(1),
    TARGET2(2),
    TARGET3(3),
    TARGET4(4),
    TARGET5(5);

    int value;
    /**
     * Enum constants are single shared instances, so setSelected changes this flag for every
     * holder of the constant in the process, not just for one caller.
     */
    boolean selected;

    CameraFacing(int value) {
        this.value = value;
    }

    /** XORs each byte of the value with a fixed mask; not used. */
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x1f8f06b6;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
