/*
 * Runs the confirm step of a folder-menu message dialog. When the dialog's second button is
 * tapped, the menu entry that opened the dialog decides the action: it either opens the folder at
 * its list position, or asks the desk activity for a duplicate-check dialog on that folder.
 */
package net.evretro.hsj.fragments;

import android.view.View;

class CloudDeskBrushFragment$MenuClickListener$ConfirmListener implements View.OnClickListener {
    final CloudDeskBrushFragment$MenuClickListener menuListener;
    final View clickedView;

    CloudDeskBrushFragment$MenuClickListener$ConfirmListener(CloudDeskBrushFragment$MenuClickListener menuListener, View view) {
        this.menuListener = menuListener;
        this.clickedView = view;
    }

    // Decodes an XOR-masked resource id.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ 0xD6F433A5;
        }
        return (bytes[3] & 0xFF) << 24
                | (bytes[2] & 0xFF) << 16
                | (bytes[1] & 0xFF) << 8
                | (bytes[0] & 0xFF);
    }

    @Override
    public void onClick(View view) {
        // Compares the menu entry saved at construction, not the dialog button passed in as view,
        // so the result depends on which of the menu's two entries opened this dialog.
        if (clickedView.getId() == decodeInt(-626217301)) {
            menuListener.fragment.openFolder(menuListener.model, menuListener.position);
        } else {
            menuListener.fragment.getDeskActivity().showCheckDuplicateDialog(menuListener.model, 1);
        }
    }
}
