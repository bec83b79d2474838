/* Replacement for the file picker module's missing classes (com.bravinex.filepicker.filepicker): its file model, file types, list adapters and folder listing, from what the picker screens call. */
/* A kind of file the picker offers: a title, its extensions (also under the obfuscated name OooO0oO) and an icon. */
package com.bravinex.filepicker.filepicker.model;

public class FileType {
    public final String title;
    public final String[] extensions;
    public final String[] OooO0oO;
    public final int iconResId;

    public FileType(String title, String[] extensions, int iconResId) {
        this.title = title;
        this.extensions = extensions;
        this.OooO0oO = extensions;
        this.iconResId = iconResId;
    }
}
