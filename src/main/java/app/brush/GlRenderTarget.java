/*
 * Wraps an OpenGL ES texture, framebuffer and renderbuffer of one size, used as an RGBA render
 * target or as a texture uploaded from a Bitmap. The constructors create the framebuffer first
 * because allocating or uploading the texture binds it to clear the new storage. They then
 * generate the renderbuffer and fill a two-triangle quad in pixel units. Ids use -1 for none,
 * resize rebuilds only the texture, and every method needs a current GL context on the calling
 * thread.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES30;
import android.opengl.GLES31;
import android.opengl.GLUtils;
import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.render.CacheConstants;

import app.AppState2;

public class GlRenderTarget {
    public ByteBuffer pixelBuffer;
    public int framebufferId;
    public int minFilter;
    public int renderbufferId;
    public int textureId;
    /**
     * This is true after allocateTexture or a successful bitmap upload, and false when the upload
     * fell back to an empty texture. deleteTexture does not reset it.
     */
    public boolean textureLoaded;
    public int height;
    /**
     * 72 bytes hold 18 floats, which are two triangles of x, y and z covering (0,0) to
     * (width,height) in pixels.
     */
    public FloatBuffer vertexBuffer;
    public int width;

    public GlRenderTarget(int width, int height) {
        this.pixelBuffer = null;
        this.vertexBuffer = ByteBuffer.allocateDirect(72).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureId = -1;
        this.framebufferId = -1;
        this.renderbufferId = -1;
        this.width = width;
        this.height = height;
        createFramebuffer();
        allocateTexture(width, height);
        createRenderbuffer();
        updateVertices(width, height);
    }

    public GlRenderTarget(Bitmap bitmap) {
        this.pixelBuffer = null;
        this.vertexBuffer = ByteBuffer.allocateDirect(72).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureId = -1;
        this.framebufferId = -1;
        this.renderbufferId = -1;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        createFramebuffer();
        uploadBitmap(bitmap);
        createRenderbuffer();
        updateVertices(this.width, this.height);
    }

    /**
     * Creates linear-filtered, edge-clamped RGBA8 storage with no data. It then attaches that
     * storage to framebufferId as colour attachment 0 and clears it to transparent black, because
     * glTexImage2D with null leaves the contents undefined. Afterwards it detaches and unbinds but
     * leaves texture unit 0 active, and framebufferId must already exist.
     */
    public final void allocateTexture(int width, int height) {
        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        this.textureId = textures[0];
        GLES30.glBindFramebuffer(36160, this.framebufferId);
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, this.textureId);
        GLES30.glTexParameteri(3553, 10241, 9729);
        GLES30.glTexParameteri(3553, 10240, 9729);
        this.minFilter = 9729;
        GLES30.glTexParameteri(3553, 10242, 33071);
        GLES30.glTexParameteri(3553, 10243, 33071);
        GLES30.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.textureId, 0);
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES30.glClear(16384);
        fillColor(0);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES30.glBindTexture(3553, 0);
        GLES30.glBindFramebuffer(36160, 0);
        this.textureLoaded = true;
    }

    public final void createFramebuffer() {
        int[] fbo = new int[1];
        GLES30.glGenFramebuffers(1, fbo, 0);
        this.framebufferId = fbo[0];
    }

    /**
     * The triangles are (0,0),(0,h),(w,0) and (w,0),(0,h),(w,h); for example, 200x100 gives
     * corners (200,0) and (200,100). After put the position is left at 18, so readers must rewind
     * the buffer.
     */
    public final void updateVertices(int width, int height) {
        float[] vertices = {0.0f, 0.0f, 0.0f, 0.0f, height, 0.0f, width, 0.0f, 0.0f, width, 0.0f, 0.0f, 0.0f, height, 0.0f, width, height, 0.0f};
        ((Buffer) this.vertexBuffer).position(0);
        this.vertexBuffer.put(vertices);
    }

    public void clear(Rect rect) {
        clear(rect, true);
    }

    /**
     * With useFbo false, the caller must already have the target framebuffer bound, because the
     * texture is attached to whatever framebuffer is current. The viewport is reset to the full
     * size either way.
     */
    public void clear(Rect rect, boolean useFbo) {
        GLES30.glViewport(0, 0, this.width, this.height);
        if (useFbo) {
            GLES30.glBindFramebuffer(36160, this.framebufferId);
        }
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.textureId, 0);
        if (rect != null) {
            GLES30.glEnable(3089);
            // GL scissor boxes start at the bottom-left, so the top-left Rect is flipped. With
            // height 100 and a rect from top 10 to bottom 30, the box starts at y 70 and is 20
            // high.
            GLES30.glScissor(rect.left, this.height - rect.bottom, rect.width(), rect.height());
        }
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES30.glClear(16384);
        if (rect != null) {
            GLES30.glDisable(3089);
        }
        fillColor(0);
        GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        if (useFbo) {
            GLES30.glBindFramebuffer(36160, 0);
        }
    }

    public void createRenderbuffer() {
        int[] rbo = new int[1];
        GLES30.glGenRenderbuffers(1, rbo, 0);
        this.renderbufferId = rbo[0];
    }

    public void deleteFramebuffer() {
        int i = this.framebufferId;
        if (i != -1) {
            GLES30.glDeleteFramebuffers(1, new int[]{i}, 0);
            this.framebufferId = -1;
        }
    }

    public void deleteRenderbuffer() {
        int i = this.renderbufferId;
        if (i != -1) {
            GLES30.glDeleteRenderbuffers(1, new int[]{i}, 0);
            this.renderbufferId = -1;
        }
    }

    public void deleteTexture() {
        int i = this.textureId;
        if (i != -1) {
            GLES30.glDeleteTextures(1, new int[]{i}, 0);
            this.textureId = -1;
        }
    }

    public int getFramebufferId() {
        return this.framebufferId;
    }

    public int getMinFilter() {
        return this.minFilter;
    }

    public int getRenderbufferId() {
        return this.renderbufferId;
    }

    public int getTextureId() {
        return this.textureId;
    }

    public FloatBuffer getVertexBuffer() {
        return this.vertexBuffer;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isInvalid() {
        return this.textureId == -1;
    }

    public boolean isTextureLoaded() {
        return this.textureLoaded;
    }

    /**
     * Only the texture is rebuilt, so its contents are lost and textureId changes, while the
     * framebuffer and renderbuffer ids stay. When the size is unchanged it returns false without
     * touching GL.
     */
    public boolean resize(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            deleteTexture();
            allocateTexture(this.width, this.height);
            updateVertices(this.width, this.height);
            return true;
        }
        return false;
    }

    /**
     * Each delete checks for the -1 sentinel and then resets it, so a second release makes no GL
     * calls.
     */
    public void release() {
        deleteTexture();
        deleteRenderbuffer();
        deleteFramebuffer();
    }

    /**
     * Does nothing unless AppState2.isOomDevice is set. Otherwise it writes the single pixel at
     * (0,0) as R, G, B and A bytes taken from the ARGB int, so fillColor(0) makes that pixel
     * transparent black. It then calls CacheConstants.init and, on API 21 and later, issues a
     * texture-fetch memory barrier.
     */
    public void fillColor(int color) {
        if (AppState2.isOomDevice) {
            if (this.pixelBuffer == null) {
                this.pixelBuffer = ByteBuffer.allocate(4);
            }
            ((Buffer) this.pixelBuffer).position(0);
            this.pixelBuffer.put((byte) Color.red(color));
            this.pixelBuffer.put((byte) Color.green(color));
            this.pixelBuffer.put((byte) Color.blue(color));
            this.pixelBuffer.put((byte) Color.alpha(color));
            GLES30.glActiveTexture(33984);
            GLES30.glBindTexture(3553, this.textureId);
            ((Buffer) this.pixelBuffer).position(0);
            GLES30.glTexSubImage2D(3553, 0, 0, 0, 1, 1, 6408, 5121, this.pixelBuffer);
            GLES30.glBindTexture(3553, 0);
            CacheConstants.init();
            if (Build.VERSION.SDK_INT >= 21) {
                GLES31.glMemoryBarrier(8);
            }
        }
    }

    /**
     * If GLUtils.texImage2D rejects the bitmap with an IllegalArgumentException, the texture
     * instead gets empty RGBA storage of the bitmap's size, cleared to transparent black through
     * framebufferId, and textureLoaded is set to false. CacheConstants.init runs in both cases.
     */
    public void uploadBitmap(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        this.textureId = textures[0];
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, this.textureId);
        GLES30.glTexParameteri(3553, 10241, 9729);
        GLES30.glTexParameteri(3553, 10240, 9729);
        this.minFilter = 9729;
        GLES30.glTexParameteri(3553, 10242, 33071);
        GLES30.glTexParameteri(3553, 10243, 33071);
        try {
            GLUtils.texImage2D(3553, 0, bitmap, 0);
            GLES30.glBindTexture(3553, 0);
            this.textureLoaded = true;
        } catch (IllegalArgumentException e) {
            GLES30.glBindFramebuffer(36160, this.framebufferId);
            GLES30.glTexImage2D(3553, 0, 6408, bitmap.getWidth(), bitmap.getHeight(), 0, 6408, 5121, null);
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, this.textureId, 0);
            GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES30.glClear(16384);
            GLES30.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
            GLES30.glBindTexture(3553, 0);
            GLES30.glBindFramebuffer(36160, 0);
            this.textureLoaded = false;
        }
        CacheConstants.init();
    }
}
