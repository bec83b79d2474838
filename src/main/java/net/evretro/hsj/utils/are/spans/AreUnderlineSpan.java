/*
 * Subclasses UnderlineSpan without changing how it draws. Underlined runs get a distinct type that
 * getSpans can query separately from any plain UnderlineSpan in the same text.
 */
package net.evretro.hsj.utils.are.spans;

import android.text.style.UnderlineSpan;

public class AreUnderlineSpan extends UnderlineSpan {

    private static int unscrambleIntD(int n) {
        int[] basis = new int[4];
        basis[3] = (n >> 24) & 0xFF;
        basis[2] = (n >> 16) & 0xFF;
        basis[1] = (n >> 8) & 0xFF;
        basis[0] = n & 0xFF;
        int key = 0xD83C2DD5;
        for (int i = 0; i < basis.length; i++) {
            basis[i] = basis[i] ^ key;
        }
        return (basis[3] << 24) | ((basis[2] & 0xFF) << 16) | ((basis[1] & 0xFF) << 8) | (basis[0] & 0xFF);
    }
}
