/*
 * Holds one private static helper that returns its argument with each of its four bytes XORed by
 * one fixed byte.
 */
package net.evretro.hsj.paint.selectArea;

class SelectAreaWorkStateMap {
    private static int xorMaskSwitchKey(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 0xFF;
        iArr[2] = (i >> 16) & 0xFF;
        iArr[1] = (i >> 8) & 0xFF;
        iArr[0] = i & 0xFF;
        for (int index = 0; index < iArr.length; index++) {
            // Only the constant's low byte, 0x05, survives the later & 0xFF, so the whole call
            // equals i ^ 0x05050505.
            iArr[index] ^= 0x88278f05;
        }
        return (iArr[0] & 0xFF) | ((iArr[1] & 0xFF) << 8) | ((iArr[2] & 0xFF) << 16) | ((iArr[3] & 0xFF) << 24);
    }
}
