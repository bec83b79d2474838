/*
 * Builds zip archives from files and folders, either as one archive or as numbered split volumes,
 * and extracts archives in several ways: all entries, only entries whose path contains a keyword,
 * with a per-file listener, or several archives merged into one folder. Splitting runs zipSplit,
 * which resets the static counters currentSplitBytes and totalBytes and then walks each input
 * recursively through writeEntrySplit. The open output stream and the current volume name live on
 * BaiduZipClass and are swapped when a volume fills. The extraction paths check each target with
 * isInsideDir and skip entries that resolve outside the destination. Progress, errors,
 * cancellation and completion are reported through the callback interfaces.
 */
package app.util;

import app.json.StringUtils;

import file.FileUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.baidu.BaiduZipClass;

public class ZipUtils {
    /**
     * zipSplit reports through this interface; onProgress receives totalBytes, the running count
     * of uncompressed bytes read from all inputs so far, and onSplitComplete receives every volume
     * file in creation order.
     */
    public interface ZipCallback {
        void onSplitComplete(ArrayList<File> splits);

        void onCancel();

        void onProgress(long progress);

        void onError(String msg);
    }

    /**
     * unzipMultiple reports through this interface; onProgress receives the running byte count
     * written across all archives, and onSuccess receives the destination path it was given.
     */
    public interface UnzipCallback {
        void onCancel();

        void onProgress(long progress);

        void onError(String msg);

        void onSuccess(String unzipPath);
    }

    /**
     * unzipWithListener calls this once for each file whose content was copied completely.
     */
    public interface UnzipListener {
        // 单文件解压通知，参数为文件全路径
        void onFileExtracted(String fileNameWithPath);
    }

    /**
     * 将文件或文件夹写入zip
     */
    public static boolean addToZip(File f, String base, ZipOutputStream zos, String zipComment) throws IOException {
        // At the top level base is empty, so the entry is just the file name; nested calls pass
        // the parent's entry name, so file a.txt under folder docs becomes docs + File.separator +
        // a.txt.
        String entryName = base + (StringUtils.isEmpty(base) ? "" : File.separator) + f.getName();
        if (f.isDirectory()) {
            File[] fs = f.listFiles();
            // An empty folder gets its own entry ending in "/", because a zip keeps directories
            // only as entries, so the folder would otherwise vanish from the archive.
            if (fs.length <= 0) {
                //处理空文件夹
                ZipEntry zipEntry = new ZipEntry(entryName + "/");
                // Every entry gets the same fixed time instead of the file's modification time.
                zipEntry.setTime(0);
                if (!StringUtils.isEmpty(zipComment)) {
                    zipEntry.setComment(zipComment);
                }
                zos.putNextEntry(zipEntry);
                zos.closeEntry();
            } else {
                for (File ff : fs) {
                    // Passing entryName as the new base makes the path build up one level per
                    // recursion.
                    if (!addToZip(ff, entryName, zos, zipComment)) {
                        return false;
                    }
                }
            }
        } else {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(f));
                ZipEntry zipEntry = new ZipEntry(entryName);
                zipEntry.setTime(0);
                if (!StringUtils.isEmpty(zipComment)) {
                    zipEntry.setComment(zipComment);
                }
                zos.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[1024];
                while ((len = bis.read(buffer, 0, buffer.length)) != -1) {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
            } finally {
                // Runs even when reading or writing throws; the exception still reaches the
                // caller.
                FileUtils2.closeQuietly(bis);
            }
        }
        return true;
    }

    /**
     * Writes one file or folder tree into the current volume, switching volumes only between
     * files. Before each file, if the volume already holds bytes and adding the file's
     * uncompressed length would exceed splitLength, the volume is closed and the next one opened.
     * Example: splitLength 100, currentSplitBytes 60 and a 50-byte file give 110 > 100, so the
     * file starts volume .002. A file larger than splitLength still goes whole into one volume,
     * because an empty volume always accepts the next file. zipBytes is the reusable read buffer.
     */
    public static void writeEntrySplit(File file, String zipFileName, byte[] zipBytes, long splitLength,
                                       ArrayList<File> splits, BaiduZipClass zipClass, ZipCallback callback) throws IOException {
        if (zipClass == null || zipClass.getZipOut() == null) {
            if (callback != null) {
                callback.onError("压缩失败, ZipOutputStream cant be null!");
            }
            return;
        }
        if (file.isDirectory()) {
            ZipEntry zipEntry = new ZipEntry(zipFileName + "/");
            // putNextEntry for the first child closes this directory entry, so children follow it
            // in the stream.
            zipClass.getZipOut().putNextEntry(zipEntry);
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Cancellation is checked before each child, so a cancel stops the walk at the
                    // next file boundary.
                    if (zipClass.isZipCancelByUser()) {
                        zipClass.getZipOut().closeEntry();
                        break;
                    } else {
                        writeEntrySplit(f, zipFileName + "/" + f.getName(), zipBytes, splitLength, splits, zipClass, callback);
                    }
                }
            } else if (callback != null) {
                callback.onError("文件压缩失败，文件数量为空！");
            }
        } else {
            if (zipClass.isZipCancelByUser()) {
                zipClass.getZipOut().closeEntry();
                return;
            } else {
                try (FileInputStream fis = new FileInputStream(file)) {
                    ZipEntry zipEntry = new ZipEntry(zipFileName);
                    // 当前分卷放不下该文件时，切换到下一个分卷
                    if (currentSplitBytes > 0 && (currentSplitBytes + file.length()) > splitLength) {
                        // The finished volume is closed before its stream is replaced, and the
                        // entry that was not yet written is re-created by name in the new volume.
                        zipClass.getZipOut().closeEntry();
                        zipClass.getZipOut().close();
                        zipClass.setZipOut(null);
                        String next = nextSplitName(zipClass.getSplitFileName());
                        zipClass.setSplitFileName(next);
                        zipClass.setZipOut(new ZipOutputStream(new FileOutputStream(next)));
                        zipClass.getZipOut().putNextEntry(new ZipEntry(zipEntry.getName()));
                        // The new volume starts empty; the list of volumes grows here and in
                        // zipSplit only.
                        currentSplitBytes = 0;
                        splits.add(new File(next));
                    } else {
                        zipClass.getZipOut().putNextEntry(zipEntry);
                    }
                    int len;
                    // A cancel leaves the entry partly written; it is still closed at the end of
                    // the method.
                    while ((len = fis.read(zipBytes)) != -1) {
                        if (zipClass.isZipCancelByUser()) {
                            break;
                        }
                        zipClass.getZipOut().write(zipBytes, 0, len);
                        // Counts uncompressed bytes read, not compressed bytes on disk, so volumes
                        // usually end up smaller than splitLength.
                        currentSplitBytes += len;
                        totalBytes += len;
                        if (callback != null) {
                            callback.onProgress(totalBytes);
                        }
                    }
                }
            }
        }
        // Reached for directories, finished files and cancelled reads alike.
        zipClass.getZipOut().closeEntry();
    }

    /**
     * Static state shared by every caller in the process; zipSplit resets both fields before it
     * starts.
     */
    public static long currentSplitBytes = 0;
    public static long totalBytes = 0;

    // 分卷后缀序号加一，如 .001 -> .002
    public static String nextSplitName(String splitName) {
        // Example: "/out/a.zip.001" has suffix "001", which parses to 1, increments to 2 and
        // becomes "/out/a.zip.002". After 999 the result has four digits, since %03d only pads,
        // and a non-numeric suffix throws NumberFormatException.
        int index = splitName.lastIndexOf(".");
        String suffix = splitName.substring(index + 1);
        int segment = Integer.parseInt(suffix);
        segment++;
        splitName = splitName.substring(0, index + 1) + String.format("%03d", segment);
        return splitName;
    }

    /**
     * Splits the given files into volumes named splitFileName.zip.001, .002 and so on inside
     * destPath, reporting through callback.
     */
    public static void zipSplit(List<File> zipFiles, BaiduZipClass zipClass, long splitSize, String destPath, String splitFileName, ZipCallback callback) {
        currentSplitBytes = 0;
        totalBytes = 0;
        if (zipClass == null) {
            callback.onError("数据错误！");
            return;
        }
        boolean success = true;
        ZipOutputStream zipOut = null;
        ArrayList<File> splits = new ArrayList<>();
        // The first volume is listed before anything is written, so the list always starts with
        // .001.
        String splitName = destPath + File.separator + splitFileName + ".zip.001";
        splits.add(new File(splitName));
        try {
            zipClass.setZipOut(new ZipOutputStream(new FileOutputStream(splitName)));
            zipClass.setSplitFileName(splitName);
            for (File s : zipFiles) {
                // Inputs that no longer exist are skipped without reporting an error.
                if (!s.exists()) {
                    continue;
                }
                if (zipClass.isZipCancelByUser()) {
                    break;
                }
                try {
                    byte[] zipBytes = new byte[4096];
                    // Top-level entries are named by file name only, so the archive holds no part
                    // of the input's parent path.
                    writeEntrySplit(s, s.getName(), zipBytes, splitSize, splits, zipClass, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("文件压缩失败，" + e.getMessage());
                    }
                    // The first failing input stops the loop and suppresses onSplitComplete.
                    success = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("文件压缩失败，" + e.getMessage());
            }
            success = false;
        } finally {
            // Closes whichever stream is current on zipClass, which after switches is the last
            // volume; earlier volumes were closed in writeEntrySplit.
            zipOut = zipClass.getZipOut();
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("文件压缩失败，" + e.getMessage());
                    }
                    success = false;
                }
            }
        }
        // Cancellation takes precedence: onCancel is reported instead of onSplitComplete even when
        // no error occurred.
        if (zipClass.isZipCancelByUser()) {
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onCancel();
            }
        } else {
            if (success) {
                if (callback != null) {
                    callback.onSplitComplete(splits);
                }
            }
        }
    }

    /**
     * 解压文件
     */
    public static boolean unzipFile(File zip, File unzipTo) throws IOException {
        // Returns true whenever unzipFiltered returns a list, even an empty one, and false on null
        // arguments or when a directory or file cannot be created.
        return unzipFiltered(zip, unzipTo, null) != null;
    }

    /**
     * 仅解压zip内包含keyword的文件
     */
    public static List<File> unzipFiltered(File zip, File dest, String keyword) throws IOException {
        // Matching is a case-insensitive substring test on the normalized entry path; a null or
        // empty keyword extracts everything. The result lists the target files and directories. An
        // exception on one entry is printed and skipped, while a failure to create a directory or
        // file returns null and stops the remaining entries.
        if (zip == null || dest == null) {
            return null;
        }
        List<File> unzipFiles = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
        Enumeration<?> enumeration = zipFile.entries();
        while (enumeration.hasMoreElements()) {
            try {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                String name = entry.getName();
                if (!StringUtils.isEmpty(keyword)) {
                    String fileName = FileUtils2.normalizePath(name).toLowerCase();
                    String key = keyword.toLowerCase();
                    if (!fileName.contains(key)) {
                        continue;
                    }
                }
                // The entry name is appended as-is, so a name containing ".." could point outside
                // dest until the check below.
                String path = dest + File.separator + name;
                File to = new File(path);
                // Entries that resolve outside dest are skipped silently.
                if (!isInsideDir(new File(dest + File.separator), to)) {
                    continue;
                }
                // The target is listed before its content is copied, so an entry whose copy then
                // throws still appears in the result.
                unzipFiles.add(to);
                if (entry.isDirectory()) {
                    if (!FileUtils2.ensureDir(to)) {
                        return null;
                    }
                    continue;
                }
                if (!FileUtils2.createFile(to)) {
                    return null;
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new BufferedInputStream(zipFile.getInputStream(entry));
                    out = new BufferedOutputStream(
                            net.evretro.draw.utils.StorageUtils.openOutputStream2(DrawApplication.getInstance(), to));

                    int bytesRead;
                    byte[] bytes = new byte[1024];
                    while ((bytesRead = in.read(bytes)) != -1) {
                        out.write(bytes, 0, bytesRead);
                    }
                } finally {
                    // Both streams are closed whether or not the copy finished.
                    FileUtils2.closeQuietly(in, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return unzipFiles;
        }
    }

    public static boolean unzipPath(String zip, String unzipTo) throws IOException {
        // Converts both string paths with FileUtils2.toFile and extracts every entry.
        return unzipFile(FileUtils2.toFile(zip), FileUtils2.toFile(unzipTo));
    }

    /**
     * Extracts every file entry into destDirectory and skips directory entries. A first pass reads
     * through ZipFile; only if it writes no file at all does a second pass read the same archive
     * sequentially through ZipInputStream. Errors are swallowed and nothing is returned, so the
     * listener calls are the only sign of success.
     */
    public static void unzipWithListener(String zipPath, String destDirectory, UnzipListener listener) {
        boolean ret = false;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                // 如果是文件，就先创建一个文件，然后用io流把内容copy过去
                String name = entry.getName();
                String s = destDirectory + File.separator + name;
                File targetFile = new File(s);
                boolean done = false;
                InputStream is = null;
                try {
                    is = zipFile.getInputStream(entry);
                    // Entries outside the destination, and files that cannot be created, are
                    // skipped without notifying the listener.
                    if (isInsideDir(new File(destDirectory + File.separator), targetFile)
                            && FileUtils2.createFile(targetFile)) {
                        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = is.read(buffer)) > 0) {
                                fos.write(buffer, 0, len);
                            }
                            done = true;
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                } catch (Exception e) {
                    // ignore
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
                // ret becomes true once one file is copied completely, which is what rules out the
                // second pass.
                if (done) {
                    ret = true;
                    if (listener != null) {
                        listener.onFileExtracted(s);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // 上述方式未解压出任何文件时，改用ZipInputStream重试
        if (!ret) {
            ZipInputStream zin = null;
            try {
                zin = new ZipInputStream(new FileInputStream(zipPath));
                ZipEntry entry;
                while ((entry = zin.getNextEntry()) != null) {
                    boolean done = false;
                    String s = null;
                    // s stays null for directory entries, but done also stays false, so the
                    // listener is never called with null.
                    if (!entry.isDirectory()) {
                        String name = entry.getName();
                        s = destDirectory + File.separator + name;
                        File targetFile = new File(s);
                        if (isInsideDir(new File(destDirectory + File.separator), targetFile)
                                && FileUtils2.createFile(targetFile)) {
                            try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                                int len;
                                byte[] buffer = new byte[4096];
                                // The read ends at the end of the current entry, not at the end of
                                // the archive.
                                while ((len = zin.read(buffer)) > 0) {
                                    fos.write(buffer, 0, len);
                                }
                                done = true;
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                    // Skips any unread bytes of the entry so that getNextEntry lands on the next
                    // header.
                    zin.closeEntry();
                    if (done) {
                        if (listener != null) {
                            listener.onFileExtracted(s);
                        }
                    }
                }
            } catch (IOException e) {
                // ignore
            } finally {
                if (zin != null) {
                    try {
                        zin.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Extracts several archives in order into destPath and renames any entry whose name is already
     * taken. Each source archive is deleted after all its entries are processed. The cancel flag
     * on zipClass is checked before, during and after each file, and at each check with a non-null
     * callback it is cleared, onCancel is reported and the method returns. A partial file stays on
     * disk, and the current archive stays undeleted.
     */
    public static void unzipMultiple(List<String> zipFiles, BaiduZipClass zipClass, String destPath, UnzipCallback callback) throws IOException {
        byte[] buffer = new byte[1024];
        Set<String> zipEntryNames = new HashSet<>();// 用于检查重复的文件
        if (zipClass == null) {
            callback.onError("数据错误！");
            return;
        }
        File destDir = new File(destPath);
        if (destDir.exists()) {
            // Seeds the name set with the top-level names already in destPath, so existing files
            // count as clashes.
            for (File f : Objects.requireNonNull(destDir.listFiles())) {
                zipEntryNames.add(f.getName());
            }
        }
        long unzipBytes = 0;
        // A cancel requested before the start is cleared and reported without touching any
        // archive.
        if (zipClass.isUnZipCancelByUser() && callback != null) {
            zipClass.setUnZipCancelByUser(false);
            callback.onCancel();
            return;
        }
        for (int mul = 0; mul < zipFiles.size(); mul++) {
            String zipFile = zipFiles.get(mul);
            ZipFile archive = new ZipFile(zipFile);
            try {
            Enumeration<?> zipEntries = archive.entries();// 得到zip文件条目枚举对象
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) zipEntries.nextElement();
                String zipEntryName = entry.getName();
                // 如果同名文件或文件夹已存在，就创建一个用于区别的新名称
                int newCount = 1;
                String newName = zipEntryName;
                // Example: if "a.txt" is taken, the entry becomes "a.txt_1", then "a.txt_2"; the
                // suffix goes after the extension. Names are compared as full entry paths.
                while (zipEntryNames.contains(newName)) {
                    newName = zipEntryName + "_" + newCount;
                    newCount++;
                }
                zipEntryName = newName;
                // The name is recorded before the inside check, so a skipped entry still reserves
                // it.
                zipEntryNames.add(zipEntryName);
                if (!isInsideDir(new File(destPath + File.separator), new File(destPath, zipEntryName))) {
                    continue;
                }
                // 得到当前文件的文件夹数组，准备建立文件夹
                String[] dirs = zipEntryName.split("/");
                if (dirs.length == 0) {
                    dirs = zipEntryName.split(File.separator);
                }
                // 建立文件夹
                if (dirs.length > 0) {
                    //防止文件名也被拼接
                    StringBuilder dirsPath = new StringBuilder(destPath);
                    for (int i = 0; i < dirs.length - 1; i++) {
                        dirsPath.append(File.separator).append(dirs[i]);
                    }
                    new File(dirsPath.toString()).mkdirs();
                }
                File targetFile = new File(destPath, zipEntryName);
                if (entry.isDirectory()) {
                    targetFile.mkdirs();//一定要创建文件夹，因为存在空目录
                } else {
                    FileOutputStream fos = null;
                    BufferedInputStream bis = null;
                    try {
                    fos = new FileOutputStream(targetFile);// 创建文件
                    bis = new BufferedInputStream(archive.getInputStream(entry));// 通过ZipFile得到输入流
                    int count;
                    // A cancel seen before the write drops the chunk just read.
                    while ((count = bis.read(buffer)) > 0) {
                        if (zipClass.isUnZipCancelByUser()) {
                            break;
                        }
                        unzipBytes += count;
                        fos.write(buffer, 0, count);
                        if (zipClass.isUnZipCancelByUser() && callback != null) {
                            zipClass.setUnZipCancelByUser(false);
                            callback.onCancel();
                            // The finally block below still closes both streams, and the enclosing
                            // finally closes the archive.
                            return;
                        }
                        if (callback != null) {
                            callback.onProgress(unzipBytes);
                        }
                    }
                    } finally {
                    FileUtils2.closeQuietly(bis, fos);
                    }
                    if (zipClass.isUnZipCancelByUser() && callback != null) {
                        zipClass.setUnZipCancelByUser(false);
                        callback.onCancel();
                        return;
                    }
                }
                if (zipClass.isUnZipCancelByUser() && callback != null) {
                    zipClass.setUnZipCancelByUser(false);
                    callback.onCancel();
                    return;
                }
            }
            } finally {
            try {
                archive.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
            // A cancel at this point returns before deletion, so this source archive is kept.
            if (zipClass.isUnZipCancelByUser() && callback != null) {
                zipClass.setUnZipCancelByUser(false);
                callback.onCancel();
                return;
            }
            File zip = new File(zipFile);
            // Both branches delete the same path.
            if (zip.exists()) {
                if (zip.isDirectory()) {
                    FileUtils2.deleteFile(zip.getPath());
                } else {
                    FileUtils2.deleteFile(zip.getPath());
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(destPath);
        }
    }

    /**
     * 压缩Files
     */
    public static boolean zipFiles(Collection<File> files, File zipFile) throws IOException {
        return zipFilesWithComment(files, zipFile, null);
    }

    /**
     * Adds each top-level file or folder at the archive root and sets the same comment on every
     * entry, not on the archive. Returns false for null arguments.
     */
    public static boolean zipFilesWithComment(Collection<File> files, File zipFile, String zipComment) throws IOException {
        if (files == null || zipFile == null) {
            return false;
        }
        boolean ret = true;
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            for (File file : files) {
                if (!addToZip(file, "", zos, zipComment)) {
                    ret = false;
                    break;
                }
            }
        } finally {
            if (zos != null) {
                // finish writes the zip's central directory, and it runs even when addToZip
                // throws; the exception still propagates afterwards.
                zos.finish();
                FileUtils2.closeQuietly(zos);
            }
        }
        return ret;
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The separator-terminated prefix
     * stops a sibling such as /data/out2 from matching base /data/out. Example: dest /data/out
     * with entry ../x resolves to /data/x, which does not start with /data/out/, so the result is
     * false. A target equal to the base counts as inside.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    public static boolean zipToPath(Collection<File> files, String zipFile) throws IOException {
        return zipToPathWithComment(files, zipFile, null);
    }

    public static boolean zipToPathWithComment(Collection<File> files, String zipFile, String zipComment) throws IOException {
        // Converts the string path with FileUtils2.toFile and delegates to zipFilesWithComment.
        File zip = FileUtils2.toFile(zipFile);
        return zipFilesWithComment(files, zip, zipComment);
    }
}
