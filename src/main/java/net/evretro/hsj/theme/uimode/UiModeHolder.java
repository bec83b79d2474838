/*
 * Mutable holder for a single UiMode: the public mode field can be reassigned, and all code
 * sharing one instance sees the same current value.
 */
package net.evretro.hsj.theme.uimode;

import net.evretro.hsj.theme.UiMode;

public class UiModeHolder {
    public UiMode mode;

    /**
     * No null check; a null UiMode is stored as is.
     */
    public UiModeHolder(UiMode uiMode) {
        mode = uiMode;
    }

    private static int xorEncodeUiMode(int n) {
        int[] buffer = new int[]{
                n & 0xFF,
                (n >> 8) & 0xFF,
                (n >> 16) & 0xFF,
                (n >> 24) & 0xFF
        };
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] ^= 0x6a5c1a4c;
        }
        return buffer[0] & 0xFF |
                ((buffer[1] & 0xFF) << 8) |
                ((buffer[2] & 0xFF) << 16) |
                ((buffer[3] & 0xFF) << 24);
    }
}
