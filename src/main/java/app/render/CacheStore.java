package app.render;

import android.graphics.Rect;
import android.opengl.GLES30;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import net.evretro.hsj.paint.HSJPath;
import net.evretro.hsj.paint.model.DrawModel;

/**
 * The canvas geometry shared by the GL code: the size of the target being drawn (with its
 * orthographic matrices and full-size quads), the surface (view) size, and how the canvas sits in
 * the view (scale, translation, rotation), with conversions between canvas and view points.
 * Positions are 6 vertices of x, y, z (18 floats), texture coordinates 6 of u, v (12 floats).
 */
public class CacheStore {
    private int framebufferId;
    private int width = 1, height = 1;
    private int viewWidth = 1, viewHeight = 1;
    private int canvasWidth = 1, canvasHeight = 1;
    private float scale = 1.0f, transX, transY, rotation;
    private final float[] matrix = new float[16];
    private final float[] flippedMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] inverseViewMatrix = new float[16];
    private FloatBuffer positions, flippedPositions, texCoords, altTexCoords, flippedTexCoords;
    private FloatBuffer viewPositions, viewTexCoords;
    private HSJPath tempPath;

    public CacheStore() {
        updateSize(1, 1, true);
        updateViewMatrix();
    }

    /** Sets the canvas and view sizes and where the canvas's top left lies in the view. */
    public void setup(int canvasWidth, int canvasHeight, int viewWidth, int viewHeight, float transX, float transY) {
        this.canvasWidth = Math.max(1, canvasWidth);
        this.canvasHeight = Math.max(1, canvasHeight);
        this.viewWidth = Math.max(1, viewWidth);
        this.viewHeight = Math.max(1, viewHeight);
        this.transX = transX;
        this.transY = transY;
        this.scale = 1.0f;
        this.rotation = 0.0f;
        updateSize(this.viewWidth, this.viewHeight, true);
        updateViewMatrix();
    }

    public void setSurfaceSize(int width, int height) {
        this.viewWidth = Math.max(1, width);
        this.viewHeight = Math.max(1, height);
        updateSize(this.viewWidth, this.viewHeight, true);
        updateViewMatrix();
    }

    /** Places the canvas in the view: scale about its top left, then rotation (degrees), then translation. */
    public void setViewState(int canvasWidth, int canvasHeight, float scale, float rotation, float transX, float transY) {
        this.canvasWidth = Math.max(1, canvasWidth);
        this.canvasHeight = Math.max(1, canvasHeight);
        this.scale = scale;
        this.rotation = rotation;
        this.transX = transX;
        this.transY = transY;
        updateViewMatrix();
    }

    /**
     * Sets the size of the target being drawn: its y-up matrix, the y-down (flipped) one and the
     * full quads. With rebuild false only the size and matrices change.
     */
    public void updateSize(int width, int height, boolean rebuild) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        System.arraycopy(getMatrix(this.width, this.height), 0, matrix, 0, 16);
        Matrix.orthoM(flippedMatrix, 0, 0.0f, this.width, this.height, 0.0f, -1.0f, 1.0f);
        if (rebuild || positions == null) {
            positions = quad(0, 0, this.width, this.height);
            flippedPositions = positions;
            texCoords = toBuffer(new float[]{0, 1, 0, 0, 1, 1, 1, 1, 0, 0, 1, 0});
            flippedTexCoords = toBuffer(new float[]{0, 0, 0, 1, 1, 0, 1, 0, 0, 1, 1, 1});
            altTexCoords = texCoords;
        }
    }

    private void updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(viewMatrix, 0, transX, transY, 0.0f);
        Matrix.rotateM(viewMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(viewMatrix, 0, scale, scale, 1.0f);
        Matrix.invertM(inverseViewMatrix, 0, viewMatrix, 0);
        float[] corners = {0, 0, 0, canvasHeight, canvasWidth, 0, canvasWidth, 0, 0, canvasHeight, canvasWidth, canvasHeight};
        transformPoints(corners);
        float[] view = new float[18];
        for (int i = 0; i < 6; i++) {
            view[i * 3] = corners[i * 2];
            view[i * 3 + 1] = viewHeight - corners[i * 2 + 1];
        }
        viewPositions = toBuffer(view);
        viewTexCoords = toBuffer(new float[]{0, 1, 0, 0, 1, 1, 1, 1, 0, 0, 1, 0});
    }

    /** A y-up orthographic matrix for a target of the given size. */
    public float[] getMatrix(int width, int height) {
        float[] m = new float[16];
        Matrix.orthoM(m, 0, 0.0f, width, 0.0f, height, -1.0f, 1.0f);
        return m;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public float[] getFlippedMatrix() {
        return flippedMatrix;
    }

    /** The framebuffer the effect code draws through; made on first use on the GL thread. */
    public int getFramebufferId() {
        if (framebufferId == 0) {
            int[] ids = new int[1];
            GLES30.glGenFramebuffers(1, ids, 0);
            framebufferId = ids[0];
        }
        return framebufferId;
    }

    public FloatBuffer getPositions() {
        return positions;
    }

    public FloatBuffer getFlippedPositions() {
        return flippedPositions;
    }

    public FloatBuffer getTexCoords() {
        return texCoords;
    }

    public FloatBuffer getAltTexCoords() {
        return altTexCoords;
    }

    public FloatBuffer getFlippedTexCoords() {
        return flippedTexCoords;
    }

    public FloatBuffer getViewPositions() {
        return viewPositions;
    }

    public FloatBuffer getViewTexCoords() {
        return viewTexCoords;
    }

    /** The quad covering rect, in y-up coordinates of the current target. */
    public FloatBuffer getVerticesForRect(Rect rect) {
        return quad(rect.left, height - rect.bottom, rect.right, height - rect.top);
    }

    /** Texture coordinates of rect within a texture of the given size. */
    public FloatBuffer getRectTexCoords(Rect rect, float width, float height) {
        float l = rect.left / width, r = rect.right / width;
        float t = 1.0f - rect.top / height, b = 1.0f - rect.bottom / height;
        return toBuffer(new float[]{l, t, l, b, r, t, r, t, l, b, r, b});
    }

    /** From four corners in pixels (left top, left bottom, right top, right bottom) to the 6-vertex buffer. */
    public FloatBuffer createTexCoordBuffer(float[] corners, int width, int height) {
        float[] n = new float[8];
        for (int i = 0; i < 8; i += 2) {
            n[i] = corners[i] / width;
            n[i + 1] = corners[i + 1] / height;
        }
        return toBuffer(new float[]{n[0], n[1], n[2], n[3], n[4], n[5], n[4], n[5], n[2], n[3], n[6], n[7]});
    }

    public static void setTextureFilter(int textureId, int filter) {
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, filter);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, filter);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
    }

    /** A quad from four corners in canvas pixels (top left, bottom left, top right, bottom right) for the y-up matrix. */
    public FloatBuffer createQuad(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        return toBuffer(new float[]{x0, height - y0, 0, x1, height - y1, 0, x2, height - y2, 0,
                x2, height - y2, 0, x1, height - y1, 0, x3, height - y3, 0});
    }

    /**
     * Sets the GL blending for drawing a layer of that blend mode onto what is below (premultiplied
     * colours). The modes plain blending cannot give are drawn as normal.
     */
    public static void applyBlendMode(DrawModel.LayerInfo.BlendMode mode) {
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendEquation(GLES30.GL_FUNC_ADD);
        switch (mode) {
            case MULTIPLY:
                GLES30.glBlendFunc(GLES30.GL_DST_COLOR, GLES30.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case SCREEN:
                GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_COLOR);
                break;
            case LINEAR_DODGE:
                GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE);
                break;
            case DARK:
                GLES30.glBlendEquation(GLES30.GL_MIN);
                GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE);
                break;
            default:
                GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);
                break;
        }
    }

    /** As applyBlendMode; with lockAlpha the alpha below stays as it is and colour goes only where it is. */
    public static void applyBlendModeLockAlpha(DrawModel.LayerInfo.BlendMode mode, boolean lockAlpha) {
        applyBlendMode(mode);
        if (lockAlpha) {
            GLES30.glBlendFuncSeparate(GLES30.GL_DST_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA, GLES30.GL_ZERO, GLES30.GL_ONE);
        }
    }

    /** Rows read from GL run bottom up: turns them top down, and RGBA bytes into ARGB ints when toArgb. */
    public static int[] flipPixels(int[] pixels, int width, int height, boolean toArgb) {
        if (pixels == null) {
            return null;
        }
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[(height - 1 - y) * width + x];
                if (toArgb) {
                    p = (p & 0xFF00FF00) | ((p & 0xFF) << 16) | ((p >> 16) & 0xFF);
                }
                out[y * width + x] = p;
            }
        }
        return out;
    }

    /** Canvas points (x, y pairs, in place) to view points. */
    public void transformPoints(float[] points) {
        float[] in = new float[4];
        float[] out = new float[4];
        for (int i = 0; i + 1 < points.length; i += 2) {
            in[0] = points[i];
            in[1] = points[i + 1];
            in[3] = 1.0f;
            Matrix.multiplyMV(out, 0, viewMatrix, 0, in, 0);
            points[i] = out[0];
            points[i + 1] = out[1];
        }
    }

    public float[] toViewPoint(float x, float y) {
        float[] p = {x, y};
        transformPoints(p);
        return p;
    }

    public float[] toCanvasPoint(float x, float y) {
        float[] in = {x, y, 0.0f, 1.0f};
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, inverseViewMatrix, 0, in, 0);
        return new float[]{out[0], out[1]};
    }

    public HSJPath getTempPath() {
        if (tempPath == null) {
            tempPath = new HSJPath();
        }
        return tempPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getTexelWidth() {
        return 1.0f / width;
    }

    public float getTexelHeight() {
        return 1.0f / height;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }

    private static FloatBuffer quad(float left, float bottom, float right, float top) {
        return toBuffer(new float[]{left, top, 0, left, bottom, 0, right, top, 0, right, top, 0, left, bottom, 0, right, bottom, 0});
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
