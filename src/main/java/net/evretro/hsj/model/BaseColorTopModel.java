/*
 * Wraps one mutable boolean flag. It is set by the constructor and can be changed later through
 * setTop.
 */
package net.evretro.hsj.model;

public class BaseColorTopModel {
    private boolean top;

    public BaseColorTopModel(boolean top) {
        this.top = top;
    }

    private static int xorInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ -227512168;
        }
        return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
