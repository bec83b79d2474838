/*
 * Stores a grid of bytes in a row-major array: get and set take (x, y), and the array is indexed
 * [y][x]. Cells hold 1 or 0 by convention, and toString prints any other value as a tab. getArray
 * hands out the live backing array, which lets callers such as MaskUtil scan rows without calling
 * get for each cell.
 */
package cn.sharesdk.framework.utils.QRCodeUtil.a;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ByteMatrix {
    /**
     * There are height rows, each width long; an x or y outside those bounds throws
     * ArrayIndexOutOfBoundsException.
     */
    private final byte[][] bits;
    private final int height;
    private final int width;

    public ByteMatrix(int width2, int height2) {
        // Array.newInstance with dimensions {height, width} builds the same array as new
        // byte[height][width], with every cell starting at 0. A negative size throws
        // NegativeArraySizeException.
        this.bits = (byte[][]) Array.newInstance(byte.class, new int[]{height2, width2});
        this.width = width2;
        this.height = height2;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public byte get(int x, int y) {
        return this.bits[y][x];
    }

    /**
     * Writes through the returned array change this matrix directly.
     */
    public byte[][] getArray() {
        return this.bits;
    }

    public void fill(byte value) {
        for (byte[] fill : this.bits) {
            Arrays.fill(fill, value);
        }
    }

    @Override
    public String toString() {
        // The capacity is only a starting hint of two characters per cell plus 2; the builder
        // grows to fit the newline added after each row.
        StringBuilder result = new StringBuilder((this.width * 2 * this.height) + 2);
        for (int y = 0; y < this.height; y++) {
            byte[] bytes = this.bits[y];
            for (int x = 0; x < this.width; x++) {
                switch (bytes[x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    // Any value other than 0 or 1, for example -1, prints as a single tab.
                    default:
                        result.append("\t");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }

    public void set(int x, int y, int value) {
        // The cast keeps only the low 8 bits, so 257 is stored as 1 and 255 as -1.
        this.bits[y][x] = (byte) value;
    }

    public void setBoolean(int x, int y, boolean value) {
        this.bits[y][x] = value ? (byte) 1 : 0;
    }

    // XORs each byte of the value with the key's low byte
    private static int scrambleInt(int sourceVal) {
        byte[] abyte = new byte[4];
        abyte[3] = (byte) ((sourceVal >> 24) & 255);
        abyte[2] = (byte) ((sourceVal >> 16) & 255);
        abyte[1] = (byte) ((sourceVal >> 8) & 255);
        abyte[0] = (byte) (sourceVal & 255);
        for (int i = 0; i < abyte.length; i++) {
            abyte[i] = (byte) (abyte[i] ^ 0xf10ca37a);
        }
        return (abyte[0] & 255) | ((abyte[1] & 255) << 8) | ((abyte[2] & 255) << 16) | ((abyte[3] & 255) << 24);
    }
}
