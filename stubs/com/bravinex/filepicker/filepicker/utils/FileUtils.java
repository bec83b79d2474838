/* Replacement for the file picker module's missing classes (com.bravinex.filepicker.filepicker): its file model, file types, list adapters and folder listing, from what the picker screens call. */
/* The type of a path by its extension, and a folder's entries (folders first, then by name). */
package com.bravinex.filepicker.filepicker.utils;

import com.bravinex.filepicker.filepicker.FilePickerConfig;
import com.bravinex.filepicker.filepicker.model.FileEntity;
import com.bravinex.filepicker.filepicker.model.FileType;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {
    public static FileType getFileType(List<FileType> fileTypes, String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (FileType type : fileTypes) {
            for (String extension : type.extensions) {
                if (lower.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
                    return type;
                }
            }
        }
        return null;
    }

    public static List<FileEntity> queryEntities(String path, FileFilter filter) {
        List<FileEntity> entities = new ArrayList<>();
        File[] files = new File(path).listFiles(filter);
        if (files == null) {
            return entities;
        }
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        FilePickerConfig config = FilePickerConfig.getInstance();
        for (File file : files) {
            FileEntity entity = new FileEntity(file.getAbsolutePath(), file, false);
            entity.setFileType(getFileType(config.getFileTypes(), file.getPath()));
            entity.setSelected(config.selectedFiles.contains(entity));
            entities.add(entity);
        }
        return entities;
    }
}
