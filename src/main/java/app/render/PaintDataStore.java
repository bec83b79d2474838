/*
 * Reads and writes a paint data file made of a fixed 100-byte header followed by LZ4-compressed
 * rectangular blocks. The header holds the magic tag, version, width, height and an alpha flag,
 * padded with zeros. Each block is six big-endian ints (raw length, compressed length, left, top,
 * right, bottom) followed by the compressed bytes. One instance holds one input chain and one
 * output chain. To read, call open, then readBlock until it returns null, then closeReader. To
 * write, call openForWrite, then writeBlock, then finish.
 */
package app.render;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.text.TextCodec;
import net.evretro.hsj.DrawApplication;
import net.evretro.draw.utils.StorageUtils;
import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

public class PaintDataStore {

    public static final String magic = TextCodec.decode("");
    /**
     * The data, buffered and raw streams wrap each other in that order. The close methods shut
     * them down outermost first and null each field after it closes.
     */
    public DataInputStream dataInput;
    public DataOutputStream dataOutput;
    public InputStream input;
    public OutputStream output;
    public BufferedInputStream bufferedInput;
    public BufferedOutputStream bufferedOutput;
    /**
     * Reused across readBlock calls, grown only when a block needs more room, and dropped by
     * closeInput.
     */
    public byte[] decodeBuffer = null;

    /**
     * Holds the header fields as stored on disk; tag holds whatever bytes began the file, even
     * when they do not match magic.
     */
    public static class Header {
        public String tag;
        public int version;
        public int width;
        public int height;
        public boolean hasAlpha;
    }

    /**
     * Block data points at the shared decode buffer, so its contents last only until the next
     * readBlock, and its length can exceed the block's raw size.
     */
    public class Block {
        public byte[] data;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public Header open(String filename) {
        File file = new File(filename);
        // A missing path or a directory yields null without opening anything.
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        try {
            DrawApplication app = DrawApplication.getInstance();
            this.input = StorageUtils.openInputStream2(app, file);
            this.bufferedInput = new BufferedInputStream(this.input);
            this.dataInput = new DataInputStream(this.bufferedInput);
            // Reads as many bytes as the magic string encodes to, using the platform default
            // charset both here and when building head.
            byte[] bytes = new byte[magic.getBytes().length];
            this.dataInput.read(bytes, 0, magic.getBytes().length);
            // time and skip together count the bytes read so far, which is the tag length plus 13,
            // so the skip below lands on the first block at offset 100.
            int time = 0 + magic.getBytes().length;
            String head = new String(bytes);
            Header header = new Header();
            header.tag = head;
            if (magic.equals(head)) {
                header.version = this.dataInput.readInt();
                time += 4;
                header.width = this.dataInput.readInt();
                header.height = this.dataInput.readInt();
                header.hasAlpha = this.dataInput.readBoolean();
                int skip = 4 + 4 + 1;
                // the header is padded to 100 bytes
                this.dataInput.skipBytes(100 - (time + skip));
            } else {
                // On a tag mismatch the streams are closed but the header is still returned.
                // Callers therefore compare header.tag with magic, and readBlock then returns
                // null.
                closeInput();
            }
            return header;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            closeInput();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            closeInput();
            return null;
        }
    }

    public void openForWrite(String filename, Header header) {
        boolean exists;
        File outFile = new File(filename);
        // Creates the file first when it is absent. If creation fails, nothing is opened and
        // dataOutput stays null, so later writeBlock calls do nothing.
        if (!outFile.exists()) {
            Context context = DrawApplication.getInstance();
            exists = StorageUtils.createFileWithFallback(context, outFile);
        } else {
            exists = true;
        }

        if (exists) {
            try {
                Context context = DrawApplication.getInstance();
                this.output = StorageUtils.openOutputStream2(context, outFile);
                this.bufferedOutput = new BufferedOutputStream(this.output);
                this.dataOutput = new DataOutputStream(this.bufferedOutput);

                int time = 0;
                // Writes the same layout that open expects: the tag, three ints and one boolean,
                // then zeros up to byte 100.
                this.dataOutput.write(magic.getBytes());
                time += magic.getBytes().length;
                this.dataOutput.writeInt(header.version);
                time += 4;
                this.dataOutput.writeInt(header.width);
                this.dataOutput.writeInt(header.height);
                this.dataOutput.writeBoolean(header.hasAlpha);
                int skip = 4 + 4 + 1;
                // the header is padded to 100 bytes
                byte[] padding = new byte[100 - (time + skip)];
                this.dataOutput.write(padding);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AutoSaveManager.logMessage(TextCodec.decode("") + e.getMessage());
                // After a failure the output chain is closed, which leaves dataOutput null.
                closeOutput();
            } catch (IOException e) {
                e.printStackTrace();
                AutoSaveManager.logMessage(TextCodec.decode("") + e.getMessage());
                closeOutput();
            }
        } else {
            AutoSaveManager.logMessage(TextCodec.decode(""));
        }
    }

    public final void closeInput() {
        if (this.dataInput != null) {
            try {
                this.dataInput.close();
                this.dataInput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.bufferedInput != null) {
            try {
                this.bufferedInput.close();
                this.bufferedInput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.input != null) {
            try {
                this.input.close();
                this.input = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.decodeBuffer = null;
    }

    public final void closeOutput() {
        try {
            // Flushes outermost first so buffered bytes reach the file, then syncs the descriptor
            // of a plain file stream to storage before any close.
            if (dataOutput != null) {
                dataOutput.flush();
            }
            if (bufferedOutput != null) {
                bufferedOutput.flush();
            }
            if (output != null) {
                output.flush();
                if (output instanceof FileOutputStream) {
                    ((FileOutputStream) output).getFD().sync();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            AutoSaveManager.logMessage(TextCodec.decode("") + e.getMessage());
        }
        // Each close is tried separately, so one failure does not stop the rest; a stream that
        // fails to close keeps its field.
        if (dataOutput != null) {
            try {
                dataOutput.close();
                dataOutput = null;
            } catch (IOException e) {
                e.printStackTrace();
                AutoSaveManager.logMessage(TextCodec.decode("") + e.getMessage());
            }
        }
        if (bufferedOutput != null) {
            try {
                bufferedOutput.close();
                bufferedOutput = null;
            } catch (IOException e) {
                e.printStackTrace();
                AutoSaveManager.logMessage(TextCodec.decode("") + e.getMessage());
            }
        }
        if (output != null) {
            try {
                output.close();
                output = null;
            } catch (IOException e) {
                e.printStackTrace();
                AutoSaveManager.logMessage(TextCodec.decode("") + e.getMessage());
            }
        }
    }

    /**
     * Ends a write session: blocks written since openForWrite are flushed and synced by
     * closeOutput.
     */
    public void finish() {
        closeOutput();
    }

    public void closeReader() {
        closeInput();
    }

    public Block readBlock() {
        if (dataInput == null) {
            return null;
        }
        try {
            int bytesAvail = dataInput.available();
            // More than 24 bytes must be available, covering the block header plus some payload;
            // otherwise null signals the end of the data.
            if (bytesAvail > 24) {
                int rawLen = dataInput.readInt();
                int compLen = dataInput.readInt();
                int left = dataInput.readInt();
                int top = dataInput.readInt();
                int right = dataInput.readInt();
                int bottom = dataInput.readInt();

                // available() was measured before the header ints were read, so 24 is subtracted.
                // A payload that does not fit returns null after the header has already been
                // consumed.
                if (bytesAvail - 24 >= compLen) {
                    byte[] compBuf = new byte[compLen];
                    dataInput.readFully(compBuf);
                    LZ4Factory factory = LZ4Factory.safeInstance();
                    LZ4SafeDecompressor decompressor = factory.safeDecompressor();
                    if (decodeBuffer == null || decodeBuffer.length < rawLen) {
                        decodeBuffer = new byte[rawLen];
                    }
                    // Decompresses into the shared buffer starting at index 0; only the first
                    // rawLen bytes belong to this block.
                    decompressor.decompress(compBuf, 0, compLen, decodeBuffer, 0);

                    Block block = new Block();
                    block.data = this.decodeBuffer;
                    block.left = left;
                    block.top = top;
                    block.right = right;
                    block.bottom = bottom;
                    return block;
                }
            }
        } catch (IOException e) {
            // Any error, including running out of memory, is printed and reported as null, the
            // same way as the end of the data.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    public void writeBlock(byte[] rawData, int left, int top, int right, int bottom) {
        if (dataOutput == null) {
            return;
        }
        // The output buffer is sized by maxCompressedLength, the worst case for rawLen bytes, so
        // compress always has room; only compLen bytes are written.
        LZ4Compressor compressor = LZ4Factory.fastestInstance().fastCompressor();
        int rawLen = rawData.length;
        int maxCompLen = compressor.maxCompressedLength(rawLen);
        byte[] compressed = new byte[maxCompLen];
        int compLen = compressor.compress(rawData, 0, rawLen, compressed, 0, maxCompLen);

        try {
            // The field order must match the six readInt calls in readBlock.
            dataOutput.writeInt(rawLen);
            dataOutput.writeInt(compLen);
            dataOutput.writeInt(left);
            dataOutput.writeInt(top);
            dataOutput.writeInt(right);
            dataOutput.writeInt(bottom);
            dataOutput.write(compressed, 0, compLen);
        } catch (IOException e) {
            // A write failure is only printed; the caller is not told, and the stream stays open.
            e.printStackTrace();
        }
    }
}
