/*
 * Defines a StyleSpan fixed to style 2, Typeface.ITALIC. Italic runs therefore carry their own
 * class and can be found or removed by type, apart from other StyleSpan instances in the text.
 */
package net.evretro.hsj.utils.are.spans;

import android.text.style.StyleSpan;

public class AreItalicSpan extends StyleSpan {
    public AreItalicSpan() {
        super(2);
    }

    private static int unscrambleIntC(int n) {
        int[] basis = new int[4];
        basis[3] = (n >> 24) & 0xFF;
        basis[2] = (n >> 16) & 0xFF;
        basis[1] = (n >> 8) & 0xFF;
        basis[0] = n & 0xFF;
        int key = 0xFD5D56A9;
        for (int i = 0; i < basis.length; i++) {
            basis[i] = basis[i] ^ key;
        }
        return (basis[3] << 24) | ((basis[2] & 0xFF) << 16) | ((basis[1] & 0xFF) << 8) | (basis[0] & 0xFF);
    }
}
