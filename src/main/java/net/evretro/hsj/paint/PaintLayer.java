/*
 * Wraps one GlRenderTarget (a framebuffer plus its color texture) and does the GPU work on it:
 * clearing, reading and uploading pixels, copying and merging between layers with shader programs
 * from ProgramRegistry, and building brush stroke geometry on the CPU. Most methods follow one
 * pattern. They bind the layer's framebuffer, attach a color texture, and set the viewport and
 * blending. They then configure a program with matrices and vertex buffers, mostly from the shared
 * AppState2 cache store, draw two triangles, detach the texture and rebind framebuffer 0.
 * drawStroke turns an HSJPath into stamp quads in the VertexBuffers streams, with mirror and
 * spread copies, and passes them to drawBrushStroke. drawFillPolygon collects polygon points into
 * per-mirror temp buffers for drawLayerSegments. A target must exist, from resize or a
 * constructor, before any drawing or readback method runs, since those dereference it without a
 * null check.
 */
package net.evretro.hsj.paint;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.selectArea.SelectArea;
import net.evretro.hsj.paint.shader.SelectAreaProgram;

import density.DensityUtil;

import app.brush2.VertexBuffers;
import app.brush2.ProgramRegistry;
import app.brush2.TextureCache;

import app.brush.GlRenderTarget;

import app.gl.program.BrushStrokeProgram;
import app.gl.program.ColorMatrixProgram;
import app.gl.program.ColorShader;
import app.gl.program.DualTextureProgram;
import app.gl.program.EffectProgram;
import app.gl.program.EraserProgram;
import app.gl.program.MatrixTextureProgram;
import app.gl.program.MultiTextureProgram;
import app.gl.program.TexturedOverlayProgram;
import app.gl.programs.BasicProgram;

import gl.filter.MultiTextureFilterProgram;

import app.render.CacheConstants;
import app.render.CacheStore;
import app.render.ColorUtils;

import app.text.TextCodec;


import app.AppState2;

public class PaintLayer {
    /**
     * Null until resize creates it or a constructor receives one, and null again after
     * releaseTarget. getWidth, getHeight, clearRegion and releaseTarget check for null; the
     * drawing and readback methods dereference it directly and so require a target.
     */
    public GlRenderTarget target;
    /**
     * Projection built by resize. The methods of this class take their matrices from the shared
     * AppState2 cache store or from the caller, not from this field.
     */
    public float[] matrix = new float[16];
    /**
     * Program set chosen once in the constructor: the second ProgramRegistry instance for the
     * secondary pipeline, the default instance otherwise.
     */
    public ProgramRegistry shaderProgram;
    /**
     * Passed to useProgram by nearly every draw. bufferId is used instead for the copy-back passes
     * in drawBrushStroke and drawSmearLoop.
     */
    public int layerId;
    public int bufferId;
    public DrawModel.LayerInfo.BlendMode blendMode = DrawModel.LayerInfo.BlendMode.NORMAL;
    /**
     * Holds the vertex streams that drawStroke, drawLineSegments and drawFillPolygon fill on the
     * CPU. drawBrushStroke, drawSmearLoop and drawLayerSegments read them back.
     */
    public VertexBuffers meshBuffers;
    /**
     * Scratch arrays taken from meshBuffers in the constructor and rewritten for every quad.
     * positionArr holds six vertices of x, y and a third value, uvArr holds six u/v pairs, and
     * sizeArr holds six RGB triples. They are plain references, so they track meshBuffers only
     * while it keeps the same arrays.
     */
    public float[] positionArr;
    public float[] uvArr;
    public float[] alphaArr;
    public float[] sizeArr;
    /**
     * Also selects the alternate TextureCache in drawStroke and the flipped cache-store matrix in
     * drawBrushStroke.
     */
    public boolean useSecondaryPipeline = false;
    /**
     * Reused and returned by drawStroke and drawLineSegments, and overwritten by drawEllipse. A
     * caller that keeps the returned Rect across another call must copy it.
     */
    public Rect boundsRect = new Rect();
    /**
     * Set by drawStroke around the last path point of each chunk that writes quads. The
     * single-pass smear branch of drawBrushStroke first copies this area from the other layer into
     * this one.
     */
    public Rect dirtyRect = new Rect();

    /**
     * Creates a layer with no render target; resize must run before any method that draws or reads
     * pixels.
     */
    public PaintLayer(VertexBuffers buffers, int layerId, int bufferId) {
        this(null, buffers, layerId, bufferId);
    }

    public PaintLayer(GlRenderTarget target, VertexBuffers buffers, int layerId, int bufferId) {
        this(target, buffers, layerId, bufferId, false);
    }

    /**
     * When buffers is null, a new VertexBuffers is created, so such a layer owns its own vertex
     * storage. Passing one instance to several layers makes them share scratch arrays and streams.
     */
    public PaintLayer(GlRenderTarget target, VertexBuffers buffers, int layerId, int bufferId, boolean secondaryPipeline) {
        this.target = target;
        this.layerId = layerId;
        this.bufferId = bufferId;
        if (buffers != null) {
            this.meshBuffers = buffers;
        } else {
            this.meshBuffers = new VertexBuffers();
        }
        VertexBuffers vb = this.meshBuffers;
        this.positionArr = vb.pointCoords;
        this.uvArr = vb.lineCoords;
        this.alphaArr = vb.colors;
        this.sizeArr = vb.matrixValues;
        this.useSecondaryPipeline = secondaryPipeline;
        if (secondaryPipeline) {
            this.shaderProgram = ProgramRegistry.getSecondInstance();
        } else {
            this.shaderProgram = ProgramRegistry.getInstance();
        }
    }

    /**
     * Returns true when the target is created here, otherwise whatever the target's own resize
     * reports. The matrix is an orthographic projection followed by translate(0, height) and
     * scale(1, -1), so a vertex y becomes height - y before projection and y = 0 lands on the top
     * edge. Example with height 200: y 0 maps to clip +1 (top) and y 200 to clip -1 (bottom).
     */
    public boolean resize(int width, int height) {
        GlRenderTarget current = this.target;
        boolean result;
        if (current == null) {
            this.target = new GlRenderTarget(width, height);
            result = true;
        } else {
            result = current.resize(width, height);
        }
        Matrix.setIdentityM(this.matrix, 0);
        Matrix.orthoM(this.matrix, 0, 0.0f, width, 0.0f, height, -1.0f, 1.0f);
        Matrix.translateM(this.matrix, 0, 0.0f, height, 0.0f);
        Matrix.scaleM(this.matrix, 0, 1.0f, -1.0f, 1.0f);
        return result;
    }

    /** Sets the GL viewport to the given part of this layer. */
    public void setViewport(int x, int y, int width, int height) {
        GLES30.glViewport(x, y, width, height);
    }

    /** Hands the GL commands queued so far on to the driver; the layer stays as it is. */
    public void flush() {
        GLES30.glFlush();
    }

    /**
     * After this, getWidth and getHeight return 0 and the next resize builds a fresh target.
     */
    public void releaseTarget() {
        GlRenderTarget current = this.target;
        if (current != null) {
            current.release();
            this.target = null;
        }
    }

    public void setBlendMode(DrawModel.LayerInfo.BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    /**
     * Clears the attached texture with glClear and also hands the color to the target's own
     * fillColor. 36160, 36064, 3553 and 16384 are the standard GL enums GL_FRAMEBUFFER,
     * GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D and GL_COLOR_BUFFER_BIT, which appear as raw numbers
     * throughout the class.
     */
    public void clearWithColor(int color) {
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        float[] rgba = ColorUtils.toFloats(color);
        GLES30.glClearColor(rgba[0], rgba[1], rgba[2], rgba[3]);
        GLES30.glClear(16384);
        this.getTarget().fillColor(color);
        // Detaching the texture and rebinding framebuffer 0 closes almost every method here. Each
        // draw therefore starts from the default framebuffer, with nothing attached to this
        // layer's framebuffer.
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
    }

    /**
     * Draws one full-layer quad of opaque black with blending (GL_ONE_MINUS_DST_ALPHA, GL_ZERO).
     * Every pixel's color becomes zero and its alpha becomes 1 minus the old alpha. Example: alpha
     * 0.25 becomes 0.75, a transparent pixel becomes opaque black, and an opaque one becomes
     * transparent. The parameter layer is not read.
     */
    public void clearLayer(PaintLayer layer) {
        GLES30.glViewport(0, 0, this.getWidth(), this.getHeight());
        ColorMatrixProgram colorMatrixProgram = this.shaderProgram.getBrushLoader();
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        // 36053 is GL_FRAMEBUFFER_COMPLETE and 3042 is GL_BLEND. When the attachment is incomplete
        // nothing is drawn, but the texture is still detached below.
        if (GLES30.glCheckFramebufferStatus(36160) == 36053) {
            GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
            GLES30.glEnable(3042);
            GLES30.glBlendFunc(773, 0);
            colorMatrixProgram.useProgram(this.layerId);
            colorMatrixProgram.setMatrix(AppState2.getCacheStore().getMatrix()).setPositions(AppState2.getCacheStore().getPositions(), 18).setColor(ColorUtils.toFloats(-16777216));
            // 4 is GL_TRIANGLES; the six vertices from the cache store's positions form the two
            // triangles of a full-layer quad.
            GLES30.glDrawArrays(4, 0, 6);
            colorMatrixProgram.unbind();
            GLES30.glDisable(3042);
        }
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
    }

    /**
     * Runs this layer's texture through the eraser program in mode 2 with the given amount and
     * writes the result over the mask layer's texture, with blending disabled. blitToTarget then
     * draws that result back into this layer, clearing this layer first because blending is off.
     * The mask is cleared only after that; clearing it earlier would discard the result.
     */
    public void applyTint(float amount, PaintLayer mask) {
        GLES30.glBindFramebuffer(36160, mask.getTarget().getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, mask.getTextureId(), 0);
        EraserProgram eraserProgram = this.shaderProgram.getEraserLoader();
        eraserProgram.useProgram(this.layerId);
        GLES30.glViewport(0, 0, this.getWidth(), this.getHeight());
        GLES30.glDisable(3042);
        CacheStore cacheStore = AppState2.getCacheStore();
        eraserProgram.setMatrix(cacheStore.getMatrix()).setPositions(cacheStore.getPositions(), 18).setTexCoords(cacheStore.getTexCoords(), 12).bindTexture(this.getTextureId()).setMode(2).setAmount(amount);
        GLES30.glDrawArrays(4, 0, 6);
        eraserProgram.unbind();
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        this.blitToTarget(mask.getTarget(), 1.0f, false, PaintView.BlitType.BLIT_TYPE_DIRECT, 0);
        mask.clearAll();
    }

    /**
     * A null rect is passed through to the target's clear, and clearAll relies on that to clear
     * the whole layer. With no target, nothing happens.
     */
    public void clearRegion(Rect rect, boolean isNative) {
        GlRenderTarget current = this.target;
        if (current != null) {
            current.clear(rect, isNative);
        }
    }

    public void clearRegion(Rect rect) {
        this.clearRegion(rect, true);
    }

    public void clearAll() {
        this.clearRegion(null);
    }

    /**
     * Reads without checking framebuffer completeness. Pixels come back as GL_RGBA /
     * GL_UNSIGNED_BYTE (6408, 5121), one int per pixel. Rows run from the bottom of the layer
     * upward, following GL's bottom-left origin.
     */
    public IntBuffer readPixelsInt(int x, int y, int width, int height) {
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        IntBuffer pixels = IntBuffer.allocate(width * height);
        GLES30.glReadPixels(x, y, width, height, 6408, 5121, pixels);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        return pixels;
    }

    public byte[] readBytesRegion(int x, int y, int width, int height) {
        return this.readBytesBuffer(x, y, width, height, null);
    }

    /**
     * Converts an Android top-left rect to GL's bottom-left origin: y = height - rect.bottom.
     * Example: height 1000 with rect top 100 and bottom 300 reads 200 rows from y 700, which are
     * top-origin rows 100 to 299. A null rect reads the whole layer.
     */
    public byte[] readBytes(Rect rect) {
        if (rect != null) {
            return this.readBytesRegion(rect.left, this.target.getHeight() - rect.bottom, rect.width(), rect.height());
        }
        return this.readAllBytes();
    }

    /**
     * A null buffer is replaced by a new width*height buffer. When the framebuffer is incomplete,
     * nothing is read and the argument, possibly null, is returned unchanged. Leaves the viewport
     * set to the full layer.
     */
    public IntBuffer readIntBuffer(int x, int y, int width, int height, IntBuffer buffer) {
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        if (GLES30.glCheckFramebufferStatus(36160) == 36053) {
            GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
            if (buffer == null) {
                buffer = IntBuffer.allocate(width * height);
            }
            buffer.position(0);
            GLES30.glReadPixels(x, y, width, height, 6408, 5121, buffer);
        }
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        return buffer;
    }

    /**
     * Calls array() on the result, so the buffer must be array-backed, as ByteBuffer.allocate
     * gives; a direct buffer throws UnsupportedOperationException. Returns null only when the read
     * returned null.
     */
    public byte[] readBytesBuffer(int x, int y, int width, int height, ByteBuffer buffer) {
        ByteBuffer result = this.readPixelsBuffer(x, y, width, height, buffer);
        if (result != null) {
            return result.array();
        }
        return null;
    }

    public byte[] readAllBytes() {
        return this.readBytesRegion(0, 0, this.target.getWidth(), this.target.getHeight());
    }

    /**
     * Allocates width*height*4 bytes when no buffer is given. Returns null when no buffer was
     * passed and the framebuffer is incomplete. If a buffer was passed and the framebuffer is
     * incomplete, that buffer comes back with its old contents.
     */
    public ByteBuffer readPixelsBuffer(int x, int y, int width, int height, ByteBuffer buffer) {
        if (buffer != null) {
            buffer.position(0);
        }
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        if (GLES30.glCheckFramebufferStatus(36160) == 36053) {
            GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
            if (buffer == null) {
                buffer = ByteBuffer.allocate(width * height * 4);
                buffer.position(0);
            }
            GLES30.glReadPixels(x, y, width, height, 6408, 5121, buffer);
        }
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        return buffer;
    }

    /**
     * Uses the other layer as scratch: its texture is attached and cleared to transparent, this
     * layer is drawn into it with the depremultiplying blit type, and the region is read back. The
     * other layer's previous contents are lost. region.top serves as the GL y directly, without
     * the flip readBytes applies. buffer must be non-null and array-backed. Returns null if the
     * framebuffer is incomplete.
     */
    public byte[] readRectBytes(Rect region, ByteBuffer buffer, PaintLayer layer) {
        int width = region.width();
        int height = region.height();
        GLES30.glBindFramebuffer(36160, layer.getTarget().getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, layer.getTextureId(), 0);
        byte[] result = null;
        if (GLES30.glCheckFramebufferStatus(36160) == 36053) {
            GLES30.glViewport(0, 0, layer.getWidth(), layer.getHeight());
            GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES30.glClear(16384);

            float[] matrix = AppState2.getCacheStore().getMatrix();
            FloatBuffer positionBuffer = AppState2.getCacheStore().getViewPositions();
            FloatBuffer coordBuffer = AppState2.getCacheStore().getViewTexCoords();
            // blitLayerWithBlend binds no framebuffer itself, so it draws into the other layer's
            // framebuffer bound above. WithProperty applies this layer's blend mode.
            this.blitLayerWithBlend(1.0f, true, PaintView.BlitType.BLIT_TYPE_DEPREMULT, matrix, positionBuffer, false, coordBuffer, LayerManager.RenderType.WithProperty, 0, false, 0, 1.0f);

            buffer.position(0);
            GLES30.glReadPixels(region.left, region.top, width, height, 6408, 5121, buffer);
            result = buffer.array();
        }
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        return result;
    }

    public int[] readPixelsToArray(int width, int height, int renderType) {
        return CacheStore.flipPixels(this.readRenderedPixels(width, height, renderType), width, height, true);
    }

    /**
     * Renders this layer, scaled to the requested width, into a temporary GL_RGBA8 renderbuffer
     * (36161, 32856), then reads a height-tall band from its vertical middle. Example: target
     * 2000x3000 with width 500 and height 500 gives ratio 0.25, a 500x750 renderbuffer and yOffset
     * 125, so rows 125 to 624 are read. The renderbuffer stands in for the layer texture as color
     * attachment until the end. Returns null if the framebuffer is incomplete.
     */
    public final int[] readRenderedPixels(int width, int height, int renderType) {
        float sampleWidth = width;
        float ratio = 1.0f * sampleWidth / this.target.getWidth();
        float yOffset = (this.target.getHeight() * ratio - height) / 2.0f;
        float aspectHeight = this.target.getHeight() * ratio;
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glBindRenderbuffer(36161, this.target.getRenderbufferId());
        int storageWidth = (int) sampleWidth;
        int storageHeight = (int) aspectHeight;
        // Storage is reallocated on every call to match the current ratio.
        GLES30.glRenderbufferStorage(36161, 32856, storageWidth, storageHeight);
        GLES30.glFramebufferRenderbuffer(36160, 36064, 36161, this.target.getRenderbufferId());
        int[] pixels = null;
        if (GLES30.glCheckFramebufferStatus(36160) == 36053) {
            GLES30.glViewport(0, 0, storageWidth, storageHeight);
            GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES30.glClear(16384);
            float[] matrix;
            FloatBuffer buffer;
            FloatBuffer coordBuffer;
            // Type 2 uses the cache store's flipped matrix and positions with plain texture
            // coordinates. Type 1 and every other value use the view positions and view texture
            // coordinates.
            if (renderType == 1) {
                matrix = AppState2.getCacheStore().getMatrix();
                buffer = AppState2.getCacheStore().getViewPositions();
                coordBuffer = AppState2.getCacheStore().getViewTexCoords();
            } else if (renderType == 2) {
                matrix = AppState2.getCacheStore().getFlippedMatrix();
                buffer = AppState2.getCacheStore().getFlippedPositions();
                coordBuffer = AppState2.getCacheStore().getTexCoords();
            } else {
                matrix = AppState2.getCacheStore().getMatrix();
                buffer = AppState2.getCacheStore().getViewPositions();
                coordBuffer = AppState2.getCacheStore().getViewTexCoords();
            }
            this.blitLayerWithBlend(1.0f, true, PaintView.BlitType.BLIT_TYPE_DEPREMULT, matrix, buffer, false, coordBuffer, LayerManager.RenderType.WithProperty, 0, false, 0, 1.0f);
            IntBuffer pixelBuffer = IntBuffer.allocate(width * height);
            GLES30.glReadPixels(0, (int) yOffset, width, height, 6408, 5121, pixelBuffer);
            pixels = pixelBuffer.array();
            // The viewport is restored to the layer size only on the success path.
            GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
        }
        // Detaches the renderbuffer without reattaching the layer texture, which leaves no
        // attachment, as the other methods do.
        GLES30.glFramebufferRenderbuffer(36160, 36064, 36161, 0);
        GLES30.glBindRenderbuffer(36161, 0);
        GLES30.glBindFramebuffer(36160, 0);
        return pixels;
    }

    /**
     * Writes into the layer texture directly with glTexSubImage2D, in GL bottom-left coordinates,
     * with data as RGBA unsigned bytes. A null buffer is ignored. glFinish blocks until the GPU
     * has executed all queued commands, including this upload.
     */
    public void uploadIntBuffer(IntBuffer pixels, int x, int y, int width, int height) {
        if (pixels == null) {
            return;
        }
        GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
        GLES30.glBindTexture(3553, this.target.getTextureId());
        // Rewinds so the upload always starts at the first pixel, whatever position the caller
        // left.
        pixels.position(0);
        GLES30.glTexSubImage2D(3553, 0, x, y, width, height, 6408, 5121, pixels);
        GLES30.glBindTexture(3553, 0);
        CacheConstants.init();
        GLES30.glFinish();
    }

    public void uploadBuffer(ByteBuffer pixels, int x, int y, int width, int height) {
        if (pixels == null) {
            return;
        }
        GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
        GLES30.glBindTexture(3553, this.target.getTextureId());
        pixels.position(0);
        GLES30.glTexSubImage2D(3553, 0, x, y, width, height, 6408, 5121, pixels);
        GLES30.glBindTexture(3553, 0);
        CacheConstants.init();
        GLES30.glFinish();
    }

    public void uploadAll(ByteBuffer pixels) {
        this.uploadBuffer(pixels, 0, 0, this.target.getWidth(), this.target.getHeight());
    }

    /**
     * Applies the same top-left to bottom-left conversion as readBytes: y = height -
     * region.bottom. A null region uploads the whole layer, so pixels must then hold
     * width*height*4 bytes.
     */
    public void uploadRect(ByteBuffer pixels, Rect region) {
        if (region != null) {
            this.uploadBuffer(pixels, region.left, this.target.getHeight() - region.bottom, region.width(), region.height());
        } else {
            this.uploadAll(pixels);
        }
    }

    /**
     * Combines the textures of first and second in the tool program and writes the result into
     * this layer. Blending is enabled, but (GL_ONE, GL_ZERO) makes it a plain overwrite. Both
     * inputs are sampled with GL_NEAREST (9728) during the draw and set to GL_LINEAR (9729)
     * afterwards, whatever filter they had before.
     */
    public void drawLayerMerge(PaintLayer first, PaintLayer second, boolean enableBlend, RectF region) {
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        MatrixTextureProgram matrixProgram = this.shaderProgram.getToolLoader();
        matrixProgram.useProgram(this.layerId);
        GLES30.glViewport(0, 0, this.getWidth(), this.getHeight());
        GLES30.glEnable(3042);
        GLES30.glBlendFunc(1, 0);
        CacheStore.setTextureFilter(first.getTextureId(), 9728);
        CacheStore.setTextureFilter(second.getTextureId(), 9728);
        matrixProgram.setBlend(enableBlend).setMatrix(AppState2.getCacheStore().getMatrix()).bindTexture0(first.getTextureId()).bindTexture1(second.getTextureId()).setPositions(AppState2.getCacheStore().getPositions(), 18).setTexCoords(AppState2.getCacheStore().getTexCoords(), 12);
        // The rect is passed in GL bottom-left coordinates. Example: height 1000 with region left
        // 10, top 20, right 110, bottom 220 becomes (10, 780, 110, 980). A null region covers the
        // whole layer.
        if (region == null) {
            matrixProgram.setRect(0.0f, 0.0f, this.getWidth(), this.getHeight());
        } else {
            matrixProgram.setRect(region.left, this.getHeight() - region.bottom, region.right, this.getHeight() - region.top);
        }
        GLES30.glDrawArrays(4, 0, 6);
        matrixProgram.unbind();
        CacheStore.setTextureFilter(first.getTextureId(), 9729);
        CacheStore.setTextureFilter(second.getTextureId(), 9729);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        GLES30.glDisable(3042);
    }

    public void drawLayerTo(PaintLayer first, PaintLayer second, boolean enableBlend) {
        this.drawLayerMerge(first, second, enableBlend, null);
    }

    /**
     * Blending (GL_ZERO, GL_SRC_ALPHA) keeps only dst * srcAlpha. The source's colors are
     * discarded, and each pixel of this layer is scaled by the source's alpha at that spot.
     * Example: source alpha 0.5 halves this layer's color and alpha there, and where the source is
     * transparent this layer becomes transparent.
     */
    public void drawPremultiplied(PaintLayer source) {
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        GLES30.glEnable(3042);
        GLES30.glBlendFunc(0, 770);
        GLES30.glViewport(0, 0, this.getWidth(), this.getHeight());
        DualTextureProgram dualProgram = this.shaderProgram.getMaskLoader();
        dualProgram.useProgram(this.layerId);
        dualProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                .bindTexture0(source.getTextureId())
                .setAlpha(1.0f)
                .setIndex(PaintView.BlitType.BLIT_TYPE_DIRECT.ordinal())
                .setPositions(AppState2.getCacheStore().getPositions(), 18)
                .setTexCoords(AppState2.getCacheStore().getTexCoords(), 12)
                .setUseColor(false)
                .setGrayscale(false)
                .setUseMask(false)
                .setCopyMode(false)
                .setRadial(false);
        GLES30.glDrawArrays(4, 0, 6);
        dualProgram.unbind();
        GLES30.glDisable(3042);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
    }

    /**
     * Copies one rectangle from source into this layer at the same position. With
     * AppState2.isExactMatch, the copy is a nearest-filtered shader quad through blitQuad.
     * Otherwise the source texture is attached to this layer's framebuffer and glCopyTexSubImage2D
     * reads it into this texture, leaving that framebuffer with no attachment. Either way, the
     * given framebuffer is bound at the end.
     */
    public void copyTexture(PaintLayer source, int sourceX, int sourceY, int width, int height, int framebuffer) {
        if (AppState2.isExactMatch) {
            float left = sourceX;
            float top = sourceY;
            float right = sourceX + width;
            float bottom = sourceY + height;
            this.blitQuad(source, left, top, right, bottom, left, top, right, bottom, framebuffer, 9728);
        } else {
            GLES30.glBindFramebuffer(36160, this.getTarget().getFramebufferId());
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, source.getTextureId(), 0);
            GLES30.glBindTexture(3553, this.target.getTextureId());
            GLES30.glCopyTexSubImage2D(3553, 0, sourceX, sourceY, sourceX, sourceY, width, height);
            GLES30.glBindTexture(3553, 0);
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        }
        GLES30.glBindFramebuffer(36160, framebuffer);
    }

    /**
     * Draws a source rectangle of another layer onto a destination rectangle of this one. Corners
     * are sorted with min and max, so reversed coordinates give the same quad, and y values are
     * flipped as height - y. The six vertices are two triangles sharing the (left, flipped bottom)
     * and (right, flipped top) corners, and take 72 bytes as six xyz triples of four-byte floats.
     * The filter applies to the source only for this draw, then resets to the target's own min
     * filter.
     */
    public void blitQuad(PaintLayer sourceLayer, float srcLeft, float srcTop, float srcRight, float srcBottom, float dstLeft, float dstTop, float dstRight, float dstBottom, int framebuffer, int filter) {
        CacheStore cacheStore = AppState2.getCacheStore();
        // When the sizes differ, a fresh CacheStore set up for this layer's size is used, so the
        // shared store keeps its dimensions. With equal sizes the shared store is used, and the
        // updateSize call below changes it.
        if (sourceLayer.getWidth() != this.getWidth() || sourceLayer.getHeight() != this.getHeight()) {
            cacheStore = new CacheStore();
            cacheStore.setup(this.getWidth(), this.getHeight(), this.getWidth(), this.getHeight(), 0.0f, 0.0f);
        }
        float clampedLeft = this.minFloat(dstLeft, dstRight);
        float clampedRight = this.maxFloat(dstLeft, dstRight);
        float clampedTop = this.minFloat(dstTop, dstBottom);
        float clampedBottom = this.maxFloat(dstTop, dstBottom);
        float flippedTop = this.getHeight() - clampedTop;
        float flippedBottom = this.getHeight() - clampedBottom;
        float[] vertices = new float[]{clampedLeft, flippedTop, 0.0f, clampedLeft, flippedBottom, 0.0f, clampedRight, flippedTop, 0.0f, clampedRight, flippedTop, 0.0f, clampedLeft, flippedBottom, 0.0f, clampedRight, flippedBottom, 0.0f};
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(72).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.position(0);
        vertexBuffer.put(vertices);
        float texLeft = this.minFloat(srcLeft, srcRight);
        float texRight = this.maxFloat(srcLeft, srcRight);
        float texTop = this.minFloat(srcTop, srcBottom);
        float texBottom = this.maxFloat(srcTop, srcBottom);
        float texFlippedTop = sourceLayer.getHeight() - texTop;
        float texFlippedBottom = sourceLayer.getHeight() - texBottom;
        // The texture coordinates are four corner pairs in source pixels, converted by
        // createTexCoordBuffer for the source dimensions.
        float[] texCoords = new float[]{texLeft, texFlippedTop, texLeft, texFlippedBottom, texRight, texFlippedTop, texRight, texFlippedBottom};
        cacheStore.updateSize(sourceLayer.getWidth(), sourceLayer.getHeight(), true);
        FloatBuffer texBuffer = cacheStore.createTexCoordBuffer(texCoords, sourceLayer.getWidth(), sourceLayer.getHeight());
        CacheStore.setTextureFilter(sourceLayer.getTextureId(), filter);
        this.blitWithBuffers(sourceLayer.getTarget(), 1.0f, false, PaintView.BlitType.BLIT_TYPE_DIRECT, 0, vertexBuffer, texBuffer);
        CacheStore.setTextureFilter(sourceLayer.getTextureId(), sourceLayer.getTarget().getMinFilter());
        GLES30.glBindFramebuffer(36160, framebuffer);
    }

    /**
     * Copies a rectangle from source to this layer with glBlitFramebuffer, scaling and filtering
     * as needed, unless AppState2.isExactMatch routes it through blitQuad. For glBlitFramebuffer,
     * filter must be GL_NEAREST or GL_LINEAR.
     */
    public void blitRegion(PaintLayer source, int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1, int dstY1, int targetFramebuffer, int filter) {
        if (AppState2.isExactMatch) {
            this.blitQuad(source, srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, targetFramebuffer, filter);
        } else {
            // Attachments belong to a framebuffer object and are set while it is bound to
            // GL_FRAMEBUFFER, so both layers' textures are attached first. 36009 and 36008 then
            // bind them as GL_DRAW_FRAMEBUFFER and GL_READ_FRAMEBUFFER for a blit of the color
            // buffer only.
            GLES30.glBindFramebuffer(36160, this.getTarget().getFramebufferId());
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.getTextureId(), 0);
            GLES30.glBindFramebuffer(36160, source.getTarget().getFramebufferId());
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, source.getTextureId(), 0);
            GLES30.glBindFramebuffer(36009, this.getTarget().getFramebufferId());
            GLES30.glBindFramebuffer(36008, source.getTarget().getFramebufferId());
            GLES30.glBlitFramebuffer(srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, 16384, filter);
            GLES30.glBindFramebuffer(36009, 0);
            GLES30.glBindFramebuffer(36008, 0);
            // Both attachments are removed again before the framebuffer the caller asked for is
            // bound.
            GLES30.glBindFramebuffer(36160, this.getTarget().getFramebufferId());
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
            GLES30.glBindFramebuffer(36160, source.getTarget().getFramebufferId());
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
            GLES30.glBindFramebuffer(36160, targetFramebuffer);
        }
    }

    /**
     * Draws this layer's own texture with premultiplied source-over blending (GL_ONE,
     * GL_ONE_MINUS_SRC_ALPHA) into whatever framebuffer is bound; it binds none, so the caller
     * must. useHardness selects the multi-texture program, which takes fewer settings, instead of
     * the effect program. Both draw with the cache store's flipped matrix and positions, and blend
     * modes below 11 set the legacy flag.
     */
    public void drawStampLayer(int maskColor, int backgroundColor, float alpha, boolean useHardness, boolean invertMask, boolean useBackground, boolean invertColors, int blendMode, boolean isPreview) {
        if (!useHardness) {
            EffectProgram bitmapProgram = this.shaderProgram.getBitmapLoader();
            bitmapProgram.useProgram(this.layerId);
            GLES30.glEnable(3042);
            GLES30.glBlendFunc(1, 771);
            bitmapProgram.setMatrix(AppState2.getCacheStore().getFlippedMatrix())
                    .bindTexture(this.getTextureId())
                    .setUseMask(false)
                    .setScale(1.0f)
                    .setAlpha(alpha)
                    .setBackgroundColor(ColorUtils.toFloats(backgroundColor))
                    .setPositions(AppState2.getCacheStore().getFlippedPositions(), 18)
                    .setTexCoords(AppState2.getCacheStore().getTexCoords(), 12)
                    .setUseColor(true)
                    .setColor(ColorUtils.toFloats(maskColor))
                    .setReverse(false)
                    .setInvertColors(invertColors)
                    .setPreview(isPreview)
                    .setLegacy(blendMode < 11)
                    .setOutline(false)
                    .setMode(0);
            // Java binds && tighter than ||, so this reads as (useBackground && invertMask) ||
            // isPreview.
            bitmapProgram.setKeepBackground(useBackground && invertMask || isPreview);
            GLES30.glDrawArrays(4, 0, 6);
            CacheConstants.init();
            bitmapProgram.unbind();
            GLES30.glDisable(3042);
        } else {
            MultiTextureProgram multiProgram = this.shaderProgram.getFontLoader();
            multiProgram.useProgram(this.layerId);
            GLES30.glEnable(3042);
            GLES30.glBlendFunc(1, 771);
            multiProgram.setMatrix(AppState2.getCacheStore().getFlippedMatrix())
                    .bindTexture(this.getTextureId())
                    .setUseMask(false)
                    .setScale(1.0f)
                    .setAlpha(alpha)
                    .setPositions(AppState2.getCacheStore().getFlippedPositions(), 18)
                    .setTexCoords(AppState2.getCacheStore().getTexCoords(), 12)
                    .setUseColor(true)
                    .setColor(ColorUtils.toFloats(maskColor))
                    .setLegacy(blendMode >= 11 ? false : true)
                    .setOutline(false);
            GLES30.glDrawArrays(4, 0, 6);
            CacheConstants.init();
            multiProgram.unbind();
            GLES30.glDisable(3042);
        }
    }

    /**
     * Runs the selected merge program with source as input and this layer as target input. With
     * AppState2.isDisabled(), the result goes straight into this layer's texture. Otherwise it
     * goes into preview's texture and blitToTarget then copies it into this layer, clearing this
     * layer first because blending is off. Both inputs use GL_NEAREST during the draw and
     * GL_LINEAR afterwards.
     */
    public void mergeLayer(PaintLayer source, PaintLayer preview, float sourceAlpha, float targetAlpha, boolean clipMask, int colorMask, int programIndex, boolean forceCopy) {
        boolean disabled = AppState2.isDisabled();
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        if (disabled) {
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.getTextureId(), 0);
        } else {
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, preview.getTextureId(), 0);
        }
        MultiTextureFilterProgram mergeProgram = this.shaderProgram.getBrushProgram(programIndex);
        mergeProgram.useProgram(this.layerId);
        GLES30.glDisable(3042);
        GLES30.glViewport(0, 0, this.getWidth(), this.getHeight());
        CacheStore.setTextureFilter(this.target.getTextureId(), 9728);
        CacheStore.setTextureFilter(source.getTarget().getTextureId(), 9728);
        FloatBuffer texCoordBuffer = AppState2.getCacheStore().getTexCoords();
        mergeProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                .bindTexture(source.getTextureId())
                .bindTargetTexture(this.getTextureId())
                .setMergeLine(false)
                .setAlpha(sourceAlpha)
                .setTargetAlpha(targetAlpha)
                .setMergeType(LayerManager.MergeType.MergeLayer.ordinal())
                .setPositions(AppState2.getCacheStore().getPositions(), 18)
                .setTexCoords(texCoordBuffer, 12)
                .setClipMask(clipMask)
                .setEraser(false)
                .setBlendType(0);
        GLES30.glDrawArrays(4, 0, 6);
        CacheConstants.init();
        mergeProgram.unbind();
        CacheStore.setTextureFilter(this.target.getTextureId(), 9729);
        CacheStore.setTextureFilter(source.getTarget().getTextureId(), 9729);
        GLES30.glDisable(3042);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        if (!disabled) {
            CacheStore.setTextureFilter(preview.getTextureId(), 9728);
            // Sets the shared cache store to the preview size before the copy, and the store keeps
            // that size for its later users.
            AppState2.getCacheStore().updateSize(preview.getWidth(), preview.getHeight(), true);
            this.blitToTarget(preview.getTarget(), 1.0f, false, PaintView.BlitType.BLIT_TYPE_DIRECT, 0);
            CacheStore.setTextureFilter(preview.getTextureId(), 9729);
        }
    }

    /**
     * Performs the same merge as mergeLayer, but with matrices and positions from the caller's
     * RenderInfo and without binding a framebuffer. It attaches a texture to whatever framebuffer
     * is bound and leaves this layer's texture attached when done. The copy-back pass runs only
     * when AppState2.isDisabled() is false.
     */
    public void blendLayer(PaintLayer source, PaintLayer preview, float sourceAlpha, LayerManager.RenderInfo canvas, FloatBuffer texCoordBuffer, float targetAlpha, boolean clipMask, int colorMask, int programIndex, boolean forceCopy) {
        boolean disabled = AppState2.isDisabled();
        PaintLayer bindTarget;
        if (disabled) {
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.getTextureId(), 0);
            bindTarget = this;
        } else {
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, preview.getTextureId(), 0);
            bindTarget = preview;
        }
        MultiTextureFilterProgram mergeProgram = this.shaderProgram.getBrushProgram(programIndex);
        mergeProgram.useProgram(this.layerId);
        GLES30.glDisable(3042);
        // The canvas matrix, positions and viewport are used when the render target has exactly
        // the canvas size; otherwise the view set is used. Example: canvas 2048x2048, view
        // 1080x1920 and a 2048x2048 preview give a merge with a 2048x2048 viewport and canvas
        // positions. usesSmallCanvas makes the same choice for the copy back into this layer.
        boolean usesViewport = bindTarget.getWidth() == canvas.canvasWidth && bindTarget.getHeight() == canvas.canvasHeight;
        boolean usesSmallCanvas = this.getWidth() == canvas.canvasWidth && this.getHeight() == canvas.canvasHeight;
        if (usesViewport) {
            GLES30.glViewport(0, 0, canvas.canvasWidth, canvas.canvasHeight);
        } else {
            GLES30.glViewport(0, 0, canvas.viewWidth, canvas.viewHeight);
        }
        CacheStore.setTextureFilter(source.getTextureId(), 9728);
        // Nearest sampling of this layer and of the preview is used only when both have the same
        // size, so texels are read one to one.
        boolean isSmallLayer = bindTarget.getWidth() == this.getWidth() && bindTarget.getHeight() == this.getHeight();
        if (isSmallLayer) {
            CacheStore.setTextureFilter(this.getTextureId(), 9728);
        }
        mergeProgram.setMatrix(usesViewport ? canvas.canvasMatrix : canvas.viewMatrix)
                .bindTexture(source.getTextureId())
                .bindTargetTexture(this.getTextureId())
                .setMergeLine(false)
                .setAlpha(sourceAlpha)
                .setTargetAlpha(targetAlpha)
                .setMergeType(LayerManager.MergeType.MergeLayer.ordinal())
                .setPositions(usesViewport ? canvas.canvasPositions : canvas.viewPositions, 18)
                .setTexCoords(texCoordBuffer, 12)
                .setClipMask(clipMask)
                .setEraser(false)
                .setBlendType(0);
        GLES30.glDrawArrays(4, 0, 6);
        CacheConstants.init();
        mergeProgram.unbind();
        CacheStore.setTextureFilter(source.getTextureId(), 9729);
        if (isSmallLayer) {
            CacheStore.setTextureFilter(this.getTextureId(), 9729);
        }
        if (!disabled) {
            if (isSmallLayer) {
                CacheStore.setTextureFilter(preview.getTextureId(), 9728);
            }
            // Second pass: the mask program draws the preview result back into this layer at full
            // alpha with the direct blit type.
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.getTextureId(), 0);
            if (usesSmallCanvas) {
                GLES30.glViewport(0, 0, canvas.canvasWidth, canvas.canvasHeight);
            } else {
                GLES30.glViewport(0, 0, canvas.viewWidth, canvas.viewHeight);
            }
            DualTextureProgram maskProgram = this.shaderProgram.getMaskLoader();
            maskProgram.useProgram(this.layerId);
            maskProgram.setMatrix(usesSmallCanvas ? canvas.canvasMatrix : canvas.viewMatrix)
                    .bindTexture0(preview.getTextureId())
                    .setAlpha(1.0f)
                    .setIndex(PaintView.BlitType.BLIT_TYPE_DIRECT.ordinal())
                    .setPositions(usesSmallCanvas ? canvas.canvasPositions : canvas.viewPositions, 18)
                    .setTexCoords(texCoordBuffer, 12)
                    .setUseColor(false)
                    .setGrayscale(false)
                    .setUseMask(false)
                    .setCopyMode(false)
                    .setRadial(false);
            GLES30.glDrawArrays(4, 0, 6);
            CacheConstants.init();
            maskProgram.unbind();
            if (isSmallLayer) {
                CacheStore.setTextureFilter(preview.getTextureId(), 9729);
            }
        }
    }

    /**
     * Draws in two passes. First, this layer is drawn over the destination (GL_ONE, GL_ZERO
     * overwrite), with alternate texture coordinates when samplerBuffer is 0 and flipped ones
     * otherwise. Second, the destination is drawn back over this layer with the standard
     * coordinates, and then the destination is cleared. This layer ends up holding its own image
     * passed through that coordinate mapping, with the destination used as scratch. The alpha
     * argument is not read.
     */
    public void drawFloatLayer(float alpha, PaintLayer destination, int samplerBuffer) {
        AppState2.finishGlPending();
        GLES30.glViewport(0, 0, this.getWidth(), this.getHeight());
        GLES30.glBindFramebuffer(36160, destination.getTarget().getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, destination.getTarget().getTextureId(), 0);
        DualTextureProgram maskProgram = this.shaderProgram.getMaskLoader();
        maskProgram.useProgram(this.layerId);
        GLES30.glEnable(3042);
        GLES30.glBlendFunc(1, 0);
        FloatBuffer texCoordBuffer = samplerBuffer == 0 ? AppState2.getCacheStore().getAltTexCoords() : AppState2.getCacheStore().getFlippedTexCoords();
        CacheStore.setTextureFilter(this.target.getTextureId(), 9728);
        CacheStore cacheStore = AppState2.getCacheStore();
        float[] matrix;
        // The shared matrix is used when this layer matches the cache store's size; otherwise the
        // store builds one for this layer's dimensions.
        if (this.getWidth() == cacheStore.getWidth() && this.getHeight() == cacheStore.getHeight()) {
            matrix = cacheStore.getMatrix();
        } else {
            matrix = cacheStore.getMatrix(this.getWidth(), this.getHeight());
        }
        DualTextureProgram configured = maskProgram.setMatrix(matrix).bindTexture0(this.target.getTextureId()).setAlpha(1.0f);
        PaintView.BlitType blitType = PaintView.BlitType.BLIT_TYPE_DIRECT;
        configured.setIndex(blitType.ordinal())
                .setPositions(this.target.getVertexBuffer(), 18)
                .setTexCoords(texCoordBuffer, 12)
                .setUseColor(false)
                .setGrayscale(false)
                .setUseMask(false)
                .setCopyMode(false)
                .setRadial(false);
        GLES30.glDrawArrays(4, 0, 6);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        CacheStore.setTextureFilter(this.target.getTextureId(), 9729);
        FloatBuffer copyTexCoords = AppState2.getCacheStore().getTexCoords();
        // Rebinding this layer's framebuffer with its own texture attached turns the second draw
        // into the copy back.
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        CacheStore.setTextureFilter(destination.getTarget().getTextureId(), 9728);
        maskProgram.setMatrix(matrix)
                .bindTexture0(destination.getTarget().getTextureId())
                .setIndex(blitType.ordinal())
                .setAlpha(1.0f)
                .setPositions(destination.getTarget().getVertexBuffer(), 18)
                .setTexCoords(copyTexCoords, 12)
                .setUseColor(false)
                .setGrayscale(false)
                .setUseMask(false)
                .setCopyMode(false)
                .setRadial(false);
        GLES30.glDrawArrays(4, 0, 6);
        maskProgram.unbind();
        CacheStore.setTextureFilter(destination.getTarget().getTextureId(), 9729);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        GLES30.glDisable(3042);
        destination.clearAll();
        CacheConstants.init();
    }

    /**
     * Has an empty body, so calling it has no effect unless a subclass overrides it.
     */
    public void onRegionChanged(int left, int top, int right, int bottom) {
    }

    /**
     * Throws NullPointerException when there is no target, unlike getWidth and getHeight, which
     * return 0.
     */
    public int getTextureId() {
        return this.target.getTextureId();
    }

    public int getWidth() {
        GlRenderTarget current = this.target;
        if (current != null) {
            return current.getWidth();
        }
        return 0;
    }

    public int getHeight() {
        GlRenderTarget current = this.target;
        if (current != null) {
            return current.getHeight();
        }
        return 0;
    }

    public GlRenderTarget getTarget() {
        return this.target;
    }

    public DrawModel.LayerInfo.BlendMode getBlendMode() {
        return this.blendMode;
    }

    /**
     * Draws a normal brush stroke with no mirroring, preview, mask, adaptive blocks, minimum
     * spacing or listener.
     */
    public Rect drawStrokeDefault(PaintLayer layer, HSJPath path, BrushModel.Brush.Builder brush, String basePath, float textureScale, boolean draw, boolean enableSmear) {
        return this.drawStroke(layer, path, brush, basePath, textureScale, draw, enableSmear, null, DrawModel.DrawLine.BrushType.BRU_NORMAL, false, false, null, false, false, null);
    }

    /**
     * Turns the path's points, from its start index to its end index, into stamp quads. A stamp is
     * placed whenever the carried distance reaches the current spacing, and each stamp is repeated
     * for spread copies and mirror passes. The geometry goes into meshBuffers; when draw is true,
     * drawBrushStroke draws it one chunk at a time. The path's start index, distance, spacing and
     * drawn flag are updated so the next call continues where this one stopped. Returns
     * boundsRect, the union of the unmirrored stamp bounds.
     */
    public Rect drawStroke(PaintLayer layer, HSJPath path, BrushModel.Brush.Builder brush, String basePath, float textureScale, boolean draw, boolean enableSmear,
                           DrawModel.MirrorInfo.Builder mirrorInfo, DrawModel.DrawLine.BrushType brushType, boolean isPreview, boolean useMask, PaintLayer maskLayer,
                           boolean adaptiveBlock, boolean minSpacing, PaintView.StrokeListener listener) {
        // Brush type ordinals 2 to 7 skip stamping entirely. drawLineSegments draws them as
        // squares of half the brush width with the smear strength, without mirroring, spread or
        // spacing.
        boolean isSinglePixelBrush = brushType.ordinal() >= 2 && brushType.ordinal() <= 7;
        if (isSinglePixelBrush) {
            return this.drawLineSegments(layer, path, brushType, brush.getWidth() / 2.0f, brush.getSmearStrength(), adaptiveBlock);
        }

        boolean isSmearBrush = brushType == DrawModel.DrawLine.BrushType.BRU_SMEAR;
        float mirrorCenterX = 0.0f;
        float mirrorCenterY = 0.0f;
        int mirrorPasses = 1;
        int mirrorMode = 0;
        // Mirror type 1 or 2 adds one reflected copy, type 3 gives four copies and type 4 gives
        // one copy per section; any other type leaves one pass. Smear strokes are never mirrored.
        if (mirrorInfo != null && !isSmearBrush) {
            mirrorMode = mirrorInfo.getMirrorType();
            switch (mirrorMode) {
                case 1:
                case 2:
                    mirrorPasses = 2;
                    break;
                case 3:
                    mirrorPasses = 4;
                    break;
                case 4:
                    mirrorPasses = mirrorInfo.getSectionCount();
                    break;
            }
            mirrorCenterX = mirrorInfo.getCenterX();
            mirrorCenterY = mirrorInfo.getCenterY();
        }

        int brushVersion = brush.getVer();
        boolean usePercentPressure = brush.getPressUsePercent();
        float maxFlow = brush.getBrushFlow();
        float maxAlpha = brush.getAlpha();
        // Pressure minimums. minAlpha is a fraction of the brush alpha: alpha 0.8 with small alpha
        // 0.5 gives 0.4. With percent pressure, small flow and small width are fractions of their
        // maxima (width 40 with small width percent 0.25 gives minRadius 10); otherwise they are
        // absolute values.
        float minAlpha = brush.getSmallAlpha() * maxAlpha;
        float smallFlow;
        if (usePercentPressure) {
            smallFlow = brush.getSmallBrushFlowPercent() * maxFlow;
        } else {
            smallFlow = brush.getSmallBrushFlow();
        }
        float flowVar = brush.getDynamicBrushFlow();
        float maxRadius = brush.getWidth();
        float minRadius;
        if (usePercentPressure) {
            minRadius = brush.getSmallWidthPercent() * maxRadius;
        } else {
            minRadius = brush.getSmallWidth();
        }
        float widthVar = brush.getDynamicWidth();
        double rotationDegrees = brush.getRotation();
        // 0.017453292519943295 is pi/180, which converts degrees to radians.
        float maxRotation = (float) (rotationDegrees * 0.017453292519943295);
        double rotationVarDegrees = brush.getDynamicRot();
        float rotationVar = (float) (rotationVarDegrees * 0.017453292519943295);
        // Roundness is floored at 0.02, so the spacing later scaled by it cannot reach zero
        // through this factor.
        float maxRoundness = Math.max(brush.getRoundness(), 0.02f);
        // minSpacing forces a spacing factor of at least 0.2.
        float equalSpacing = minSpacing ? Math.max(0.2f, brush.getSpacing()) : brush.getSpacing();
        float spacingVar = brush.getDynamicSpa();
        double spacingDistance = path.getSpacing();
        boolean usesLegacyFixedShape;
        // usesLegacyFixedShape is true for pixel pens and for brushes whose id equals either
        // decoded identifier. It snaps stamps to a size grid and changes how sizes are rounded
        // below.
        if (!brush.getPixelPen() && !TextCodec.decryptText("").equals(brush.getId()) && !TextCodec.decryptText("").equals(brush.getId())) {
            usesLegacyFixedShape = false;
        } else {
            usesLegacyFixedShape = true;
        }
        boolean supportsPressure = brush.getSupportPressure();
        brush.getTransmit();
        boolean randomTexOffset = brush.getUseTexOffset();
        float pathTexOffset = path.getTexOffset();
        float spreadVal = brush.getSpreadVal();
        boolean spread = brush.getSpread();
        boolean spreadXY = brush.getSpreadXY();
        // spreadCount is the largest number of spread copies one point can receive, and is used
        // only to size buffers. Example: 4 spread points with dynamic 0.5 gives 6.
        int spreadPoints = Math.max(1, brush.getSpreadPoints());
        float dynamicSpreadPoints = brush.getDynamicSpreadPoints();
        int spreadCount;
        if (spread) {
            spreadCount = (int) (spreadPoints * (dynamicSpreadPoints + 1.0f));
        } else {
            spreadCount = spreadPoints;
        }
        boolean openColorRand = brush.getOpenColorRand();
        boolean spreadAsUnit = brush.getAllBrushRect();
        // boundsRect accumulates over the whole call, across all chunks.
        this.boundsRect.setEmpty();

        int segmentIndex = path.getStartIndex();
        int segmentEnd = path.getEndIndex();
        double distance = path.getDistance();
        String brushTexPath = brush.getTexPath();
        String brushShapePath = brush.getMaskTexPath();
        TextureCache textureCache;
        if (this.useSecondaryPipeline) {
            textureCache = TextureCache.getAltInstance();
        } else {
            textureCache = TextureCache.getInstance();
        }

        boolean useShape = brush.getUseShape();
        TextureCache.TextureEntry maskTextureEntry = null;
        // The shape texture loads only when shapes are on and a path is set. Its third loadTexture
        // flag is true when the path starts with one of three decoded prefixes. Without a texture,
        // the id is -1.
        if (useShape && !TextUtils.isEmpty(brushShapePath)) {
            String brushShapeFullPath = TextureCache.buildPath(basePath, brushShapePath);
            if (brushShapePath.startsWith(TextCodec.decryptText("")) || brushShapePath.startsWith(TextCodec.decryptText("")) || brushShapePath.startsWith(TextCodec.decryptText(""))) {
                maskTextureEntry = textureCache.loadTexture(brushShapeFullPath, false, true);
            } else {
                maskTextureEntry = textureCache.loadTexture(brushShapeFullPath, false, false);
            }
        }
        int maskTextureId = maskTextureEntry != null ? maskTextureEntry.textureId : -1;

        boolean useTex = brush.getUseTex();
        TextureCache.TextureEntry brushTextureEntry = null;
        if (useTex && !TextUtils.isEmpty(brushTexPath)) {
            String brushTexFullPath = TextureCache.buildPath(basePath, brushTexPath);
            if (brushTexPath.startsWith(TextCodec.decryptText("")) || brushTexPath.startsWith(TextCodec.decryptText("")) || brushTexPath.startsWith(TextCodec.decryptText(""))) {
                brushTextureEntry = textureCache.loadTexture(brushTexFullPath, false, true);
            } else {
                brushTextureEntry = textureCache.loadTexture(brushTexFullPath, false, false);
            }
        }
        // Without a brush texture, the id is -1 and the size defaults to 512.
        int brushTextureId;
        int brushTextureSize;
        if (brushTextureEntry != null) {
            brushTextureId = brushTextureEntry.textureId;
            brushTextureSize = brushTextureEntry.width;
        } else {
            brushTextureId = -1;
            brushTextureSize = 512;
        }

        // hasSecondaryTexture gates both the 50-point chunking below and the single-pass smear
        // branch in drawBrushStroke.
        boolean hasSecondaryTexture = AppState2.isPaidPlan();
        double brushSize = -1.0;
        boolean firstPoint = true;
        float colorR = 0.0f;
        float colorG = 0.0f;
        float colorB = 0.0f;
        // As a do-while, the body runs once even when no points remain; the point loop then writes
        // nothing and nothing is drawn.
        do {
            // Smear strokes are drawn in chunks of at most 50 points.
            int chunkEnd;
            // Chunking also requires a brush version above 12 and hasSecondaryTexture. Each chunk
            // is built and drawn before the next one reuses the buffers. Example: 120 remaining
            // points give chunks of 50, 50 and 20.
            if (isSmearBrush && brushVersion > 12 && hasSecondaryTexture && segmentEnd - segmentIndex > 50) {
                chunkEnd = segmentIndex + 50;
            } else {
                chunkEnd = segmentEnd;
            }

            double pointSpan = chunkEnd - segmentIndex;
            double stepDistance = path.getStep();
            // Capacity is the most stamps the chunk can yield, span / step + 1, times six
            // vertices, times mirror passes and spread copies. Example: 30 points with step 0.5
            // give 61 stamps and 366 vertices, so 1098 position floats per mirror and spread copy.
            int maxStrokeVertices = (int) (pointSpan / stepDistance + 1.0);
            int vertexCount = maxStrokeVertices * 6;
            this.meshBuffers.ensurePointCapacity(vertexCount * 3 * mirrorPasses * spreadCount);
            int uvCapacity = vertexCount * 2 * mirrorPasses * spreadCount;
            this.meshBuffers.ensureStrokeCapacity(uvCapacity);
            int scalarCapacity = vertexCount * mirrorPasses * spreadCount;
            this.meshBuffers.ensureFillCapacity(scalarCapacity);
            this.meshBuffers.ensureNormalCapacity(scalarCapacity);
            this.meshBuffers.ensureOverlayCapacity(maxStrokeVertices * 18 * mirrorPasses * spreadCount);
            this.meshBuffers.ensureOutlineCapacity(scalarCapacity);
            // Only smear strokes need the extra streams for unit UVs, stamp centers and previous
            // points.
            if (isSmearBrush) {
                this.meshBuffers.ensureDrawCapacity(uvCapacity);
                this.meshBuffers.ensureSelectCapacity(uvCapacity);
                this.meshBuffers.ensureLineCapacity(uvCapacity);
            }

            // dirtyRect is reset for each chunk and stays empty when the chunk writes no quads.
            this.dirtyRect.setEmpty();
            int framebufferWidth = this.getWidth();
            int framebufferHeight = this.getHeight();
            // The listener is told about the chunk's last point before its geometry is built.
            if (chunkEnd > 0) {
                HSJPath.Point previousPoint = path.getPoint(chunkEnd - 1);
                if (listener != null) {
                    listener.onStrokePoint(previousPoint.x, previousPoint.y);
                }
            }

            // Polar coordinates of the four quad corners around the mirror center. Only mirror
            // type 4 uses them, and they are recomputed for each stamp.
            double mirrorRadiusA = 0.0;
            double mirrorRadiusB = 0.0;
            double mirrorRadiusC = 0.0;
            double mirrorRadiusD = 0.0;
            double mirrorAngleA = 0.0;
            double mirrorAngleB = 0.0;
            double mirrorAngleC = 0.0;
            double mirrorAngleD = 0.0;
            // segmentsWritten counts quads, including mirror copies, and becomes the quad count
            // passed to drawBrushStroke. previousWidth and previousHeight hold the largest bounds
            // size seen, for the dirty rect.
            int segmentsWritten = 0;
            int previousWidth = 0;
            int previousHeight = 0;
            for (; segmentIndex < chunkEnd; segmentIndex++) {
                HSJPath.Point currentPoint = path.getPoint(segmentIndex);
                if (firstPoint) {
                    path.setStartPoint(currentPoint);
                    firstPoint = false;
                }

                // Since && binds tighter than ||, a stamp is placed at the first point of a path
                // not yet drawn, or whenever the carried distance has reached the spacing.
                if (segmentIndex == 0 && !path.drawn || distance >= spacingDistance) {
                    float currentX = currentPoint.getX();
                    float currentY = currentPoint.getY();

                    double strokeAngle;
                    // Direction of travel: the first point looks ahead to point 1, and later
                    // points look back to the previous one. With a single-point path, or with
                    // neither rotation-follow nor spread, the angle is 0.
                    if ((brush.getRotFlowFinger() || spread) && path.getPointCount() != 1) {
                        float deltaX;
                        float deltaY;
                        if (segmentIndex == 0) {
                            HSJPath.Point nextPoint = path.getPoint(1);
                            deltaX = nextPoint.getX() - currentX;
                            deltaY = nextPoint.getY() - currentY;
                        } else {
                            HSJPath.Point previousPoint = path.getPoint(segmentIndex - 1);
                            deltaX = currentX - previousPoint.getX();
                            deltaY = currentY - previousPoint.getY();
                        }
                        strokeAngle = Math.atan2(deltaY, deltaX);
                    } else {
                        strokeAngle = 0.0;
                    }

                    int pointSpreadCount;
                    if (spread) {
                        float scaleValue = spreadPoints;
                        // With a random value r, the per-point copy count is spreadPoints +
                        // spreadPoints * dynamic * (2r - 1), truncated and at least 1. Example: 4
                        // points, dynamic 0.5 and r 0.75 give 4 + 4 * 0.5 * 0.5 = 5.
                        pointSpreadCount = Math.max(1, (int) (scaleValue + scaleValue * dynamicSpreadPoints * (path.nextRandom() * 2.0f - 1.0f)));
                    } else {
                        pointSpreadCount = 1;
                    }

                    // For version 3 and up, except legacy fixed shapes at version 11 and up, radii
                    // in [2, 2.5) are raised to 2.5. The change persists for the rest of the call.
                    if (brushVersion >= 3 && (brushVersion < 11 || !usesLegacyFixedShape)) {
                        if (minRadius >= 2.0f && minRadius < 2.5f) {
                            minRadius = 2.5f;
                        }

                        if (maxRadius >= 2.0f && maxRadius < 2.5f) {
                            maxRadius = 2.5f;
                        }
                    }

                    double firstSize = 0.0;
                    for (int spreadIndex = 0; spreadIndex < pointSpreadCount; spreadIndex++) {
                        double resolvedSize;
                        // Brushes above version 7 without pressure support use the full radius.
                        // Otherwise the radius is a pressure-weighted blend of min and max, with
                        // pressure 0 to 100, plus (2r - 1) * widthVar of itself. Example: min 10,
                        // max 40 and pressure 50 give 25; with widthVar 0.2 and r 1.0 it becomes
                        // 30.
                        if (brushVersion > 7 && !supportsPressure) {
                            resolvedSize = maxRadius;
                        } else {
                            double radius = (double) minRadius + (double) currentPoint.getPressure() * 1.0 / 100.0 * (double) (maxRadius - minRadius);
                            resolvedSize = radius + (-widthVar + path.nextRandom() * 2.0 * widthVar) * radius;
                        }

                        // The minimum width always applies; the maximum applies only for versions
                        // 3 and below.
                        if (resolvedSize < brush.getMinWidth()) {
                            resolvedSize = brush.getMinWidth();
                        } else if (resolvedSize > brush.getMaxWidth() && brushVersion <= 3) {
                            resolvedSize = brush.getMaxWidth();
                        }

                        brushSize = resolvedSize * (double) textureScale;
                        boolean preserveShape = usesLegacyFixedShape || brush.getNoAA();
                        // Sizes under 2 are raised to 2, except for version 14+ brushes that
                        // preserve their shape, which are truncated to whole pixels instead. A
                        // truncated size under 2 also snaps the center to the pixel center and
                        // drops rotation. Example: size 1.7 becomes 1 and x 10.3 becomes 10.5.
                        if ((brushVersion < 14 || !preserveShape) && brushSize < 2.0) {
                            brushSize = 2.0;
                        }
                        if (brushVersion >= 14 && preserveShape) {
                            brushSize = (int) brushSize;
                            if (brushSize < 2.0) {
                                currentX = 0.5f + (int) currentX;
                                currentY = (int) currentY + 0.5f;
                                strokeAngle = 0.0;
                            }
                        }

                        // Only the first spread copy's size drives the next spacing.
                        if (spreadIndex == 0) {
                            firstSize = brushSize;
                        }

                        // Flow is the pressure blend of small and max flow plus (2r - 1) *
                        // flowVar, clamped to [0, 1].
                        float currentFlow = smallFlow + currentPoint.getPressure() / 100.0f * (maxFlow - smallFlow) - flowVar + path.nextRandom() * 2.0f * flowVar;
                        if (currentFlow > 1.0f) {
                            currentFlow = 1.0f;
                        } else if (currentFlow < 0.0f) {
                            currentFlow = 0.0f;
                        }
                        // Both random terms are multiplied by 0, so alpha is just the pressure
                        // blend of minAlpha and maxAlpha, clamped to [0, 1]. nextRandom is still
                        // called, so removing the term changes how often it is called per stamp.
                        float currentAlpha = minAlpha + currentPoint.getPressure() / 100.0f * (maxAlpha - minAlpha) - 0.0f + path.nextRandom() * 2.0f * 0.0f;
                        if (currentAlpha < 0.0f) {
                            currentAlpha = 0.0f;
                        } else if (currentAlpha > 1.0f) {
                            currentAlpha = 1.0f;
                        }
                        // Stamp angle: base rotation plus (2r - 1) * rotationVar, plus the travel
                        // direction when rotation follows the finger. The spread below uses the
                        // travel direction even when rotation does not follow.
                        double baseAngle = maxRotation + (-rotationVar + rotationVar * 2.0f * path.nextRandom());
                        double fingerAngle = brush.getRotFlowFinger() ? strokeAngle : 0.0;
                        double effectiveAngle = baseAngle + fingerAngle;
                        double effectiveSin = Math.sin(effectiveAngle);
                        double effectiveCos = Math.cos(effectiveAngle);
                        double quadHalf = brushSize / 2.0;
                        // Spread moves the stamp along (-sin, cos) of the spread direction by (2r
                        // - 1) * brushSize * spreadVal. That is perpendicular to travel unless
                        // spreadXY adds a random turn of 2r * pi. currentX and currentY are not
                        // reset between spread copies, so each copy is offset from the previous
                        // copy's position.
                        if (spread) {
                            double spreadRotation;
                            if (spreadXY) {
                                double randomTurn = path.nextRandom() * 2.0f;
                                spreadRotation = strokeAngle + randomTurn * 3.141592653589793;
                            } else {
                                spreadRotation = strokeAngle;
                            }

                            double spreadSin = Math.sin(spreadRotation);
                            double spreadCos = Math.cos(spreadRotation);
                            double randomOffset = path.nextRandom() * 2.0f - 1.0f;
                            double offset = randomOffset * brushSize * (double) spreadVal;
                            currentX = (float) (offset * -spreadSin) + currentX;
                            currentY = (float) (spreadCos * offset) + currentY;
                        }

                        // Color randomness: with spreadAsUnit, every stamp draws fresh values.
                        // Otherwise the path's stored values are used, regenerated by
                        // resetColorRandom when randomH is negative.
                        if (openColorRand) {
                            if (spreadAsUnit) {
                                colorR = path.nextRandom();
                                colorG = path.nextRandom();
                                colorB = path.nextRandom();
                            } else {
                                if (path.randomH < 0.0f) {
                                    path.resetColorRandom();
                                }
                                colorR = path.randomH;
                                colorG = path.randomS;
                                colorB = path.randomV;
                            }
                        }

                        double minX;
                        double minY;
                        double maxX;
                        double maxY;
                        // Legacy fixed shapes snap to the grid cell of size brushSize that
                        // contains the point. Example: size 4 and x 10.3 give cell 2, so the quad
                        // spans 8 to 12.
                        if (usesLegacyFixedShape) {
                            int cellX = (int) ((double) currentX / brushSize);
                            int cellY = (int) ((double) currentY / brushSize);
                            minX = cellX * brushSize;
                            minY = cellY * brushSize;
                            maxX = (cellX + 1) * brushSize;
                            maxY = (cellY + 1) * brushSize;
                        } else {
                            minX = currentX - quadHalf;
                            minY = currentY - quadHalf;
                            maxX = currentX + quadHalf;
                            maxY = currentY + quadHalf;
                        }

                        // Rotate the quad corners around the stamp center.
                        double offsetMinX = minX - currentX;
                        double minXCos = offsetMinX * effectiveCos;
                        double offsetMinY = minY - currentY;
                        double minYSin = offsetMinY * effectiveSin;
                        // Corner 1 is (minX, minY), 2 is (minX, maxY), 3 is (maxX, minY) and 4 is
                        // (maxX, maxY). Each is rotated about the center with x' = dx*cos - dy*sin
                        // and y' = dy*cos + dx*sin.
                        double cornerX1 = minXCos - minYSin + currentX;
                        double minYCos = offsetMinY * effectiveCos;
                        double minXSin = offsetMinX * effectiveSin;
                        double cornerY1 = minYCos + minXSin + currentY;
                        double offsetMaxY = maxY - currentY;
                        double maxYSin = offsetMaxY * effectiveSin;
                        double cornerX2 = minXCos - maxYSin + currentX;
                        double maxYCos = offsetMaxY * effectiveCos;
                        double cornerY2 = minXSin + maxYCos + currentY;
                        double offsetMaxX = maxX - currentX;
                        double maxXCos = effectiveCos * offsetMaxX;
                        double cornerX3 = maxXCos - minYSin + currentX;
                        double maxXSin = offsetMaxX * effectiveSin;
                        double cornerY3 = minYCos + maxXSin + currentY;
                        double cornerX4 = maxXCos - maxYSin + currentX;
                        double cornerY4 = maxYCos + maxXSin + currentY;

                        float texOffset;
                        // Texture offset: versions above 7 take a random offset when enabled and 0
                        // otherwise; older versions use the path's stored offset.
                        if (brushVersion > 7) {
                            if (randomTexOffset) {
                                texOffset = path.nextRandom();
                            } else {
                                texOffset = 0.0f;
                            }
                        } else {
                            texOffset = pathTexOffset;
                        }

                        // For radial mirroring, each corner becomes a radius and angle around the
                        // center. acos gives 0 to pi, and the sign of dy extends that to a full
                        // turn.
                        if (mirrorMode == 4) {
                            double mirrorDx = cornerX1 - mirrorCenterX;
                            double mirrorDy = cornerY1 - mirrorCenterY;
                            mirrorRadiusA = Math.sqrt(mirrorDx * mirrorDx + mirrorDy * mirrorDy);
                            mirrorAngleA = Math.acos(mirrorDx / mirrorRadiusA) * (double) (mirrorDy > 0.0 ? 1 : -1);
                            mirrorDx = cornerX2 - mirrorCenterX;
                            mirrorDy = cornerY2 - mirrorCenterY;
                            mirrorRadiusB = Math.sqrt(mirrorDx * mirrorDx + mirrorDy * mirrorDy);
                            mirrorAngleB = Math.acos(mirrorDx / mirrorRadiusB) * (double) (mirrorDy > 0.0 ? 1 : -1);
                            mirrorDx = cornerX3 - mirrorCenterX;
                            mirrorDy = cornerY3 - mirrorCenterY;
                            mirrorRadiusC = Math.sqrt(mirrorDx * mirrorDx + mirrorDy * mirrorDy);
                            mirrorAngleC = Math.acos(mirrorDx / mirrorRadiusC) * (double) (mirrorDy > 0.0 ? 1 : -1);
                            mirrorDx = cornerX4 - mirrorCenterX;
                            mirrorDy = cornerY4 - mirrorCenterY;
                            mirrorRadiusD = Math.sqrt(mirrorDx * mirrorDx + mirrorDy * mirrorDy);
                            mirrorAngleD = Math.acos(mirrorDx / mirrorRadiusD) * (double) (mirrorDy > 0.0 ? 1 : -1);
                        }

                        // Pass 0 keeps the original corners. Type 1 reflects y about the center
                        // (y' = 2*cy - y) and type 2 reflects x. Type 3 reflects x on pass 1, y on
                        // pass 2 and both on pass 3. Type 4 rotates each corner by
                        // 2*pi*pass/passes. Example: center y 500 turns corner y 420 into 580.
                        for (int mirrorPass = 0; mirrorPass < mirrorPasses; mirrorPass++) {
                            double originalX1 = cornerX1;
                            double originalY1 = cornerY1;
                            double originalX2 = cornerX2;
                            double originalY2 = cornerY2;
                            double originalX3 = cornerX3;
                            double originalY3 = cornerY3;
                            double originalX4 = cornerX4;
                            double originalY4 = cornerY4;
                            if (mirrorPass != 0) {
                                if (mirrorMode == 1) {
                                    double doubleCenterY = mirrorCenterY * 2.0f;
                                    originalY1 = doubleCenterY - cornerY1;
                                    originalY2 = doubleCenterY - cornerY2;
                                    originalY3 = doubleCenterY - cornerY3;
                                    originalY4 = doubleCenterY - cornerY4;
                                } else if (mirrorMode == 2) {
                                    double doubleCenterX = mirrorCenterX * 2.0f;
                                    originalX1 = doubleCenterX - cornerX1;
                                    originalX2 = doubleCenterX - cornerX2;
                                    originalX3 = doubleCenterX - cornerX3;
                                    originalX4 = doubleCenterX - cornerX4;
                                } else if (mirrorMode == 3) {
                                    if (mirrorPass == 2) {
                                        double doubleCenterY = mirrorCenterY * 2.0f;
                                        originalY1 = doubleCenterY - cornerY1;
                                        originalY2 = doubleCenterY - cornerY2;
                                        originalY3 = doubleCenterY - cornerY3;
                                        originalY4 = doubleCenterY - cornerY4;
                                    } else if (mirrorPass == 3) {
                                        double doubleCenterX = mirrorCenterX * 2.0f;
                                        originalX1 = doubleCenterX - cornerX1;
                                        originalX2 = doubleCenterX - cornerX2;
                                        originalX3 = doubleCenterX - cornerX3;
                                        originalX4 = doubleCenterX - cornerX4;
                                        double doubleCenterY = mirrorCenterY * 2.0f;
                                        originalY1 = doubleCenterY - cornerY1;
                                        originalY2 = doubleCenterY - cornerY2;
                                        originalY3 = doubleCenterY - cornerY3;
                                        originalY4 = doubleCenterY - cornerY4;
                                    } else {
                                        double doubleCenterX = mirrorCenterX * 2.0f;
                                        originalX1 = doubleCenterX - cornerX1;
                                        originalX2 = doubleCenterX - cornerX2;
                                        originalX3 = doubleCenterX - cornerX3;
                                        originalX4 = doubleCenterX - cornerX4;
                                    }
                                } else if (mirrorMode == 4) {
                                    double pointAngleStep = 6.283185307179586 / mirrorPasses * mirrorPass;
                                    double angleA = mirrorAngleA + pointAngleStep;
                                    double angleB = mirrorAngleB + pointAngleStep;
                                    double angleC = mirrorAngleC + pointAngleStep;
                                    double angleD = mirrorAngleD + pointAngleStep;
                                    originalX1 = Math.cos(angleA) * mirrorRadiusA + mirrorCenterX;
                                    originalY1 = Math.sin(angleA) * mirrorRadiusA + mirrorCenterY;
                                    originalX2 = Math.cos(angleB) * mirrorRadiusB + mirrorCenterX;
                                    originalY2 = Math.sin(angleB) * mirrorRadiusB + mirrorCenterY;
                                    originalX3 = Math.cos(angleC) * mirrorRadiusC + mirrorCenterX;
                                    originalY3 = Math.sin(angleC) * mirrorRadiusC + mirrorCenterY;
                                    originalX4 = Math.cos(angleD) * mirrorRadiusD + mirrorCenterX;
                                    originalY4 = Math.sin(angleD) * mirrorRadiusD + mirrorCenterY;
                                }
                            }

                            // Integer bounds truncate the minimum and take the ceiling of the
                            // maximum. Only pass 0 enters boundsRect, so the returned bounds do
                            // not cover mirrored copies.
                            int minXInt = (int) minOf(originalX1, originalX2, originalX3, originalX4);
                            int maxXInt = (int) Math.ceil(maxOf(originalX1, originalX2, originalX3, originalX4));
                            int minYInt = (int) minOf(originalY1, originalY2, originalY3, originalY4);
                            int maxYInt = (int) Math.ceil(maxOf(originalY1, originalY2, originalY3, originalY4));
                            if (mirrorPass == 0) {
                                this.boundsRect.union(minXInt, minYInt, maxXInt, maxYInt);
                                if (this.boundsRect.width() > previousWidth) {
                                    previousWidth = this.boundsRect.width();
                                }
                                if (this.boundsRect.height() > previousHeight) {
                                    previousHeight = this.boundsRect.height();
                                }
                            }
                            // Base quad vertices in draw order.
                            this.positionArr[0] = (float) originalX1;
                            this.positionArr[1] = (float) originalY1;
                            // The third slot of each vertex carries the stamp's flow. Vertex order
                            // 1, 2, 3, 3, 2, 4 forms the quad's two triangles, and fillBuffer
                            // receives the texture offset once per vertex in the same order.
                            this.positionArr[2] = currentFlow;

                            this.meshBuffers.fillBuffer.put(texOffset);

                            this.positionArr[3] = (float) originalX2;
                            this.positionArr[4] = (float) originalY2;
                            this.positionArr[5] = currentFlow;

                            this.meshBuffers.fillBuffer.put(texOffset);

                            this.positionArr[6] = (float) originalX3;
                            this.positionArr[7] = (float) originalY3;
                            this.positionArr[8] = currentFlow;

                            this.meshBuffers.fillBuffer.put(texOffset);

                            this.positionArr[9] = (float) originalX3;
                            this.positionArr[10] = (float) originalY3;
                            this.positionArr[11] = currentFlow;

                            this.meshBuffers.fillBuffer.put(texOffset);

                            this.positionArr[12] = (float) originalX2;
                            this.positionArr[13] = (float) originalY2;
                            this.positionArr[14] = currentFlow;

                            this.meshBuffers.fillBuffer.put(texOffset);

                            this.positionArr[15] = (float) originalX4;
                            this.positionArr[16] = (float) originalY4;
                            this.positionArr[17] = currentFlow;

                            this.meshBuffers.fillBuffer.put(texOffset);

                            // Unit-square UVs in the same vertex order: (0,0), (0,1), (1,0),
                            // (1,0), (0,1), (1,1).
                            this.uvArr[0] = 0.0f;
                            this.uvArr[1] = 0.0f;
                            this.uvArr[2] = 0.0f;
                            this.uvArr[3] = 1.0f;
                            this.uvArr[4] = 1.0f;
                            this.uvArr[5] = 0.0f;
                            this.uvArr[6] = 1.0f;
                            this.uvArr[7] = 0.0f;
                            this.uvArr[8] = 0.0f;
                            this.uvArr[9] = 1.0f;
                            this.uvArr[10] = 1.0f;
                            this.uvArr[11] = 1.0f;
                            // For smear, the unit UVs go to drawBuffer, and lineBuffer gets each
                            // vertex's layer position normalized to 0..1 with v flipped. Example:
                            // on a 1000x800 layer, vertex (250, 200) gives (0.25, 0.75).
                            if (isSmearBrush) {
                                this.meshBuffers.drawBuffer.put(this.uvArr);
                                float[] alternateUv = this.uvArr;
                                float layerWidth = framebufferWidth;
                                float layerHeight = framebufferHeight;
                                alternateUv[0] = this.positionArr[0] / layerWidth;
                                alternateUv[1] = 1.0f - this.positionArr[1] / layerHeight;
                                alternateUv[2] = this.positionArr[3] / layerWidth;
                                alternateUv[3] = 1.0f - this.positionArr[4] / layerHeight;
                                alternateUv[4] = this.positionArr[6] / layerWidth;
                                alternateUv[5] = 1.0f - this.positionArr[7] / layerHeight;
                                alternateUv[6] = this.positionArr[9] / layerWidth;
                                alternateUv[7] = 1.0f - this.positionArr[10] / layerHeight;
                                alternateUv[8] = this.positionArr[12] / layerWidth;
                                alternateUv[9] = 1.0f - this.positionArr[13] / layerHeight;
                                alternateUv[10] = this.positionArr[15] / layerWidth;
                                alternateUv[11] = 1.0f - this.positionArr[16] / layerHeight;
                                this.meshBuffers.lineBuffer.put(alternateUv);
                            } else {
                                this.meshBuffers.lineBuffer.put(this.uvArr);
                            }

                            this.meshBuffers.pointBuffer.put(this.positionArr);
                            // With color randomness, all six vertices get the same three values,
                            // 18 floats per quad.
                            if (openColorRand) {
                                this.sizeArr[0] = colorR;
                                this.sizeArr[1] = colorG;
                                this.sizeArr[2] = colorB;
                                this.sizeArr[3] = colorR;
                                this.sizeArr[4] = colorG;
                                this.sizeArr[5] = colorB;
                                this.sizeArr[6] = colorR;
                                this.sizeArr[7] = colorG;
                                this.sizeArr[8] = colorB;
                                this.sizeArr[9] = colorR;
                                this.sizeArr[10] = colorG;
                                this.sizeArr[11] = colorB;
                                this.sizeArr[12] = colorR;
                                this.sizeArr[13] = colorG;
                                this.sizeArr[14] = colorB;
                                this.sizeArr[15] = colorR;
                                this.sizeArr[16] = colorG;
                                this.sizeArr[17] = colorB;
                                this.meshBuffers.overlayBuffer.put(this.sizeArr);
                            }

                            // The path's last point, or the current point when the path has none,
                            // serves as the smear's previous position.
                            HSJPath.Point brushStrokePoint;
                            if (path.getLastPoint() == null) {
                                brushStrokePoint = currentPoint;
                            } else {
                                brushStrokePoint = path.getLastPoint();
                            }
                            // For smear, each vertex gets the stamp center and previous point,
                            // normalized like the UVs. For every brush, each vertex gets the quad
                            // half size in colorBuffer and the alpha in normalBuffer.
                            for (int vertexIndex = 0; vertexIndex < 6; vertexIndex++) {
                                if (isSmearBrush) {
                                    float layerWidth = framebufferWidth;
                                    float layerHeight = framebufferHeight;
                                    this.meshBuffers.selectBuffer.put(currentPoint.x / layerWidth);
                                    this.meshBuffers.selectBuffer.put(1.0f - currentPoint.y / layerHeight);
                                    this.meshBuffers.strokeBuffer.put((brushStrokePoint.x + 0.0f) / layerWidth);
                                    this.meshBuffers.strokeBuffer.put(1.0f - (brushStrokePoint.y + 0.0f) / layerHeight);
                                }
                                this.meshBuffers.colorBuffer.put((float) quadHalf);
                                this.meshBuffers.normalBuffer.put(currentAlpha);
                            }
                        }
                        // Each spread copy adds one quad per mirror pass.
                        segmentsWritten += mirrorPasses;
                    }

                    // Smear strokes resume after the current point on the next call; other strokes
                    // resume at it.
                    path.setStartIndex(isSmearBrush ? segmentIndex + 1 : segmentIndex);
                    // Only one spacing is subtracted; the remainder carries over.
                    if (distance >= spacingDistance) {
                        distance -= spacingDistance;
                    }

                    path.setDistance(distance);
                    path.setDrawn(true);
                    // Next spacing factor: spacing + (2r - 1) * spacingVar, clamped to [0, 1] for
                    // version 1 and below and to [0, 2.5] otherwise. It is then scaled by
                    // roundness and the first spread copy's size, never below 1 pixel. Example:
                    // spacing 0.1, no variation, roundness 1 and size 30 give 3 pixels.
                    double advance = equalSpacing - spacingVar + path.nextRandom() * 2.0f * spacingVar;
                    if (advance < 0.0) {
                        advance = 0.0;
                    } else if (brush.getVer() <= 1) {
                        if (advance > 1.0) {
                            advance = 1.0;
                        }
                    } else if (advance > 2.5) {
                        advance = 2.5;
                    }

                    spacingDistance = Math.max(1.0, advance * (double) maxRoundness * firstSize);
                    path.setSpacing(spacingDistance);
                }

                // Distance grows by the path step for every point visited, whether stamped or not.
                distance += path.getStep();
            }

            // boundsRect is cumulative, so each chunk reports the bounds of everything drawn so
            // far.
            if (listener != null) {
                listener.onStrokeBounds(this.boundsRect);
            }

            // The dirty rect is centered on the path's last point, sized by the largest bounds
            // seen plus one pixel, and clamped to the layer. Example: last point (100, 100) with
            // largest size 20x20 gives 89,89 to 111,111.
            if (segmentsWritten > 0) {
                HSJPath.Point dirtyPoint = path.getLastPoint();
                if (dirtyPoint != null) {
                    float halfWidth = previousWidth / 2.0f;
                    float halfHeight = previousHeight / 2.0f;
                    this.dirtyRect.set(
                        Math.max((int) (dirtyPoint.x - halfWidth - 1.0f - 0.0f), 0),
                        Math.max((int) (dirtyPoint.y - halfHeight - 1.0f - 0.0f), 0),
                        Math.min((int) (dirtyPoint.x + halfWidth + 1.0f + 0.0f), framebufferWidth),
                        Math.min((int) (dirtyPoint.y + halfHeight + 1.0f + 0.0f), framebufferHeight)
                    );
                }

                if (draw) {
                    this.drawBrushStroke(layer, segmentsWritten, brush, path, usesLegacyFixedShape, basePath, brushType.ordinal(), isPreview, hasSecondaryTexture, maskTextureId, brushTextureId, useMask, maskLayer, enableSmear, brushTextureSize);
                }
            }
        } while (segmentIndex < segmentEnd);

        // Reports the size of the last stamp computed. brushSize stays -1 when no stamp was made,
        // and then nothing is reported.
        if (listener != null && brushSize > 0.0) {
            listener.onBrushSize((float) brushSize);
        }

        return this.boundsRect;
    }

    /**
     * Draws quadCount quads from meshBuffers using this layer's framebuffer. Brush type index 1
     * takes the smear path, which writes into the other layer's texture with this layer as
     * scratch. Every other type draws once, with blend equations chosen from the brush settings.
     * Blend function, equation and attachment are reset on the way out.
     */
    public final void drawBrushStroke(PaintLayer layer, int quadCount, BrushModel.Brush.Builder brush, HSJPath path, boolean pixelPen, String basePath,
                                      int brushTypeIndex, boolean isPreview, boolean secondaryTexture, int maskTextureId, int brushTextureId,
                                      boolean useMask, PaintLayer maskLayer, boolean enableSmear, int brushTextureSize) {
        if (quadCount <= 0) {
            return;
        }
        float texScale = brush.getTexScale();
        float hardness = brush.getHardness();
        brush.getAlpha();
        float roundness = Math.max(brush.getRoundness(), 0.02f);
        brush.getBrushFlow();
        boolean useShape = brush.getUseShape();
        boolean useTex = brush.getUseTex();
        boolean reverseTex = brush.getReverseTex();
        boolean reverseShape = brush.getReverseShape();
        int color = brush.getColor();
        path.getTexOffset();
        int contrast = brush.getContrast();
        int depth = brush.getDepth();
        int ver = brush.getVer();
        boolean shapeColor = brush.getShapeColor();
        boolean square = brush.getSquare();
        boolean rgbToAlpha = brush.getRgbToAlpha().getValue();
        float hollowVal = brush.getHollowVal();
        // Transmit is turned off while smearing is enabled.
        boolean transmit = brush.getTransmit() && !enableSmear;
        boolean brushFlowSmooth = brush.getBrushFlowSmooth();
        boolean openColorRand = brush.getOpenColorRand();
        float colorRandH = brush.getColorRandH();
        float colorRandS = brush.getColorRandS();
        float colorRandV = brush.getColorRandV();
        AppState2.finishGlPending();
        GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
        int framebuffer = this.target.getFramebufferId();
        GLES30.glBindFramebuffer(36160, framebuffer);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        GLES30.glEnable(3042);
        if (brushTypeIndex == 1) {
            // Single-pass smear: the dirty area of the other layer is first copied into this layer
            // in GL bottom-left coordinates. All quads are then drawn into the other layer's
            // texture while the program samples this layer as the canvas.
            if (secondaryTexture && ver > 12) {
                GLES30.glBlendFunc(1, 0);
                if (!this.dirtyRect.isEmpty()) {
                    this.copyTexture(layer, this.dirtyRect.left, this.getHeight() - this.dirtyRect.bottom, this.dirtyRect.width(), this.dirtyRect.height(), framebuffer);
                }
                BrushStrokeProgram strokeProgram = this.shaderProgram.getBrushStrokeLoader();
                GLES30.glFramebufferTexture2D(36160, 36064, 3553, layer.getTextureId(), 0);
                strokeProgram.useProgram(this.layerId);
                int uvCount = quadCount * 12;
                int scalarCount = quadCount * 6;
                strokeProgram.setPositions(this.meshBuffers.pointBuffer, quadCount * 18)
                        .setTexCoords(this.meshBuffers.lineBuffer, uvCount)
                        .setQuadUvs(this.meshBuffers.drawBuffer, uvCount)
                        .setTexOffsets(this.meshBuffers.fillBuffer, scalarCount)
                        .setHalfSizes(this.meshBuffers.colorBuffer, scalarCount)
                        .setPrevPoints(this.meshBuffers.strokeBuffer, uvCount)
                        .setPoints(this.meshBuffers.selectBuffer, uvCount)
                        .setTexture(brushTextureId)
                        .setMatrix(this.useSecondaryPipeline ? AppState2.getCacheStore().getFlippedMatrix() : AppState2.getCacheStore().getMatrix())
                        .setRoundness(roundness / 2.0f).setRoundnessHori(brush.getRoundNessHori()).setTextureSize(brushTextureSize).setHardness(hardness)
                        .setTexScale(texScale).setUseTex(useTex).setReverseTex(reverseTex).setUseShape(useShape).setShapeTexture(maskTextureId)
                        .setReverseShape(reverseShape).setContrast(contrast).setDepth(depth).setVersion(ver).setPixelPen(pixelPen)
                        .setShapeColor(shapeColor).setSquare(square).setRgbToAlpha(rgbToAlpha).setColor(ColorUtils.toFloats(color))
                        .setHollow(hollowVal).setCanvasTexture(this.target.getTextureId()).setSmear(true).setAlpha(brush.getAlpha())
                        .setSmearStrength(brush.getSmearStrength()).setTransmit(transmit).setColorRandom(false, colorRandH, colorRandS, colorRandV)
                        .setUseMask(useMask).setNoAA(brush.getNoAA()).setSmearEnabled(enableSmear);
                if (useMask) {
                    strokeProgram.setMaskTexture(maskLayer.getTextureId());
                }
                GLES30.glDrawArrays(4, 0, scalarCount);
                strokeProgram.unbind();
            } else {
                // Per-quad smear: each stamp is drawn into this layer, sampling the other layer as
                // canvas. The copy program then draws the same six vertices into the other layer,
                // optionally masked, so the next stamp samples the updated image.
                GLES30.glBlendFunc(1, 0);
                BrushStrokeProgram strokeProgram = this.shaderProgram.getBrushStrokeLoader();
                DualTextureProgram copyProgram = ProgramRegistry.getInstance().getMaskLoader();
                for (int quad = 0; quad < quadCount; quad += 3) {
                    GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
                    strokeProgram.useProgram(this.layerId);
                    float[] rgba = ColorUtils.toFloats(color);
                    int positionCount = quadCount * 18;
                    int uvCount = quadCount * 12;
                    int scalarCount = quadCount * 6;
                    strokeProgram.setPositions(this.meshBuffers.pointBuffer, positionCount)
                            .setTexCoords(this.meshBuffers.lineBuffer, uvCount)
                            .setQuadUvs(this.meshBuffers.drawBuffer, uvCount)
                            .setTexOffsets(this.meshBuffers.fillBuffer, scalarCount)
                            .setHalfSizes(this.meshBuffers.colorBuffer, scalarCount)
                            .setPrevPoints(this.meshBuffers.strokeBuffer, uvCount)
                            .setPoints(this.meshBuffers.selectBuffer, uvCount)
                            .setTexture(brushTextureId)
                            .setMatrix(this.useSecondaryPipeline ? AppState2.getCacheStore().getFlippedMatrix() : AppState2.getCacheStore().getMatrix())
                            .setRoundness(roundness / 2.0f).setRoundnessHori(brush.getRoundNessHori()).setTextureSize(brushTextureSize).setHardness(hardness)
                            .setTexScale(texScale).setUseTex(useTex).setReverseTex(reverseTex).setUseShape(useShape).setShapeTexture(maskTextureId)
                            .setReverseShape(reverseShape).setContrast(contrast).setDepth(depth).setVersion(ver).setPixelPen(pixelPen)
                            .setShapeColor(shapeColor).setSquare(square).setRgbToAlpha(rgbToAlpha).setColor(rgba).setHollow(hollowVal)
                            .setCanvasTexture(layer.getTextureId()).setSmear(true).setAlpha(brush.getAlpha())
                            .setSmearStrength(brush.getSmearStrength()).setTransmit(transmit)
                            .setColorRandom(false, colorRandH, colorRandS, colorRandV).setUseMask(false).setNoAA(brush.getNoAA())
                            .setSmearEnabled(enableSmear);
                    int firstVertex = quad * 6;
                    GLES30.glDrawArrays(4, firstVertex, 6);
                    strokeProgram.unbind();
                    CacheStore.setTextureFilter(this.getTextureId(), 9728);
                    GLES30.glFramebufferTexture2D(36160, 36064, 3553, layer.getTextureId(), 0);
                    copyProgram.useProgram(this.bufferId);
                    copyProgram.setPositions(this.meshBuffers.pointBuffer, positionCount).setTexCoords(this.meshBuffers.lineBuffer, uvCount)
                            .setMatrix(AppState2.getCacheStore().getMatrix()).bindTexture0(this.getTextureId()).setAlpha(1.0f)
                            .setIndex(PaintView.BlitType.BLIT_TYPE_DIRECT.ordinal()).setUseColor(false).setGrayscale(false)
                            .setUseMask(useMask).setCopyMode(true).setRadial(false);
                    if (useMask) {
                        copyProgram.bindTexture1(maskLayer.getTextureId());
                    }
                    GLES30.glDrawArrays(4, firstVertex, 6);
                    CacheStore.setTextureFilter(this.getTextureId(), 9729);
                    copyProgram.unbind();
                }
            }
        } else {
            BrushStrokeProgram strokeProgram = this.shaderProgram.getBrushStrokeLoader();
            strokeProgram.useProgram(this.layerId);
            // Preview blending: RGB uses (GL_ZERO, GL_ONE), which leaves the existing color alone,
            // while alpha uses source-over. 32774 is GL_FUNC_ADD.
            if (isPreview) {
                GLES30.glBlendEquationSeparate(32774, 32774);
                GLES30.glBlendFuncSeparate(0, 1, 1, 771);
            } else {
                // 32776 is GL_MAX, which ignores the blend factors. Versions below 11 add colors
                // and take the max alpha when transmit is on. Version 11+ adds when shape color or
                // color randomness is on; otherwise color takes the max, and alpha takes the max
                // only with flow smoothing.
                if (ver < 11) {
                    if (transmit) {
                        GLES30.glBlendEquationSeparate(32774, 32776);
                    } else {
                        GLES30.glBlendEquationSeparate(32774, 32774);
                    }
                } else if (useShape && shapeColor || brush.getOpenColorRand()) {
                    GLES30.glBlendEquationSeparate(32774, 32774);
                } else {
                    GLES30.glBlendEquationSeparate(32776, brushFlowSmooth ? 32776 : 32774);
                }
                // Without hollow, the blend is premultiplied source-over. With hollow, color is
                // added (GL_ONE, GL_ONE) while alpha stays source-over.
                if (hollowVal == 0.0f) {
                    GLES30.glBlendFunc(1, 771);
                } else {
                    GLES30.glBlendFuncSeparate(1, 1, 1, 771);
                }
            }
            int positionCount = quadCount * 18;
            int scalarCount = quadCount * 6;
            strokeProgram.setTexture(brushTextureId).setPositions(this.meshBuffers.pointBuffer, positionCount)
                    .setTexCoords(this.meshBuffers.lineBuffer, quadCount * 12)
                    .setMatrix(this.useSecondaryPipeline ? AppState2.getCacheStore().getFlippedMatrix() : AppState2.getCacheStore().getMatrix())
                    .setRoundness(roundness / 2.0f).setRoundnessHori(brush.getRoundNessHori()).setTextureSize(brushTextureSize).setHardness(hardness)
                    .setTexScale(texScale).setUseTex(useTex).setReverseTex(reverseTex)
                    .setTexOffsets(this.meshBuffers.fillBuffer, scalarCount).setUseShape(useShape).setShapeTexture(maskTextureId)
                    .setReverseShape(reverseShape).setContrast(contrast).setDepth(depth)
                    .setHalfSizes(this.meshBuffers.colorBuffer, scalarCount).setAlphas(this.meshBuffers.normalBuffer, scalarCount)
                    .setVersion(ver).setPixelPen(pixelPen).setShapeColor(shapeColor).setSquare(square).setRgbToAlpha(rgbToAlpha)
                    .setColor(ColorUtils.toFloats(color)).setHollow(hollowVal).setAlpha(brush.getAlpha()).setSmear(false).setTransmit(transmit)
                    .setColorRandom(openColorRand, colorRandH, colorRandS, colorRandV).setUseMask(false).setNoAA(brush.getNoAA())
                    .setSmearEnabled(enableSmear);
            // Per-vertex random colors from overlayBuffer are bound only when color randomness is
            // on.
            if (brush.getOpenColorRand()) {
                strokeProgram.setColors(this.meshBuffers.overlayBuffer, positionCount);
            }
            GLES30.glDrawArrays(4, 0, scalarCount);
            CacheConstants.init();
            strokeProgram.unbind();
            // Restores GL_FUNC_ADD so later draws do not inherit the max or preview equations.
            GLES30.glBlendEquationSeparate(32774, 32774);
        }
        GLES30.glBlendFunc(1, 771);
        GLES30.glDisable(3042);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
    }

    /**
     * Returns Float.MAX_VALUE when called with no values.
     */
    public final float minFloat(float... values) {
        float candidate = Float.MAX_VALUE;
        for (float value : values) {
            if (value < candidate) {
                candidate = value;
            }
        }
        return candidate;
    }

    /**
     * Starts from Float.MIN_VALUE, the smallest positive float rather than the most negative, and
     * returns it when called with no values.
     */
    public final float maxFloat(float... values) {
        float candidate = Float.MIN_VALUE;
        for (float value : values) {
            if (value > candidate) {
                candidate = value;
            }
        }
        return candidate;
    }

    /**
     * Seeds with the first value, so it needs at least one argument; an empty call throws
     * ArrayIndexOutOfBoundsException.
     */
    public final double minOf(double... values) {
        double candidate = values[0];
        for (double value : values) {
            if (value < candidate) {
                candidate = value;
            }
        }
        return candidate;
    }

    /**
     * Uses the same seeding as minOf and needs at least one argument.
     */
    public final double maxOf(double... values) {
        double candidate = values[0];
        for (double value : values) {
            if (value > candidate) {
                candidate = value;
            }
        }
        return candidate;
    }

    /**
     * Draws the given target's texture into this layer, not the other way round. It covers the
     * given target's size, transformed by the shared cache store. With blend false, this layer is
     * cleared first. Texture coordinate mode 0 uses the standard coordinates; any other value uses
     * the flipped ones.
     */
    public Rect blitToTarget(GlRenderTarget targetRenderer, float alpha, boolean blend, PaintView.BlitType blitType, int texCoordMode) {
        return this.drawTransformedQuad(targetRenderer, alpha, blend, blitType, texCoordMode, this.getWidth(), this.getHeight());
    }

    /**
     * Uses the flipped texture coordinates.
     */
    public Rect blitToTargetSimple(GlRenderTarget targetRenderer, float alpha, boolean blend, PaintView.BlitType blitType) {
        return this.blitToTarget(targetRenderer, alpha, blend, blitType, 1);
    }

    /**
     * Draws the given target's texture into this layer at 18 caller-given position floats, with
     * standard texture coordinates.
     */
    public Rect blitWithCoords(GlRenderTarget targetRenderer, float[] drawCoords, float alpha, boolean blend, PaintView.BlitType blitType) {
        return this.blitWithCoordsArray(targetRenderer, drawCoords, alpha, blend, blitType, 0);
    }

    public Rect blitWithCoordsArray(GlRenderTarget targetRenderer, float[] drawCoords, float alpha, boolean blend, PaintView.BlitType blitType, int texCoordMode) {
        return this.blitCoords(targetRenderer, drawCoords, alpha, blend, blitType, texCoordMode, this.getWidth(), this.getHeight());
    }

    /**
     * Passes no cache store, so the shared store's matrix is used, and returns null as blitBuffers
     * does.
     */
    public RectF blitWithBuffers(GlRenderTarget targetRenderer, float alpha, boolean blend, PaintView.BlitType blitType, int texCoordMode, FloatBuffer drawCoordBuffer, FloatBuffer uvBuffer) {
        return this.blitBuffers(targetRenderer, alpha, blend, blitType, texCoordMode, drawCoordBuffer, uvBuffer, null);
    }

    /**
     * Draws srcTexture into this layer. The six corners of the source size pass through the shared
     * cache store's transformPoints and then get a zero z. Blending is premultiplied source-over
     * when enabled; otherwise the draw overwrites after clearAll. Returns the integer bounds of
     * the transformed corners with a one-pixel margin.
     */
    public Rect drawTransformedQuad(GlRenderTarget srcTexture, float alpha, boolean enableBlend, PaintView.BlitType blitType, int texCoordMode, int viewportWidth, int viewportHeight) {
        if (!enableBlend) {
            this.clearAll();
        }
        float srcWidth = srcTexture.getWidth();
        float srcHeight = srcTexture.getHeight();
        float[] drawCoordsArray = new float[]{0.0f, 0.0f, 0.0f, srcHeight, srcWidth, 0.0f, srcWidth, 0.0f, 0.0f, srcHeight, srcWidth, srcHeight};
        AppState2.getCacheStore().transformPoints(drawCoordsArray);
        float[] screenCoordinatesArray = new float[]{drawCoordsArray[0], drawCoordsArray[1], 0.0f, drawCoordsArray[2], drawCoordsArray[3], 0.0f, drawCoordsArray[4], drawCoordsArray[5], 0.0f, drawCoordsArray[6], drawCoordsArray[7], 0.0f, drawCoordsArray[8], drawCoordsArray[9], 0.0f, drawCoordsArray[10], drawCoordsArray[11], 0.0f};
        FloatBuffer positionBuffer = ByteBuffer.allocateDirect(72).order(ByteOrder.nativeOrder()).asFloatBuffer();
        positionBuffer.position(0);
        positionBuffer.put(screenCoordinatesArray);
        FloatBuffer texCoordBuffer = texCoordMode == 0 ? AppState2.getCacheStore().getTexCoords() : AppState2.getCacheStore().getFlippedTexCoords();
        GLES30.glViewport(0, 0, viewportWidth, viewportHeight);
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        DualTextureProgram shader = this.shaderProgram.getMaskLoader();
        shader.useProgram(this.layerId);
        GLES30.glEnable(3042);
        if (enableBlend) {
            GLES30.glBlendFunc(1, 771);
        } else {
            GLES30.glBlendFunc(1, 0);
        }
        shader.setMatrix(AppState2.getCacheStore().getMatrix())
              .bindTexture0(srcTexture.getTextureId())
              .setAlpha(alpha)
              .setIndex(blitType.ordinal())
              .setPositions(positionBuffer, 18)
              .setTexCoords(texCoordBuffer, 12)
              .setUseColor(false)
              .setGrayscale(false)
              .setUseMask(false)
              .setCopyMode(false)
              .setRadial(false);
        GLES30.glDrawArrays(4, 0, 6);
        CacheConstants.init();
        shader.unbind();
        GLES30.glDisable(3042);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        // Indices 0, 2, 4 and 10 hold the x values of the four distinct corners (0,0), (0,h),
        // (w,0) and (w,h); vertices 3 and 4 repeat corners.
        int drawMinX = (int) this.minFloat(drawCoordsArray[0], drawCoordsArray[2], drawCoordsArray[4], drawCoordsArray[10]);
        int drawMinY = (int) this.minFloat(drawCoordsArray[1], drawCoordsArray[3], drawCoordsArray[5], drawCoordsArray[11]);
        int drawMaxX = (int) this.maxFloat(drawCoordsArray[0], drawCoordsArray[2], drawCoordsArray[4], drawCoordsArray[10]);
        int drawMaxY = (int) this.maxFloat(drawCoordsArray[1], drawCoordsArray[3], drawCoordsArray[5], drawCoordsArray[11]);
        return new Rect(drawMinX - 1, drawMinY - 1, drawMaxX + 1, drawMaxY + 1);
    }

    /**
     * drawCoordArray must hold six xyz vertices, 18 floats for the 72-byte buffer. The returned
     * rect takes the first vertex as the minimum corner and the sixth as the maximum, as in
     * drawMirroredBrush's vertex order, and adds one to the maximum.
     */
    public Rect blitCoords(GlRenderTarget targetRenderer, float[] drawCoordArray, float alpha, boolean enableBlend, PaintView.BlitType blitType, int texCoordMode, int width, int height) {
        if (!enableBlend) {
            this.clearAll();
        }
        FloatBuffer mPositionBuffer = ByteBuffer.allocateDirect(72).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mPositionBuffer.position(0);
        mPositionBuffer.put(drawCoordArray);
        GLES30.glViewport(0, 0, width, height);
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        DualTextureProgram mMaskShaderProgram = this.shaderProgram.getMaskLoader();
        mMaskShaderProgram.useProgram(this.layerId);
        GLES30.glEnable(3042);
        if (enableBlend) {
            GLES30.glBlendFunc(1, 771);
        } else {
            GLES30.glBlendFunc(1, 0);
        }
        FloatBuffer texCoordBuffer = texCoordMode == 0 ? AppState2.getCacheStore().getTexCoords() : AppState2.getCacheStore().getFlippedTexCoords();
        mMaskShaderProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                .bindTexture0(targetRenderer.getTextureId())
                .setAlpha(alpha)
                .setIndex(blitType.ordinal())
                .setPositions(mPositionBuffer, 18)
                .setTexCoords(texCoordBuffer, 12)
                .setUseColor(false)
                .setGrayscale(false)
                .setUseMask(false)
                .setCopyMode(false)
                .setRadial(false);
        GLES30.glDrawArrays(4, 0, 6);
        CacheConstants.init();
        mMaskShaderProgram.unbind();
        GLES30.glDisable(3042);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        int drawMinX = (int) drawCoordArray[0];
        int drawMinY = (int) drawCoordArray[1];
        int drawMaxX = (int) (drawCoordArray[15] + 1.0f);
        int drawMaxY = (int) (drawCoordArray[16] + 1.0f);
        return new Rect(drawMinX, drawMinY, drawMaxX, drawMaxY);
    }

    /**
     * Draws targetRenderer's texture into this layer at positions and texture coordinates the
     * caller supplies. The matrix comes from canvas, or from the shared store when canvas is null.
     * texCoordMode is not read. Always returns null.
     */
    public RectF blitBuffers(
        GlRenderTarget targetRenderer,
        float alpha,
        boolean enableBlend,
        PaintView.BlitType blitType,
        int texCoordMode,
        FloatBuffer drawCoordBuffer,
        FloatBuffer texCoordBuffer,
        CacheStore canvas
    ) {
        GLES30.glViewport(0, 0, this.getWidth(), this.getHeight());
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        DualTextureProgram maskProgram = this.shaderProgram.getMaskLoader();
        maskProgram.useProgram(this.layerId);
        GLES30.glEnable(3042);
        if (enableBlend) {
            GLES30.glBlendFunc(1, 771);
        } else {
            GLES30.glBlendFunc(1, 0);
        }
        CacheStore cacheStore = canvas == null ? AppState2.getCacheStore() : canvas;
        maskProgram.setMatrix(cacheStore.getMatrix())
                .bindTexture0(targetRenderer.getTextureId())
                .setAlpha(alpha)
                .setIndex(blitType.ordinal())
                .setPositions(drawCoordBuffer, 18)
                .setTexCoords(texCoordBuffer, 12)
                .setUseColor(false)
                .setGrayscale(false)
                .setUseMask(false)
                .setCopyMode(false)
                .setRadial(false);
        GLES30.glDrawArrays(4, 0, 6);
        CacheConstants.init();
        maskProgram.unbind();
        GLES30.glDisable(3042);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        return null;
    }

    public void blitWithFlags(GlRenderTarget targetRenderer, Rect region, float alpha, boolean enableBlend, PaintView.BlitType blitType, boolean isGray, boolean enableScale, boolean hasDynamicAlpha, PaintLayer dynamicAlphaLayer) {
        this.drawMirroredBrush(targetRenderer, region, alpha, enableBlend, blitType, isGray, enableScale, hasDynamicAlpha, dynamicAlphaLayer, false, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Draws targetRenderer's texture over region of this layer, with texture coordinates for the
     * same region. enableScale takes precedence: (GL_ZERO, GL_ONE_MINUS_SRC_ALPHA) removes this
     * layer's content in proportion to the source alpha. Otherwise blending is premultiplied
     * source-over or, with blending off, an overwrite. A dynamic alpha layer is bound as the
     * second texture.
     */
    public void drawMirroredBrush(GlRenderTarget targetRenderer, Rect region, float alpha, boolean enableBlend, PaintView.BlitType blitType, boolean isGray, boolean enableScale, boolean hasDynamicAlpha, PaintLayer dynamicAlphaLayer, boolean isDynamicBrush, float dynamicRadius, float dynamicCenterX, float dynamicCenterY) {
        float boundsExpand;
        if (isDynamicBrush) {
            // Radius reaches the farthest corner of the region from the center.
            float effectiveCenterY = this.getHeight() - dynamicCenterY;
            int left = region.left;
            int top = region.top;
            double toTopLeft = Math.sqrt((dynamicCenterX - left) * (dynamicCenterX - left) + (effectiveCenterY - top) * (effectiveCenterY - top));
            int bottom = region.bottom;
            double farthest = Math.max(Math.sqrt((dynamicCenterX - left) * (dynamicCenterX - left) + (effectiveCenterY - bottom) * (effectiveCenterY - bottom)), toTopLeft);
            int right = region.right;
            farthest = Math.max(Math.sqrt((dynamicCenterX - right) * (dynamicCenterX - right) + (effectiveCenterY - top) * (effectiveCenterY - top)), farthest);
            farthest = Math.max(Math.sqrt((dynamicCenterX - right) * (dynamicCenterX - right) + (effectiveCenterY - bottom) * (effectiveCenterY - bottom)), farthest);
            // The radius passed on is that distance times dynamicRadius. Example: layer height
            // 100, center (50, 50) and region 0,0,100,100 give a farthest corner at 70.7, and
            // dynamicRadius 0.5 gives 35.4. setCenter still receives the unflipped center.
            double radiusScale = dynamicRadius;
            boundsExpand = (float) (farthest * radiusScale);
        } else {
            boundsExpand = 0.0f;
        }

        float[] drawCoordArray = new float[]{(float) region.left, (float) region.top, 0.0f, (float) region.left, (float) region.bottom, 0.0f, (float) region.right, (float) region.top, 0.0f, (float) region.right, (float) region.top, 0.0f, (float) region.left, (float) region.bottom, 0.0f, (float) region.right, (float) region.bottom, 0.0f};
        FloatBuffer mPositionBuffer = ByteBuffer.allocateDirect(72).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mPositionBuffer.position(0);
        mPositionBuffer.put(drawCoordArray);
        FloatBuffer texCoordBuffer = AppState2.getCacheStore().getRectTexCoords(region, this.getWidth(), this.getHeight());
        GLES30.glViewport(0, 0, this.getWidth(), this.getHeight());
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        DualTextureProgram mMaskShaderProgram = this.shaderProgram.getMaskLoader();
        mMaskShaderProgram.useProgram(this.layerId);
        GLES30.glEnable(3042);
        if (enableScale) {
            GLES30.glBlendFunc(0, 771);
        } else if (enableBlend) {
            GLES30.glBlendFunc(1, 771);
        } else {
            GLES30.glBlendFunc(1, 0);
        }
        mMaskShaderProgram.setMatrix(AppState2.getCacheStore().getMatrix())
                .bindTexture0(targetRenderer.getTextureId())
                .setAlpha(alpha)
                .setIndex(blitType.ordinal())
                .setPositions(mPositionBuffer, 18)
                .setTexCoords(texCoordBuffer, 12)
                .setUseColor(false)
                .setGrayscale(isGray)
                .setSize(this.getWidth(), this.getHeight())
                .setUseMask(hasDynamicAlpha)
                .setCopyMode(false)
                .setRadial(isDynamicBrush)
                .setRadius(boundsExpand)
                .setCenter(dynamicCenterX, dynamicCenterY);
        if (hasDynamicAlpha) {
            mMaskShaderProgram.bindTexture1(dynamicAlphaLayer.getTextureId());
        }
        GLES30.glDrawArrays(4, 0, 6);
        CacheConstants.init();
        mMaskShaderProgram.unbind();
        GLES30.glDisable(3042);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
    }

    public void blitLayerWithBlend(float alpha, boolean enableBlend, PaintView.BlitType blitType, float[] mvpMatrix, FloatBuffer positions, boolean nearestFilter,
                                   FloatBuffer texCoords, LayerManager.RenderType renderType, int lockAlpha, boolean useColor, int color, float opacity) {
        // Default overload with no mask, no overlay layer, zoom 1 and a fixed step.
        this.blitLayerWithBlend(alpha, enableBlend, blitType, mvpMatrix, positions, nearestFilter, texCoords, renderType, lockAlpha, useColor, color, opacity, null, false, false, null, 1.0f, false);
    }

    /**
     * Draws this layer's texture with the given matrix, positions and texture coordinates into
     * whatever framebuffer is bound; it binds none. enableBlend gives premultiplied source-over.
     * Otherwise WithProperty applies the layer's blend mode, WithPropertyLockAlpha the lock-alpha
     * variant, and any other type turns blending off and forces alpha to 1. Without an overlay it
     * draws one quad through the mask program; with one, a grid of cells through the transform
     * program.
     */
    public void blitLayerWithBlend(
        float alpha,
        boolean enableBlend,
        PaintView.BlitType blitType,
        float[] mvpMatrix,
        FloatBuffer positions,
        boolean nearestFilter,
        FloatBuffer texCoords,
        LayerManager.RenderType renderType,
        int lockAlpha,
        boolean useColor,
        int color,
        float opacity,
        PaintLayer maskLayer,
        boolean useMask,
        boolean reverseMask,
        PaintLayer overlayLayer,
        float zoomRatio,
        boolean adaptiveStep
    ) {
        GLES30.glEnable(3042);
        if (!enableBlend) {
            if (renderType == LayerManager.RenderType.WithProperty) {
                CacheStore.applyBlendMode(this.blendMode);
            } else if (renderType == LayerManager.RenderType.WithPropertyLockAlpha) {
                CacheStore.applyBlendModeLockAlpha(this.blendMode, lockAlpha != 0);
            } else {
                GLES30.glDisable(3042);
                alpha = 1.0f;
            }
        } else {
            GLES30.glBlendFunc(1, 771);
        }
        // Opacity multiplies alpha after the render type may have forced alpha to 1.
        float finalAlpha = alpha * opacity;
        if (nearestFilter && overlayLayer == null) {
            CacheStore.setTextureFilter(this.target.getTextureId(), 9728);
        }

        if (overlayLayer == null) {
            DualTextureProgram maskShaderProgram = this.shaderProgram.getMaskLoader();
            maskShaderProgram.useProgram(this.layerId);
            maskShaderProgram.setTexCoords(texCoords, 12)
                    .setPositions(positions, 18)
                    .setMatrix(mvpMatrix)
                    .bindTexture0(this.target.getTextureId())
                    .setAlpha(finalAlpha)
                    .setIndex(blitType.ordinal())
                    .setUseColor(useColor)
                    .setGrayscale(false)
                    .setUseMask(useMask)
                    .setReverseMask(reverseMask)
                    .setCopyMode(false)
                    .setRadial(false)
                    .setSize(this.target.getWidth(), this.target.getHeight());
            if (useColor) {
                maskShaderProgram.setColor(ColorUtils.toFloats(color));
            }

            if (useMask) {
                maskShaderProgram.bindTexture1(maskLayer.getTextureId());
            }

            GLES30.glDrawArrays(4, 0, 6);
            maskShaderProgram.unbind();
        } else {
            // Cell size grows with layer area: ratio = (w/5)*(h/5)/40000, and cells are 5 pixels
            // up to ratio 1 and 5*sqrt(ratio) beyond, applied only with adaptiveStep. Example:
            // 2000x2000 gives ratio 4, cell 10 and adaptive step round(4/4 + 1) = 2. Layers with
            // ratio at most 1 keep 5 for both.
            float layerToCanvasRatio = this.getWidth() / 5.0f * this.getHeight() / 5.0f / 40000.0f;
            int cellSize = (int) Math.round(!(layerToCanvasRatio <= 1.0f) ? 5.0 * Math.sqrt(layerToCanvasRatio) : 5.0);
            int defaultStep = 5;
            if (!adaptiveStep) {
                cellSize = 5;
            }
            int adaptiveValue = layerToCanvasRatio <= 1.0f ? 5 : Math.round(1.0f / layerToCanvasRatio * 4.0f + 1.0f);
            int step = adaptiveStep ? adaptiveValue : defaultStep;
            // The grid spans from the first vertex to the sixth, floats 0, 1 and 15, 16 of
            // positions, so those two must be opposite corners.
            float minDrawX = positions.get(0);
            float minDrawY = positions.get(1);
            float maxDrawX = positions.get(15);
            float maxDrawY = positions.get(16);

            BasicProgram tiledProgram = this.shaderProgram.getTransformLoader();
            tiledProgram.useProgram(this.layerId);
            tiledProgram.setMatrix(mvpMatrix)
                    .bindTexture(this.target.getTextureId())
                    .setAlpha(finalAlpha)
                    .setUseColor(useColor)
                    .setUseMask(useMask)
                    .setReverseMask(reverseMask)
                    .setSize(this.target.getWidth(), this.target.getHeight())
                    .setZoom(zoomRatio)
                    .setStep(step);

            if (useColor) {
                tiledProgram.setColor(ColorUtils.toFloats(color));
            }

            if (useMask) {
                tiledProgram.bindMaskTexture(maskLayer.getTextureId());
            }

            float cellExtent = cellSize;
            // Example: 1000 by 500 pixels with 10-pixel cells gives 100 columns, 50 rows and 30000
            // vertices, six per cell.
            int columns = (int) Math.ceil(Math.abs((maxDrawX - minDrawX) / cellExtent));
            int rows = (int) Math.ceil(Math.abs((maxDrawY - minDrawY) / cellExtent));
            tiledProgram.setGrid(columns, rows);
            int vertexTotal = (int) (Math.ceil(columns) * 6.0 * Math.ceil(rows) + 0.5);
            tiledProgram.bindOverlayTexture(overlayLayer.getTextureId());
            // The texture rectangle comes from the first and sixth texture coordinate pairs.
            tiledProgram.setTexRect(texCoords.get(0), texCoords.get(1), texCoords.get(10), texCoords.get(11));
            GLES30.glDrawArrays(4, 0, vertexTotal);
            CacheConstants.init();
            tiledProgram.unbind();
        }

        if (nearestFilter && overlayLayer == null) {
            CacheStore.setTextureFilter(this.target.getTextureId(), 9729);
        }

        GLES30.glDisable(3042);
    }

    /**
     * Fills the polygons prepared in meshBuffers' temp buffers, one per mirror pass, as triangle
     * fans (mode 6). It then strokes the path outline onto maskLayer with drawStroke and unions
     * those bounds into drawRect. Each buffer holds pointCount + 1 points, the path's first point
     * plus each counted point. Versions above 2 therefore draw all of them, and older versions
     * leave the last one out.
     */
    public final void drawLayerSegments(int fillMode, BrushModel.Brush.Builder brush, int vertCount, int instanceCnt, HSJPath path, BrushModel.Brush.Builder brushBuilder, PaintLayer maskLayer, boolean isSymmetry, Rect drawRect, PaintLayer symLayer, DrawModel.MirrorInfo.Builder symmetry, int pointLen, PaintView.StrokeListener listener) {
        AppState2.finishGlPending();
        int version = brush.getVer();
        // Fill mode 5 paints through the stamp program, sampling maskLayer. With
        // AppState2.isDisabled(), each fan is drawn straight into this layer in mode 3. Otherwise
        // each fan is first accumulated additively (GL_ONE, GL_ONE) into maskLayer's texture in
        // mode 1, then drawn over this layer in mode 2, sampling that mask. setAppend is false
        // only for the first fan.
        if (fillMode == 5) {
            if (AppState2.isDisabled()) {
                GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
                GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
                if (GLES30.glCheckFramebufferStatus(36160) == 36053) {
                    GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
                    GLES30.glEnable(3042);
                    GLES30.glBlendFunc(1, 0);
                    ColorShader drawTotalRect = this.shaderProgram.getStampLoader();
                    drawTotalRect.useProgram(this.layerId);
                    if (version > 2) {
                        vertCount++;
                    }
                    CacheStore.setTextureFilter(maskLayer.getTextureId(), 9728);
                    for (int i = 0; i < instanceCnt; i++) {
                        drawTotalRect.setMatrix(AppState2.getCacheStore().getMatrix()).setPositions(this.meshBuffers.tempBuffers.get(i), vertCount * 3).bindTexture(maskLayer.getTextureId()).setSize(maskLayer.getWidth(), maskLayer.getHeight()).setAppend(i != 0).setMode(3);
                        GLES30.glDrawArrays(6, 0, vertCount);
                    }
                    CacheStore.setTextureFilter(maskLayer.getTextureId(), 9729);
                    drawTotalRect.unbind();
                    GLES30.glDisable(3042);
                }
            } else {
                GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
                GLES30.glFramebufferTexture2D(36160, 36064, 3553, maskLayer.getTextureId(), 0);
                if (GLES30.glCheckFramebufferStatus(36160) == 36053) {
                    GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
                    GLES30.glEnable(3042);
                    ColorShader drawTotalRect = this.shaderProgram.getStampLoader();
                    drawTotalRect.useProgram(this.layerId);
                    if (version > 2) {
                        vertCount++;
                    }
                    for (int i = 0; i < instanceCnt; i++) {
                        GLES30.glBlendFunc(1, 1);
                        GLES30.glFramebufferTexture2D(36160, 36064, 3553, maskLayer.getTextureId(), 0);
                        int positionCount = vertCount * 3;
                        drawTotalRect.setMatrix(AppState2.getCacheStore().getMatrix()).setPositions(this.meshBuffers.tempBuffers.get(i), positionCount).setMode(1);
                        GLES30.glDrawArrays(6, 0, vertCount);
                        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
                        GLES30.glBlendFunc(1, 0);
                        CacheStore.setTextureFilter(maskLayer.getTextureId(), 9728);
                        drawTotalRect.setMatrix(AppState2.getCacheStore().getMatrix()).setPositions(this.meshBuffers.tempBuffers.get(i), positionCount).bindTexture(maskLayer.getTextureId()).setSize(maskLayer.getWidth(), maskLayer.getHeight()).setAppend(i != 0).setMode(2);
                        GLES30.glDrawArrays(6, 0, vertCount);
                        CacheStore.setTextureFilter(maskLayer.getTextureId(), 9729);
                    }
                    drawTotalRect.unbind();
                    GLES30.glDisable(3042);
                }
            }
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
            GLES30.glBindFramebuffer(36160, 0);
        } else {
            // Other fill modes draw black fans with (GL_ONE_MINUS_DST_ALPHA, GL_ZERO), which sets
            // each fragment's color to 0 and its alpha to 1 minus the old alpha. Starting from a
            // transparent layer, a pixel covered an odd number of times ends opaque black and one
            // covered an even number of times ends transparent. This is an even-odd fill, which
            // also handles concave shapes.
            ColorMatrixProgram colorMatrixImpl = this.shaderProgram.getBrushLoader();
            GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
            if (GLES30.glCheckFramebufferStatus(36160) == 36053) {
                GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
                GLES30.glEnable(3042);
                GLES30.glBlendFunc(773, 0);
                colorMatrixImpl.useProgram(this.layerId);
                for (int i = 0; i < instanceCnt; i++) {
                    int pointCount;
                    if (version <= 2) {
                        pointCount = vertCount;
                    } else {
                        pointCount = vertCount + 1;
                    }
                    colorMatrixImpl.setMatrix(AppState2.getCacheStore().getMatrix()).setPositions(this.meshBuffers.tempBuffers.get(i), pointCount * 3).setColor(ColorUtils.toFloats(-16777216));
                    GLES30.glDrawArrays(6, 0, pointCount);
                }
                colorMatrixImpl.unbind();
                GLES30.glDisable(3042);
            }
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
            GLES30.glBindFramebuffer(36160, 0);
        }
        boolean isVisible = brushBuilder.getIsVisible();
        DrawModel.DrawLine.BrushType brushType = DrawModel.DrawLine.BrushType.BRU_NORMAL;
        // The outline is drawn with preview on, a normal brush type and the given symmetry.
        // isVisible decides whether drawStroke renders it or only computes geometry and bounds.
        drawRect.union(maskLayer.drawStroke(null, path, brushBuilder, null, 1.0f, isVisible, false, symmetry, brushType, true, false, null, false, false, listener));
        // With symmetry and at least two points, a straight line joins the first and last points.
        // Version 2 and below draw it with width and small width set to 5, then set both to the
        // width read before.
        if (isSymmetry && path.getPointCount() >= 2) {
            HSJPath straightLinePath = AppState2.getCacheStore().getTempPath();
            straightLinePath.reset();
            HSJPath.Point startPointObj = path.getPoint(0);
            HSJPath.Point endPointObj = path.getPoint(path.getPointCount() - 1);
            straightLinePath.moveTo(startPointObj.getX(), startPointObj.getY());
            straightLinePath.lineTo(endPointObj.getX(), endPointObj.getY(), pointLen);
            if (version <= 2) {
                float oldWidth = brushBuilder.getWidth();
                brushBuilder.setWidth(5.0f);
                brushBuilder.setSmallWidth(5.0f);
                drawRect.union(maskLayer.drawStroke(null, straightLinePath, brushBuilder, null, 1.0f, isVisible, false, symmetry, brushType, true, false, null, false, false, listener));
                brushBuilder.setWidth(oldWidth);
                brushBuilder.setSmallWidth(oldWidth);
            } else {
                drawRect.union(maskLayer.drawStroke(null, straightLinePath, brushBuilder, null, 1.0f, isVisible, false, symmetry, brushType, true, false, null, false, false, listener));
            }
        }
    }

    /**
     * Collects the path's points into one temp buffer per mirror pass as xyz triples, tracking the
     * unmirrored bounds. It hands the buffers to drawLayerSegments when at least one point beyond
     * the first was added. Returns a new Rect, truncated at the minimum and rounded up at the
     * maximum.
     */
    public Rect drawFillPolygon(int fillMode, BrushModel.Brush.Builder brush, HSJPath path, BrushModel.Brush.Builder brushBuilder, PaintLayer maskLayer, boolean isSymmetry, PaintLayer symLayer, int pointLen, DrawModel.MirrorInfo.Builder symmetry, PaintView.StrokeListener listener) {
        int mirrorPasses;
        float mirrorCenterX;
        float mirrorCenterY;
        int mirrorMode;
        if (symmetry != null) {
            mirrorMode = symmetry.getMirrorType();
            if (mirrorMode != 1 && mirrorMode != 2) {
                if (mirrorMode == 3) {
                    mirrorPasses = 4;
                } else if (mirrorMode == 4) {
                    mirrorPasses = symmetry.getSectionCount();
                } else {
                    mirrorPasses = 1;
                }
            } else {
                mirrorPasses = 2;
            }
            mirrorCenterX = symmetry.getCenterX();
            mirrorCenterY = symmetry.getCenterY();
        } else {
            mirrorMode = 0;
            mirrorPasses = 1;
            mirrorCenterX = 0.0f;
            mirrorCenterY = 0.0f;
        }
        Rect rect = new Rect();
        int startIndex = path.getStartIndex();
        int index;
        // Versions 2 and below start one point before the path's start index; either way the index
        // is at least 0.
        if (brush.getVer() <= 2) {
            index = Math.max(startIndex - 1, 0);
        } else {
            index = Math.max(startIndex, 0);
        }
        int endIndex = path.getEndIndex();
        this.meshBuffers.ensureTempCapacity((endIndex - index + 1) * 3, mirrorPasses);
        float radius;
        float angle;
        if (path.getPointCount() > 0) {
            // The path's first point is written to every pass first, so each fan starts from it.
            // The loop below skips index 0 so the point is not written twice.
            HSJPath.Point firstPoint = path.getPoint(0);
            float pointX = firstPoint.getX();
            float pointY = firstPoint.getY();
            // Radius and angle around the mirror center are computed for every mirror type, but
            // mirrorX and mirrorY use them only for type 4.
            if (mirrorMode != 0) {
                float deltaX = pointX - mirrorCenterX;
                float deltaY = pointY - mirrorCenterY;
                radius = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                double sign = deltaY > 0.0f ? 1 : -1;
                angle = (float) (Math.acos(deltaX / radius) * sign);
            } else {
                angle = 0.0f;
                radius = 0.0f;
            }
            for (int pass = 0; pass < mirrorPasses; pass++) {
                float mirroredX = this.mirrorX(pass, mirrorMode, mirrorPasses, pointX, mirrorCenterX, radius, angle);
                float mirroredY = this.mirrorY(pass, mirrorMode, mirrorPasses, pointY, mirrorCenterY, radius, angle);
                this.meshBuffers.tempBuffers.get(pass).put(mirroredX);
                this.meshBuffers.tempBuffers.get(pass).put(mirroredY);
                this.meshBuffers.tempBuffers.get(pass).put(0.0f);
                // Only pass 0 defines the bounds, so mirrored copies fall outside the returned
                // rect.
                if (pass == 0) {
                    rect.left = (int) mirroredX;
                    rect.top = (int) mirroredY;
                    rect.right = (int) Math.ceil(mirroredX);
                    rect.bottom = (int) Math.ceil(mirroredY);
                }
            }
        } else {
            radius = 0.0f;
            angle = 0.0f;
        }
        int pointCount = 0;
        for (; index < endIndex; index++) {
            if (index != 0) {
                HSJPath.Point point = path.getPoint(index);
                float pointX = point.getX();
                float pointY = point.getY();
                if (mirrorMode != 0) {
                    float deltaX = pointX - mirrorCenterX;
                    float deltaY = pointY - mirrorCenterY;
                    radius = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    double acos = Math.acos(deltaX / radius);
                    int sign;
                    if (deltaY > 0.0f) {
                        sign = 1;
                    } else {
                        sign = -1;
                    }
                    angle = (float) (acos * sign);
                }
                for (int pass = 0; pass < mirrorPasses; pass++) {
                    float mirroredX = this.mirrorX(pass, mirrorMode, mirrorPasses, pointX, mirrorCenterX, radius, angle);
                    float mirroredY = this.mirrorY(pass, mirrorMode, mirrorPasses, pointY, mirrorCenterY, radius, angle);
                    this.meshBuffers.tempBuffers.get(pass).put(mirroredX);
                    this.meshBuffers.tempBuffers.get(pass).put(mirroredY);
                    this.meshBuffers.tempBuffers.get(pass).put(0.0f);
                    if (pass == 0) {
                        rect.left = (int) Math.min(mirroredX, rect.left);
                        rect.top = (int) Math.min(mirroredY, rect.top);
                        rect.right = (int) Math.ceil(Math.max(mirroredX, rect.right));
                        rect.bottom = (int) Math.ceil(Math.max(mirroredY, rect.bottom));
                    }
                }
                pointCount++;
            }
        }
        if (pointCount > 0) {
            this.drawLayerSegments(fillMode, brush, pointCount, mirrorPasses, path, brushBuilder, maskLayer, isSymmetry, rect, symLayer, symmetry, pointLen, listener);
        }
        return rect;
    }

    /**
     * Pass 0 returns the point unchanged. Type 2 reflects about the center. Type 3 reflects on
     * passes 1 and 3 and keeps x on pass 2. Type 4 rotates by 2*pi*pass/passes around the center.
     * Type 1 and others keep x. Example: 6 sections at pass 2 add 120 degrees.
     */
    private float mirrorX(int pass, int mirrorMode, int mirrorPasses, float pointX, float centerX, float radius, float angle) {
        if (pass == 0) {
            return pointX;
        }
        if (mirrorMode == 2) {
            return centerX * 2.0f - pointX;
        }
        if (mirrorMode == 3) {
            return pass == 2 ? pointX : centerX * 2.0f - pointX;
        }
        if (mirrorMode == 4) {
            double rotated = angle + 6.283185307179586 / mirrorPasses * pass;
            return (float) (Math.cos(rotated) * radius + centerX);
        }
        return pointX;
    }

    /**
     * Type 1 reflects about the center. Type 3 reflects on passes 2 and 3 and keeps y on pass 1,
     * so its four passes are the original, an x reflection, a y reflection and both. Type 4
     * rotates as in mirrorX.
     */
    private float mirrorY(int pass, int mirrorMode, int mirrorPasses, float pointY, float centerY, float radius, float angle) {
        if (pass == 0) {
            return pointY;
        }
        if (mirrorMode == 1) {
            return centerY * 2.0f - pointY;
        }
        if (mirrorMode == 3) {
            return pass == 2 || pass == 3 ? centerY * 2.0f - pointY : pointY;
        }
        if (mirrorMode == 4) {
            double rotated = angle + 6.283185307179586 / mirrorPasses * pass;
            return (float) (radius * Math.sin(rotated) + centerY);
        }
        return pointY;
    }

    /**
     * Draws an ellipse outline inscribed in the box of the two points, using the selection-area
     * program from the default ProgramRegistry instance in oval solid-line mode with a 4 dp line.
     * The quad covers the box, and the ellipse is described in 0..1 texture space with v flipped.
     * The mirror builder is not read. Returns the sorted box with a one-pixel margin.
     */
    public Rect drawEllipse(DrawModel.DrawPoint point, DrawModel.DrawPoint point1, DrawModel.MirrorInfo.Builder builder) {
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
        GLES30.glEnable(3042);
        GLES30.glBlendFunc(1, 771);
        SelectAreaProgram program = ProgramRegistry.getInstance().getSelectAreaProgram();
        program.useProgram(this.layerId);
        program.setWorkState(SelectArea.WorkState.OVAL.ordinal());
        program.setMode(SelectAreaProgram.Mode.SolidLine);
        program.setMatrix(AppState2.getCacheStore().getMatrix());
        program.setLineWidth(DensityUtil.dp2px(4.0f));
        int width = this.getWidth();
        int height = this.getHeight();
        float[] vertices = {point.getX(), point.getY(), point.getX(), point1.getY(), point1.getX(), point.getY(),
                point1.getX(), point.getY(), point.getX(), point1.getY(), point1.getX(), point1.getY()};
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.position(0);
        vertexBuffer.put(vertices);
        program.setPositions(vertexBuffer, 12);
        // boundsRect is set from the raw, unsorted points and is used only for the region's
        // texture coordinates.
        this.boundsRect.set((int) point.getX(), (int) point.getY(), (int) point1.getX(), (int) point1.getY());
        CacheStore cacheStore = AppState2.getCacheStore();
        float layerWidth = width;
        float layerHeight = height;
        program.setTexCoords(cacheStore.getRectTexCoords(this.boundsRect, layerWidth, layerHeight), 12);
        float startU = point.getX() / layerWidth;
        float endU = point1.getX() / layerWidth;
        float startV = 1.0f - point.getY() / layerHeight;
        float endV = 1.0f - point1.getY() / layerHeight;
        HSJPath.Point center = new HSJPath.Point();
        center.setX((startU + endU) / 2.0f);
        center.setY((startV + endV) / 2.0f);
        // spanU and spanV are full axis lengths. The foci sit half of sqrt(major^2 - minor^2) from
        // the center, and the major length is passed as the sum of focal distances. Example: spanU
        // 0.4 and spanV 0.2 put the foci 0.173 either side of the center along u, with sum 0.4.
        float spanU = Math.abs(startU - endU);
        float spanV = Math.abs(startV - endV);
        // Foci lie on the longer axis.
        if (spanU > spanV) {
            float focus = (float) Math.sqrt(spanU * spanU - spanV * spanV) / 2.0f;
            program.setEllipse(center.getX() - focus, center.getY(), center.getX() + focus, center.getY(), spanU);
        } else {
            float focus = (float) Math.sqrt(spanV * spanV - spanU * spanU) / 2.0f;
            program.setEllipse(center.getX(), center.getY() - focus, center.getX(), focus + center.getY(), spanV);
        }
        GLES30.glDrawArrays(4, 0, 6);
        program.unbind();
        GLES30.glDisable(3042);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        int left = (int) this.minFloat(point.getX(), point1.getX());
        int top = (int) this.minFloat(point.getY(), point1.getY());
        int right = (int) this.maxFloat(point.getX(), point1.getX());
        int bottom = (int) this.maxFloat(point.getY(), point1.getY());
        return new Rect(left - 1, top - 1, right + 1, bottom + 1);
    }

    /**
     * Fills the box of the two points with opaque white (-1 as an Android color int) using
     * premultiplied source-over. Returns the sorted box with a one-pixel margin. The mirror
     * builder is not read.
     */
    public Rect drawRectangle(DrawModel.DrawPoint point, DrawModel.DrawPoint point1, DrawModel.MirrorInfo.Builder builder) {
        ColorMatrixProgram program = this.shaderProgram.getBrushLoader();
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        if (GLES30.glCheckFramebufferStatus(36160) == 36053) {
            GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
            GLES30.glEnable(3042);
            GLES30.glBlendFunc(1, 771);
            program.useProgram(this.layerId);
            program.setMatrix(AppState2.getCacheStore().getMatrix())
                    .setPositions(AppState2.getCacheStore()
                    .createQuad(point.getX(), point.getY(), point.getX(), point1.getY(), point1.getX(), point.getY(),
                    point1.getX(), point1.getY()), 18).setColor(ColorUtils.toFloats(-1));
            GLES30.glDrawArrays(4, 0, 6);
            program.unbind();
            GLES30.glDisable(3042);
        }
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        int left = (int) this.minFloat(point.getX(), point1.getX());
        int top = (int) this.minFloat(point.getY(), point1.getY());
        int right = (int) this.maxFloat(point.getX(), point1.getX());
        int bottom = (int) this.maxFloat(point.getY(), point1.getY());
        return new Rect(left - 1, top - 1, right + 1, bottom + 1);
    }

    /**
     * Serves drawStroke for brush type ordinals 2 to 7. Each point from the path's start index
     * becomes an axis-aligned square of side 2*halfWidth, with layer-normalized UVs. For the smear
     * program it also stores the point and its predecessor in GL bottom-left pixels. The path's
     * start index advances per point. If the bounds reach the layer, drawSmearLoop draws them and
     * the bounds are snapped to a block grid.
     */
    public Rect drawLineSegments(PaintLayer targetTexture, HSJPath targetPolygon, DrawModel.DrawLine.BrushType brushType, float halfWidth, float smearStrength, boolean adaptiveBlock) {
        int index = targetPolygon.getStartIndex();
        int endIndex = targetPolygon.getEndIndex();
        int segmentCount = endIndex - index;
        int vertexCount = segmentCount * 6;
        this.meshBuffers.ensurePointCapacity(vertexCount * 3);
        int uvCount = vertexCount * 2;
        this.meshBuffers.ensureStrokeCapacity(uvCount);
        this.meshBuffers.ensureDrawCapacity(uvCount);
        this.meshBuffers.ensureSelectCapacity(uvCount);
        this.boundsRect.setEmpty();
        int blockSize = 5;

        // A start index of 0 draws nothing and only moves the index to 1, since every square needs
        // the previous point.
        if (index >= 1) {
            while (index < endIndex) {
                HSJPath.Point startPoint = targetPolygon.getPoint(index);
                HSJPath.Point endPoint;
                if (index > 0) {
                    endPoint = targetPolygon.getPoint(index - 1);
                } else {
                    endPoint = startPoint;
                }
                float textureWidth = this.getWidth();
                float textureHeight = this.getHeight();
                for (int j = 0; j < 6; j++) {
                    this.meshBuffers.selectBuffer.put(startPoint.x);
                    this.meshBuffers.selectBuffer.put(textureHeight - startPoint.y);
                    this.meshBuffers.strokeBuffer.put(endPoint.x);
                    this.meshBuffers.strokeBuffer.put(textureHeight - endPoint.y);
                }

                float pointX = startPoint.x;
                float pointY = startPoint.y;
                this.positionArr[0] = pointX - halfWidth;
                this.positionArr[1] = pointY - halfWidth;
                this.positionArr[2] = 0.0f;
                this.positionArr[3] = pointX - halfWidth;
                this.positionArr[4] = pointY + halfWidth;
                this.positionArr[5] = 0.0f;
                this.positionArr[6] = pointX + halfWidth;
                this.positionArr[7] = pointY - halfWidth;
                this.positionArr[8] = 0.0f;
                this.positionArr[9] = pointX + halfWidth;
                this.positionArr[10] = pointY - halfWidth;
                this.positionArr[11] = 0.0f;
                this.positionArr[12] = pointX - halfWidth;
                this.positionArr[13] = pointY + halfWidth;
                this.positionArr[14] = 0.0f;
                this.positionArr[15] = pointX + halfWidth;
                this.positionArr[16] = pointY + halfWidth;
                this.positionArr[17] = 0.0f;
                this.uvArr[0] = this.positionArr[0] / textureWidth;
                this.uvArr[1] = 1.0f - this.positionArr[1] / textureHeight;
                this.uvArr[2] = this.positionArr[3] / textureWidth;
                this.uvArr[3] = 1.0f - this.positionArr[4] / textureHeight;
                this.uvArr[4] = this.positionArr[6] / textureWidth;
                this.uvArr[5] = 1.0f - this.positionArr[7] / textureHeight;
                this.uvArr[6] = this.positionArr[9] / textureWidth;
                this.uvArr[7] = 1.0f - this.positionArr[10] / textureHeight;
                this.uvArr[8] = this.positionArr[12] / textureWidth;
                this.uvArr[9] = 1.0f - this.positionArr[13] / textureHeight;
                this.uvArr[10] = this.positionArr[15] / textureWidth;
                this.uvArr[11] = 1.0f - this.positionArr[16] / textureHeight;
                this.meshBuffers.pointBuffer.put(this.positionArr);
                this.meshBuffers.lineBuffer.put(this.uvArr);
                float boundsX = startPoint.x;
                float boundsY = startPoint.y;
                double boundsRight = boundsX + halfWidth;
                double boundsBottom = boundsY + halfWidth;
                this.boundsRect.union(
                    (int) (boundsX - halfWidth),
                    (int) (boundsY - halfWidth),
                    (int) (boundsRight + 0.5),
                    (int) (boundsBottom + 0.5)
                );
                index++;
                targetPolygon.setStartIndex(index);
            }
        } else {
            targetPolygon.setStartIndex(1);
        }

        // Android's Rect.intersect clips boundsRect to the layer when they overlap. With no
        // overlap it returns false, nothing is drawn and the unclipped rect is returned.
        if (!this.boundsRect.isEmpty() && this.boundsRect.intersect(0, 0, this.getWidth(), this.getHeight())) {
            this.drawSmearLoop(targetTexture, segmentCount, brushType.ordinal(), halfWidth, smearStrength);
            // adaptiveBlock uses the same area-based size as the grid in blitLayerWithBlend;
            // otherwise blocks are 5 pixels.
            float layerToCanvasRatio = this.getWidth() / 5.0f * this.getHeight() / 5.0f / 40000.0f;
            int adaptiveSize = (int) Math.round(!(layerToCanvasRatio <= 1.0f) ? 5.0 * Math.sqrt(layerToCanvasRatio) : 5.0);
            if (adaptiveBlock) {
                blockSize = adaptiveSize;
            }

            // Snap the dirty bounds to the block grid with a margin.
            int tempOffset = blockSize * 6;
            Rect rect = this.boundsRect;
            float left = rect.left * 1.0f;
            float blockExtent = blockSize;
            int top = (int) (rect.top * 1.0f / blockExtent) * blockSize - tempOffset;
            double right = rect.right * 1.0f / blockExtent;
            double bottom = rect.bottom * 1.0f / blockExtent;
            // Left and top are truncated to the block grid and right and bottom are rounded, then
            // every side moves outward by six blocks. Example: block 5 turns rect 12,17,40,53 into
            // -20,-15,70,85, which can extend past the layer.
            rect.set((int) (left / blockExtent) * blockSize - tempOffset, top, (int) (right + 0.5) * blockSize + tempOffset, (int) (bottom + 0.5) * blockSize + tempOffset);
        }

        return this.boundsRect;
    }

    /**
     * Runs one smear step per segment. The overlay program draws segment i into this layer,
     * sampling smearLayer with the segment's previous and current points. The copy program then
     * writes the same six vertices back into smearLayer, so each segment samples the result of the
     * one before. Both textures use GL_NEAREST during the loop and GL_LINEAR after it.
     */
    public final void drawSmearLoop(PaintLayer smearLayer, int count, int smearType, float radius, float strength) {
        AppState2.finishGlPending();
        CacheStore.setTextureFilter(smearLayer.getTextureId(), 9728);
        CacheStore.setTextureFilter(this.target.getTextureId(), 9728);
        GLES30.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        GLES30.glEnable(3042);
        float[] projectionMatrix = AppState2.getCacheStore().getMatrix();
        GLES30.glBlendFunc(1, 0);
        TexturedOverlayProgram colorProgram = this.shaderProgram.getStrokeLoader();
        DualTextureProgram maskProgram = this.shaderProgram.getMaskLoader();
        for (int i = 0; i < count; i++) {
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
            colorProgram.useProgram(this.layerId);
            TexturedOverlayProgram configured = colorProgram.setMatrix(projectionMatrix).setSmearType(smearType).setSize(this.getWidth(), this.getHeight()).setRadius(radius);
            int uvCount = count * 12;
            configured.setPrevPoints(this.meshBuffers.strokeBuffer, uvCount).setPoints(this.meshBuffers.selectBuffer, uvCount).bindTexture(smearLayer.getTextureId()).setStrength(strength);
            int firstVertex = i * 6;
            GLES30.glDrawArrays(4, firstVertex, 6);
            colorProgram.unbind();
            CacheStore.setTextureFilter(this.getTextureId(), 9728);
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, smearLayer.getTextureId(), 0);
            maskProgram.useProgram(this.bufferId);
            maskProgram.setPositions(this.meshBuffers.pointBuffer, count * 18).setTexCoords(this.meshBuffers.lineBuffer, uvCount).setMatrix(AppState2.getCacheStore().getMatrix()).bindTexture0(this.getTextureId()).setAlpha(1.0f).setIndex(PaintView.BlitType.BLIT_TYPE_DIRECT.ordinal()).setUseColor(false).setGrayscale(false).setUseMask(false).setCopyMode(true).setRadial(false);
            GLES30.glDrawArrays(4, firstVertex, 6);
            CacheStore.setTextureFilter(this.getTextureId(), 9729);
            maskProgram.unbind();
        }
        GLES30.glBlendFunc(1, 771);
        GLES30.glDisable(3042);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        CacheStore.setTextureFilter(smearLayer.getTextureId(), 9729);
        CacheStore.setTextureFilter(this.target.getTextureId(), 9729);
    }

    /**
     * Redraws this layer through the eraser program in mode 1. At alpha 1, blending is off and the
     * output replaces the layer. Otherwise (GL_ONE_MINUS_CONSTANT_ALPHA, GL_CONSTANT_ALPHA), with
     * the constant alpha set, gives output*(1 - alpha) + old*alpha. For example, alpha 0.3 keeps
     * 30% of the old pixel.
     */
    public void applyAlpha(float alpha) {
        GLES30.glBindFramebuffer(36160, this.target.getFramebufferId());
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.target.getTextureId(), 0);
        EraserProgram eraserProgram = this.shaderProgram.getEraserLoader();
        eraserProgram.useProgram(this.layerId);
        GLES30.glViewport(0, 0, this.getWidth(), this.getHeight());
        if (alpha == 1.0f) {
            GLES30.glDisable(3042);
        } else {
            GLES30.glEnable(3042);
            GLES20.glBlendColor(0.0f, 0.0f, 0.0f, alpha);
            GLES30.glBlendFunc(32772, 32771);
        }
        CacheStore cacheStore = AppState2.getCacheStore();
        eraserProgram.setMatrix(cacheStore.getMatrix()).setPositions(cacheStore.getPositions(), 18).setTexCoords(cacheStore.getTexCoords(), 12).setMode(1);
        GLES30.glDrawArrays(4, 0, 6);
        eraserProgram.unbind();
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindFramebuffer(36160, 0);
        GLES30.glBlendFunc(1, 771);
        GLES30.glDisable(3042);
    }

    /**
     * Merges a line layer with the background, base and this layer through the selected merge
     * program in MergeLineAndLayer mode, always with the canvas matrix, positions and viewport.
     * Like blendLayer, it binds no framebuffer. When AppState2.isDisabled() is false, it writes to
     * the preview layer and copies the result back into this layer with the view matrix and
     * viewport.
     */
    public void drawLayerLine(DrawModel.DrawLine.LineType lineType, PaintLayer lineLayer, PaintLayer backgroundLayer, PaintLayer baseLayer, PaintLayer previewLayer, BrushModel.Brush.Builder brushBuilder, LayerManager.RenderInfo renderInfo, FloatBuffer texCoordBuffer, float lineAlpha, float alpha, float targetAlpha, boolean preview, boolean clipMask, int color, int programIndex, boolean colorMask, int tintColor, PaintLayer maskLayer, boolean useMask) {
        PaintLayer renderLayer;
        boolean usePreviewLayer = AppState2.isDisabled();
        if (usePreviewLayer) {
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.getTextureId(), 0);
            renderLayer = this;
        } else {
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, previewLayer.getTextureId(), 0);
            renderLayer = previewLayer;
        }

        MultiTextureFilterProgram lineProgram = this.shaderProgram.getBrushProgram(programIndex);
        lineProgram.useProgram(this.layerId);
        GLES30.glDisable(3042);
        GLES30.glViewport(0, 0, renderInfo.canvasWidth, renderInfo.canvasHeight);
        CacheStore.setTextureFilter(lineLayer.getTextureId(), 9728);
        CacheStore.setTextureFilter(backgroundLayer.getTextureId(), 9728);
        CacheStore.setTextureFilter(baseLayer.getTextureId(), 9728);

        // Nearest sampling of this layer and of the preview is used only when the render target
        // and this layer have the same size.
        boolean sameSize = renderLayer.getWidth() == this.getWidth() && renderLayer.getHeight() == this.getHeight();
        if (sameSize) {
            CacheStore.setTextureFilter(this.getTextureId(), 9728);
        }

        boolean salixLeaf;
        // Salix-leaf line types turn off hollow and shape color and force the legacy flag in the
        // merge program.
        if (lineType == DrawModel.DrawLine.LineType.SALIXLEAF || lineType == DrawModel.DrawLine.LineType.SALIXLEAF_SOLID) {
            salixLeaf = true;
        } else {
            salixLeaf = false;
        }
        lineProgram.setMatrix(renderInfo.canvasMatrix).bindLineTexture(lineLayer.getTextureId()).bindBackgroundTexture(backgroundLayer.getTextureId()).bindTexture(baseLayer.getTextureId()).bindTargetTexture(this.getTextureId()).setMergeLine(true).setLineAlpha(lineAlpha).setAlpha(alpha).setTargetAlpha(targetAlpha).setMergeType(LayerManager.MergeType.MergeLineAndLayer.ordinal()).setPositions(renderInfo.canvasPositions, 18).setTexCoords(texCoordBuffer, 12).setPreview(preview).setClipMask(clipMask).setColor(ColorUtils.toFloats(tintColor)).setHollow(brushBuilder.getHollowVal() > 0.0f && !salixLeaf).setEraser(brushBuilder.getEraser()).setColorRandom(brushBuilder.getOpenColorRand()).setLegacy(brushBuilder.getVer() < 11 || salixLeaf).setUseMask(useMask).bindMaskTexture(maskLayer.getTextureId()).setBlendType(brushBuilder.getBlendTypeValue());
        lineProgram.setShapeColor((brushBuilder.getUseShape() && brushBuilder.getShapeColor() || brushBuilder.getOpenColorRand()) && !salixLeaf);

        GLES30.glDrawArrays(4, 0, 6);
        CacheConstants.init();
        lineProgram.unbind();
        CacheStore.setTextureFilter(lineLayer.getTextureId(), 9729);
        CacheStore.setTextureFilter(backgroundLayer.getTextureId(), 9729);
        CacheStore.setTextureFilter(baseLayer.getTextureId(), 9729);
        if (sameSize) {
            CacheStore.setTextureFilter(this.getTextureId(), 9729);
        }

        // When the merge was written straight into this layer, there is nothing to copy back.
        if (usePreviewLayer) {
            return;
        }

        if (sameSize) {
            CacheStore.setTextureFilter(previewLayer.getTextureId(), 9728);
        }
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.getTextureId(), 0);
        GLES30.glViewport(0, 0, renderInfo.viewWidth, renderInfo.viewHeight);
        DualTextureProgram programMaskLayer = this.shaderProgram.getMaskLoader();
        programMaskLayer.useProgram(this.layerId);
        programMaskLayer.setMatrix(renderInfo.viewMatrix).bindTexture0(previewLayer.getTextureId()).setAlpha(1.0f).setIndex(PaintView.BlitType.BLIT_TYPE_DIRECT.ordinal()).setPositions(renderInfo.viewPositions, 18).setTexCoords(texCoordBuffer, 12).setUseColor(false).setGrayscale(false).setUseMask(false).setCopyMode(false).setRadial(false);
        GLES30.glDrawArrays(4, 0, 6);
        CacheConstants.init();
        programMaskLayer.unbind();
        if (sameSize) {
            CacheStore.setTextureFilter(previewLayer.getTextureId(), 9729);
        }
    }
}
