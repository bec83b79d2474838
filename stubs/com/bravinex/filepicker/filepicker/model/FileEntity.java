/* Replacement for the file picker module's missing classes (com.bravinex.filepicker.filepicker): its file model, file types, list adapters and folder listing, from what the picker screens call. */
/* One file or folder in the picker: its path (equal paths are the same entity), file, type, size, MIME type and whether it
   is picked. OooO0Oo is getPath, OooO0oo setFileType, OooOO0 setSelected. */
package com.bravinex.filepicker.filepicker.model;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

public class FileEntity {
    private int id;
    private String name;
    private final String path;
    private final File file;
    private FileType fileType;
    private String size;
    private String mimeType;
    private boolean selected;

    public FileEntity(String path, File file, boolean selected) {
        this.path = path;
        this.file = file;
        this.name = file.getName();
        this.size = String.valueOf(file.length());
        this.selected = selected;
    }

    public FileEntity(String path, DocumentFile documentFile, boolean selected) {
        this.path = path;
        this.file = new File(path);
        this.name = documentFile.getName();
        this.size = String.valueOf(documentFile.length());
        this.mimeType = documentFile.getType();
        this.selected = selected;
    }

    public FileEntity(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.file = new File(path);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String OooO0Oo() {
        return path;
    }

    public File getFile() {
        return file;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public void OooO0oo(FileType fileType) {
        setFileType(fileType);
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void OooOO0(boolean selected) {
        setSelected(selected);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileEntity && path != null && path.equals(((FileEntity) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
