package net.evretro.draw.utils;

import java.io.File;
import java.io.IOException;

import file.FileUtils2;

/**
 * Saves a downloaded picture into the gallery folder under the extension of its format.
 */
public class FormatConverter {

    /** The gallery copy of {@code path}, or "" when it could not be written; the source stays unless {@code move}. */
    public static String convert(String path, int format, boolean move) {
        String target = FileHelper.createExportPath(FileHelper.KIND_GALLERY, format);
        try {
            FileUtils2.copyFile(new File(path), new File(target));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        if (move) {
            FileUtils2.deleteFile(path);
        }
        return target;
    }
}
