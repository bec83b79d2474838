/*
 * Holds reusable direct float buffers and small scratch arrays for vertex data. Each buffer starts
 * at 400 bytes in native byte order, which is room for 100 floats. Each ensure method grows one
 * buffer by doubling and then rewinds it for writing before a caller fills it. Growing replaces
 * the buffer with a new, empty one, so callers must call the ensure method first and read the
 * field again afterwards instead of keeping an older reference.
 */
package app.brush2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class VertexBuffers {
    public FloatBuffer fillBuffer, lineBuffer, outlineBuffer;
    public FloatBuffer colorBuffer, normalBuffer, pointBuffer, strokeBuffer, overlayBuffer, drawBuffer, selectBuffer;
    public ArrayList<FloatBuffer> tempBuffers;
    public float[] pointCoords, lineCoords, colors, matrixValues;
    /**
     * Used as the byte multiplier when a buffer is regrown. A float is 4 bytes, so a value of 4
     * makes the new capacity in floats equal to the doubled count b.
     */
    public int componentCount;
    public VertexBuffers() {
        componentCount=4;
        // 400 bytes per buffer, so each FloatBuffer starts with a capacity of 100 floats.
        int s = 4 * 100;
        colorBuffer = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();colorBuffer.position(0);
        normalBuffer = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();normalBuffer.position(0);
        pointBuffer = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();pointBuffer.position(0);
        // Eight temp buffers; ensureTempCapacity never adds more than these.
        tempBuffers = new ArrayList<>(); for (int i=0;i<8;i++) { FloatBuffer b = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();b.position(0);tempBuffers.add(b);
        }
        lineBuffer = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();lineBuffer.position(0);
        strokeBuffer = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();strokeBuffer.position(0);
        fillBuffer = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();fillBuffer.position(0);
        outlineBuffer = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();outlineBuffer.position(0);
        drawBuffer = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();drawBuffer.position(0);
        selectBuffer = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();selectBuffer.position(0);
        overlayBuffer = ByteBuffer.allocateDirect(s).order(ByteOrder.nativeOrder()).asFloatBuffer();overlayBuffer.position(0);
        // Fixed-size scratch arrays; no method here resizes them.
        pointCoords =new float[18];
        lineCoords =new float[12];
        colors =new float[6];
        matrixValues =new float[18];
    }

    public void ensureDrawCapacity(int newPointsRequired) {
        int b = drawBuffer.capacity(); boolean change = false;
        // Compares the float capacity with the request and doubles until it fits. For example,
        // capacity 100 and a request for 250 go to 200 and then 400, and 400*4 = 1600 bytes gives
        // 400 floats. Capacity starts at 100 and only grows, so the loop always ends.
        while (b < newPointsRequired) {change = true; b = 2 * b;}
        if (change) {
            drawBuffer = ByteBuffer.allocateDirect(b * componentCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        // clear sets the position to 0 and the limit to the capacity whether or not the buffer was
        // replaced. Old contents are not copied when the buffer grows.
        drawBuffer.clear();
    }
    public void ensureSelectCapacity(int newPointsRequired) {
        int b = selectBuffer.capacity(); boolean change = false;
        while (b < newPointsRequired) {change = true; b = 2 * b;}
        if (change) {
            selectBuffer = ByteBuffer.allocateDirect(b * componentCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        selectBuffer.clear();
    }
    public void ensureOverlayCapacity(int newPointsRequired) {
        int b = overlayBuffer.capacity(); boolean change = false;
        while (b < newPointsRequired) {change = true; b = 2 * b;}
        if (change) {
            overlayBuffer = ByteBuffer.allocateDirect(b * componentCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        overlayBuffer.clear();
    }

    /**
     * Grows and clears strokeBuffer, not lineBuffer; ensureStrokeCapacity is the method that
     * handles lineBuffer.
     */
    public void ensureLineCapacity(int newPointsRequired) {
        int b = strokeBuffer.capacity(); boolean change = false;
        while (b < newPointsRequired) {change = true; b = 2 * b;}
        if (change) {
            strokeBuffer = ByteBuffer.allocateDirect(b * componentCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        strokeBuffer.clear();
    }

    /**
     * Grows and clears lineBuffer.
     */
    public void ensureStrokeCapacity(int newPointsRequired) {
        int b = lineBuffer.capacity(); boolean change = false;
        while (b < newPointsRequired) {change = true; b = 2 * b;}
        if (change) {
            lineBuffer = ByteBuffer.allocateDirect(b * componentCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        lineBuffer.clear();
    }
    public void ensureTempCapacity(int newPointsRequired, int cnt) {
        for (int i=0;i<cnt;i++) {
            // Stops at the end of the list, so a cnt above 8 only prepares the buffers that exist.
            if (i>=tempBuffers.size()) return;
            int b = tempBuffers.get(i).capacity(); boolean change = false;
            while (b < newPointsRequired) {change = true; b = 2 * b;}
            if (change) {
                tempBuffers.set(i,ByteBuffer.allocateDirect(b * componentCount).order(ByteOrder.nativeOrder()).asFloatBuffer());
            }
            // Only the first cnt buffers are cleared; the later ones keep their position and
            // limit.
            tempBuffers.get(i).clear();
        }
    }

    public void ensureFillCapacity(int newPointsRequired) {
        int b = fillBuffer.capacity(); boolean change = false;
        while (b < newPointsRequired) {change = true; b = 2 * b;}
        if (change) {
            fillBuffer = ByteBuffer.allocateDirect(b * componentCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        fillBuffer.clear();
    }

    /**
     * Grows and clears colorBuffer.
     */
    public void ensureNormalCapacity(int newPointsRequired) {
        int b = colorBuffer.capacity(); boolean change = false;
        while (b < newPointsRequired) {change = true; b = 2 * b;}
        if (change) {
            colorBuffer = ByteBuffer.allocateDirect(b * componentCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        colorBuffer.clear();
    }
    /**
     * Grows and clears normalBuffer; no method here grows outlineBuffer, which keeps its initial
     * 100 floats.
     */
    public void ensureOutlineCapacity(int newPointsRequired) {
        int b = normalBuffer.capacity(); boolean change = false;
        while (b < newPointsRequired) {change = true; b = 2 * b;}
        if (change) {
            normalBuffer = ByteBuffer.allocateDirect(b * componentCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        normalBuffer.clear();
    }

    public void ensurePointCapacity(int newPointsRequired) {
        int b = pointBuffer.capacity(); boolean change = false;
        while (b < newPointsRequired) {change = true; b = 2 * b;}
        if (change) {
            pointBuffer = ByteBuffer.allocateDirect(b * componentCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        pointBuffer.clear();
    }
}
