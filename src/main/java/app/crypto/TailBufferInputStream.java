package app.crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes the wrapped stream through while always holding back its last
 * {@code tailSize} bytes, which can be fetched with {@link #getTail()} at the end.
 */
public class TailBufferInputStream extends FilterInputStream {
    public int tailLength;
    public boolean eof;
    public final byte[] tail;
    public final int tailSize;

    public TailBufferInputStream(InputStream inputStream, int tailSize) {
        super(inputStream);
        this.tail = new byte[tailSize];
        this.tailSize = tailSize;
    }

    /**
     * Moves the last bytes of {@code buffer} into the tail so that the tail stays full,
     * and returns how many bytes remain for the caller.
     */
    public final int shiftTail(byte[] buffer, int length, int tailCount, int offset) {
        int space = this.tailSize - tailCount;
        int tailStart = offset + Math.max(0, length - space);
        int moved = Math.min(space, length);
        if (moved > 0) {
            byte[] tail = this.tail;
            if (tailCount > 0) {
                System.arraycopy(tail, 0, tail, moved, tailCount);
            }
            System.arraycopy(buffer, tailStart, this.tail, 0, moved);
        }
        this.tailLength = tailCount + moved;
        return tailStart - offset;
    }

    public byte[] getTail() throws IOException {
        if (this.tailLength == this.tailSize) {
            return this.tail;
        }
        throw new IOException("Not enough tail data");
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    public final int readChunk(byte[] buffer, int offset, int length) throws IOException {
        int tailCount = this.tailLength;
        int newTailCount = 0;
        if (length >= tailCount) {
            // Room for the whole tail: read behind it, then refill the tail.
            int read = in.read(buffer, this.tailLength + offset, length - tailCount);
            if (read == -1) {
                this.eof = true;
                return -1;
            }
            int currentTail = this.tailLength;
            if (currentTail > 0) {
                System.arraycopy(this.tail, 0, buffer, offset, currentTail);
            }
            int total = this.tailLength + read;
            int tailRead = in.read(this.tail, 0, this.tailSize);
            if (tailRead == -1) {
                this.eof = true;
            } else {
                newTailCount = tailRead;
            }
            return shiftTail(buffer, total, newTailCount, offset);
        }
        // Only part of the tail fits: hand it out and top the tail up.
        int remaining = tailCount - length;
        System.arraycopy(this.tail, 0, buffer, offset, length);
        byte[] tail = this.tail;
        System.arraycopy(tail, length, tail, 0, remaining);
        int read = in.read(this.tail, remaining, this.tailSize - remaining);
        if (read == -1) {
            byte[] restored = this.tail;
            System.arraycopy(restored, 0, restored, length, remaining);
            System.arraycopy(buffer, offset, this.tail, 0, length);
            this.eof = true;
            return -1;
        }
        return shiftTail(buffer, length, read + remaining, offset);
    }

    @Override
    public int read() throws IOException {
        byte[] single = new byte[1];
        int read = read(single, 0, 1);
        while (read == 0) {
            read = read(single, 0, 1);
        }
        if (read == -1) {
            return -1;
        }
        return single[0] & 255;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (this.eof) {
            return -1;
        }
        if (length == 0) {
            return 0;
        }
        int read = readChunk(buffer, offset, length);
        while (read == 0) {
            read = readChunk(buffer, offset, length);
        }
        return read;
    }
}
