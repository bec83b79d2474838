/*
 * Handles taps in the folder popup built by CloudDeskPicFragment.showFolderMenu. It dismisses the
 * popup first, then by view id opens a rename dialog or a delete confirmation for the captured
 * folder; any other id only dismisses. Each dialog's confirm button gets a listener that holds
 * this object, so FolderRenameClickListener and FolderDeleteClickListener reach the fragment,
 * folder and adapter position through its public fields.
 */
package net.evretro.hsj.fragments;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.evretro.hsj.R;

import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import net.evretro.draw.utils.ResourceHelper;

import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.view.CustomPopupWindow;

import density.DensityUtil;

public class FolderMenuClickListener implements View.OnClickListener {

    public final CloudDeskPicFragment fragment;
    public final CustomPopupWindow popup;
    public final CloudFolderModel model;
    /**
     * Adapter position of the folder when the menu opened; rename passes it on to requestRename.
     */
    public final int position;
    public FolderMenuClickListener(final CloudDeskPicFragment fragment,
                            final CustomPopupWindow popup,
                            final CloudFolderModel model,
                            final int position) {
        this.fragment = fragment;
        this.popup = popup;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes before dispatch, so the popup closes even for ids that open nothing.
        popup.dismissPopup();
        int i = view.getId();
        if (i == R.id.rename) {
            showRenameDialog();
        } else if (i == R.id.delete) {
            showDeleteDialog();
        }
    }

    private void showRenameDialog() {
        CommonDialog.Builder builder = new CommonDialog
                .Builder(fragment.getContext());
        final View contentView = LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.dialog_rename, null);
        ((TextView)contentView.findViewById(com.meishu.sdk.R.id.tv_title))
                .setText(TextCodec.decryptText(""));
        final EditText input = (EditText) contentView.findViewById(R.id.et_name);
        // Input is capped at 16 characters. The filter is set before setText, so a stored name
        // longer than 16 is shown cut to 16.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        if (!TextUtils.isEmpty(model.getName())) {
            input.setText(model.getName());
        }
        // Puts the cursor after the prefilled name, or at 0 when the name is empty.
        input.setSelection(input.getText().toString().length());
        // Gives the input a solid light-grey background with 4dp corners.
        Drawable drawable = ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0f),
                0xFFF2F3F5);
        input.setBackground(drawable);
        View.OnClickListener btnRightListener = new FolderRenameClickListener(this, input);
        // Cancel has no listener and only closes the dialog; OK runs FolderRenameClickListener
        // with this menu and the input.
        CommonDialog dialog = builder.setCustomView(contentView)
                .setFirstButton(R.string.cancel_new, null)
                .setSecondButton(R.string.ok_new, btnRightListener)
                .create();
        dialog.show();
    }

    private void showDeleteDialog() {
        String format = ResourceHelper.getString(R.string.first_callfolder);
        // The confirmation message is the first_callfolder format with the folder's name filled
        // in.
        String tips = String.format(format, model.getName());
        CommonDialog.Builder builder = new CommonDialog
                .Builder(fragment.getContext());
        View.OnClickListener btnRightListener = new FolderDeleteClickListener(this);
        CommonDialog dialog = builder.setMessage(tips)
                .setFirstButton(R.string.cancel_new, null)
                .setSecondButton(R.string.ok_new, btnRightListener)
                .create();
        dialog.show();
    }
}
