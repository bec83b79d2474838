/*
 * Holds the fixed-size header that opens the image file and converts it to and from bytes. A new
 * instance starts with version 1, 4 channels, depth 8 and color mode 3, plus width and height when
 * they are given. read fills the fields from the file's current position and then runs validate,
 * and toBytes and writeTo produce the same big-endian field order that read consumes. validate
 * leaves its message in description, which getError returns.
 */
package app.image;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import app.text.TextCodec;

public class FileHeader {
    public short bitDepth;
    public short channels;
    public short colorMode;
    /**
     * Set only by validate when a check fails; it stays empty otherwise.
     */
    public String description;
    public int height;
    public String signature;
    public short version;
    public int width;

    public FileHeader() {
        this.description = "";
        this.signature = TextCodec.decryptText("");
        this.version = (short) 1;
        this.channels = (short) 4;
        this.bitDepth = (short) 8;
        this.colorMode = (short) 3;
    }

    public FileHeader(int width, int height) {
        this.description = "";
        this.signature = TextCodec.decryptText("");
        this.version = (short) 1;
        this.channels = (short) 4;
        this.bitDepth = (short) 8;
        this.colorMode = (short) 3;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads 4 signature bytes, a 2-byte version, skips 6 reserved bytes, then channels, height,
     * width, depth and mode, all big-endian as RandomAccessFile reads them; an IOException is
     * printed and reported as false rather than thrown.
     */
    public boolean read(RandomAccessFile ds) throws IOException {
        try {
            byte[] data = new byte[4];
            ds.read(data);
            this.signature = new String(data);
            this.version = ds.readShort();
            ds.skipBytes(6);
            this.channels = ds.readShort();
            this.height = ds.readInt();
            this.width = ds.readInt();
            this.bitDepth = ds.readShort();
            this.colorMode = ds.readShort();
            return validate();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the number of bytes written, or 0 if writing throws, so a caller that adds up
     * offsets gets 0 for a failed header.
     */
    public long writeTo(RandomAccessFile ds) throws IOException {
        byte[] data = toBytes();
        if (data == null) {
            return 0;
        }
        try {
            ds.write(data);
            return (long) data.length;
        } catch (Exception e) {
            return 0;
        }
    }

    public short getChannels() {
        return this.channels;
    }

    public short getColorMode() {
        return this.colorMode;
    }

    public String getError() {
        return this.description;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public byte[] toBytes() {
        // 4 signature + 2 version + 6 reserved + 2 channels + 4 height + 4 width + 2 depth + 2
        // mode = 26 bytes, big-endian by ByteBuffer default.
        ByteBuffer buffer = ByteBuffer.allocate(26);
        buffer.put(this.signature.getBytes());
        buffer.putShort(this.version);
        buffer.put(new byte[6]);
        buffer.putShort(this.channels);
        buffer.putInt(this.height);
        buffer.putInt(this.width);
        buffer.putShort(this.bitDepth);
        buffer.putShort(this.colorMode);
        return buffer.array();
    }

    /**
     * Checks run in the order signature, version, channel count (3 to 5 inclusive), then depth 8;
     * the first failure sets description and returns false, and color mode is not checked.
     */
    public boolean validate() {
        if (!TextCodec.decryptText("").equals(this.signature)) {
            this.description = TextCodec.decryptText("");
            return false;
        } else if (this.version != (short) 1) {
            this.description = TextCodec.decryptText("");
            return false;
        } else if (this.channels > (short) 5 || this.channels < (short) 3) {
            this.description = TextCodec.decryptText("");
            return false;
        } else if (this.bitDepth == (short) 8) {
            return true;
        } else {
            this.description = TextCodec.decryptText("");
            return false;
        }
    }
}
