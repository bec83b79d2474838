/*
 * Holds a pair of 100-byte direct buffers in native byte order, one for input and one for output,
 * allocated once per instance.
 */
package app.brush;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NativeBuffers {
    public ByteBuffer inputBuffer;
    public ByteBuffer outputBuffer;

    public NativeBuffers() {
        this.inputBuffer = ByteBuffer.allocateDirect(100).order(ByteOrder.nativeOrder());
        this.outputBuffer = ByteBuffer.allocateDirect(100).order(ByteOrder.nativeOrder());
    }
}
