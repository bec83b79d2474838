/*
 * Pairs a layer's metadata, held in a LayerInfo builder, with a native paint layer that holds its
 * pixels. The metadata getters and setters use only the builder, except blend mode, which is
 * written to both and read back from the native layer. Pixel reads and writes, resizing and
 * compositing go to the native layer. Once destroy has dropped that layer, they do nothing or
 * return null or false. getWidth, getHeight and getNativeId have no such check.
 */
package layer;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.UUID;

import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;

import app.brush2.VertexBuffers;

public class PaintLayer {
    public DrawModel.LayerInfo.Builder infoBuilder;
    public net.evretro.hsj.paint.PaintLayer nativeLayer;

    /**
     * A new layer gets a random UUID id, is visible and has opacity 1.0. Its native layer is built
     * from the given buffers and ids.
     */
    public static PaintLayer create(VertexBuffers vertexBuffers, int layerId, int bufferId) {
        PaintLayer layer = new PaintLayer();
        layer.infoBuilder = DrawModel.LayerInfo.newBuilder().setId(UUID.randomUUID().toString()).setVisible(true);
        layer.resetOpacity();
        layer.nativeLayer = new net.evretro.hsj.paint.PaintLayer(vertexBuffers, layerId, bufferId);
        return layer;
    }

    /**
     * Wraps the given builder without copying it, so later setters change that same builder.
     * Opacity and alpha lock are written back from the builder's own values. Its blend mode is
     * pushed to the new native layer, so getBlendMode, which reads the native side, matches the
     * stored metadata.
     */
    public static PaintLayer fromBuilder(DrawModel.LayerInfo.Builder builder, VertexBuffers vertexBuffers, int layerId, int bufferId) {
        PaintLayer layer = new PaintLayer();
        layer.infoBuilder = builder;
        layer.setOpacity(builder.getOpacity());
        layer.setAlphaLocked(builder.getIsLockAlpha());
        layer.nativeLayer = new net.evretro.hsj.paint.PaintLayer(vertexBuffers, layerId, bufferId);
        layer.nativeLayer.setBlendMode(builder.getBlendModel());
        return layer;
    }

    public DrawModel.LayerInfo.Builder getBuilder() {
        return this.infoBuilder;
    }

    public void setBuilder(DrawModel.LayerInfo.Builder builder) {
        this.infoBuilder = builder;
    }

    public String getId() {
        return this.infoBuilder.getId();
    }

    public void setId(String id) {
        this.infoBuilder.setId(id);
    }

    public String getName() {
        return this.infoBuilder.getName();
    }

    public void setName(String name) {
        this.infoBuilder.setName(name);
    }

    public boolean isLocked() {
        return this.infoBuilder.getIsLock();
    }

    public void setLocked(boolean locked) {
        this.infoBuilder.setIsLock(locked);
    }

    /** A layer can be painted on while it shows and is not locked. */
    public boolean isEditable() {
        return isVisible() && !isLocked();
    }

    public boolean isVisible() {
        return this.infoBuilder.getVisible();
    }

    public void setVisible(boolean visible) {
        this.infoBuilder.setVisible(visible);
    }

    public float getOpacity() {
        return this.infoBuilder.getOpacity();
    }

    public void setOpacity(float opacity) {
        this.infoBuilder.setOpacity(opacity);
    }

    public final void resetOpacity() {
        this.infoBuilder.setOpacity(1.0f);
    }

    public boolean isAlphaLocked() {
        return this.infoBuilder.getIsLockAlpha();
    }

    public void setAlphaLocked(boolean alphaLocked) {
        this.infoBuilder.setIsLockAlpha(alphaLocked);
    }

    /**
     * Read from the native layer, not from the builder; setBlendMode keeps the two in step.
     */
    public DrawModel.LayerInfo.BlendMode getBlendMode() {
        return this.nativeLayer.getBlendMode();
    }

    public void setBlendMode(DrawModel.LayerInfo.BlendMode blendMode) {
        this.infoBuilder.setBlendModel(blendMode);
        this.nativeLayer.setBlendMode(blendMode);
    }

    public int getMpKey() {
        return this.infoBuilder.getMpKey();
    }

    public void setMpKey(int mpKey) {
        this.infoBuilder.setMpKey(mpKey);
    }

    public DrawModel.LayerInfo.ClipMaskType getClipMaskType() {
        return this.infoBuilder.getClipMaskType();
    }

    public void setClipMaskType(DrawModel.LayerInfo.ClipMaskType clipMaskType) {
        this.infoBuilder.setClipMaskType(clipMaskType);
    }

    public int getClipMaskGroupId() {
        return this.infoBuilder.getClipMaskGroupId();
    }

    public void setClipMaskGroupId(int groupId) {
        this.infoBuilder.setClipMaskGroupId(groupId);
    }

    /**
     * Null leaves the layer unchanged. Only visibility, alpha lock, lock and name are restored;
     * opacity, blend mode and clip mask settings keep their current values.
     */
    public void restoreFrom(LayerAction.CanNotRedoInfos canNotRedoInfos) {
        if (canNotRedoInfos != null) {
            setVisible(canNotRedoInfos.getVisible());
            setAlphaLocked(canNotRedoInfos.getIsLockAlpha());
            setLocked(canNotRedoInfos.getIsLock());
            setName(canNotRedoInfos.getName());
        }
    }

    public DrawModel.LayerInfo build() {
        return this.infoBuilder.build();
    }

    /**
     * Reads the native layer with no null check, so it needs a layer that has not been destroyed.
     */
    public int getNativeId() {
        return this.nativeLayer.getTextureId();
    }

    public net.evretro.hsj.paint.PaintLayer getNativeLayer() {
        return this.nativeLayer;
    }

    public boolean hasNativeLayer() {
        return this.nativeLayer != null;
    }

    public void writeIntPixels(IntBuffer intBuffer, int x, int y, int width, int height) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            paintLayer.uploadIntBuffer(intBuffer, x, y, width, height);
        }
    }

    public void writeRegion(ByteBuffer byteBuffer, Rect rect) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            paintLayer.uploadRect(byteBuffer, rect);
        }
    }

    /**
     * Hands the buffer, possibly null, straight to the native read. With no native layer the
     * result is null.
     */
    public IntBuffer readPixels(int x, int y, int width, int height, IntBuffer intBuffer) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        return paintLayer != null ? paintLayer.readIntBuffer(x, y, width, height, intBuffer) : null;
    }

    public byte[] readRegionBytes(Rect rect) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            return paintLayer.readBytes(rect);
        }
        return null;
    }

    public byte[] readBytes() {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            return paintLayer.readAllBytes();
        }
        return null;
    }

    /**
     * Calls flush but keeps the native layer, so the layer stays usable. destroy instead releases
     * the target and drops the reference.
     */
    public void release() {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            paintLayer.flush();
        }
    }

    /**
     * Afterwards hasNativeLayer returns false and every guarded native call does nothing. A second
     * call finds null and returns.
     */
    public void destroy() {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            paintLayer.releaseTarget();
            this.nativeLayer = null;
        }
    }

    /**
     * Reads the whole target from (0, 0). getWidth runs first, so on a destroyed layer this throws
     * instead of returning null.
     */
    public IntBuffer readAllPixels() {
        return readPixels(0, 0, getWidth(), getHeight(), null);
    }

    public IntBuffer readAllPixelsInto(IntBuffer intBuffer) {
        return readPixels(0, 0, getWidth(), getHeight(), intBuffer);
    }

    public IntBuffer readPixels(int x, int y, int width, int height) {
        return readPixels(x, y, width, height, null);
    }

    public int[] readPixelsToArray(int width, int height, int renderType) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            return paintLayer.readPixelsToArray(width, height, renderType);
        }
        return null;
    }

    public byte[] readRegion(Rect rect, ByteBuffer byteBuffer, net.evretro.hsj.paint.PaintLayer layer) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            return paintLayer.readRectBytes(rect, byteBuffer, layer);
        }
        return null;
    }

    public void uploadPixels(ByteBuffer byteBuffer) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            paintLayer.uploadAll(byteBuffer);
        }
    }

    /**
     * Returns false when there is no native layer to resize.
     */
    public boolean resize(int width, int height) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            return paintLayer.resize(width, height);
        }
        return false;
    }

    /**
     * Unguarded: once destroy has run, this throws a NullPointerException, as does getHeight.
     */
    public int getWidth() {
        return this.nativeLayer.getTarget().getWidth();
    }

    public int getHeight() {
        return this.nativeLayer.getTarget().getHeight();
    }

    public void setRegion(int x, int y, int width, int height) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            paintLayer.setViewport(x, y, width, height);
        }
    }

    /**
     * Draws with this layer's stored opacity; nothing is drawn when the native layer is gone.
     */
    public void drawTo(net.evretro.hsj.paint.PaintLayer destination, int samplerBuffer) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null) {
            paintLayer.drawFloatLayer(getOpacity(), destination, samplerBuffer);
        }
    }

    /**
     * Merges through this native layer with the stored opacity. Nothing happens when this native
     * layer or source is null; dest is passed on unchecked.
     */
    public void blendWith(net.evretro.hsj.paint.PaintLayer source, net.evretro.hsj.paint.PaintLayer dest, float lightExposure, int filter, int rgba, boolean draw) {
        net.evretro.hsj.paint.PaintLayer paintLayer = this.nativeLayer;
        if (paintLayer != null && source != null) {
            // Example: an alpha-locked layer merges with preservation on when filter is 0 and off
            // when filter is 1 or more.
            boolean preserved = isAlphaLocked();
            // Alpha lock is ignored when a filter is applied.
            if (filter >= 1) {
                preserved = false;
            }
            this.nativeLayer.mergeLayer(source, dest, lightExposure, getOpacity(), preserved, filter, rgba, draw);
        }
    }
}
