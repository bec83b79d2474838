/*
 * Three statistic kinds, each bound to an int code from 1 to 3 that getValue returns.
 */
package net.evretro.hsj.enums;

public enum DataStatisticType {
    CREATE_NEW_DRAFT(1), REOPEN_DRAFT(2), SIMPLE_DRAW_DATA(3);

    private final int value;

    DataStatisticType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
