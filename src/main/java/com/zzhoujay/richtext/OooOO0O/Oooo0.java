/*
 * Writes an image's bounds, scale type and Oooo000 settings as a fixed 33-byte little-endian
 * record, and reads one back into an Oooo0. Both directions use the same order: four floats (left,
 * top, right, bottom), a scale-type int, one boolean byte, an int and two floats. OooO0oO and
 * OooO0OO must therefore change together. Floats travel as their raw IEEE bit patterns through the
 * same int codec.
 */
package com.zzhoujay.richtext.OooOO0o;

import android.graphics.RectF;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.OooOOO0.OooO0OO_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Oooo0 {

    RectF OooO00o;
    ImageHolder.ScaleType OooO0O0;
    Oooo000 OooO0OO;

    private Oooo0(String key, RectF bounds, ImageHolder.ScaleType scaleType, Oooo000 imageParams) {
        this.OooO00o = bounds;
        this.OooO0O0 = scaleType;
        this.OooO0OO = imageParams;
    }

    /**
     * Goes through floatToIntBits, so 1.0f is stored as bits 0x3F800000 and written as 00 00 80
     * 3F.
     */
    private static void OooO(OutputStream sink, float v) throws IOException {
        byte[] bs = OooO0O0(Float.floatToIntBits(v));
        sink.write(bs);
    }

    // 按小端序把4个字节组合成int
    private static int OooO00o(byte[] bs) {
        // Bytes are sign-extended when promoted to int, so the masks and the
        // shift-up-then-unsigned-shift-down drop the extra high bits: bs[1]=0x80 becomes
        // 0xFFFF8000 before the 0xff00 mask and 0x8000 after. Bytes {01,02,03,04} yield
        // 0x04030201.
        return bs[0] & 0xff
                | ((bs[1] << 8) & 0xff00)
                | ((bs[2] << 24) >>> 8)
                | (bs[3] << 24);
    }

    public static Oooo0 OooO0OO(InputStream inputStream, String key) {
        try {
            float left = OooO0o0(inputStream);
            float top = OooO0o0(inputStream);
            float right = OooO0o0(inputStream);
            float bottom = OooO0o0(inputStream);
            int scaleType = OooO0o(inputStream);
            boolean autoFix = OooO0Oo(inputStream);
            int width = OooO0o(inputStream);
            float widthFactor = OooO0o0(inputStream);
            float heightFactor = OooO0o0(inputStream);
            // The source is closed here, so the caller gets it back closed after a successful
            // read.
            inputStream.close();
            RectF bounds = new RectF(left, top, right, bottom);
            // The constructor takes (boolean, first float, int, second float), which is not the
            // stream order.
            Oooo000 imageParams = new Oooo000(autoFix, widthFactor, width, heightFactor);
            return new Oooo0(key, bounds, ImageHolder.ScaleType.OooO0O0(scaleType), imageParams);
        } catch (IOException e) {
            // A read failure is passed to OooO0OO_2.OooO00o and the method returns null, so
            // callers must check the result.
            OooO0OO_2.OooO00o(e);
            return null;
        }
    }

    private static boolean OooO0Oo(InputStream inputStream) throws IOException {
        return inputStream.read() != 0;
    }

    private static int OooO0o(InputStream inputStream) throws IOException {
        byte[] bytes = new byte[4];
        inputStream.read(bytes);
        return OooO00o(bytes);
    }

    private static float OooO0o0(InputStream inputStream) throws IOException {
        return Float.intBitsToFloat(OooO0o(inputStream));
    }

    private static void OooO0oo(OutputStream sink, boolean v) throws IOException {
        sink.write(v ? 1 : 0);
    }

    private static void OooOO0(OutputStream sink, int v) throws IOException {
        byte[] bs = OooO0O0(v);
        sink.write(bs);
    }

    // 按小端序把int拆成4个字节
    private static byte[] OooO0O0(int v) {
        // Lowest byte first, the inverse of OooO00o(byte[]): 0x04030201 gives {01,02,03,04}.
        return new byte[]{(byte) (v & 0xff),
                (byte) ((v >> 8) & 0xff),
                (byte) ((v >> 16) & 0xff),
                (byte) (v >>> 24)
        };
    }

    public void OooO0oO(OutputStream sink) {
        try {
            OooO(sink, OooO00o.left);
            OooO(sink, OooO00o.top);
            OooO(sink, OooO00o.right);
            OooO(sink, OooO00o.bottom);
            // The int written here is turned back into a scale type on read through
            // ImageHolder.ScaleType.OooO0O0(int).
            OooOO0(sink, OooO0O0.OooO00o());
            OooO0oo(sink, OooO0OO.OooO0Oo());
            OooOO0(sink, OooO0OO.OooO00o());
            OooO(sink, OooO0OO.OooO0O0());
            OooO(sink, OooO0OO.OooO0OO());
            sink.flush();
            sink.close();
        } catch (IOException e) {
            OooO0OO_2.OooO00o(e);
        }
    }

    /**
     * The bounds start at (0, 0), and their right and bottom edges come from imageHolder.OooO()
     * and imageHolder.OooO0Oo().
     */
    Oooo0(ImageHolder imageHolder) {
        this(imageHolder.OooO0o0(), new RectF(0, 0, imageHolder.OooO(),
                        imageHolder.OooO0Oo()), imageHolder.OooO0oO(),
                new Oooo000(imageHolder.OooO0O0()));
    }
}
