/*
 * Reacts to a tap on one item of a folder's popup menu. The rename item opens a dialog whose text
 * field is pre-filled with the folder name and capped at 16 characters, and whose OK button hands
 * that field to a rename listener. The delete item opens a confirmation dialog built from a
 * formatted tip, and its OK button hands this listener to a delete listener. Both listeners read
 * the fragment, folder model and list position held here.
 */
package net.evretro.hsj.fragments;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.CustomPopupWindow;

class CloudDeskPicFragment$FolderMenuListener implements View.OnClickListener {
    final CustomPopupWindow popup;
    final CloudFolderModel model;
    final int position;
    final CloudDeskPicFragment fragment;

    CloudDeskPicFragment$FolderMenuListener(CloudDeskPicFragment fragment, CustomPopupWindow popup, CloudFolderModel model, int pos) {
        this.fragment = fragment;
        this.popup = popup;
        this.model = model;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before branching, so every tap closes the menu, even one on a
        // view that matches no item.
        popup.dismissPopup();
        int vId = view.getId();
        final int id_lock = R.id.tv_lock;
        int id_rename = R.id.tv_rename;
        int id_delete = R.id.tv_delete;
        // The lock item fails this check and does nothing beyond closing the popup.
        if (vId != id_lock) {
            if (vId == id_rename) {
                CommonDialog.Builder builder = new CommonDialog.Builder(fragment.getContext());
                LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
                View dialogView = inflater.inflate(R.layout.dialog_modify_group_name, null);
                TextView textView = (TextView) dialogView.findViewById(R.id.rename_name);
                textView.setText(StringDecrypter.decrypt(""));
                final EditText editText = (EditText) dialogView.findViewById(R.id.group_name);
                final InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(16);
                editText.setFilters(filters);
                if (!TextUtils.isEmpty(model.getName())) {
                    editText.setText(model.getName());
                }
                // Moves the cursor to the end of any pre-filled text, so typing appends to the
                // current name.
                editText.setSelection(editText.getText().toString().length());
                editText.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(4.0f), -855051));
                builder.setCustomView(dialogView);
                builder.setFirstButton(R.string.cancel, null);
                // Cancel has no listener. Only OK passes the field to the rename listener, which
                // reads the field's text when OK is clicked.
                builder.setSecondButton(R.string.ok, new CloudDeskPicFragment$FolderMenuListener$FolderRenameListener(this, editText));
                CommonDialog modifyDialog = builder.create();
                modifyDialog.show();
            } else if (vId == id_delete) {
                // The folder name is the format argument for the delete tip string.
                String tips = String.format(ResourceHelper.getString(R.string.folder_delete_tips), model.getName());
                CommonDialog.Builder builder1 = new CommonDialog.Builder(fragment.getContext());
                builder1.setMessage(tips);
                builder1.setFirstButton(R.string.cancel, null);
                builder1.setSecondButton(R.string.ok,
                        new CloudDeskPicFragment$FolderMenuListener$FolderDeleteListener(this));
                final CommonDialog deleteDialog = builder1.create();
                deleteDialog.show();
            }
        }
    }
}
