/*
 * Serializable result of a canvas size change. It holds the old and new sizes, a source rectangle
 * and a destination offset, all scaled by one factor, plus an image flag.
 */
package net.evretro.hsj.model;

import java.io.Serializable;

import net.evretro.hsj.paint.model.LayerAction;

public class CanvasSizeChangeRet implements Serializable {
    public int oldWidth;
    public int oldHeight;

    public int width;
    public int height;

    public int srcX;
    public int srcY;
    public int srcWidth;
    public int srcHeight;

    public int dstX;
    public int dstY;

    public boolean image;

    private static int xorInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 1526696637;
        }
        return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
    }

    /**
     * Each value is multiplied by scaleFactor and the int cast truncates it toward zero. For
     * example, a new width of 1001 with a factor of 0.5 gives 500.5, stored as 500. The image flag
     * is copied without scaling. Every field is overwritten on each call.
     */
    public void setValue(LayerAction.ChangeCanvasSize ccs, float scaleFactor) {
        oldWidth = (int) (ccs.getOldWidth() * scaleFactor);
        oldHeight = (int) (ccs.getOldHeight() * scaleFactor);

        width = (int) (ccs.getNewWidth() * scaleFactor);
        height = (int) (ccs.getNewHeight() * scaleFactor);

        srcX = (int) (ccs.getSrcStartX() * scaleFactor);
        srcY = (int) (ccs.getSrcStartY() * scaleFactor);
        srcWidth = (int) (ccs.getImgWidth() * scaleFactor);
        srcHeight = (int) (ccs.getImgHeight() * scaleFactor);

        dstX = (int) (ccs.getDstStartX() * scaleFactor);
        dstY = (int) (ccs.getDstStartY() * scaleFactor);

        image = ccs.getImage();

    }

}
