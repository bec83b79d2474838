package net.evretro.draw.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.protobuf.MessageLite;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.evretro.hsj.DrawApplication;

import app.listener2.FailCallback;
import app.util3.DigestUtil;
import okhttp3.ResponseBody;

/**
 * The app's files and folders. Every folder lies under the app's files dir (or, where a caller asks
 * for external storage, under the app's external files dir) and is made when it is asked for.
 */
public final class FileHelper {

    /** How {@link #writeBytes} and {@link #readBuffer} store the bytes. */
    public enum ZipType {
        NONE, Compressed
    }

    /** Export kinds: the export folder, the gallery folder, the cache. */
    public static final int KIND_EXPORT = 0;
    public static final int KIND_GALLERY = 1;
    public static final int KIND_CACHE = 2;
    /** Export formats, in the order of {@link #FORMAT_EXTENSIONS}. */
    public static final int FORMAT_PNG = 0;
    private static final String[] FORMAT_EXTENSIONS = {".png", ".jpg", ".psd", ".gif"};

    private static final long LOCK_TIMEOUT_SECONDS = 10;
    private static final ConcurrentHashMap<String, ReentrantLock> LOCKS = new ConcurrentHashMap<>();

    private FileHelper() {
    }

    // ---- roots -------------------------------------------------------------------------------

    private static Context context() {
        return DrawApplication.getInstance().getApplicationContext();
    }

    /** The app's own storage: its files dir, or its external files dir when asked and present. */
    public static String getStorageDir(boolean external) {
        File root = null;
        if (external) {
            root = context().getExternalFilesDir(null);
        }
        if (root == null) {
            root = context().getFilesDir();
        }
        return ensure(root.getAbsolutePath());
    }

    public static String getStorageDir() {
        return getStorageDir(false);
    }

    /** The app's storage on the volume the user picked; one volume here: the external files dir. */
    public static String getAppDirPath(boolean external, String volumeDescription) {
        return getStorageDir(external);
    }

    /** The watermark list a picture picked on the canvas is added to (PaintActivity): the one ReferPicDialog lists. */
    public static String getAppDirPath() {
        return getWaterMarkFile();
    }

    private static String dir(String name) {
        return ensure(getStorageDir(false) + File.separator + name);
    }

    private static String file(String dirName, String fileName) {
        return dir(dirName) + File.separator + fileName;
    }

    private static String ensure(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    /** Makes the folders every job writes into. */
    public static void initDirs(Context context) {
        initDirs(context, true);
    }

    public static void initDirs(Context context, boolean withExternal) {
        getTempDir();
        getCacheDir();
        getDraftDir();
        getExportDir();
        getImageDir();
        getLogDir();
        if (withExternal) {
            getStorageDir(true);
        }
    }

    // ---- folders -----------------------------------------------------------------------------

    public static String getTempDir() {
        return dir("temp");
    }

    /** The temp folder on the picked volume; {@code kind} 1 is the temp folder of the app's downloads. */
    public static String getTempDir(boolean external, String volumeDescription, int kind) {
        return ensure(getAppDirPath(external, volumeDescription) + File.separator + (kind == 1 ? "temp_other" : "temp"));
    }

    public static String getImageTempDir() {
        return dir("temp/image");
    }

    public static String getDownloadTempDir() {
        return dir("temp/download");
    }

    public static String getVideoTempDir() {
        return dir("temp/video");
    }

    public static String getBaiduTempDir() {
        return dir("temp/baidu");
    }

    public static String getBaiduTempFile() {
        return getBaiduTempDir() + File.separator + "baidu.tmp";
    }

    public static String getTempUnzipPath() {
        return dir("temp/unzip");
    }

    public static String getTempImagePath(int index) {
        return getImageTempDir() + File.separator + System.currentTimeMillis() + "_" + index + ".png";
    }

    public static String getCacheDir() {
        return dir("cache");
    }

    public static String getPaintCacheDir() {
        return dir("cache/paint");
    }

    public static String getDraftCachePath() {
        return dir("cache/draft");
    }

    public static String getReplayCacheDir() {
        return dir("cache/replay");
    }

    public static String getAudioCacheDir() {
        return dir("cache/audio");
    }

    public static String getBasePath() {
        return dir("cache/disk");
    }

    public static String getDataPath() {
        return dir("data");
    }

    /** The cache file of a web image: one file per address. */
    public static String getCachePath(String url) {
        return dir("cache/web") + File.separator + Integer.toHexString(url.hashCode());
    }

    public static String getLogDir() {
        return dir("log");
    }

    public static String getLogDir(boolean external) {
        return ensure(getStorageDir(external) + File.separator + "log");
    }

    public static String getWebLogDir() {
        return dir("log/web");
    }

    public static String getRedirectLogPath() {
        return file("log", "redirect.log");
    }

    public static String getCrashDir() {
        return dir("log/crash");
    }

    public static String getTrackDir() {
        return dir("track");
    }

    /** Where drafts are packed and unpacked (the draft export lands here); it holds no stored draft or draft list. */
    public static String getDraftDir() {
        return dir("exportDrafts");
    }

    public static String getDraftPath(boolean external, String volumeDescription) {
        return ensure(getAppDirPath(external, volumeDescription) + File.separator + "drafts");
    }

    /** A draft's folder: drafts/user id/folder name; a downloaded (replay) draft is the replay cache's folder. */
    public static String getDraftFolderPath(String folderName, boolean isDownload, boolean isExternal, String storageId, long userId) {
        return ensure(getDraftFolderPathNotMakeExist(folderName, isExternal, storageId, userId, isDownload));
    }

    public static String getDraftFolderPathNotMakeExist(String folderName, boolean isExternal, String storageId, long userId) {
        return getDraftFolderPathNotMakeExist(folderName, isExternal, storageId, userId, false);
    }

    private static String getDraftFolderPathNotMakeExist(String folderName, boolean isExternal, String storageId, long userId, boolean isDownload) {
        if (isDownload) {
            return getReplayCacheDir() + File.separator + folderName;
        }
        return getStorageDir(isExternal) + File.separator + "drafts" + File.separator + userId + File.separator + folderName;
    }

    public static String getDraftBackupPath() {
        return dir("backup/draft");
    }

    /** The picture the canvas export has just written, which exportPicture checks before it goes on. */
    public static String getDraftFilePath() {
        return getPublishPicturePath();
    }

    public static String getFolderListPath() {
        return file("drafts", "folders.json");
    }

    public static String getUploadDir() {
        return dir("upload");
    }

    public static String getUploadTempRoot() {
        return dir("upload/temp");
    }

    public static String getUploadDraftRoot() {
        return dir("upload/draft");
    }

    public static String getPublicRootPath() {
        return getStorageDir(true);
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    /** Where a file fetched from {@code url} is kept: the download folder, under the address's last part. */
    public static String getDownloadPath(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return getDownloadDir() + File.separator + (name.isEmpty() ? Integer.toHexString(url.hashCode()) : name);
    }

    /** The folder a replay is unzipped into: the downloaded draft's folder, named by the address's MD5 as it is loaded. */
    public static String getReplayFilePath(String url) {
        return ensure(getReplayCacheDir() + File.separator + DigestUtil.md5(url));
    }

    public static String getExportDir() {
        return dir("export");
    }

    /** Where a draft export packs each draft before zipping them into {@link #getDraftDir()}; the export deletes it. */
    public static String getExportRoot() {
        return dir("temp/pack");
    }

    /** The folder the draft export dialog names: where the zip lands. */
    public static String getDisplayPath() {
        return getDraftDir();
    }

    /** The publish package: the draft's files zipped for the publish page. */
    public static String getExportPath() {
        return getExportDirPath("publish.zip");
    }

    public static String getExportDirPath(String fileName) {
        return getExportDir() + File.separator + fileName;
    }

    public static String getGifOutputDir() {
        return dir("export/gif");
    }

    public static String getFrameDirPath(String label) {
        return ensure(getExportDirPath(label));
    }

    /** One zip per kind: callers delete, write and send it by asking for the path again. */
    public static String getExportZipPath(int kind) {
        return getFolderPath(kind) + File.separator + "export_" + kind + ".zip";
    }

    /** The folder of an export kind: {@link #KIND_EXPORT}, {@link #KIND_GALLERY} or {@link #KIND_CACHE}. */
    public static String getFolderPath(int kind) {
        switch (kind) {
            case KIND_GALLERY:
                return getImageDir();
            case KIND_CACHE:
                return dir("cache/export");
            default:
                return getExportDir();
        }
    }

    /** A new file in the folder of {@code kind}, named by the time, ending as {@code format} asks. */
    public static String createExportPath(int kind, int format) {
        String ext = format >= 0 && format < FORMAT_EXTENSIONS.length ? FORMAT_EXTENSIONS[format] : "";
        return getFolderPath(kind) + File.separator + System.currentTimeMillis() + ext;
    }

    public static String getGallerySavePath(int kind) {
        return createExportPath(kind, FORMAT_PNG);
    }

    public static String getDefaultImagePath() {
        return file("image", "default.png");
    }

    public static String getImageDir() {
        return dir("image");
    }

    public static String getCropDir() {
        return dir("image/crop");
    }

    public static String getCompressDir() {
        return dir("image/compress");
    }

    public static String getThumbPath(String fileName) {
        return dir("image/thumb") + File.separator + fileName;
    }

    /*
     * The picture a flow writes (the canvas capture or export, a work's share card) and hands to share, publish and
     * save (copyDefaultImage) is the default image: one file under each name, as no flow needs two at once.
     */
    public static String getShareDir() {
        return getDefaultImagePath();
    }

    public static String getSaveDir() {
        return getDefaultImagePath();
    }

    public static String getShareImagePath() {
        return getDefaultImagePath();
    }

    public static String getPicturePath() {
        return getDefaultImagePath();
    }

    public static String getCaptureImagePath() {
        return getDefaultImagePath();
    }

    public static String getPublishPicturePath() {
        return getDefaultImagePath();
    }

    public static String getLocalPaintingPath() {
        return dir("paint/local");
    }

    public static String getDrawingsDir() {
        return dir("paint/import");
    }

    public static String getBrushDir() {
        return dir("brush");
    }

    public static String getBrushTempDir() {
        return dir("brush/temp");
    }

    public static String getTexDir() {
        return dir("brush/tex");
    }

    public static String getIconDir() {
        return dir("brush/icon");
    }

    public static String getMaskDir() {
        return dir("brush/mask");
    }

    public static String getBrushPkgsPath() {
        return file("brush", "packages.bin");
    }

    public static String getBrushBackupPath() {
        return file("backup/brush", "brush.bin");
    }

    public static String getBrushPackageBackupPath() {
        return file("backup/brush", "packages.bin");
    }

    public static String getLegacyBrushBackupPath() {
        return file("backup/brush", "brush.json");
    }

    public static String getOldPenFilePath() {
        return file("brush/old", "pen");
    }

    public static String getOldPenFile2Path() {
        return file("brush/old", "pen2");
    }

    public static String getOldPenFile3Path() {
        return file("brush/old", "pen3");
    }

    public static String getPenDir() {
        return dir("pen");
    }

    public static String getCodeDir() {
        return dir("code");
    }

    public static String getLanguageDir() {
        return dir("language");
    }

    public static String getZipDir() {
        return dir("zip");
    }

    /** The resource folder of a user; {@code kind} 1 is the folder kept for the cloud backup. */
    public static String getResourceDir(boolean external, String userKey, int kind) {
        return ensure(getStorageDir(external) + File.separator + "resource" + File.separator + userKey + (kind == 1 ? File.separator + "backup" : ""));
    }

    public static String getWatermarkDir() {
        return dir("watermark");
    }

    public static String getWaterMarkFile() {
        return file("watermark", "watermark.json");
    }

    public static String getRecordDir() {
        return dir("record");
    }

    public static String getFileDir() {
        return dir("file");
    }

    public static String getSplashRootDir() {
        return dir("splash");
    }

    public static String getThemeDir(long themeId) {
        return dir("theme/" + themeId);
    }

    public static String getThemeCacheFilePath() {
        return file("theme", "themes.json");
    }

    public static String getFontFilePath(String fontName) {
        return dir("font") + File.separator + fontName;
    }

    public static String getColorsPath() {
        return file("settings", "colors.json");
    }

    public static String getOldColorsPath() {
        return file("settings", "colors_old.json");
    }

    public static String getLiquefySettingPath() {
        return file("settings", "liquefy.json");
    }

    public static String getGradientMapSavePath() {
        return file("settings", "gradient_map.json");
    }

    public static String getCommonFoldersPath() {
        return file("settings", "common_folders.json");
    }

    public static String getAppUsedTimeFilePath() {
        return file("data", "used_time.json");
    }

    public static String getPublishDraftsFile() {
        return file("data", "publish_drafts.json");
    }

    public static String getRecentTopicsFile() {
        return file("data", "recent_topics.json");
    }

    /** The recent topics EditTagsActivity keeps and PublishFragment.removeTopicsById rewrites: one list. */
    public static String getTopicCachePath() {
        return getRecentTopicsFile();
    }

    public static String getRecommendFilePath() {
        return file("data", "recommend");
    }

    public static String getRecommendTypesCachePath() {
        return file("data", "recommend_types.json");
    }

    /** The text of the cached recommend types, empty when there is none. */
    public static String getRecommendTypesCache() {
        File f = new File(getRecommendTypesCachePath());
        if (!f.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(f)) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static String getVideoProgressPath() {
        return file("data", "video_progress.json");
    }

    public static String getReadHistoryPath() {
        return file("data", "read_history.json");
    }

    public static String getGiftsTableFile() {
        return file("data", "gifts.json");
    }

    public static String getGroupSysFile(String userId) {
        return file("data", "group_sys_" + userId + ".json");
    }

    // ---- names -------------------------------------------------------------------------------

    /** The extension of a file name without its dot, empty when it has none. */
    public static String getFileExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot < fileName.lastIndexOf(File.separatorChar) ? "" : fileName.substring(dot + 1);
    }

    public static String getFileNameWithoutExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot <= 0 ? fileName : fileName.substring(0, dot);
    }

    /** A brush's name: its file name without folders and extension. */
    public static String getBrushName(String fullName) {
        return getFileNameWithoutExtension(new File(fullName).getName());
    }

    /** The time stamp a file was named by (the digits before its extension), or the name itself. */
    public static String getFileTimestamp(String fileName) {
        String base = getFileNameWithoutExtension(new File(fileName).getName());
        int i = base.length();
        while (i > 0 && Character.isDigit(base.charAt(i - 1))) {
            i--;
        }
        return i < base.length() ? base.substring(i) : base;
    }

    /** A name with no folder part and no parent step, that a draft package may hold. */
    public static boolean isValidPath(String name) {
        return name != null && !name.isEmpty() && !name.contains("..") && !name.startsWith("/") && !name.contains("\\");
    }

    // ---- files -------------------------------------------------------------------------------

    public static boolean createDir(String path) {
        File f = new File(path);
        return f.isDirectory() || f.mkdirs();
    }

    /** Makes the parent folders of a file and removes an old file at its place. */
    public static boolean prepareFile(String path) {
        File f = new File(path);
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return !f.exists() || f.delete();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !f.exists() || f.delete();
    }

    public static boolean copyFile(String from, String to) {
        prepareFile(to);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** True when {@code path} holds no file yet, or one whose content differs from the brush's. */
    public static boolean needsCopy(String path, MessageLite message) {
        File f = new File(path);
        if (!f.isFile()) {
            return true;
        }
        try (InputStream in = new FileInputStream(f)) {
            return !java.util.Arrays.equals(readAll(in), message.toByteArray());
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Writes a bitmap; {@code png} writes it lossless, otherwise as a JPEG of {@code quality}.
     * {@code dpi} is the resolution the image is meant for; Android's encoders store none.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, boolean png, int dpi, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        prepareFile(path);
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveResponseBody(ResponseBody body, String path) {
        return writeResponseToFile(body, path, null);
    }

    /** Writes a downloaded body to a file; a failure is told to {@code callback} and leaves no file. */
    public static boolean writeResponseToFile(ResponseBody body, String path, FailCallback callback) {
        if (body == null) {
            if (callback != null) {
                callback.onFail("empty body");
            }
            return false;
        }
        prepareFile(path);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(path)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            new File(path).delete();
            if (callback != null) {
                callback.onFail(e.getMessage());
            }
            return false;
        }
    }

    /** Writes a message to {@code path} through a temporary file, so that a failed write keeps the old file. */
    public static boolean writeProtoToPath(String path, MessageLite message) {
        File target = new File(path);
        File tmp = new File(path + ".tmp");
        prepareFile(tmp.getPath());
        try (OutputStream out = new FileOutputStream(tmp)) {
            message.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
            return false;
        }
        return (!target.exists() || target.delete()) && tmp.renameTo(target);
    }

    public static boolean writeProto(Context context, String path, MessageLite message) {
        return writeProtoToPath(path, message);
    }

    public static boolean writeDraftInfo(String path, MessageLite info) {
        return writeProtoToPath(path, info);
    }

    public static boolean writeDraftInfo(Context context, String path, MessageLite info) {
        return writeProtoToPath(path, info);
    }

    /**
     * Writes bytes, gzipped for {@link ZipType#Compressed}, and returns the bytes written to disk,
     * or -1. A read of the same path waits for the write.
     */
    public static long writeBytes(String path, byte[] data, ZipType zipType) {
        ReentrantLock lock = lockOf(path);
        lock.lock();
        try {
            prepareFile(path);
            try (OutputStream file = new FileOutputStream(path)) {
                OutputStream out = zipType == ZipType.Compressed ? new GZIPOutputStream(file) : file;
                out.write(data);
                out.close();
            }
            return new File(path).length();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            lock.unlock();
        }
    }

    /** Reads what {@link #writeBytes} wrote; null when there is no such file. */
    public static ByteBuffer readBuffer(String path, ZipType zipType) throws TimeoutException {
        ReentrantLock lock = lockOf(path);
        try {
            if (!lock.tryLock(LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new TimeoutException(path);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new TimeoutException(path);
        }
        try {
            File f = new File(path);
            if (!f.isFile()) {
                return null;
            }
            try (InputStream file = new FileInputStream(f);
                 InputStream in = zipType == ZipType.Compressed ? new GZIPInputStream(file) : file) {
                return ByteBuffer.wrap(readAll(in));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            lock.unlock();
        }
    }

    private static ReentrantLock lockOf(String path) {
        ReentrantLock lock = LOCKS.get(path);
        if (lock == null) {
            ReentrantLock created = new ReentrantLock();
            lock = LOCKS.putIfAbsent(path, created);
            if (lock == null) {
                lock = created;
            }
        }
        return lock;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
