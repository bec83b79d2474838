/* Replacement for the file picker module's missing classes (com.bravinex.filepicker.filepicker): its file model, file types, list adapters and folder listing, from what the picker screens call. */
/* The picker settings under their obfuscated name, handed on to FilePickerConfig: OooO0OO gives them, OooO0o picks fonts
   (TTF), OooO0oO sets how many may be picked, OooO0O0 is the picked files. */
package com.bravinex.filepicker.filepicker;

import com.bravinex.filepicker.filepicker.model.FileEntity;

import java.util.ArrayList;

public class OooO0o {
    public final ArrayList<FileEntity> OooO0O0;
    private final FilePickerConfig config;

    private OooO0o(FilePickerConfig config) {
        this.config = config;
        this.OooO0O0 = config.selectedFiles;
    }

    public static OooO0o OooO0OO() {
        return new OooO0o(FilePickerConfig.getInstance());
    }

    public OooO0o OooO0o() {
        config.setTtfFilter();
        return this;
    }

    public OooO0o OooO0oO(int count) {
        config.setMaxSelectCount(count);
        return this;
    }
}
