/*
 * Confirms the delete dialog by handing the menu's folder to the desk activity's
 * showCheckDuplicateDialog, reached through the FolderMenuListener's fragment.
 */
package net.evretro.hsj.fragments;

import android.view.View;

public class DeleteFolderListener implements View.OnClickListener {
    public final FolderMenuListener folderMenuListener;

    public DeleteFolderListener(FolderMenuListener folderMenuListener) {
        this.folderMenuListener = folderMenuListener;
    }

    @Override
    public void onClick(View v) {
        folderMenuListener.fragment.getDeskActivity().showCheckDuplicateDialog(folderMenuListener.folder, 3);
    }
}
