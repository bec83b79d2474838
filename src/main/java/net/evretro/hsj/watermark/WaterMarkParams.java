/*
 * Holds a watermark's placement on an image and derives drawing coordinates and scaled copies from
 * it. Offsets, scale and rotation feed computePosition, which writes drawX, drawY and opacity.
 * scaleTo builds a new instance for another image size by copying style, recording the size,
 * recomputing offsets and then calling computePosition. Derived values go stale until
 * computePosition runs again.
 */
package net.evretro.hsj.watermark;

import android.graphics.Color;

import java.io.Serializable;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.enums.WaterMarkLocation;

/**
 * 水印参数
 */

public class WaterMarkParams implements Serializable {

    /**
     * 图片原始宽
     */

    public float originalWidth;
    /**
     * 图片原始高
     */

    public float originalHeight;

    /**
     * 水印的X轴偏移
     */

    public float offsetX;


    /**
     * 水印的Y轴偏移
     */
    public float offsetY;

    /**
     * 水印大小缩放比例
     */
    public float scale;

    /**
     * 旋转角度
     */

    public float rotation;


    /**
     * 水印的文本颜色
     */

    public int textColor = Color.WHITE;


    /**
     * 透明度
     */

    public float opacity;

    /**
     * 透明的比例
     */

    public float alphaRatio = 60.0f;


    /**
     * scaleTo resets this to TOP_CENTER on every copy; in this class it is read only by
     * getLocationText.
     */
    public WaterMarkLocation location = WaterMarkLocation.TOP_CENTER;

    /**
     * 绘制文本时的左边起始坐标
     */

    public int drawX;


    /**
     * 绘制文本的基线（高度）
     */

    public int drawY;
    
    public int rowCount;
    
    public int gap;
    
    /**
     * When false, scaleTo shifts the new X offset by an extra term that grows with rowCount and
     * with how far the width ratio is from 1.
     */
    public boolean autoSpacing;


    public WaterMarkParams() {
        reset();
    }

    private static int mixInt(int beforeMix) {
        int[] e = new int[4];
        e[3] = (beforeMix >> 24) & 0xFF;
        e[2] = (beforeMix >> 16) & 0xFF;
        e[1] = (beforeMix >>  8) & 0xFF;
        e[0] = beforeMix & 0xFF;

        for (int i = 0; i < e.length; i++) {
            e[i] ^= 0x74dffcde;
        }

        return (e[0] & 0xFF) | ((e[1] & 0xFF) << 8) | ((e[2] & 0xFF) << 16) | ((e[3] & 0xFF) << 24);
    }

    /**
     * 计算完偏移、缩放、旋转后的水印位置
     */

    public void computePosition() {
        // Keeps only the angle within its quadrant, in radians: rotation 120 gives 30 degrees.
        // Negative rotations and those of 360 or more fall to the last branch.
        double degreeInPi = (rotation % 90) / 180f * Math.PI;

        // 假设最小边上的缩放控制每个字的大小
        float controlDistance = Math.min(originalWidth, originalHeight);

        if (rotation >= 0 && rotation < 90) {   // 第一象限

            drawY = (int) offsetY;
            // Each shift is scale times 0.2 times the shorter image side times sin or cos of that
            // angle; scale 1, side 1000 and 30 degrees give 100 from sin.
            drawX = (int) (offsetX - (scale * 0.2f) * Math.sin(degreeInPi) * controlDistance);

        } else if (rotation >= 90 && rotation < 180) { // 第二象限

            drawY = (int) (offsetY - (scale * 0.2f) * Math.sin(degreeInPi) * controlDistance);
            drawX = (int) (offsetX - (scale * 0.2f) * Math.sin(degreeInPi) * controlDistance - (scale * 0.2f) * Math.cos(degreeInPi) * controlDistance);

        } else if (rotation >= 180 && rotation < 270) { // 第三象限

            drawY = (int) (offsetY - (scale * 0.2f) * Math.sin(degreeInPi) * controlDistance - (scale * 0.2f) * Math.cos(degreeInPi) * controlDistance);
            drawX = (int) (offsetX - (scale * 0.2f) * Math.cos(degreeInPi) * controlDistance);

        } else {

            // 第四象限
            drawY = (int) (offsetY - (scale * 0.2f) * Math.cos(degreeInPi) * controlDistance);
            drawX = (int) offsetX;

        }

        // 按缩放与旋转算出数值，并限制在1到100之间
        opacity = (float) (scale * Math.sin(degreeInPi) + scale * Math.cos(degreeInPi));
        // Truncated to a whole number before clamping: scale 1 at rotation 0 gives 1 times 0.2
        // times 100, so 20.
        opacity = (int) (opacity * 0.2f * 100);
        if (opacity < 1) {
            opacity = 1;
        }
        if (opacity > 100) {
            opacity = 100;
        }
    }


    public int getAlphaPercent() {

        // alphaRatio is treated as a fraction here, so 0.45 becomes 45; the result is then clamped
        // to 0..100.
        int tmpAlpha = (int) (alphaRatio * 100);
        
        if (tmpAlpha < 0) {

            tmpAlpha = 0;

        } else if (tmpAlpha > 100) {

            tmpAlpha = 100;

        }

        return tmpAlpha;

    }




    /**
     * 根据原始图片参数，转换成新图片参数
     */
    public WaterMarkParams scaleTo(int newWidth, int newHeight) {
        WaterMarkParams newParams = new WaterMarkParams();

        float scaleWidth = 1.0f * newWidth / originalWidth;
        float scaleHeight = 1.0f * newHeight / originalHeight;

        newParams.rotation = this.rotation;
        newParams.scale = this.scale * scaleWidth;
        newParams.alphaRatio = this.alphaRatio;
        newParams.textColor = this.textColor;
        // On the fresh instance the offsets are still zero, so this call mainly records the new
        // size; the offsets it touches are overwritten below, so it must stay before those
        // assignments.
        newParams.resize(newWidth, newHeight);

        newParams.offsetX = offsetX * scaleWidth;

        if(!autoSpacing){
            newParams.offsetX = newParams.offsetX + scaleWidth * 2 * scale * rowCount * (scaleWidth - 1);
        }

        // The block's vertical centre as a fraction of the old height picks the anchoring: offsetY
        // 100, scale 10, rowCount 4, height 1000 give 0.12, the top third, so the offset scales
        // with height.
        float yPercent = (offsetY + scale * (rowCount / 2f)) / originalHeight;
        if (yPercent <= 0.33333334f) {
            newParams.offsetY = offsetY * scaleHeight;
        } else if (yPercent >= 0.6666667f) {
            // In the bottom third the block is anchored to the new bottom edge, keeping roughly
            // its old gap below it.
            newParams.offsetY = newHeight - (scale * rowCount) * scaleWidth - (originalHeight - offsetY - scale * rowCount) + (2 * scale * rowCount * (scaleWidth - 1));
        } else {
            newParams.offsetY = (int) (newHeight * yPercent - newParams.scale * rowCount);
        }

        // 最后再算一次绘制位置
        newParams.computePosition();
        newParams.location = WaterMarkLocation.TOP_CENTER;

        return newParams;
    }

    /**
     * 根据水印位置返回对应的文字提示
     */

    public String getLocationText() {

        // A location that no case matches keeps this default; a null location makes the switch
        // throw NullPointerException.
        String locationText = StringDecrypter.decrypt("");

        switch (location) {
            case TOP_LEFT:
                locationText = StringDecrypter.decrypt("");
                break;
            case TOP_CENTER:
                locationText = StringDecrypter.decrypt("");
                break;
            case TOP_RIGHT:
                locationText = StringDecrypter.decrypt("");
                break;
            case CENTER_LEFT:
                locationText = StringDecrypter.decrypt("");
                break;
            case CENTER:
                locationText = StringDecrypter.decrypt("");
                break;
            case CENTER_RIGHT:
                locationText = StringDecrypter.decrypt("");
                break;
            case BOTTOM_LEFT:
                locationText = StringDecrypter.decrypt("");
                break;
            case BOTTOM_CENTER:
                locationText = StringDecrypter.decrypt("");
                break;
            case BOTTOM_RIGHT:
                locationText = StringDecrypter.decrypt("");
                break;
        }

        return locationText;
    }
    


    /**
     * 当照片大小改变时，重新调整X、Y轴偏移
     */

    public void resize(float width, float height) {

        // Both offsets scale by the width ratio alone: width 1000 to 500 turns offsets (200, 300)
        // into (100, 150).
        float percent = width / originalWidth;

        offsetX = offsetX * percent;

        offsetY = offsetY * percent;

        originalWidth = width;

        originalHeight = height;

    }

    /**
     * Restores only offsets, scale and rotation; colour, alpha, location and sizes keep their
     * values.
     */
    public void reset() {

        offsetX = 0;

        offsetY = 0;

        scale = 1;

        rotation = 0;

    }

}
