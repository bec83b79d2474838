/*
 * Appends text to a log file in a directory under FileHelper's storage dir. It does this only when
 * the static enabled flag is set, and that flag starts false.
 */
package app.util3;

import android.text.TextUtils;

import java.io.File;

import net.evretro.draw.utils.FileHelper;

import file.FileUtils2;
import app.text.TextCodec;

public class LogWriter {

    public static final String LOG_DIR_NAME = TextCodec.decryptText("");
    public static boolean enabled = false;

    public static void writeLog(String srcText) {
        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(srcText)) {
            return;
        }

        String logDirFullName = FileHelper.getStorageDir() + File.separator + LOG_DIR_NAME;
        FileHelper.createDir(logDirFullName);
        String fileName = logDirFullName + File.separator + TextCodec.decryptText("");
        File f = new File(fileName);
        // The size is checked before writing, so one entry can push the file past 5,242,880 bytes;
        // the next call then deletes it and starts over.
        if (f.exists()) {
            long sizeBytes = f.length();
            // 超过 5MB 时删除重写
            if (sizeBytes > 5 * 1024 * 1024) {
                FileUtils2.deleteFile(f);
            }
        }
        FileUtils2.writeText(f, srcText, true);
    }
}
