/*
 * Keeps a reusable set of direct float buffers: ten named ones plus a list of eight more, along
 * with four small float scratch arrays. Each buffer starts at 100 floats in native byte order.
 * Before filling a buffer, a caller passes the float count it needs to that buffer's ensure
 * method. The method doubles the capacity until the count fits, swaps in a newly allocated buffer
 * if it grew, and then clears the buffer so writing starts at position 0. Growth replaces the
 * object, so callers must read the public field again after each ensure call rather than keep an
 * older reference.
 */
package net.evretro.hsj.paint.manager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * 可复用的 FloatBuffer 池
 * 容量不足时按倍数扩容，避免每次分配
 */
public class FloatBufferPool {

    /**
     * Byte width of one float, set to 4 in the constructor; every allocation multiplies a float
     * count by it because allocateDirect takes bytes while capacity() reports floats.
     */
    private int bytesPerFloat;

    /**
     * Each of these fields is replaced with a new object by its ensure method when it grows, so a
     * reference taken before that call still points at the old, smaller buffer.
     */
    public FloatBuffer boneBuffer;
    public FloatBuffer colorBuffer;
    public FloatBuffer indexBuffer;
    public FloatBuffer normalBuffer;
    public FloatBuffer outlineBuffer;
    public FloatBuffer overlayBuffer;
    public FloatBuffer pointBuffer;
    public FloatBuffer shadowBuffer;
    public FloatBuffer tangentBuffer;
    /**
     * The constructor fills this list with exactly eight buffers; ensureTextureCapacities grows
     * and clears only the first min(textureCount, size) entries and leaves later ones untouched.
     */
    public ArrayList<FloatBuffer> textureBuffers;
    public FloatBuffer uvBuffer;

    /**
     * Fixed-length scratch arrays (18, 12, 6 and 18 floats) created once in the constructor; no
     * method here resizes them, so writers must stay within those lengths.
     */
    public float[] vertexArray;
    public float[] indexArray;
    public float[] colorArray;
    public float[] uvArray;

    public FloatBufferPool() {
        // Counted in floats, not bytes: 100 floats become a 400-byte direct allocation.
        int initialCapacity = 100;
        bytesPerFloat = 4;

        // A direct buffer in native byte order holds its data outside the Java heap in the layout
        // that native code reading the raw bytes expects; asFloatBuffer gives a float view with
        // capacity 100.
        pointBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        pointBuffer.position(0);
        textureBuffers = new ArrayList<FloatBuffer>();
        // Eight texture slots, each built the same way as the single buffers.
        for (int i = 0; i < 8; ++i) {
            FloatBuffer textureBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            textureBuffer.position(0);
            textureBuffers.add(textureBuffer);
        }
        colorBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        colorBuffer.position(0);
        normalBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        normalBuffer.position(0);
        indexBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        indexBuffer.position(0);
        uvBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        uvBuffer.position(0);
        tangentBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        tangentBuffer.position(0);
        boneBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        boneBuffer.position(0);
        outlineBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        outlineBuffer.position(0);
        shadowBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        shadowBuffer.position(0);
        overlayBuffer = ByteBuffer.allocateDirect(initialCapacity * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        overlayBuffer.position(0);
        vertexArray = new float[18];
        indexArray = new float[12];
        colorArray = new float[6];
        uvArray = new float[18];
    }

    private static int xorSwapBytes(int value) {
        int[] nibbles = new int[4];
        nibbles[3] = (value >> 24) & 0xFF;
        nibbles[2] = (value >> 16) & 0xFF;
        nibbles[1] = (value >> 8) & 0xFF;
        nibbles[0] = value & 0xFF;
        for (int i = 0; i < nibbles.length; i++) nibbles[i] = nibbles[i] ^ 0xF042A2E9;
        return (nibbles[0]&0xFF) | ((nibbles[1]&0xFF) << 8) | ((nibbles[2]&0xFF) << 16) | ((nibbles[3]&0xFF) << 24);
    }

    /**
     * 确保 outline buffer 容量足够
     */
    public void ensureOutlineCapacity(int maxNeededSize) {
        // Capacity grows by doubling, so sizes stay 100 times a power of two. With capacity 100
        // and a request of 350 floats, the loop goes 100, 200, 400, and a 400-float (1600-byte)
        // buffer replaces the old one. A request at or below the current capacity, including zero
        // or a negative count, allocates nothing. Old contents are not copied into the new buffer.
        boolean needResize = false;
        int currentCapacity = outlineBuffer.capacity();
        while (currentCapacity < maxNeededSize) {
            currentCapacity *= 2;
            needResize = true;
        }
        if (needResize) {
            outlineBuffer = ByteBuffer.allocateDirect(currentCapacity * bytesPerFloat)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        // clear() sets position to 0 and limit to capacity without zeroing data, so a buffer that
        // did not grow still holds earlier floats beyond whatever the caller writes next.
        outlineBuffer.clear();
    }

    /**
     * 确保 shadow buffer 容量足够
     */
    public void ensureShadowCapacity(int maxNeededSize) {
        // Same doubling rule as ensureOutlineCapacity, applied to shadowBuffer.
        boolean needResize = false;
        int currentCapacity = shadowBuffer.capacity();
        while (currentCapacity < maxNeededSize) {
            currentCapacity *= 2;
            needResize = true;
        }
        if (needResize) {
            shadowBuffer = ByteBuffer.allocateDirect(currentCapacity * bytesPerFloat)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        shadowBuffer.clear();
    }

    /**
     * 确保 overlay buffer 容量足够
     */
    public void ensureOverlayCapacity(int maxNeededSize) {
        // Same doubling rule, applied to overlayBuffer, which is cleared whether or not it was
        // replaced.
        boolean needResize = false;
        int currentCapacity = overlayBuffer.capacity();
        while (currentCapacity < maxNeededSize) {
            currentCapacity *= 2;
            needResize = true;
        }
        if (needResize) {
            overlayBuffer = ByteBuffer.allocateDirect(currentCapacity * bytesPerFloat)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        overlayBuffer.clear();
    }

    /**
     * 确保 uv buffer 容量足够
     */
    public void ensureUvCapacity(int maxNeededSize) {
        // Same doubling rule, applied to uvBuffer.
        boolean needResize = false;
        int currentCapacity = uvBuffer.capacity();
        while (currentCapacity < maxNeededSize) {
            currentCapacity *= 2;
            needResize = true;
        }
        if (needResize) {
            uvBuffer = ByteBuffer.allocateDirect(currentCapacity * bytesPerFloat)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        uvBuffer.clear();
    }

    /**
     * 确保 index buffer 容量足够
     */
    public void ensureIndexCapacity(int maxNeededSize) {
        // Same doubling rule, applied to indexBuffer; the size is a count of floats.
        boolean needResize = false;
        int currentCapacity = indexBuffer.capacity();
        while (currentCapacity < maxNeededSize) {
            currentCapacity *= 2;
            needResize = true;
        }
        if (needResize) {
            indexBuffer = ByteBuffer.allocateDirect(currentCapacity * bytesPerFloat)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        indexBuffer.clear();
    }

    /**
     * 确保 texture buffers 容量足够
     */
    public void ensureTextureCapacities(int maxNeededSize, int textureCount) {
        // The loop stops at the list size, so a textureCount above 8 handles only the eight
        // existing slots, and a count of zero or less touches none. Each slot grows on its own: a
        // slot of capacity 200 asked for 300 becomes 400.
        for (int i = 0; i < textureCount && i < textureBuffers.size(); i++) {
            boolean needResize = false;
            int currentCapacity = textureBuffers.get(i).capacity();
            while (currentCapacity < maxNeededSize) {
                currentCapacity *= 2;
                needResize = true;
            }
            if (needResize) {
                FloatBuffer newBuffer = ByteBuffer.allocateDirect(currentCapacity * bytesPerFloat)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                // set() replaces the entry in place, so the list keeps its length and slot order.
                textureBuffers.set(i, newBuffer);
            }
            // Every handled slot is cleared, even one that did not grow.
            textureBuffers.get(i).clear();
        }
    }

    /**
     * 确保 bone buffer 容量足够
     */
    public void ensureBoneCapacity(int maxNeededSize) {
        // Same doubling rule, applied to boneBuffer.
        boolean needResize = false;
        int currentCapacity = boneBuffer.capacity();
        while (currentCapacity < maxNeededSize) {
            currentCapacity *= 2;
            needResize = true;
        }
        if (needResize) {
            boneBuffer = ByteBuffer.allocateDirect(currentCapacity * bytesPerFloat)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        boneBuffer.clear();
    }

    /**
     * 确保 normal buffer 容量足够
     */
    public void ensureNormalCapacity(int maxNeededSize) {
        // Same doubling rule, applied to normalBuffer.
        boolean needResize = false;
        int currentCapacity = normalBuffer.capacity();
        while (currentCapacity < maxNeededSize) {
            currentCapacity *= 2;
            needResize = true;
        }
        if (needResize) {
            normalBuffer = ByteBuffer.allocateDirect(currentCapacity * bytesPerFloat)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        normalBuffer.clear();
    }

    /**
     * 确保 tangent buffer 容量足够
     */
    public void ensureTangentCapacity(int maxNeededSize) {
        // Same doubling rule, applied to tangentBuffer.
        boolean needResize = false;
        int currentCapacity = tangentBuffer.capacity();
        while (currentCapacity < maxNeededSize) {
            currentCapacity *= 2;
            needResize = true;
        }
        if (needResize) {
            tangentBuffer = ByteBuffer.allocateDirect(currentCapacity * bytesPerFloat)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        tangentBuffer.clear();
    }

    /**
     * 确保 point buffer 容量足够
     */
    public void ensurePointCapacity(int maxNeededSize) {
        // Same doubling rule, applied to pointBuffer.
        boolean needResize = false;
        int currentCapacity = pointBuffer.capacity();
        while (currentCapacity < maxNeededSize) {
            currentCapacity *= 2;
            needResize = true;
        }
        if (needResize) {
            pointBuffer = ByteBuffer.allocateDirect(currentCapacity * bytesPerFloat)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        pointBuffer.clear();
    }
}
