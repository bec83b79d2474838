/*
 * Responds to the confirm button of the folder delete dialog by asking the fragment's desk
 * activity to show its duplicate-check dialog for the menu's folder model, passing the constant 3.
 */
package net.evretro.hsj.fragments;

import android.view.View;

class CloudDeskDraftFragment$FolderMenuListener$DeleteConfirmListener implements View.OnClickListener {
    final CloudDeskDraftFragment$FolderMenuListener menu;

    /**
     * Each of the four bytes of v is XOR-ed with the constant and masked back to eight bits, so
     * only the constant's low byte changes the result.
     */
    private static int encode(int v) {
        int[] bytes = {
            (v & 255) ^ 0x2B0BD222,
            ((v >> 8) & 255) ^ 0x2B0BD222,
            ((v >> 16) & 255) ^ 0x2B0BD222,
            ((v >> 24) & 255) ^ 0x2B0BD222
        };
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    CloudDeskDraftFragment$FolderMenuListener$DeleteConfirmListener(CloudDeskDraftFragment$FolderMenuListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.fragment.getDeskActivity().showCheckDuplicateDialog(menu.model, 3);
    }


}
