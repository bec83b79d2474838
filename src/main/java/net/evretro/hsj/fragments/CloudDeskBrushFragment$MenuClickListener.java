/*
 * Handles taps on the entries of a folder's popup menu. It closes the popup first, then uses the
 * tapped entry's id to open one of two dialogs. One is a message dialog whose confirm button runs
 * ConfirmListener; the other is a name-entry dialog whose confirm button runs RenameListener. Both
 * listeners keep a reference to this object and read its fragment, folder and position fields when
 * their button is pressed.
 */
package net.evretro.hsj.fragments;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.CustomPopupWindow;

class CloudDeskBrushFragment$MenuClickListener implements View.OnClickListener {
    final CloudDeskBrushFragment fragment;
    final CustomPopupWindow popup;
    final CloudFolderModel model;
    final int position;

    CloudDeskBrushFragment$MenuClickListener(CloudDeskBrushFragment fragment, CustomPopupWindow popup,
            CloudFolderModel model, int position) {
        this.fragment = fragment;
        this.popup = popup;
        this.model = model;
        this.position = position;
    }

    // Decodes an XOR-masked resource id.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            // Only the mask's low byte, 0x55, matters: each XORed byte is cut back to 8 bits when
            // the int is rebuilt. Every input byte is therefore flipped by 0x55, and the byte
            // order is kept.
            bytes[i] = bytes[i] ^ 0x770EE655;
        }
        return (bytes[3] & 0xFF) << 24
                | (bytes[2] & 0xFF) << 16
                | (bytes[1] & 0xFF) << 8
                | (bytes[0] & 0xFF);
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before any branch, so a tap on an id that matches neither branch
        // just closes the menu.
        popup.dismissPopup();
        int id = view.getId();
        int confirmLabel = decodeInt(709120748);
        int cancelLabel = decodeInt(709121446);
        int clearId = decodeInt(710696882);

        // Both ids open the same message dialog. Only clearId replaces the default text with a
        // formatted string that includes the folder name.
        if (id == clearId || id == decodeInt(710696539)) {
            String str = StringDecrypter.decrypt("");
            if (view.getId() == clearId) {
                str = String.format(ResourceHelper.getString(decodeInt(709121480)), model.getName());
            }
            CommonDialog.Builder commonDialogBuilder = new CommonDialog.Builder(fragment.getContext());
            commonDialogBuilder.setMessage(str);
            commonDialogBuilder.setFirstButton(cancelLabel, null);
            // The tapped menu view is passed on so that ConfirmListener can tell which of the two
            // entries opened this dialog.
            commonDialogBuilder.setSecondButton(confirmLabel, new CloudDeskBrushFragment$MenuClickListener$ConfirmListener(this, view));
            commonDialogBuilder.create().show();
        } else if (id == decodeInt(710696455)) {
            CommonDialog.Builder commonDialogBuilder = new CommonDialog.Builder(fragment.getContext());
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            View dialogView = inflater.inflate(decodeInt(710497726), null);
            EditText editText = (EditText) dialogView.findViewById(R.id.group_name);
            // Input filters also apply to setText, so a stored name longer than 16 characters
            // appears in the field cut to its first 16.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            if (!TextUtils.isEmpty(model.getName())) {
                editText.setText(model.getName());
            }
            // Puts the cursor after the last character of whatever name was prefilled, or at 0 for
            // an empty field.
            editText.setSelection(editText.getText().toString().length());
            Drawable background = DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(4.0f), -855051);
            editText.setBackground(background);
            commonDialogBuilder.setCustomView(dialogView);
            commonDialogBuilder.setFirstButton(cancelLabel, null);
            commonDialogBuilder.setSecondButton(confirmLabel, new CloudDeskBrushFragment$MenuClickListener$RenameListener(this, editText));
            commonDialogBuilder.create().show();
        }
    }
}
