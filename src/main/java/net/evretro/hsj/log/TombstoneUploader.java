/*
 * Picks the newest crash tombstone in the crash directory, builds a text report with version
 * details from it, hands it to LogUploader and then asks LogUploader to upload. A last-upload time
 * kept in preferences filters which files count as new, and doUpload advances it after each
 * handled file so the same file is not picked again. uploadInBackground runs doUpload on a new
 * thread; getInstance shares one instance.
 */
package net.evretro.hsj.log;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.evretro.hsj.DrawApplication;
import net.evretro.draw.utils.FileHelper;

import app.text.StringResources;

import app.util3.AppPreferences;

import logupload.LogUploader;

import xcrash.OooOOO_2;
import xcrash.TombstoneParser;

public class TombstoneUploader {
    public static final String lastUploadTimeKey = StringResources.decode("");

    public static final String fieldSeparator = StringResources.decode("");

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    public static volatile TombstoneUploader instance = null;

    public void uploadInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doUpload();
            }
        }).start();
    }

    public final void doUpload() {
        // listNewTombstones returns at most one file, so this loop handles a single tombstone per
        // run; with none, forceUpload is not called.
        List<File> files = listNewTombstones();
        if (files.isEmpty()) {
            return;
        }


        for (File file : files) {

            try {

                String fileName = file.getAbsolutePath();
                Map<String, String> tombstoneInfo = TombstoneParser.OooO0O0(fileName, null);
                String timeSt = tombstoneInfo.get(StringResources.decode(""));
                // A missing time entry makes parse throw, which lands in the outer catch.
                long timeStamp = dateFormat.parse(timeSt).getTime();
                // Skip tombstones older than 14 days
                if (timeStamp < System.currentTimeMillis() - 14 * 24 * 3600 * 1000l) {


                    continue;
                }

                String fileString = null;
                // The fields used depend on the OooOOO_2 checks on the file; if neither passes,
                // fileString stays null and the file is skipped below.
                if (OooOOO_2.OooO0O0(file)) {

                    fileString = tombstoneInfo.get(StringResources.decode(""));
                } else if (OooOOO_2.OooO0OO(file)) {
                    try {
                        // Concatenation turns a missing entry into the text null rather than
                        // throwing.
                        fileString = tombstoneInfo.get(StringResources.decode("")) + StringResources.decode("")
                                + tombstoneInfo.get(StringResources.decode("")) + StringResources.decode("")
                                + tombstoneInfo.get(StringResources.decode("")) + StringResources.decode("")
                                + tombstoneInfo.get(StringResources.decode("")) + StringResources.decode("")
                                + tombstoneInfo.get(StringResources.decode("")) + StringResources.decode("")
                                + tombstoneInfo.get(StringResources.decode(""));
                        // Reports over 8000 characters, and any failure while building, fall back
                        // to a shorter two-field join.
                        if (fileString.length() > 8000) {

                            fileString = tombstoneInfo.get(StringResources.decode("")) + StringResources.decode("")
                                    + tombstoneInfo.get(StringResources.decode(""));
                        }
                    } catch (Exception e) {
                        fileString = tombstoneInfo.get(StringResources.decode("")) + StringResources.decode("")
                                + tombstoneInfo.get(StringResources.decode(""));
                    }
                }
                if (TextUtils.isEmpty(fileString)) {

                    continue;
                }
                // The version field must split into exactly three parts, which become the three
                // version arguments to saveCrash.
                String[] versionInfo = splitFields(tombstoneInfo.get(StringResources.decode("")));
                if (versionInfo == null) {

                    continue;
                }
                // On success the file's modification time is stored; listNewTombstones keeps only
                // files strictly newer than that, so this file is excluded next run.
                if (LogUploader.getInstance().saveCrash(fileString, versionInfo[0], versionInfo[1], versionInfo[2], timeStamp)) {
                    final long modifiedTime = file.lastModified();
                    AppPreferences.setLongByKey(lastUploadTimeKey, modifiedTime);
                    continue;
                }
            } catch (Exception e) {
                // Any failure stores the modification time plus one, which also excludes this file
                // from later scans instead of retrying it.
                final long modifiedTime = file.lastModified();
                AppPreferences.setLongByKey(lastUploadTimeKey, modifiedTime + 1);
                continue;
            }
            // A false return from saveCrash ends the loop, but forceUpload still runs.
            break;
        }
        LogUploader.getInstance().forceUpload();
    }

    public SimpleDateFormat dateFormat = new SimpleDateFormat(StringResources.decode(""), Locale.getDefault());

    /**
     * Joins version time, version code and a third value with fieldSeparator, the three-field
     * shape splitFields accepts.
     */
    public final String buildKey() {
        return DrawApplication.versionTime + fieldSeparator + DrawApplication.versionCode + fieldSeparator + StringResources.decode("");
    }

    public final String[] splitFields(String str) {
        if (TextUtils.isEmpty(str))
            return null;
        // split treats fieldSeparator as a regular expression and drops trailing empty strings, so
        // a value ending in the separator yields fewer than three parts and returns null.
        String[] splits = str.split(fieldSeparator);
        if (splits.length == 3) {
            return splits;
        }
        return null;
    }


    public final List<File> listNewTombstones() {
        long lastUploadTime = AppPreferences.getLongByKey(lastUploadTimeKey, 0L);
        List<File> result = new ArrayList<File>();

        String tombstonePath = FileHelper.getCrashDir();
        if (TextUtils.isEmpty(tombstonePath)) {
            return result;
        }

        File file = new File(tombstonePath);
        if (!file.exists()) {
            return result;
        }

        if (file.isDirectory()) {
            File[] tombstoneFiles = file.listFiles();
            if (tombstoneFiles != null && tombstoneFiles.length > 0) {
                for (int i = 0; i < tombstoneFiles.length; ++i) {
                    File file1 = tombstoneFiles[i];
                    // A file qualifies only if it is non-empty and modified strictly after the
                    // stored upload time; with no stored time the default 0 admits every non-empty
                    // file.
                    if (file1.exists() && file1.isFile() && file1.length() > 0 && file1.lastModified() > lastUploadTime) {
                        result.add(file1);

                    }
                }
            }
        } else {
            if (file.length() > 0 && file.lastModified() > lastUploadTime) {
                result.add(file);

            }
        }

        // Sorts oldest first so the newest ends up last; candidates modified at 200 and 300 with a
        // stored time of 150 become 200, 300.
        Collections.sort(result, (file1, file2) -> {
            if (file1.lastModified() == file2.lastModified()) {
                return 0;
            } else {
                return file1.lastModified() > file2.lastModified() ? 1 : -1;
            }
        });

        // Only the most recently modified tombstone is returned
        if (!result.isEmpty()) {
            // Continuing the example, only the file at 300 is returned; once 300 is stored, the
            // file at 200 no longer passes the filter.
            return Arrays.asList(result.get(result.size() - 1));
        }
        return result;
    }

    public static TombstoneUploader getInstance() {
        if (instance == null) {
            synchronized (TombstoneUploader.class) {
                if (instance == null) {
                    instance = new TombstoneUploader();
                }
            }
        }
        return instance;
    }
}
