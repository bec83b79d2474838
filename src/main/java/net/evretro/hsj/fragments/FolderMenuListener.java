/*
 * Handles taps on the folder popup's entries for one folder: it dismisses the popup first, then
 * rename opens a dialog with a name field and delete opens a confirmation dialog. Each dialog's OK
 * button gets its own listener, RenameFolderListener or DeleteFolderListener, which reaches back
 * through this object's fragment, folder and position fields to act.
 */
package net.evretro.hsj.fragments;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.view.CustomPopupWindow;

import density.DensityUtil;

import app.text.StringResources;

import app.theme2.ThemeDrawables;

import net.evretro.draw.utils.ResourceHelper;

public class FolderMenuListener implements View.OnClickListener {

    /**
     * Popup, folder, position and fragment are captured when the menu opens and read later by the
     * dialog listeners.
     */
    public final CustomPopupWindow popup;
    public final CloudFolderModel folder;
    public final int position;
    public final CloudDeskDraftFragment fragment;

    public FolderMenuListener(CloudDeskDraftFragment fragment, CustomPopupWindow popup, CloudFolderModel folder, int position) {
        this.fragment = fragment;
        this.popup = popup;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        popup.dismissPopup();
        // Ids without a case, such as the hidden add-into-mobile entry, only dismiss the popup.
        switch (v.getId()) {
            case R.id.tv_rename: {
                CommonDialog.Builder builder = new CommonDialog.Builder(fragment.getContext());
                View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_enter_content, null);
                TextView title = view.findViewById(com.meishu.sdk.R.id.tv_title);
                title.setText(StringResources.decode(""));
                EditText content = view.findViewById(R.id.et_name);
                // Names are capped at 16 characters; the current name is prefilled and the cursor
                // placed at its end.
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                if (!TextUtils.isEmpty(folder.getName())) {
                    content.setText(folder.getName());
                }
                content.setSelection(content.getText().toString().length());
                // Gives the field a solid background with 4dp rounded corners.
                content.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dp2px(4.0f), -855051));
                builder
                        .setCustomContent(view)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.dialog_ok, new RenameFolderListener(this, content))
                        .create()
                        .show();
                break;

            }
            case R.id.tv_delete: {
                // The folder name is formatted into the delete tips string, and Cancel gets no
                // listener.
                String message = String.format(ResourceHelper.getString(R.string.delete_folder_tips), folder.getName());
                new CommonDialog.Builder(fragment.getContext())
                        .setMessage(message)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.dialog_ok, new DeleteFolderListener(this))
                        .create()
                        .show();
                break;
            }
        }
    }
}
