/*
 * A single draft-creation constant whose int code, 1, getValue returns.
 */
package net.evretro.hsj.enums;

public enum DataStatisticCreateDraftType {
    IMPORT_DRAFT(1);

    private final int value;

    DataStatisticCreateDraftType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
