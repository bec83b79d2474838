/*
 * Callback interface through which the selection toolbar reports copy and cut taps to its owner;
 * it also holds a private static helper that XORs each byte of an int.
 */
package net.evretro.hsj.paint.selection;

public interface SelectionListener {
    void onCopy();
    void onCut();

    private static int xorMaskListenerKey(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 0xFF;
        iArr[2] = (i >> 16) & 0xFF;
        iArr[1] = (i >> 8) & 0xFF;
        iArr[0] = i & 0xFF;
        for (int index = 0; index < iArr.length; index++) {
            // The reassembly keeps only the low byte 0x48 of this constant, so the result is i ^
            // 0x48484848.
            iArr[index] ^= 0xc332f148;
        }
        return (iArr[0] & 0xFF) | ((iArr[1] & 0xFF) << 8) | ((iArr[2] & 0xFF) << 16) | ((iArr[3] & 0xFF) << 24);
    }
}
