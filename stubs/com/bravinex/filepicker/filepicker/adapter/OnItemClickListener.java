/* Replacement for the file picker module's missing classes (com.bravinex.filepicker.filepicker): its file model, file types, list adapters and folder listing, from what the picker screens call. */
package com.bravinex.filepicker.filepicker.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
