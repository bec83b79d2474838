/*
 * A single tracking type constant whose fixed int code, 1, getValue returns.
 */
package net.evretro.hsj.enums;

public enum BussinessTrackType {
    GUANZHU_WORK_STAY_TYPE(1);

    private final int value;

    BussinessTrackType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
