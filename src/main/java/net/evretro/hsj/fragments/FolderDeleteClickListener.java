/*
 * Confirm action of the folder delete dialog: it passes the menu's folder and 2 to the desk
 * activity's showCheckDuplicateDialog, reaching the activity through the menu's fragment.
 */
package net.evretro.hsj.fragments;

import android.view.View;

public class FolderDeleteClickListener implements View.OnClickListener {

    public final FolderMenuClickListener menu;

    public FolderDeleteClickListener(final FolderMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.fragment.getDeskActivity().showCheckDuplicateDialog(menu.model, 2);
    }
}
