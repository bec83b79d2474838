/*
 * Holds one layer's geometry, opacity, visibility and flag state. A layer is built either blank
 * with create or from a PaintLayer with a bounds rect and a mask buffer. With a PaintLayer
 * attached, the blend mode and pixels come from it. Without one, the blend mode is NORMAL and
 * readPixels returns a solid fill derived from index.
 */
package app.layer;

import android.graphics.Rect;

import java.nio.ByteBuffer;

import net.evretro.hsj.R;
import net.evretro.hsj.paint.model.DrawModel;

import app.render.ColorUtils;

import net.evretro.draw.utils.ResourceHelper;

import layer.PaintLayer;

public class Layer {
    public String          name;
    public Rect             bounds;
    public int opacity;// 0 完全透明 255完全不透明
    public boolean maskEnabled;
    public int              offsetX;
    public int              offsetY;//偏移量
    public int              width;
    public int              height;
    public ByteBuffer pixels;
    //是否为合并的图层
    public boolean          merged;
    //是否为选中图层
    public boolean selected;
    //是否为锁定图层
    public boolean locked;

    public boolean clipMask;
    public boolean visible;

    public int index;
    public PaintLayer layerInfo;
    public ByteBuffer maskBuffer;
    public Layer() {
        offsetX = 0;
        offsetY = 0;
        opacity = 255;
        maskEnabled = false;
        visible = true;

        merged = false;
        selected = false;
        locked = false;
    }

    /**
     * bounds must be non-null, since width and height come from it. clipMask is true for the
     * MASK_MIDDLE and MASK_TOP clip types. The float opacity is multiplied by 255 and truncated,
     * so 0.5 gives 127.
     */
    public Layer(PaintLayer layer, Rect bounds,ByteBuffer maskBuffer) {
        this.layerInfo = layer;
        this.bounds = bounds;
        this.maskBuffer = maskBuffer;
        this.width = bounds.width();
        this.height = bounds.height();
        this.clipMask =  layerInfo.getClipMaskType() == DrawModel.LayerInfo.ClipMaskType.MASK_MIDDLE ||layerInfo.getClipMaskType() == DrawModel.LayerInfo.ClipMaskType.MASK_TOP;

        offsetX = 0;
        offsetY = 0;

        opacity = (int)(layerInfo.getOpacity()*255f);

        visible = layerInfo.isVisible();
        // maskEnabled mirrors the PaintLayer's alpha-lock flag.
        maskEnabled = layerInfo.isAlphaLocked();

        merged = false;
        selected = false;
        locked = false;
    }


    /**
     * Makes a layer with no PaintLayer, sized to bounds and given the default name resource; index
     * later picks the fill color in readPixels.
     */
    public static Layer create(Rect bounds, int index) {
        Layer l = new Layer();
        l.bounds = bounds;
        l.setHeight(bounds.height());
        l.setWidth(bounds.width());
        l.setName(ResourceHelper.getString(R.string.layer_default_name));
        l.index = index;
        return l;
    }


    public int getWidth() {
        return width;
    }

    public int getOpacity() {
        return opacity;
    }

    public DrawModel.LayerInfo.BlendMode getBlendMode() {
        if (layerInfo == null){
            return DrawModel.LayerInfo.BlendMode.NORMAL;
        }
        return layerInfo.getBlendMode();
    }

    public int getHeight() {
        return height;
    }

    /**
     * Both constructors start the offsets at 0, so this equals height until offsetY is changed;
     * for example, height 100 with offsetY 30 gives 70.
     */
    public int getVisibleHeight() {
        return this.getHeight() - this.getOffsetY();
    }

    public ByteBuffer getPixels() {
        return pixels;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getName() {
        return name;
    }

    /**
     * With a PaintLayer, the region under bounds is read through it using maskBuffer and
     * nativeLayer. nativeLayer is a different PaintLayer type from layerInfo.
     */
    public byte[] readPixels(net.evretro.hsj.paint.PaintLayer nativeLayer) {

        if (layerInfo!=null){
            return layerInfo.readRegion(bounds,maskBuffer,nativeLayer);
        }else {
            // fill the whole layer with the color derived from index, as RGBA bytes
            int size = width * height;
            byte[] colorBuffer = new byte[size * 4];
            byte[] color = ColorUtils.toRgbaBytes(index);
            for (int i = 0; i < size; i++) {
                colorBuffer[i * 4] = color[0];
                colorBuffer[i * 4 + 1] = color[1];
                colorBuffer[i * 4 + 2] = color[2];
                colorBuffer[i * 4 + 3] = color[3];
            }
            return colorBuffer;
        }
    }

    //return offset which is offset from left border of layer
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * Works like getVisibleHeight along x: width minus offsetX.
     */
    public int getVisibleWidth() {
        return this.getWidth() - this.getOffsetX();
    }

    public boolean isMerged() {
        return merged;
    }

    public boolean isClipMask() {
        return clipMask;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isMaskEnabled() {
        return maskEnabled;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPixels(ByteBuffer pixels) {
        this.pixels = pixels;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
