/*
 * Confirm action of the rename dialog: an empty name only shows a toast; otherwise the fragment's
 * requestRename gets 2, 1, the folder id, the typed name and the adapter position.
 */
package net.evretro.hsj.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.text.TextCodec;

import net.evretro.draw.utils.ToastHelper;

public class FolderRenameClickListener implements View.OnClickListener {

    public final FolderMenuClickListener menu;
    public final EditText input;

    public FolderRenameClickListener(final FolderMenuClickListener menu,
                              final EditText input) {
        this.menu = menu;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        String name = input.getText().toString();
        // Only fully empty text is rejected; a name made only of spaces passes this check.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.show(TextCodec.decryptText(""));
        } else {
            menu.fragment.requestRename(2,
                    1, menu.model.getId(),
                    name, menu.position);
        }
    }
}
