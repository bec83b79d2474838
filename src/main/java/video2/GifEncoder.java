/*
 * Call order is setOutput or start, any setters, addFrame for each frame, then finish; the first
 * addFrame after setOutput writes the header and loop block with the repeat set by then. Each
 * frame is cut to the first frame's size, mapped to indices through a 15-bit colour count and a
 * nearest-colour lookup, and written as control extension, descriptor, local table and LZW data.
 */
package video2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (GIF89a): each frame gets its own 256-colour table, made from the
 * frame's most frequent colours (every quality-th pixel is counted), and is LZW-compressed.
 * The logical screen takes the size of the first frame.
 */
public class GifEncoder {
    private OutputStream out;
    private int width;
    private int height;
    private boolean started;
    /**
     * -1 leaves out the loop extension; any value from 0 is written as the loop count.
     */
    private int repeat = -1;
    private int delayMs;
    private int quality = 10;
    /**
     * Null means no transparency: no table entry is kept for it and isTransparent is always false.
     */
    private Integer transparent;
    private Integer background;

    public boolean start(OutputStream os) {
        setOutput(os);
        return true;
    }

    public void setOutput(OutputStream os) {
        out = os;
        started = false;
    }

    /** How often the animation runs again: 0 for ever, -1 once. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** Delay of the frames added from now on, in milliseconds. */
    public void setDelay(int ms) {
        delayMs = ms;
    }

    public void setFrameDelay(float ms) {
        delayMs = Math.round(ms);
    }

    /** 1 counts every pixel for the colour table; higher values sample fewer. */
    public void setQuality(int quality) {
        // Clamped to 1 so the sampling loop always advances.
        this.quality = Math.max(1, quality);
    }

    /** Pixels of this colour (and fully transparent ones) become transparent. */
    public void setTransparent(int color) {
        transparent = color;
    }

    /** Frames are drawn over this colour first, so nothing is left transparent. */
    public void setBackgroundColor(int color) {
        background = color;
    }

    /** Adds a frame; with limitSize a frame of more than maxPixels pixels is scaled down first. */
    public boolean addFrame(Bitmap frame, boolean limitSize, long maxPixels) throws IOException {
        if (frame == null || out == null) {
            return false;
        }
        Bitmap image = frame;
        long pixels = (long) frame.getWidth() * frame.getHeight();
        if (limitSize && maxPixels > 0 && pixels > maxPixels) {
            // The square root scales both sides so the area lands near maxPixels: 2000×1000 with
            // maxPixels 500000 gives f = 0.5 and 1000×500.
            double f = Math.sqrt((double) maxPixels / pixels);
            image = Bitmap.createScaledBitmap(frame, Math.max(1, (int) (frame.getWidth() * f)), Math.max(1, (int) (frame.getHeight() * f)), true);
        }
        if (background != null) {
            Bitmap filled = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(filled);
            canvas.drawColor(background);
            canvas.drawBitmap(image, 0, 0, null);
            image = filled;
        }
        // The screen size comes from the first frame after scaling and filling.
        if (!started) {
            width = image.getWidth();
            height = image.getHeight();
            writeHeader();
            started = true;
        }
        // Larger later frames are cropped to the screen size; smaller ones keep their size and sit
        // at the top left corner.
        int w = Math.min(width, image.getWidth()), h = Math.min(height, image.getHeight());
        int[] argb = new int[w * h];
        image.getPixels(argb, 0, w, 0, 0, w, h);

        int[] palette = new int[256];
        int transparentIndex = -1;
        int colors = 0;
        if (transparent != null) {
            // Entry 0 is kept for transparency and stays 0 in the palette; the counted colours
            // follow it.
            transparentIndex = colors++;
        }
        // Count 15-bit colours and keep the most frequent as the table.
        int[] counts = new int[32768];
        for (int i = 0; i < argb.length; i += quality) {
            if (!isTransparent(argb[i])) {
                counts[key(argb[i])]++;
            }
        }
        boolean[] taken = new boolean[32768];
        while (colors < 256) {
            int best = -1;
            for (int k = 0; k < counts.length; k++) {
                // Strict greater-than means ties go to the lower key.
                if (!taken[k] && counts[k] > 0 && (best < 0 || counts[k] > counts[best])) {
                    best = k;
                }
            }
            if (best < 0) {
                break;
            }
            taken[best] = true;
            // Spreads the key's three 5-bit fields back to bytes by shifting left 3, so 31 becomes
            // 248 and the low 3 bits are 0.
            palette[colors++] = ((best >> 10) & 31) << 19 | ((best >> 5) & 31) << 11 | (best & 31) << 3;
        }
        int[] nearest = new int[32768];
        java.util.Arrays.fill(nearest, -1);
        byte[] indexed = new byte[w * h];
        for (int i = 0; i < argb.length; i++) {
            if (transparentIndex >= 0 && isTransparent(argb[i])) {
                indexed[i] = (byte) transparentIndex;
                continue;
            }
            int k = key(argb[i]);
            if (nearest[k] < 0) {
                // Computed once per 15-bit key; every pixel with that key reuses it.
                nearest[k] = closest(palette, colors, transparentIndex, argb[i]);
            }
            // Indices above 127 wrap to negative bytes here; writeLzw masks them back with & 255.
            indexed[i] = (byte) nearest[k];
        }

        // Graphic control extension: delay and transparency.
        out.write(new byte[]{0x21, (byte) 0xF9, 4, (byte) (transparentIndex >= 0 ? 9 : 8)});
        // The packed byte 9 or 8 just written sets disposal method 2 and, with 9, the
        // transparent-colour flag; the delay is in hundredths of a second, so 40 ms gives 4 and 33
        // ms gives 3.
        writeShort(Math.round(delayMs / 10f));
        out.write(transparentIndex >= 0 ? transparentIndex : 0);
        out.write(0);
        // Image descriptor with a local colour table of 256 entries.
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(w);
        writeShort(h);
        // 0x80 marks a local table and 7 gives 2^(7+1) = 256 entries; no interlacing.
        out.write(0x87);
        for (int i = 0; i < 256; i++) {
            int c = palette[i];
            out.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
        }
        writeLzw(indexed);
        return true;
    }

    public boolean finish() throws IOException {
        if (out == null) {
            return false;
        }
        out.write(0x3B);
        out.flush();
        return true;
    }

    private boolean isTransparent(int color) {
        return transparent != null && (color == transparent || (color >>> 24) == 0);
    }

    private static int key(int color) {
        return ((color >> 19) & 31) << 10 | ((color >> 11) & 31) << 5 | ((color >> 3) & 31);
    }

    /**
     * Squared RGB distance over the first colors entries, skipping the transparency slot; with no
     * candidate it returns 0.
     */
    private static int closest(int[] palette, int colors, int skip, int color) {
        int r = (color >> 16) & 255, g = (color >> 8) & 255, b = color & 255;
        int best = 0, bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < colors; i++) {
            if (i == skip) {
                continue;
            }
            int dr = r - ((palette[i] >> 16) & 255), dg = g - ((palette[i] >> 8) & 255), db = b - (palette[i] & 255);
            int d = dr * dr + dg * dg + db * db;
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    private void writeHeader() throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        // No global colour table, background index 0 and no aspect ratio; each frame brings its
        // own table.
        out.write(new byte[]{0, 0, 0});
        if (repeat >= 0) {
            // Netscape extension: the loop count.
            out.write(new byte[]{0x21, (byte) 0xFF, 11});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{3, 1});
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 255);
        out.write((value >> 8) & 255);
    }

    // ---- LZW with 8-bit minimum code size, codes up to 12 bits, sent in sub-blocks of 255 bytes

    private final byte[] block = new byte[255];
    private int blockSize;
    private int bitBuffer;
    private int bitCount;

    private void writeLzw(byte[] pixels) throws IOException {
        out.write(8);
        blockSize = 0;
        bitBuffer = 0;
        bitCount = 0;
        // With minimum code size 8, codes 0–255 are pixels, 256 clears the table, 257 ends the
        // data, and new entries start at 258 with 9-bit codes.
        int clear = 256, end = 257;
        int codeSize = 9, next = 258;
        java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
        writeCode(clear, codeSize);
        // An empty frame leaves prefix -1, so only the clear and end codes are written.
        int prefix = pixels.length > 0 ? pixels[0] & 255 : -1;
        for (int i = 1; i < pixels.length; i++) {
            int c = pixels[i] & 255;
            // A prefix is at most 4095, so this key fits an int and is unique for each prefix and
            // byte.
            int k = (prefix << 8) | c;
            Integer code = table.get(k);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, codeSize);
            if (next < 4096) {
                table.put(k, next);
                // Codes widen once the entry just added reaches the current limit: adding entry
                // 512 switches from 9 to 10 bits.
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
                next++;
            } else {
                // At 4096 entries no more are added; a clear code restarts the table at 9 bits.
                writeCode(clear, codeSize);
                table.clear();
                codeSize = 9;
                next = 258;
            }
            prefix = c;
        }
        if (prefix >= 0) {
            writeCode(prefix, codeSize);
            // The reader adds a table entry after this code too, and may widen the codes for the end.
            if (next == (1 << codeSize) && codeSize < 12) {
                codeSize++;
            }
        }
        writeCode(end, codeSize);
        if (bitCount > 0) {
            addByte(bitBuffer & 255);
        }
        flushBlock();
        out.write(0);
    }

    private void writeCode(int code, int size) throws IOException {
        // Bits are packed least significant first, as GIF requires.
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            addByte(bitBuffer & 255);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void addByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        // GIF data sub-blocks hold at most 255 bytes, each preceded by its length.
        if (blockSize == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
    }
}
