/*
 * Confirms a rename typed into the folder-menu name dialog. On tap it reads the text field, shows
 * a toast and stops if the text is empty, and otherwise sends the folder id, the new name and the
 * folder's list position to the fragment's rename request.
 */
package net.evretro.hsj.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.evretro.hsj.StringDecrypter;
import net.evretro.draw.utils.ToastHelper;

class CloudDeskBrushFragment$MenuClickListener$RenameListener implements View.OnClickListener {
    final CloudDeskBrushFragment$MenuClickListener menuListener;
    final EditText nameInput;

    CloudDeskBrushFragment$MenuClickListener$RenameListener(CloudDeskBrushFragment$MenuClickListener menuListener, EditText text) {
        this.menuListener = menuListener;
        this.nameInput = text;
    }

    // Decodes an XOR-masked resource id.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ 0xE47F9C15;
        }
        return (bytes[3] & 0xFF) << 24
                | (bytes[2] & 0xFF) << 16
                | (bytes[1] & 0xFF) << 8
                | (bytes[0] & 0xFF);
    }

    @Override
    public void onClick(View view) {
        String name = nameInput.getText().toString();
        // TextUtils.isEmpty is true only for a zero-length string here, so a name made only of
        // spaces still reaches the rename request.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return;
        }
        menuListener.fragment.requestRename(1, 1, menuListener.model.getId(), name, menuListener.position);
    }
}
