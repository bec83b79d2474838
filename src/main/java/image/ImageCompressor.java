package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes a smaller copy of a JPEG picture, for the cover of an uploaded picture.
 */
public class ImageCompressor {

    public static boolean canCompress(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return "image/jpeg".equals(options.outMimeType);
    }

    /**
     * Decodes the stream at the largest power-of-two step that keeps at least {@code minPixels} pixels and
     * writes it as a JPEG to {@code outputPath}; false when the source is larger than {@code maxBytes} or
     * cannot be decoded. The stream is closed.
     */
    public static boolean compress(InputStream stream, long length, long maxBytes, long pixels, long minPixels,
            String outputPath) {
        try {
            if (length > maxBytes) {
                return false;
            }
            int sampleSize = 1;
            while (pixels / ((long) sampleSize * sampleSize * 4) >= minPixels) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            if (bitmap == null) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
