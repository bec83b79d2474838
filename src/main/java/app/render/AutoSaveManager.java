/*
 * Gathers auto-save diagnostics. It logs the sizes of a drawing's auto-save and path data files,
 * collects the entries of its layer folder, and owns a worker pool sized to the device. All
 * logging goes through XlogManager at error level, and the static enabled flag, refreshed by each
 * constructor call, gates only the file size report.
 */
package app.render;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.brush.NativeBuffers;
import app.text.TextCodec;
import net.evretro.hsj.log.XlogManager;
import net.evretro.hsj.paint.model.DrawInfo;

public class AutoSaveManager {
    public static final String labelText = TextCodec.decode("");
    public static final String captionText = TextCodec.decode("");
    public static final String noteText = TextCodec.decode("");
    public static final String logTag = TextCodec.decode("");

    public static boolean enabled = false;

    public final BoundedTaskPool executor;
    public NativeBuffers cacheStats;
    public List<String> layerNames;
    public boolean paused;
    public boolean loaded;
    public int retryCount;
    public long lastSavedTime;
    public String lastPath;

    public AutoSaveManager() {
        this.layerNames = new ArrayList<>();
        this.paused = false;
        this.loaded = false;
        this.retryCount = 0;
        this.lastSavedTime = 0L;
        this.lastPath = "";
        // Clamps the pool to between 1 and 8 threads: 12 processors give 8, and 4 give 4.
        int threads = Math.max(1, Math.min(Runtime.getRuntime().availableProcessors(), 8));
        this.executor = new BoundedTaskPool(threads);
        this.cacheStats = new NativeBuffers();
        // The flag is static, so each new instance overwrites it for every caller of logFileSizes.
        enabled = XlogManager.isLoggable();
    }

    public static void logFileSizes(DrawInfo info) {
        // Nothing is logged until an instance has been built while logging was allowed, and
        // nothing is logged when no drawing info is given.
        if (!enabled || info == null) {
            return;
        }

        String path = info.getAutoSavePaintDataPath();
        File file = new File(path);
        // Each of the three files logs either its length in bytes or a separate missing-file
        // message.
        if (file.exists()) {
            long size = file.length();
            logMessage(TextCodec.decode("") + size);
        } else {
            logMessage(TextCodec.decode(""));
        }

        String brushPath = info.getAutoSaveBrushDataPath();
        File brushFile = new File(brushPath);
        if (brushFile.exists()) {
            long size = brushFile.length();
            logMessage(TextCodec.decode("") + size);
        } else {
            logMessage(TextCodec.decode(""));
        }

        String pathData = info.getPaintPDATAPath();
        File pathFile = new File(pathData);
        if (pathFile.exists()) {
            long sizeP = pathFile.length();
            logMessage(TextCodec.decode("") + sizeP);
        } else {
            logMessage(TextCodec.decode(""));
        }
    }

    public void scanLayerFolder(DrawInfo info) {
        String dir = info.getLayerFolderPath();
        File folder = new File(dir);
        // File.list returns null when the path is not a directory or cannot be read, and in that
        // case nothing is added.
        String[] files = folder.list();
        if (files != null) {
            // Names are appended rather than replaced, so a second scan repeats entries already in
            // the list.
            Collections.addAll(layerNames, files);
        }
    }

    /**
     * Unlike logFileSizes, this ignores enabled and always forwards to the error log under logTag.
     */
    public static void logMessage(String msg) {
        XlogManager.error(logTag, msg);
    }
}
