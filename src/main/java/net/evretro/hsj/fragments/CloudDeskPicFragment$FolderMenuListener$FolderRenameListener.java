/*
 * Handles the OK button of the folder rename dialog: it reads the typed name, rejects an empty one
 * with a toast, and otherwise asks the owning fragment to rename the menu's folder by its id and
 * list position.
 */
package net.evretro.hsj.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.evretro.hsj.StringDecrypter;
import net.evretro.draw.utils.ToastHelper;

class CloudDeskPicFragment$FolderMenuListener$FolderRenameListener implements View.OnClickListener {
    final CloudDeskPicFragment$FolderMenuListener menu;
    final EditText nameInput;

    CloudDeskPicFragment$FolderMenuListener$FolderRenameListener(CloudDeskPicFragment$FolderMenuListener menu, EditText editText) {
        this.menu = menu;
        this.nameInput = editText;
    }

    @Override
    public void onClick(View view) {
        String newFolderName = nameInput.getText().toString();
        // An empty field only shows a toast and returns, so no rename request is sent.
        if (TextUtils.isEmpty(newFolderName)) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return;
        }
        menu.fragment.requestRename(2, 1, menu.model.getId(), newFolderName, menu.position);
    }
}
