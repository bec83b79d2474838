/* Replacement for the file picker module's missing classes (com.bravinex.filepicker.filepicker): its file model, file types, list adapters and folder listing, from what the picker screens call. */
/* The list of a folder's entries, folders and files alike; the folder shown changes with setData. */
package com.bravinex.filepicker.filepicker.adapter;

import android.content.Context;

import com.bravinex.filepicker.filepicker.model.FileEntity;

import java.util.List;

public class AllFileAdapter extends CommonFileAdapter {
    public AllFileAdapter(Context context, List<FileEntity> data) {
        super(context, data);
    }

    public void setData(List<FileEntity> data) {
        this.data = data;
    }
}
