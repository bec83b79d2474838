/*
 * Stores tile data as a file made of a fixed 100-byte header followed by a sequence of
 * LZ4-compressed chunks, each prefixed by six big-endian ints. Reading runs openForRead, then
 * readChunk until it returns null, then closeRead; writing runs openForWrite, then writeChunk per
 * chunk, then closeWrite. One instance holds at most one input chain and one output chain in its
 * fields. Errors are printed and turned into null returns or silent no-ops instead of being
 * thrown.
 */
package net.evretro.hsj.paint.utils;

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

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import net.evretro.draw.utils.StorageUtils;
import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

/**
 * A CompressedFileStore reads and writes custom binary files.
 * They consist of a 100 byte header (containing width, height,...)
 * followed by LZ4-compressed chunks.
 */
public class CompressedFileStore {
    /**
     * Magic string written first in every file; its encoded byte length decides how many bytes
     * openForRead reads before comparing.
     */
    public static final String header = StringDecrypter.decrypt("AAYL");

    /**
     * Decompression target reused across readChunk calls and only ever grown, so every returned
     * Chunk shares it; closeInput drops it.
     */
    private byte[] decodeBuffer = null;

    //Read
    private InputStream rawInput;
    private BufferedInputStream bufferedInput;
    private DataInputStream dataInput;

    //Write
    private OutputStream rawOutput;
    private DataOutputStream dataOutput;
    private BufferedOutputStream bufferedOutput;

    /**
     * Header data of the file
     **/
    public static class FileHeader {
        /**
         * The magic, three 4-byte ints and one boolean byte come first, and zero padding fills the
         * rest up to 100 bytes, so an n-byte magic leaves 87 - n padding bytes.
         */
        public String magic;
        public int width, height, depth; //each 4 bytes
        public boolean transparent; //1 byte
        //Padded to 100 bytes

        // XORs each byte of the value with the low byte of the mask.
        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = (value >> 24) & 0xFF;
            bytes[2] = (value >> 16) & 0xFF;
            bytes[1] = (value >> 8) & 0xFF;
            bytes[0] = value & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0xF590D098;
            }
            return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
        }
    }

    /**
     * Contiguous data of one chunk
     **/
    public class Chunk {
        /**
         * data points at the store's shared decode buffer, so the next readChunk overwrites it and
         * its length is at least, not exactly, the decompressed size.
         */
        public byte data[];
        public int originX, originY, tileWidth, tileHeight;

        // XORs each byte of the value with the low byte of the mask.
        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = (value >> 24) & 0xFF;
            bytes[2] = (value >> 16) & 0xFF;
            bytes[1] = (value >> 8) & 0xFF;
            bytes[0] = value & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x28137F3E;
            }
            return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
        }
    }

    /**
     * Constructor
     **/
    public CompressedFileStore() {
    }

    /**
     * Closes the stream if it is open
     **/
    private void closeInput() {
        // Closes the wrapper chain from the outermost stream inward; each field is cleared only
        // when its own close succeeds, and the decode buffer is released so the next file
        // allocates a new one.
        if (dataInput != null) {
            try {
                dataInput.close();
                dataInput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bufferedInput != null) {
            try {
                bufferedInput.close();
                bufferedInput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (rawInput != null) {
            try {
                rawInput.close();
                rawInput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        decodeBuffer = null;
    }

    /**
     * Flushes outermost to innermost so buffered bytes reach the raw stream, then syncs a
     * FileOutputStream's descriptor to the device before anything is closed. A failure while
     * flushing or syncing skips the remaining flush steps, but the closes below still run.
     */
    private void closeOutput() {
        try {
            if (dataOutput != null) {
                dataOutput.flush();
            }
            if (bufferedOutput != null) {
                bufferedOutput.flush();
            }
            if (rawOutput != null) {
                rawOutput.flush();
            }
            if (rawOutput instanceof FileOutputStream) {
                ((FileOutputStream)rawOutput).getFD().sync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (dataOutput != null) {
            try {
                dataOutput.close();
                dataOutput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bufferedOutput != null) {
            try {
                bufferedOutput.close();
                bufferedOutput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (rawOutput != null) {
            try {
                rawOutput.close();
                rawOutput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // XORs each byte of the value with the low byte of the mask.
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x5C28122A;
        }
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    // Start reading & writing -------------------------------------

    /**
     * Open file for reading.
     **/
    public FileHeader openForRead(String filePath) {
        // A missing path or a directory yields null without opening any stream.
        File file = new File(filePath);
        if ((!file.exists()) || file.isDirectory()) {
            return null;
        }

        try {
            rawInput = StorageUtils.openInputStream2(DrawApplication.getInstance(), file);
            bufferedInput = new BufferedInputStream(rawInput);
            dataInput = new DataInputStream(bufferedInput);

            //Read file header
            int i = 0;
            // Reads as many bytes as the magic occupies and decodes them with the platform default
            // charset, matching how openForWrite encodes the magic.
            byte[] buffer = new byte[header.getBytes().length];
            dataInput.read(buffer, 0, buffer.length); i+=buffer.length;
            String strHeader = new String(buffer);

            FileHeader fileHeader = new FileHeader();
            fileHeader.magic = strHeader;

            // On a magic mismatch the streams are closed but the header is still returned with
            // only magic set and zero sizes, so callers must compare magic themselves; readChunk
            // then returns null because dataInput is null.
            if (header.equals(strHeader)) {
                fileHeader.width = dataInput.readInt(); i+=4;
                fileHeader.height = dataInput.readInt(); i+=4;
                fileHeader.depth = dataInput.readInt(); i+=4;
                fileHeader.transparent = dataInput.readBoolean(); i+=1;
                // Skips to byte 100 so the stream sits at the first chunk header.
                int pad = 100-i;
                dataInput.skipBytes(pad); i+=pad;
            } else {
                closeInput();
            }
            return fileHeader;

        } catch (FileNotFoundException e) {
            // An I/O failure closes whatever was opened and returns null.
            e.printStackTrace();
            closeInput();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            closeInput();
        }
        return null;
    }

    /**
     * Open file for writing.
     **/
    public void openForWrite(String filePath, FileHeader fileHeader) {
        // Opens only if the file exists or can be created; otherwise no stream is opened and later
        // writeChunk calls do nothing.
        File file = new File(filePath);

        // Create the file first if it does not exist yet
        if (file.exists() || StorageUtils.createFileWithFallback(DrawApplication.getInstance(), file)) {
            try {
                rawOutput = StorageUtils.openOutputStream2(DrawApplication.getInstance(), file);
                bufferedOutput = new BufferedOutputStream(rawOutput);
                dataOutput = new DataOutputStream(bufferedOutput);

                //Write file header
                int i = 0;
                // Writes the same layout openForRead expects: magic, width, height, depth,
                // transparent flag, then zero bytes up to 100.
                dataOutput.write(header.getBytes()); i+=header.getBytes().length;
                dataOutput.writeInt(fileHeader.width); i+=4;
                dataOutput.writeInt(fileHeader.height); i+=4;
                dataOutput.writeInt(fileHeader.depth); i+=4;
                dataOutput.writeBoolean(fileHeader.transparent); i+=1;
                int pad = 100-i;
                byte padBuffer[] = new byte[pad];
                dataOutput.write(padBuffer); i+=pad;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // On failure the output chain is closed and dataOutput ends up null, so writeChunk
                // becomes a no-op.
                closeOutput();
            } catch (IOException e) {
                e.printStackTrace();
                closeOutput();
            }
        }
    }

    /**
     * Finish writing the file.
     **/
    public void closeWrite() {
        closeOutput();
    }

    /**
     * Finish reading the file.
     **/
    public void closeRead() {
        closeInput();
    }

    // Chunks -------------------------------------

    /**
     * Attempt to read the next chunk from the file.
     **/
    public Chunk readChunk() {
        // Returns null when no file is open, including after a magic mismatch or a failed open
        // cleared the input.
        if (dataInput == null) {
            return null;
        }

        try {
            int available = dataInput.available();
            // A chunk header is six 4-byte ints, 24 bytes; with 24 or fewer bytes reported as
            // available no header plus payload can follow, so null here marks the end of the chunk
            // sequence.
            if (available <= 24) {
                //No more chunks in file.
                return null;
            }

            //Read chunk header
            int i = 0;
            // The first int is the uncompressed size and the second the compressed size, in the
            // order writeChunk writes them.
            int byteSize_in = dataInput.readInt(); i+=4;
            int byteSize_out = dataInput.readInt(); i+=4;
            int originX = dataInput.readInt(); i+=4;
            int originY = dataInput.readInt(); i+=4;
            int tileWidth = dataInput.readInt(); i+=4;
            int tileHeight = dataInput.readInt(); i+=4;

            available -= i; //Subtract bytes already read
            // A compressed size larger than the bytes left means a truncated or corrupt file; null
            // is returned and the stream stays open.
            if (available<byteSize_out) {
                //Buffer underflow, or bad file.
                return null;
            }

            byte buffer[] = new byte[byteSize_out];
            int size = dataInput.read(buffer, 0, byteSize_out);
            if (size==-1) {
                return null;
            }

            // Decompress using LZ4
            LZ4SafeDecompressor decompressor = LZ4Factory.safeInstance().safeDecompressor();

            // Grows the shared buffer only when it is smaller than the uncompressed size; for
            // sizes 4096 then 1024, the second call reuses the 4096-byte buffer.
            if (decodeBuffer==null || decodeBuffer.length<byteSize_in) {
                decodeBuffer = new byte[byteSize_in];
            }
            // The safe decompressor treats the end of decodeBuffer as its limit, so malformed data
            // throws an exception that is caught below.
            decompressor.decompress(buffer, 0, byteSize_out, decodeBuffer, 0);

            Chunk chunk = new Chunk();
            chunk.data = decodeBuffer;
            chunk.originX = originX;
            chunk.originY = originY;
            chunk.tileWidth = tileWidth;
            chunk.tileHeight = tileHeight;

            return chunk;
        } catch (IOException e) {
            e.printStackTrace();
            return null; //Couldn't read
        } catch (Exception e) {
            // Catches runtime failures such as decompression errors or a negative size read from a
            // bad header.
            e.printStackTrace();
            return null; //Bad file
        }
        catch (OutOfMemoryError e) {
            // An oversized size field can make the allocations above fail; that is also reported
            // as null.
            e.printStackTrace();
            return null; //Couldn't read
        }
    }

    /**
     * Write chunk to the file.
     * Buffer is compressed before writing.
     **/
    public void writeChunk(byte buffer[], int originX, int originY, int tileWidth, int tileHeight) {
        // Does nothing unless openForWrite opened the output.
        if (dataOutput==null) return;

        // Compress using LZ4
        LZ4Factory factory = LZ4Factory.fastestInstance();
        LZ4Compressor compressor = factory.fastCompressor();

        // Allocates the LZ4 worst-case bound so compress always has room; only the first
        // compressedLength bytes are written.
        int maxCompressedLength = compressor.maxCompressedLength(buffer.length);
        byte compressed[] = new byte[maxCompressedLength];
        int compressedLength = compressor.compress(buffer, 0, buffer.length, compressed, 0, maxCompressedLength);

        try {
            // These six ints form the 24-byte chunk header that readChunk parses before the
            // payload.
            dataOutput.writeInt(buffer.length); //in
            dataOutput.writeInt(compressedLength); //out
            dataOutput.writeInt(originX);
            dataOutput.writeInt(originY);
            dataOutput.writeInt(tileWidth);
            dataOutput.writeInt(tileHeight);
            dataOutput.write(compressed, 0, compressedLength);
        } catch (IOException e) {
            // Write failures are printed and swallowed, so the caller gets no signal and the file
            // may end with a partial chunk.
            e.printStackTrace();
        }
    }
}
