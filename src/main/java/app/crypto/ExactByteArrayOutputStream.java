/*
 * Collects written bytes into a buffer sized up front, and hands back that same array, uncopied,
 * only when the bytes written exactly fill it.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ExactByteArrayOutputStream extends ByteArrayOutputStream {
    public ExactByteArrayOutputStream(int size) {
        super(size);
    }

    /** Returns the internal buffer itself, which must be completely filled. */
    public byte[] toExactByteArray() throws IOException {
        byte[] buffer = this.buf;
        if (buffer.length == this.count) {
            return buffer;
        }
        throw new IOException("Size supplied is too small");
    }
}
