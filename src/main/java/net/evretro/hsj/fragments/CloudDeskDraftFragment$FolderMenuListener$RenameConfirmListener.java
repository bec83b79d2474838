/*
 * Checks the name typed into the rename dialog's field; if it is non-empty, asks the owning
 * fragment to rename the menu's folder by id, passing the folder's list position along.
 */
package net.evretro.hsj.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.evretro.hsj.StringDecrypter;
import net.evretro.draw.utils.ToastHelper;

class CloudDeskDraftFragment$FolderMenuListener$RenameConfirmListener implements View.OnClickListener {
    final CloudDeskDraftFragment$FolderMenuListener menu;
    final EditText input;

    private static int encode(int v) {
        int[] bytes = {
            (v & 255) ^ 0x4EBFE7C3,
            ((v >> 8) & 255) ^ 0x4EBFE7C3,
            ((v >> 16) & 255) ^ 0x4EBFE7C3,
            ((v >> 24) & 255) ^ 0x4EBFE7C3
        };
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    CloudDeskDraftFragment$FolderMenuListener$RenameConfirmListener(CloudDeskDraftFragment$FolderMenuListener menu, EditText input) {
        this.menu = menu;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String groupName = input.getText().toString();
        // isEmpty is true only for null or zero-length text, so a name made of spaces still
        // reaches the rename request, while an empty one shows a toast and sends nothing.
        if (TextUtils.isEmpty(groupName)) {
            ToastHelper.show(StringDecrypter.decrypt(""));
        } else {
            menu.fragment.requestRename(3, 1, menu.model.getId(), groupName, menu.position);
        }
    }
}
