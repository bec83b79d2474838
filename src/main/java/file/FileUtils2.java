package file;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.bravinex.filepicker.filepicker.model.FileEntity;
import com.bravinex.filepicker.filepicker.model.FileType;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.evretro.draw.utils.FileHelper;

import log.Logger;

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
        // Zero and negative sizes return a bare "0" because log10 has no value there.
        if (size <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the whole part of log base 1024 of the size. For 1536 it is 1, giving
        // 1536/1024 = "1.5 KB". For 1023 it is 0, giving "1023 B".
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024));
        return new DecimalFormat("#.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * 判断是否选择
     */
    public static boolean isSelected(String filePath) {
        // This is a linear scan with exact, case-sensitive string equality against each selected
        // entity's path.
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
        clearBaiduTempFiles(false);
    }

    /**
     * The temp directory is always deleted if it exists. The temp file is deleted only when it is
     * older than three days or when all is true.
     */
    public static void clearBaiduTempFiles(boolean all) {
        Logger.log("baidu-", "clearBDTempFile");
        String dirPath = FileHelper.getBaiduTempDir();
        String filePath = FileHelper.getBaiduTempFile();
        File dir_temp = new File(dirPath);
        File file_temp = new File(filePath);
        try {
            if (dir_temp.exists()) {
                FileHelper.deletePath(dirPath);
            }

            //文件计算时间
            if (file_temp.exists()) {
                long lastModified = file_temp.lastModified();
                Logger.log("baidu-", "clearBDTempFile lastModified= " + lastModified + " ,cha= " + (System.currentTimeMillis() - lastModified));
                //最后修改时间大于 3 天,或者清除所有
                if (((System.currentTimeMillis() - lastModified) > 24 * 3600 * 1000 * 3) || all) {
                    FileHelper.deletePath(filePath);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed. Steps after the failing one are skipped.
            e.printStackTrace();
        }
    }

    /**
     * 清除临时文件
     */
    public static void clearTempFiles() {
        String temp_app = FileHelper.getDownloadTempDir();
        String temp_upload = FileHelper.getUploadTempDir();
        String temp_image = FileHelper.getImageTempDir();
        String temp_video = FileHelper.getVideoTempDir();
        String temp_other = FileHelper.getTempDir(true, AppState2.pendingDownload.dirName, 1);

        ArrayList<String> arrayList = new ArrayList();
        arrayList.add(temp_app);
        arrayList.add(temp_upload);
        arrayList.add(temp_image);
        arrayList.add(temp_video);
        arrayList.add(temp_other);

        for (int i = 0; i < arrayList.size(); i++) {
            // "_temp" is appended to each base path, so only those sibling paths are removed,
            // never the base directories themselves.
            File file = new File(arrayList.get(i) + "_temp");
            if (file.exists()) {
                FileHelper.deletePath(file.getPath());
            }
        }
    }


    /**
     * 遍历文件
     */
    public static List<FileEntity> listFiles2(Context context, String filePath, FileFilter filter, int treeUriIndex) {
        List<FileEntity> list = new ArrayList();
        // A positive treeUriIndex reads through the Storage Access Framework. Zero or negative
        // reads the plain file system.
        if (treeUriIndex > 0) {
            String documentUri = UriUtils.toDocumentUri(filePath);
            Uri uri = Uri.parse(documentUri);
            DocumentFile treeDocumentFile = DocumentFile.fromTreeUri(context, uri);

            if (treeDocumentFile == null) {
                return list;
            }

            // On this branch the filter is not applied and entries are not sorted. The order is
            // whatever listFiles returns.
            DocumentFile[] documentFiles = treeDocumentFile.listFiles();

            for (DocumentFile documentFile : documentFiles) {
                Uri fileUri = documentFile.getUri();

                String path = UriPathHelper.getPathFromUri(context, fileUri);

                FileEntity fileEntity;
                if (isSelected(path)) {
                    fileEntity = new FileEntity(path, documentFile, true);
                } else {
                    fileEntity = new FileEntity(path, documentFile, false);
                }
                fileEntity.OooO0oo(findFileTypeBySuffix(FilePickerConfig.getInstance().fileTypes, path));
                // This second check relies on FileEntity.equals and is separate from the path
                // match above.
                if (FilePickerConfig.getInstance().entities.contains(fileEntity)) {
                    fileEntity.OooOO0(true);
                }

                list.add(fileEntity);
            }

        } else {
            File file = new File(filePath);
            File[] files = file.listFiles(filter);
            // listFiles returns null when the path is not a readable directory. That case yields
            // an empty list.
            if (files == null) {
                return new ArrayList();
            }
            // Arrays.asList wraps the array and supports in-place sorting, even though its size is
            // fixed.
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
     * This recursively deletes every file whose name does not end in ".zip", ignoring case.
     * Directories are kept even when emptied. Failed deletes are ignored.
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
        // Only paths containing one of the default folder names are matched. The first type in
        // list order with a matching suffix wins. Returns null when nothing matches.
        String[] defaultFolders = FilePickerConfig.getInstance().defaultFolders;
        for (String folder : defaultFolders) {
            if (path.contains(folder)) {
                for (int i = 0; i < fileTypes.size(); i++) {
                    String[] suffixs = fileTypes.get(i).OooO0oO;
                    for (String suffix : suffixs) {
                        if (path.endsWith(suffix)) {
                            return fileTypes.get(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    public static FileType findFileTypeBySuffix(ArrayList<FileType> fileTypes, String path) {
        // The first type in list order with a matching suffix wins, and suffixes compare
        // case-sensitively. Returns null when nothing matches.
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

    public static String formatSizeCompact(long size) {
        // Same as formatSize without the space, so 1536 gives "1.5KB".
        if (size <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024));
        return new DecimalFormat("#.##").format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    public static String formatSizeOrZeroKb(long size) {
        // Same as formatSize, except zero and negative sizes give "0KB".
        if (size <= 0) return "0KB";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024));
        return new DecimalFormat("#.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
