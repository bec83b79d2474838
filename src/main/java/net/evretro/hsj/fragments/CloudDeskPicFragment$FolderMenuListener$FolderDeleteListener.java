/*
 * Confirms a folder deletion chosen from the folder popup menu by passing that menu's folder model
 * and the code 2 to the desk activity's duplicate-check dialog.
 */
package net.evretro.hsj.fragments;

import android.view.View;

class CloudDeskPicFragment$FolderMenuListener$FolderDeleteListener implements View.OnClickListener {
    final CloudDeskPicFragment$FolderMenuListener menu;

    CloudDeskPicFragment$FolderMenuListener$FolderDeleteListener(CloudDeskPicFragment$FolderMenuListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.fragment.getDeskActivity().showCheckDuplicateDialog(menu.model, 2);
    }
}
