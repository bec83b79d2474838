/*
 * Loads and saves the layered image file by running the header, section header, meta table, layer
 * block and bitmap frame codecs in file order over one RandomAccessFile. load skips the layer
 * block and returns only the flattened bitmap, and it reports failures through the static
 * errorMessage. save writes every part and returns the output path, or null after an I/O
 * exception.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.paint.PaintLayer;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.DrawInfo;

import app.text.TextCodec;

public class PsdCodec {
    /**
     * Shared by all calls and set only by load, which resets it first, so it holds the reason for
     * the latest load failure.
     */
    public static String errorMessage;

    public static Bitmap load(String path) {
        errorMessage = "";
        try {
            RandomAccessFile file = new RandomAccessFile(new File(path), TextCodec.decryptText("Gg=="));
            FileHeader header = new FileHeader();
            // Each reader advances the file pointer, so these calls must stay in this order; an
            // invalid header stops before anything else is read.
            if (header.read(file)) {
                SectionHeader sectionHeader = new SectionHeader(header);
                sectionHeader.read(file);
                MetaTable metaTable = new MetaTable();
                metaTable.read(file);
                new LayerWriter(header, null).skipBlock(file);
                BitmapFrame frame = new BitmapFrame(header);
                if (frame.read(file)) {
                    return frame.getBitmap();
                } else {
                    errorMessage = frame.getErrorMessage();
                }
            } else {
                errorMessage = header.getError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        return null;
    }

    public static String save(int i, int i2, DrawInfo drawInfo, LayerManager layerManager, Bitmap bitmap, PaintLayer paintLayer) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FileHeader header = new FileHeader(width, height);
        SectionHeader sectionHeader = new SectionHeader();
        MetaTable metaTable = new MetaTable();
        BitmapFrame frame = new BitmapFrame(bitmap);
        RandomAccessFile file = null;
        try {
            String path = FileHelper.createExportPath(i2, 2);
            file = new RandomAccessFile(new File(path), TextCodec.decryptText("GgI="));
            // The layer block's absolute offset is the sum of the byte counts returned by the
            // three writers before it.
            long j = header.writeTo(file) + 0;
            long sectionTotalLength = sectionHeader.write(file);
            long writeImageResource = metaTable.write(file);
            // i selects the layer group (-1 for all), and the bitmap's size is used as the layer
            // size.
            new LayerWriter(i, drawInfo, layerManager, width, height, file, j + sectionTotalLength + writeImageResource, paintLayer).write(file);
            // LayerWriter leaves the pointer at the end of its block, so the frame is written
            // right after it.
            frame.write(file);
            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close failures are ignored, and after a caught exception the method falls through to
            // return null.
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}
