/*
 * Static file helpers for a file picker and the app's storage. The size formatters turn byte
 * counts into 1024-based unit strings. listFiles2 builds FileEntity rows for a folder, marking
 * each one selected against FilePickerConfig's shared entities list and tagging it with the first
 * FileType whose suffix matches. The remaining methods delete, copy, measure, read, write, hash
 * and pack files, and many of them hand the real delete, copy and path work to FileHelper. The
 * class keeps no fields; the shared state it reads comes from FilePickerConfig's singleton and
 * AppState2.currentItem.
 */
package file;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.bravinex.filepicker.filepicker.model.FileEntity;
import com.bravinex.filepicker.filepicker.model.FileType;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.evretro.draw.utils.FileHelper;

import logging.Logger;

import app.AppState2;

import app.util3.UriPathHelper;
import app.util3.UriUtils;

import app.filepicker.FilePickerConfig;

public class FileUtils2 {

    /**
     * 格式化文件大小
     *
     * @param size 字节数
     */
    public static String formatSize(long size) {
        // Zero and negative sizes return "0" before the logarithm, which would be undefined or
        // negative for them.
        if (size <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the power of 1024 just below size: for 1536, log10(1536)/log10(1024) ≈
        // 1.06, which truncates to 1, so 1536/1024 = 1.5 and the result is "1.5 KB"; 1023 gives 0
        // and "1023 B".
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024));
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 1048576
        // prints as "1 MB".
        return new DecimalFormat("#.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * 判断是否选择
     */
    public static boolean isSelected(String filePath) {
        // Linear scan of the shared selection list; a match needs an entity whose OooO0Oo() equals
        // filePath exactly as a string.
        for (FileEntity entity : FilePickerConfig.getInstance().entities) {
            if (entity.OooO0Oo().equals(filePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清除百度临时文件
     */
    public static void clearBaiduTempFiles() {
        // Deletes the temp folder but keeps a temp file that is younger than three days.
        clearBaiduTempFiles(false);
    }

    /**
     * With all set to true, the temp file is removed whatever its age; the temp folder is removed
     * whenever it exists.
     */
    public static void clearBaiduTempFiles(boolean all) {
        Logger.log("baidu-", "clearBDTempFile");
        String dirPath = FileHelper.getBaiduTempDir();
        String filePath = FileHelper.getBaiduTempFile();
        File dir_temp = new File(dirPath);
        File file_temp = new File(filePath);
        try {
            if (dir_temp.exists()) {
                FileHelper.deleteFile(dirPath);
            }

            //文件计算时间
            if (file_temp.exists()) {
                long lastModified = file_temp.lastModified();
                Logger.log("baidu-", "clearBDTempFile lastModified= " + lastModified + " ,cha= " + (System.currentTimeMillis() - lastModified));
                //最后修改时间大于 3 天,或者清除所有
                if (((System.currentTimeMillis() - lastModified) > 24 * 3600 * 1000 * 3) || all) {
                    FileHelper.deleteFile(filePath);
                }
            }
        } catch (Exception e) {
            // A failure in any lookup or delete is printed and swallowed, so callers never see it.
            e.printStackTrace();
        }
    }

    /**
     * 清除临时文件
     */
    public static void clearTempFiles() {
        String temp_app = FileHelper.getDownloadTempDir();
        String temp_upload = FileHelper.getUploadDir();
        String temp_image = FileHelper.getImageTempDir();
        String temp_video = FileHelper.getVideoTempDir();
        // AppState2.currentItem is dereferenced here, so it must be set when this runs.
        String temp_other = FileHelper.getTempDir(true, AppState2.currentItem.description, 1);

        ArrayList<String> arrayList = new ArrayList();
        arrayList.add(temp_app);
        arrayList.add(temp_upload);
        arrayList.add(temp_image);
        arrayList.add(temp_video);
        arrayList.add(temp_other);

        for (int i = 0; i < arrayList.size(); i++) {
            // Each target is the root path string with "_temp" appended, so "/a/dl" becomes
            // "/a/dl_temp"; only targets that exist are deleted.
            File file = new File(arrayList.get(i) + "_temp");
            if (file.exists()) {
                FileHelper.deleteFile(file.getPath());
            }
        }
    }


    /**
     * 遍历文件
     */
    public static List<FileEntity> listFiles2(Context context, String filePath, FileFilter filter, int treeUriIndex) {
        List<FileEntity> list = new ArrayList();
        // A treeUriIndex above zero selects the storage-access branch, where filePath becomes a
        // document URI listed through DocumentFile; zero or below lists filePath as a plain
        // folder.
        if (treeUriIndex > 0) {
            String documentUri = UriUtils.toDocumentUri(filePath);
            Uri uri = Uri.parse(documentUri);
            DocumentFile treeDocumentFile = DocumentFile.fromTreeUri(context, uri);

            // fromTreeUri can return null, and then an empty list is returned.
            if (treeDocumentFile == null) {
                return list;
            }

            DocumentFile[] documentFiles = treeDocumentFile.listFiles();

            for (DocumentFile documentFile : documentFiles) {
                Uri fileUri = documentFile.getUri();

                // Each child's URI is mapped back to a path, so selection and suffix matching work
                // on the same string form as in the plain-file branch.
                String path = UriPathHelper.getPathFromUri(context, fileUri);

                FileEntity fileEntity;
                // Selected state is set twice: here by path match, and again below when the shared
                // list contains an equal entity.
                if (isSelected(path)) {
                    fileEntity = new FileEntity(path, documentFile, true);
                } else {
                    fileEntity = new FileEntity(path, documentFile, false);
                }
                // The type is the first configured FileType with a matching suffix, or null when
                // none matches.
                fileEntity.OooO0oo(findFileTypeBySuffix(FilePickerConfig.getInstance().fileTypes, path));
                if (FilePickerConfig.getInstance().entities.contains(fileEntity)) {
                    fileEntity.OooOO0(true);
                }

                list.add(fileEntity);
            }

        } else {
            File file = new File(filePath);
            // filter applies only in this branch; listFiles returns null when the path is not a
            // readable folder, which gives an empty list.
            File[] files = file.listFiles(filter);
            if (files == null) {
                return new ArrayList();
            }
            // Arrays.asList wraps the array, so the sort below reorders it in place, putting
            // folders first and then names ignoring case.
            List<File> fileList = Arrays.asList(files);
            Collections.sort(fileList, new FileNameComparator());
            for (File file1 : fileList) {
                FileEntity fileEntity;
                String path = file1.getAbsolutePath();
                if (isSelected(path)) {
                    fileEntity = new FileEntity(path, file1, true);
                } else {
                    fileEntity = new FileEntity(path, file1, false);
                }
                fileEntity.OooO0oo(findFileTypeBySuffix(FilePickerConfig.getInstance().fileTypes, path));
                if (FilePickerConfig.getInstance().entities.contains(fileEntity)) {
                    fileEntity.OooOO0(true);
                }
                list.add(fileEntity);
            }
        }
        return list;
    }

    /**
     * Walks the tree depth-first and deletes every file whose name does not end in .zip in any
     * letter case; folders are kept even when emptied, and a failed delete is ignored.
     */
    public static void deleteNonZipFiles(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteNonZipFiles(file);  // 递归删除子目录中的文件
                } else {
                    if (!file.getName().toLowerCase().endsWith(".zip")) {
                        file.delete();  // 删除非 zip 格式的文件
                    }
                }
            }
        }
    }

    /**
     * 查找默认目录下的文件类型
     */
    public static FileType findFileType(ArrayList<FileType> fileTypes, String path) {
        // Only paths that contain one of the default folder strings get a type, and for them the
        // first FileType in list order with a matching suffix wins; for example "/x/DCIM/a.jpg"
        // with folder "DCIM" and a type listing ".jpg" gets that type. Every other path gives
        // null.
        String[] defaultFolders = FilePickerConfig.getInstance().defaultFolders;
        for (String folder : defaultFolders) {
            if (path.contains(folder)) {
                for (int i = 0; i < fileTypes.size(); i++) {
                    String[] suffixs = fileTypes.get(i).OooO0oO;
                    for (String suffix : suffixs) {
                        // endsWith is case-sensitive, so the suffix ".jpg" does not match "A.JPG".
                        if (path.endsWith(suffix)) {
                            return fileTypes.get(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same suffix search as findFileType but without the default-folder condition; null when no
     * type matches.
     */
    public static FileType findFileTypeBySuffix(ArrayList<FileType> fileTypes, String path) {
        for (int i = 0; i < fileTypes.size(); i++) {
            String[] suffixs = fileTypes.get(i).OooO0oO;
            for (String suffix : suffixs) {
                if (path.endsWith(suffix)) {
                    return fileTypes.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Same math as formatSize but with no space before the unit, so 1536 gives "1.5KB".
     */
    public static String formatSizeCompact(long size) {
        if (size <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024));
        return new DecimalFormat("#.##").format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    /**
     * Same as formatSize, except that zero or negative sizes read "0KB".
     */
    public static String formatSizeOrZeroKb(long size) {
        if (size <= 0) return "0KB";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024));
        return new DecimalFormat("#.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String formatSize(File file) {
        // File.length() is 0 for a missing file, which prints as "0".
        return formatSize(file.length());
    }

    public static File toFile(String path) {
        // A null path gives null instead of throwing.
        return path == null ? null : new File(path);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(String path) {
        return FileHelper.deleteFile(path);
    }

    public static boolean deleteFile(File file) {
        // A null file returns false without calling FileHelper.
        return file != null && FileHelper.deleteFile(file.getPath());
    }

    /** Empties a folder and keeps it. */
    public static void cleanDirectory(String path) {
        // Deletes each child through FileHelper. A missing or unreadable folder gives null
        // children and nothing happens, and failures on single children are not reported.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                FileHelper.deleteFile(child.getPath());
            }
        }
    }

    public static boolean renameFile(String from, String to) {
        File target = new File(to);
        // FileHelper.prepareFile runs on the target path before the rename; the result is only
        // File.renameTo's outcome, which is false on failure instead of an exception.
        FileHelper.prepareFile(to);
        return new File(from).renameTo(target);
    }

    public static boolean copyFile(String from, String to) {
        return FileHelper.copyFile(from, to);
    }

    public static void copyFile(File from, File to) throws IOException {
        // Turns FileHelper's boolean failure into an IOException for callers that work with
        // exceptions.
        if (!FileHelper.copyFile(from.getPath(), to.getPath())) {
            throw new IOException("copy failed: " + from);
        }
    }

    /** Copies a folder with all it holds into {@code to}. */
    public static boolean copyFolder(String from, String to) {
        File src = new File(from);
        File[] children = src.listFiles();
        // Null children means from is not a listable folder; nothing is created and false is
        // returned.
        if (children == null) {
            return false;
        }
        new File(to).mkdirs();
        boolean ok = true;
        for (File child : children) {
            String target = to + File.separator + child.getName();
            // &= does not short-circuit, so every child is still copied after a failure, and ok
            // ends false if any one failed; a subfolder recurses into the path of the same name
            // under to.
            ok &= child.isDirectory() ? copyFolder(child.getPath(), target) : FileHelper.copyFile(child.getPath(), target);
        }
        return ok;
    }

    /** The bytes a file, or a folder with all it holds, takes. */
    public static long getFileSize(String path) {
        // A null path counts as 0 bytes.
        return path == null ? 0 : getFileSize(new File(path));
    }

    public static long getFileSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        // A folder's size is the recursive sum of its children; a path that is neither a file nor
        // a listable folder adds 0.
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getFileSize(child);
            }
        }
        return total;
    }

    public static long getAvailableSpace(String path) {
        // StatFs reports the bytes that applications can still use on the filesystem holding path.
        return new StatFs(path).getAvailableBytes();
    }

    /**
     * Returns only non-folder entries, with each folder's contents put in place of the folder in
     * listFiles order; a folder that cannot be listed gives an empty list.
     */
    public static List<File> listFilesRecursively(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(listFilesRecursively(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    public static boolean ensureDir(File dir) {
        // True when the folder already exists or mkdirs made it; a regular file at that path makes
        // mkdirs fail, so the result is false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Makes the parent folders of a file and an empty file there, keeping one that is there. */
    public static boolean createFile(File file) {
        File parent = file.getParentFile();
        // Returns false when the parent folder cannot be made; a bare name with no parent skips
        // this step.
        if (parent != null && !ensureDir(parent)) {
            return false;
        }
        try {
            // An existing regular file counts as success, so the call can be repeated; an
            // IOException during creation gives false.
            return file.isFile() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean prepareFile(File file) {
        return FileHelper.prepareFile(file.getPath());
    }

    /** True for a file inside the app's own storage. */
    public static boolean isAllowedPath(File file) {
        try {
            // getCanonicalPath resolves ".." steps and symbolic links first, so a path such as
            // root/../other is compared only after it has left root.
            String path = file.getCanonicalPath();
            for (String root : new String[]{FileHelper.getStorageDir(false), FileHelper.getStorageDir(true)}) {
                // Requiring the separator after the root means the root folder itself and a
                // sibling such as root2 do not match; only entries strictly inside a root pass.
                if (path.startsWith(new File(root).getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    public static boolean isStorageWritable() {
        // MEDIA_MOUNTED is the state of storage mounted for reading and writing; read-only and
        // every other state return false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A zip entry's name with forward slashes and no leading slash or parent steps. */
    public static String normalizePath(String name) {
        String path = name.replace('\\', '/');
        // Leading slashes are stripped first, so "/a" and "//a" both become "a".
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Removal repeats until no "../" is left, because one pass can join pieces into a new one:
        // "....//" becomes "../" after the first pass and empty after the second.
        while (path.contains("../")) {
            path = path.replace("../", "");
        }
        // A bare ".." or a trailing "/.." that is left loses its two dots, so "a/.." becomes "a/".
        return path.equals("..") || path.endsWith("/..") ? path.substring(0, path.length() - 2) : path;
    }

    public static String getRootDir() {
        return FileHelper.getStorageDir();
    }

    public static boolean writeText(String path, String text, boolean append) {
        return writeText(new File(path), text, append);
    }

    public static boolean writeText(File file, String text, boolean append) {
        File parent = file.getParentFile();
        // A parent that cannot be made shows up as an IOException when the stream opens, and the
        // method then returns false.
        if (parent != null) {
            parent.mkdirs();
        }
        // The file is truncated unless append is true. Text is always written as UTF-8, and null
        // text writes nothing, which leaves an empty file or an unchanged one.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            out.write(text == null ? "" : text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A file's text in the named charset (UTF-8 when the name is empty or unknown); empty when unreadable. */
    public static String readText(String path, String charsetName) {
        return readText(new File(path), charsetName);
    }

    public static String readText(File file, String charsetName) {
        Charset charset;
        try {
            charset = Charset.forName(charsetName);
        } catch (RuntimeException e) {
            charset = Charset.forName("UTF-8");
        }
        // A missing path or a folder gives an empty string without opening anything.
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is gathered in memory from 8 KB reads before decoding, so no
            // multi-byte character is split across reads.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            return "";
        }
    }

    public static String getMd5(String path) {
        return getMd5(new File(path));
    }

    /** The MD5 of a file's bytes in lower-case hex, empty when it can't be read. */
    public static String getMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0 to 255, so %02x always prints two digits
                // and the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file, or a platform without MD5, gives an empty string.
            return "";
        }
    }

    /**
     * Writes the files' bytes one after the other into {@code pack}, after what it holds when
     * {@code append}; a draft package's header and file list say where each one starts.
     */
    public static boolean packFiles(Context context, File pack, List<File> files, boolean append) {
        // Each file is streamed in list order through one shared 8 KB buffer. If any file fails to
        // open or read, the method stops and returns false, and the bytes already written stay in
        // pack.
        try (OutputStream out = new FileOutputStream(pack, append)) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        // Null entries are skipped, and an IOException from close is dropped so each later
        // closeable still gets closed; unchecked exceptions are not caught.
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
