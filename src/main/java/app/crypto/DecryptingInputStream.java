/*
 * Decrypts a ciphertext stream chunk by chunk while a TailBufferInputStream keeps the last
 * tagLength bytes out of the data handed to the cipher. Each bulk read pulls bytes from the tail
 * stream and decrypts them in place. When the tail stream reports end of data, or on close,
 * finishDecryption passes the held-back bytes to the cipher and then calls OooO0OO. Single-byte
 * reads, mark and reset are unsupported, so all reading, skip included, goes through read(byte[],
 * int, int).
 */
package app.crypto;

import com.facebook.crypto.cipher.NativeGCMCipher;

import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream extends InputStream {
    /**
     * Scratch space for skip, allocated at 256 bytes on first use and reused; the bytes decrypted
     * into it are thrown away.
     */
    public byte[] skipBuffer;
    /**
     * Lets an end-of-data read followed by close finish only once, without passing the tail to the
     * cipher twice or calling OooO0OO twice.
     */
    public boolean finished = false;
    public final TailBufferInputStream tailStream;
    public final NativeGCMCipher cipher;

    public DecryptingInputStream(InputStream inputStream, NativeGCMCipher cipher, int tagLength) {
        this.tailStream = new TailBufferInputStream(inputStream, tagLength);
        this.cipher = cipher;
    }

    /** Checks the held-back tail against the cipher once and releases the cipher. */
    public final void finishDecryption() throws IOException {
        boolean alreadyFinished = this.finished;
        if (alreadyFinished) {
            return;
        }
        // Set before the tail is fetched, so a check that throws is not run again by a later
        // close.
        this.finished = true;
        try {
            byte[] tail = this.tailStream.getTail();
            this.cipher.OooO00o(tail, tail.length);
        } finally {
            // Runs even when getTail throws because fewer than tagLength bytes arrived.
            this.cipher.OooO0OO();
        }
    }

    @Override
    public int available() throws IOException {
        // TailBufferInputStream does not override available, so this is FilterInputStream's
        // pass-through of the wrapped stream's estimate, which can include bytes that will be held
        // back.
        return this.tailStream.available();
    }

    @Override
    public void close() throws IOException {
        try {
            finishDecryption();
        } finally {
            // Runs even when finishing throws, so the wrapped stream is still closed.
            this.tailStream.close();
        }
    }

    @Override
    public void mark(int readLimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public synchronized void reset() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long skip(long count) throws IOException {
        if (this.skipBuffer == null) {
            this.skipBuffer = new byte[256];
        }
        long skipped = 0;
        while (count > 0) {
            // Example: skip(600) reads chunks of 256, 256 and 88 bytes, and stops early if the
            // data ends.
            int chunk = (int) Math.min(count, 256L);
            byte[] buffer = this.skipBuffer;
            int read = read(buffer, 0, chunk);
            if (read < 0) {
                break;
            }
            skipped += read;
            count -= read;
        }
        if (skipped == 0) {
            return 0L;
        }
        return skipped;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A range running past the end of the buffer is rejected, and offset + length is reported
        // as the bad index.
        if (buffer.length >= offset + length) {
            int read = this.tailStream.read(buffer, offset, length);
            if (read == -1) {
                finishDecryption();
                return -1;
            }
            // The read bytes are replaced at the same offset by the cipher's output, and the
            // cipher's return value becomes the count.
            return this.cipher.update(buffer, offset, read, buffer, offset);
        }
        throw new ArrayIndexOutOfBoundsException(offset + length);
    }
}
