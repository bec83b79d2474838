/*
 * Handles taps on a folder's popup menu by closing the popup and then, by the tapped view's id,
 * opening either a delete confirmation dialog or a rename dialog with an input field. In both
 * dialogs the first button has no listener. The second button gets a DeleteConfirmListener or a
 * RenameConfirmListener, which keeps this object and reads its fragment, model and position
 * fields.
 */
package net.evretro.hsj.fragments;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import density.DensityUtil;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.CustomPopupWindow;

class CloudDeskDraftFragment$FolderMenuListener implements View.OnClickListener {

    final CloudDeskDraftFragment fragment;
    final CustomPopupWindow popup;
    final CloudFolderModel model;
    /**
     * The folder's position in the list, handed to requestRename when the rename is confirmed.
     */
    final int position;

    CloudDeskDraftFragment$FolderMenuListener(CloudDeskDraftFragment fragment, CustomPopupWindow popup,
            CloudFolderModel model, int position) {
        this.fragment = fragment;
        this.popup = popup;
        this.model = model;
        this.position = position;
    }

    /**
     * Each of the four bytes of v is XOR-ed with the constant, and the &255 masks mean only the
     * constant's low byte has an effect. Most resource ids in onClick go through this method;
     * R.id.group_name does not.
     */
    private static int clean(int v) {
        int[] bytes = {
            (v & 255) ^ 0x9AF7E764,
            ((v >> 8) & 255) ^ 0x9AF7E764,
            ((v >> 16) & 255) ^ 0x9AF7E764,
            ((v >> 24) & 255) ^ 0x9AF7E764
        };
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the id check, so it closes even when the id matches
        // neither branch.
        popup.dismissPopup();
        int id = v.getId();
        int idA = clean(460156547);
        int idB = clean(460678109);
        int idC = clean(460678295);
        if (id == idA) {
            // The decoded string resource is used as a format pattern, with the folder name as its
            // argument.
            String title = String.format(ResourceHelper.getString(clean(460678393)), model.getName());
            CommonDialog.Builder builder = new CommonDialog.Builder(fragment.getContext());
            builder.setMessage(title);
            builder.setFirstButton(idC, null);
            builder.setSecondButton(idB, new CloudDeskDraftFragment$FolderMenuListener$DeleteConfirmListener(this));
            builder.create().show();
        } else if (id == clean(460156726)) {
            CommonDialog.Builder builderx = new CommonDialog.Builder(fragment.getContext());
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            View inputView = inflater.inflate(clean(459826319), null);
            TextView tip = inputView.findViewById(clean(460156898));
            tip.setText(StringDecrypter.decrypt(""));
            final EditText input = inputView.findViewById(R.id.group_name);
            // Typed names are capped at 16 characters. setText below also passes through this
            // filter, so a longer existing name is cut.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            String name = model.getName();
            if (!TextUtils.isEmpty(name)) {
                input.setText(name);
            }
            // Puts the cursor after the last character, or at 0 when the name was null or empty.
            input.setSelection(input.getText().toString().length());
            // Four dp converted to pixels for the rounded background drawable.
            int width = DensityUtil.dp2px(4.0F);
            Drawable bg = DrawableFactory.createSolidRoundDrawable(width, 0xFFF2F3F5);
            input.setBackground(bg);
            builderx.setCustomView(inputView);
            builderx.setFirstButton(idC, null);
            builderx.setSecondButton(idB, new CloudDeskDraftFragment$FolderMenuListener$RenameConfirmListener(this, input));
            builderx.create().show();
        }
    }

}
