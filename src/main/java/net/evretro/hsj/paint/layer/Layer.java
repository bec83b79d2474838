/*
 * Pairs a layer's pixel surface, a PaintLayer, with its metadata in a DrawModel.LayerInfo.Builder:
 * id, name, visibility, opacity, locks, blend and clip-mask settings. A layer is built by
 * create(), which starts fresh metadata, or by wrap(), which adopts an existing builder; both
 * allocate a canvas from the given pool. Metadata getters and setters go straight to the builder,
 * while pixel reads, writes and drawing delegate to the canvas. After destroy() the canvas is
 * null. The null-checked pixel methods then do nothing or return null or false, but those that
 * dereference it directly need a live canvas.
 */
package net.evretro.hsj.paint.layer;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.UUID;

import net.evretro.hsj.paint.PaintLayer;
import net.evretro.hsj.paint.manager.FloatBufferPool;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;

public class Layer {
    /**
     * Null once destroy() has run. Methods that use it either check for null first or, like
     * getWidth and getBlendMode, dereference it directly.
     */
    private PaintLayer canvas;
    /**
     * The builder is shared: getInfoBuilder hands out this same instance, so a caller's changes
     * show up here. buildInfo() builds a LayerInfo from its current state.
     */
    private DrawModel.LayerInfo.Builder infoBuilder;

    private Layer() {
    }

    /**
     * Each new layer gets a random UUID as its id, starts visible with opacity 1, and owns a
     * canvas of width by height taken from the pool.
     */
    public static Layer create(FloatBufferPool pool, int width, int height) {
        Layer layer = new Layer();
        String textId = UUID.randomUUID().toString();
        layer.infoBuilder = DrawModel.LayerInfo.newBuilder().setId(textId).setVisible(true);
        layer.setDefaultOpacity();
        layer.canvas = new PaintLayer(pool, width, height);
        return layer;
    }

    public static Layer wrap(DrawModel.LayerInfo.Builder infoBuilder, FloatBufferPool pool, int width, int height) {
        Layer layer = new Layer();
        layer.infoBuilder = infoBuilder;
        // Opacity and alpha lock are read from the builder and written straight back to it. Id,
        // name and visibility stay as the builder already has them.
        layer.setOpacity(infoBuilder.getOpacity());
        layer.setLockAlpha(infoBuilder.getIsLockAlpha());
        layer.canvas = new PaintLayer(pool, width, height);
        return layer;
    }

    private void setDefaultOpacity() {
        this.infoBuilder.setOpacity(1.0f);
    }

    /** XORs each byte of the value with the low byte of the mask; unused. */
    private static int unmaskBytes(int key) {
        int[] bytes = new int[4];
        bytes[3] = (key >> 24) & 0xFF;
        bytes[2] = (key >> 16) & 0xFF;
        bytes[1] = (key >> 8) & 0xFF;
        bytes[0] = key & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x87CF071F;
        }
        return (bytes[0] & 0xFF) |
               ((bytes[1] & 0xFF) << 8) |
               ((bytes[2] & 0xFF) << 16) |
               ((bytes[3] & 0xFF) << 24);
    }

    public DrawModel.LayerInfo.ClipMaskType getClipMaskType() {
        return this.infoBuilder.getClipMaskType();
    }

    /**
     * Clears the pixels but keeps the canvas. destroy(), by contrast, releases the canvas and
     * drops the reference, so a second destroy() call does nothing.
     */
    public void recycle() {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            paintLayer.clear();
        }
    }

    public void destroy() {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            paintLayer.release();
            this.canvas = null;
        }
    }

    /**
     * Read from the canvas, not the builder; setBlendMode keeps both in step.
     */
    public DrawModel.LayerInfo.BlendMode getBlendMode() {
        return this.canvas.getBlendMode();
    }

    public void composite(PaintLayer target, int i) {
        PaintLayer current = this.canvas;
        if (current != null) {
            // Merges using the opacity stored in the builder; the int argument is passed through
            // unchanged.
            current.mergeLayer(getOpacity(), target, i);
        }
    }

    public PaintLayer getCanvas() {
        return this.canvas;
    }

    public int getClipMaskGroupId() {
        return this.infoBuilder.getClipMaskGroupId();
    }

    public String getId() {
        return this.infoBuilder.getId();
    }

    /**
     * Width comes from the canvas target, so this method and getHeight need a canvas that has not
     * been destroyed.
     */
    public int getWidth() {
        return this.canvas.getTarget().getWidth();
    }

    /**
     * Returns null rather than throwing when the canvas is gone. readPixels, readRectBytes,
     * readBytes and encodeRegion follow the same rule.
     */
    public int[] getPixels(int x, int y, int length) {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            return paintLayer.getPixels(x, y, length);
        }
        return null;
    }

    public DrawModel.LayerInfo.Builder getInfoBuilder() {
        return this.infoBuilder;
    }

    public DrawModel.LayerInfo buildInfo() {
        return this.infoBuilder.build();
    }

    public String getName() {
        return this.infoBuilder.getName();
    }

    public int getHeight() {
        return this.canvas.getTarget().getHeight();
    }

    public float getOpacity() {
        return this.infoBuilder.getOpacity();
    }

    public int getMpKey() {
        return this.infoBuilder.getMpKey();
    }

    public int getCanvasIndex() {
        return this.canvas.getTextureId();
    }

    public IntBuffer readPixels(int x, int y, int width, int height, IntBuffer intBuffer) {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            return paintLayer.readPixels(x, y, width, height, intBuffer);
        }
        return null;
    }

    public byte[] readRectBytes(Rect rect) {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            return paintLayer.readRectBytes(rect);
        }
        return null;
    }

    public byte[] readBytes() {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            return paintLayer.readAllPixels();
        }
        return null;
    }

    public IntBuffer readFullPixels() {
        return readPixels(0, 0, getHeight(), getWidth(), null);
    }

    public IntBuffer readPixelRect(int x, int y, int width, int height) {
        return readPixels(x, y, width, height, null);
    }

    public byte[] encodeRegion(Rect rect, ByteBuffer byteBuffer, PaintLayer paintLayer) {
        PaintLayer current = this.canvas;
        if (current != null) {
            return current.encodeRegion(rect, byteBuffer, paintLayer);
        }
        return null;
    }

    public IntBuffer readPixelsInto(IntBuffer intBuffer) {
        return readPixels(0, 0, getHeight(), getWidth(), intBuffer);
    }

    public boolean isLockAlpha() {
        return this.infoBuilder.getIsLockAlpha();
    }

    public boolean isLock() {
        return this.infoBuilder.getIsLock();
    }

    public boolean hasCanvas() {
        return this.canvas != null;
    }

    public boolean isVisible() {
        return this.infoBuilder.getVisible();
    }

    public void setMpKey(int mpKey) {
        this.infoBuilder.setMpKey(mpKey);
    }

    public void setClipMaskGroupId(int groupId) {
        this.infoBuilder.setClipMaskGroupId(groupId);
    }

    public void drawOnto(PaintLayer target, PaintLayer scratch, float ratio, int level, int extra, boolean flag) {
        if (this.canvas != null && target != null) {
            boolean isLockAlpha = isLockAlpha();
            // alpha lock only applies at the base level
            if (level >= 1) {
                isLockAlpha = false;
            }
            // Layer opacity comes from the builder, and ratio, extra and flag pass through
            // unchanged. A layer with alpha lock on is drawn with the lock at level 0 and without
            // it at level 2.
            this.canvas.drawOnto(target, scratch, ratio, getOpacity(), isLockAlpha, level, extra, flag);
        }
    }

    /**
     * A null argument changes nothing. Otherwise this restores visibility, both locks and the
     * name, leaving opacity, blend mode and clip settings as they are.
     */
    public void restore(LayerAction.CanNotRedoInfos canNotRedoInfos) {
        if (canNotRedoInfos != null) {
            setVisible(canNotRedoInfos.getVisible());
            setLockAlpha(canNotRedoInfos.getIsLockAlpha());
            setLock(canNotRedoInfos.getIsLock());
            setName(canNotRedoInfos.getName());
        }
    }

    public void setBlendMode(DrawModel.LayerInfo.BlendMode blendMode) {
        this.infoBuilder.setBlendModel(blendMode);
        this.canvas.setBlendMode(blendMode);
    }

    public void setClipMaskType(DrawModel.LayerInfo.ClipMaskType clipMaskType) {
        this.infoBuilder.setClipMaskType(clipMaskType);
    }

    public void setId(String str) {
        this.infoBuilder.setId(str);
    }

    public void setName(String str) {
        this.infoBuilder.setName(str);
    }

    /**
     * Swaps in a new builder without touching the canvas, so the canvas keeps whatever blend mode
     * it had.
     */
    public void setInfoBuilder(DrawModel.LayerInfo.Builder builder) {
        this.infoBuilder = builder;
    }

    public void setLock(boolean lock) {
        this.infoBuilder.setIsLock(lock);
    }

    public void setLockAlpha(boolean lockAlpha) {
        this.infoBuilder.setIsLockAlpha(lockAlpha);
    }

    /**
     * Uploads the whole buffer to the canvas; skipped silently when the layer has no canvas.
     */
    public void loadPixels(ByteBuffer byteBuffer) {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            paintLayer.uploadPixelsFull(byteBuffer);
        }
    }

    /**
     * False when there is no canvas; otherwise the result of the canvas's resize(x, y).
     */
    public boolean hasPixelAt(int x, int y) {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            return paintLayer.resize(x, y);
        }
        return false;
    }

    public void setOpacity(float opacity) {
        this.infoBuilder.setOpacity(opacity);
    }

    public void clearRegion(int x, int y, int width, int height) {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            paintLayer.clearRegion(x, y, width, height);
        }
    }

    public void loadRegion(ByteBuffer byteBuffer, Rect rect) {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            paintLayer.loadRegion(byteBuffer, rect);
        }
    }

    public void setVisible(boolean visible) {
        this.infoBuilder.setVisible(visible);
    }

    public void writePixels(IntBuffer intBuffer, int x, int y, int width, int height) {
        PaintLayer paintLayer = this.canvas;
        if (paintLayer != null) {
            paintLayer.writePixels(intBuffer, x, y, width, height);
        }
    }
}
