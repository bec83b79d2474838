/*
 * One shared instance, locked per call, builds up tab-separated lines through report until submit
 * writes them to download_errors.log or reset drops them.
 */
package app.util3;

import java.io.File;
import java.util.ArrayList;

import file.FileUtils2;
import net.evretro.draw.utils.FileHelper;

/**
 * Collects the failed downloads of one cloud transfer and writes them to the log folder when it ends.
 */
public class DownloadErrorReporter {
    private static final DownloadErrorReporter instance = new DownloadErrorReporter();
    private final ArrayList<String> records = new ArrayList<>();

    public static DownloadErrorReporter getInstance() {
        return instance;
    }

    public synchronized void report(String url, String detail, String stage, String scene, String ip, int fileId, int orderId) {
        // The line's field order differs from the parameter order: time, scene, stage, order,
        // file, ip, url, detail.
        records.add(System.currentTimeMillis() + "\t" + scene + "\t" + stage + "\t" + orderId + "\t" + fileId + "\t"
                + ip + "\t" + url + "\t" + detail);
    }

    public synchronized void reset() {
        records.clear();
    }

    public synchronized void submit() {
        // With nothing reported, no file is touched.
        if (records.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String record : records) {
            text.append(record).append('\n');
        }
        FileUtils2.writeText(FileHelper.getLogDir(true) + File.separator + "download_errors.log", text.toString(), true);
        // Clearing keeps the next submit from writing these lines again.
        records.clear();
    }
}
