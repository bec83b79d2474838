/*
 * Confirms the rename dialog: reads the entered text and, when it is not empty, asks the fragment
 * to rename the menu's folder at its list position.
 */
package net.evretro.hsj.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.evretro.draw.utils.ToastHelper;

import app.text.StringResources;

public class RenameFolderListener implements View.OnClickListener {
    public final EditText content;
    public final FolderMenuListener folderMenuListener;

    public RenameFolderListener(FolderMenuListener folderMenuListener, EditText content) {
        this.folderMenuListener = folderMenuListener;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        String value = content.getText().toString();
        // An empty name only shows a toast; no request is sent.
        if (TextUtils.isEmpty(value)) {
            ToastHelper.show(StringResources.decode(""));
        }else {
            folderMenuListener.fragment.requestRename(3, 1,
                    folderMenuListener.folder.getId(), value, folderMenuListener.position);
        }
    }
}
