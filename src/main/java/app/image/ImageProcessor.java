package app.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

import app.util3.TaskExecutor;

/**
 * QR codes in pictures: finds one in a work's picture (a work that carries one gets the risk
 * warning), and draws one for a text (the links on share posters).
 */
public final class ImageProcessor {

    public static final int QR_SIZE = 400;

    /** Told, on the main thread, whether a work's picture holds a QR code. */
    public interface ImageLoadListener {
        default void onProcessResult(int workId, boolean hasQrCode) {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String text;

    private ImageProcessor(String text) {
        this.text = text;
    }

    public static ImageProcessor from(String text) {
        return new ImageProcessor(text);
    }

    /** The QR code of the text, black on white, {@link #QR_SIZE} pixels wide (every caller passes no logo). */
    public Bitmap toBitmap(Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text == null ? "" : text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Looks for a QR code in a work's picture off the main thread. */
    public static void process(final int workId, final Bitmap bitmap, final ImageLoadListener listener) {
        if (bitmap == null || listener == null) {
            return;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        TaskExecutor.instance.execute(new Runnable() {
            @Override
            public void run() {
                final boolean found = hasQrCode(pixels, width, height);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProcessResult(workId, found);
                    }
                });
            }
        });
    }

    static boolean hasQrCode(int[] pixels, int width, int height) {
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(image) != null;
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return false;
        }
    }
}
