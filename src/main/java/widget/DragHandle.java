/*
 * Draws a textured handle as a screen quad and moves it as the user drags it. The handle position
 * lives in canvas coordinates: toViewPoint maps it to view coordinates for drawing and hit
 * testing, and toCanvasPoint maps a moved view point back. Touch input must arrive as beginDrag,
 * then moveDrag calls, then endDrag. The listener receives the position as a fraction of the
 * canvas size, with y flipped. Every public entry point except recycle and setEnabled does nothing
 * while disabled, which is the initial state.
 */
package widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import net.evretro.hsj.DrawApplication;

import app.AppState2;
import app.brush.GlRenderTarget;
import app.brush2.ProgramRegistry;
import app.gl.program.MultiTextureProgram2;
import app.render.CacheConstants;
import app.util3.DisplayUtils;

public class DragHandle {

    /**
     * Set to -1 when idle and 0 after a press lands on the handle; its value is copied into every
     * vertex of the pointer buffer.
     */
    public int activePointer;
    public float radius;
    public float touchX;
    public float touchY;
    public float handleX;
    public float handleY;
    public float canvasWidth;
    public float canvasHeight;
    public boolean dragging;
    public boolean pressed = false;
    /**
     * After a press, movement shorter than this is ignored until a drag has begun.
     */
    public float dragThreshold = DisplayUtils.dpToPx(2F);
    public DragListener listener;
    public GlRenderTarget texture;
    public FloatBuffer pointerBuffer;
    public FloatBuffer alphaBuffer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public int programId;
    public boolean enabled = false;

    public DragHandle(int programId, float canvasWidth, float canvasHeight, float handleX, float handleY, DragListener listener) {
        this.activePointer = -1;
        this.programId = programId;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.handleX = handleX;
        this.handleY = handleY;
        this.listener = listener;

        // The decoded bitmap becomes the texture, and radius is half its width, so the drawn
        // square is as wide as the bitmap in view units.
        Bitmap bitmap = BitmapFactory.decodeResource(DrawApplication.getInstance().getResources(), 2131231133);
        this.texture = new GlRenderTarget(bitmap);
        this.radius = this.texture.getWidth() / 2F;

        // All buffers are sized for six vertices (two triangles) at 4 bytes per float: one float
        // per vertex for pointer and alpha, three for position and two for texture coordinates.
        this.pointerBuffer = ByteBuffer.allocateDirect(4 * 6).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.alphaBuffer = ByteBuffer.allocateDirect(4 * 6).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer = ByteBuffer.allocateDirect(4 * 18).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer = ByteBuffer.allocateDirect(4 * 12).order(ByteOrder.nativeOrder()).asFloatBuffer();

        ((Buffer) pointerBuffer).position(0);
        ((Buffer) alphaBuffer).position(0);
        ((Buffer) vertexBuffer).position(0);
        ((Buffer) texCoordBuffer).position(0);

        // Listed in the same vertex order that updateVertices writes: left-top, left-bottom,
        // right-top, then right-top, left-bottom, right-bottom.
        float[] texCoords = new float[]{
            0, 0,
            0, 1,
            1, 0,
            1, 0,
            0, 1,
            1, 1
        };

        texCoordBuffer.put(texCoords);

        // Written once here and never changed afterwards, so every vertex passes a weight of zero.
        for(int i = 0; i < 6; i++)
            alphaBuffer.put(0F);
    }

    /**
     * Rewinding both buffers first makes each call overwrite the previous quad instead of writing
     * past its end.
     */
    public final void updateVertices() {
        ((Buffer) vertexBuffer).position(0);
        ((Buffer) pointerBuffer).position(0);
        float[] point = AppState2.getCacheStore().toViewPoint(handleX, handleY);
        float x = point[0];
        float y = point[1];

        // For example, radius 24 at view point (100, 200) gives left 76, top 176, right 124 and
        // bottom 224.
        float left = x - radius;
        float top = y - radius;
        float right = x + radius;
        float bottom = y + radius;

        vertexBuffer.put(left);
        vertexBuffer.put(top);
        vertexBuffer.put(0);

        vertexBuffer.put(left);
        vertexBuffer.put(bottom);
        vertexBuffer.put(0);

        vertexBuffer.put(right);
        vertexBuffer.put(top);
        vertexBuffer.put(0);

        vertexBuffer.put(right);
        vertexBuffer.put(top);
        vertexBuffer.put(0);

        vertexBuffer.put(left);
        vertexBuffer.put(bottom);
        vertexBuffer.put(0);

        vertexBuffer.put(right);
        vertexBuffer.put(bottom);
        vertexBuffer.put(0);

        // Six entries, one per vertex, matching the alpha count passed to setAlphas in draw.
        for(int i = 0; i < 2 * 3; i++)
            pointerBuffer.put(activePointer);
    }

    public void recycle() {
        this.texture.release();
    }

    /**
     * Issues GLES30 calls, so it must run on the thread holding the current GL context. The same
     * handle texture is bound to all five texture units.
     */
    public void draw() {
        if(!enabled)
            return;

        updateVertices();

        MultiTextureProgram2 program = ProgramRegistry.getInstance().getPenLoader();

        program.useProgram(programId);

        GLES30.glEnable(GLES30.GL_BLEND);
        // Uses premultiplied-alpha blending, and blending is disabled again after the draw.
        GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);

        program.setMatrix(AppState2.getCacheStore().getMatrix())
            .setIntUniform(0)
            .bindTextureUnit0(texture.getTextureId()).
            bindTextureUnit1(texture.getTextureId()).
            bindTextureUnit2(texture.getTextureId()).
            bindTextureUnit3(texture.getTextureId()).
            bindTextureUnit4(texture.getTextureId())
            .setAlphas(pointerBuffer, 6)
            .setWeights(alphaBuffer, 6)
            .setPositions(vertexBuffer, 6 * 3)
            .setTexCoords(texCoordBuffer, 6 * 2);

        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);

        // Runs after the draw call and before the program is unbound.
        CacheConstants.init();
        program.unbind();
        GLES30.glDisable(GLES30.GL_BLEND);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public interface DragListener {
        void onDragMove(float x, float y);
        void onDragEnd(float x, float y);
    }

    /**
     * onDragEnd is reported only if the movement passed the threshold. A press without a drag just
     * clears the pressed state and the pointer.
     */
    public void endDrag() {
        if(!enabled)
            return;

        if(dragging) {
            dragging = false;

            // Reports fractions of the canvas size with y flipped. For example, handle (300, 200)
            // on a 600x800 canvas gives (0.5, 0.75).
            if(listener != null)
                listener.onDragEnd(handleX / canvasWidth, 1 - (handleY / canvasHeight));
        }

        this.pressed = false;
        this.activePointer = -1;
    }

    /**
     * The hit test runs in view coordinates and accepts touches within twice the radius of the
     * handle centre. The touch point is stored even on a miss, but moveDrag ignores it unless
     * pressed is set.
     */
    public void beginDrag(float touchX, float touchY) {
        if(!enabled)
            return;

        float[] point = AppState2.getCacheStore().toViewPoint(handleX, handleY);

        float dis = (float) Math.sqrt(Math.pow(point[0] - touchX, 2) + Math.pow(point[1] - touchY, 2));
        if(dis <= 2 * radius) {
            this.pressed = true;
            this.activePointer = 0;
        }

        this.touchX = touchX;
        this.touchY = touchY;
    }

    public void moveDrag(float x, float y) {
        if(!enabled)
            return;

        if(pressed) {
            float offsetX = x - touchX;
            float offsetY = y - touchY;

            // The threshold gates only the first movement; once dragging, every move is applied.
            if(!dragging) {
                double dis = Math.sqrt(offsetX * offsetX + offsetY * offsetY);

                if(dis < dragThreshold)
                    return;
            }

            dragging = true;
            // The finger offset is added in view space and the result is mapped back to canvas
            // space, so the handle follows the finger under the current view mapping. Updating
            // touchX and touchY keeps each later offset incremental.
            float[] point = AppState2.getCacheStore().toViewPoint(handleX, handleY);
            point[0] += offsetX;
            point[1] += offsetY;
            point = AppState2.getCacheStore().toCanvasPoint(point[0], point[1]);

            handleX = point[0];
            handleY = point[1];
            touchX = x;
            touchY = y;

            if(listener != null)
                listener.onDragMove(handleX / canvasWidth, 1 - (handleY / canvasHeight));
        }
    }
}
