/*
 * Handles the font popup menu. The add item opens a file picker for a result, and the delete item
 * shows a confirmation dialog whose confirm button is a PaintActivityFontDeleteConfirmListener
 * built from this object. The fields hold the font, its id, file path and adapter that the confirm
 * listener reads later, so they must all describe the same font.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bravinex.filepicker.filepicker.FilePickerActivity;

import net.evretro.hsj.R;
import net.evretro.hsj.adapters.WordsFontAdapter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.result.FontsResult;

class PaintActivityFontMenuListener implements PopupMenu.OnMenuItemClickListener {
    final FontsResult.FontResult fontResult;
    final String fontId;
    final String filePath;
    final PaintActivity paintActivity;
    final WordsFontAdapter adapter;

    PaintActivityFontMenuListener(PaintActivity activity, FontsResult.FontResult result, String fontId, String filePath, WordsFontAdapter adapter) {
        this.paintActivity = activity;
        this.fontResult = result;
        this.fontId = fontId;
        this.filePath = filePath;
        this.adapter = adapter;
    }

    // Decodes an obfuscated resource id.
    private static int decodeId(int value) {
        int[] bytes = new int[]{0, 0, 0, 0};
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;

        for(int i = 0; i < bytes.length; ++i) {
            // Each byte is XORed with the whole constant, but the mask on reassembly keeps only
            // the low eight bits, so all four bytes are XORed with the same value.
            bytes[i] ^= 0x53bdebc3;
        }

        return (bytes[0] & 255) << 0 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.add_font:
                // The picker configuration is adjusted through its own object, and the intent
                // built below carries no extras.
                com.bravinex.filepicker.filepicker.OooO0o pickerConfig = com.bravinex.filepicker.filepicker.OooO0o.OooO0OO();
                pickerConfig.OooO0o();
                pickerConfig.OooO0oO(1);
                Intent intent = new Intent(paintActivity, FilePickerActivity.class);
                // The chosen file comes back through PaintActivity's onActivityResult with request
                // code 106.
                paintActivity.startActivityForResult(intent, 106);
                break;
            case R.id.delete_font:
                CommonDialog.Builder builder = new CommonDialog.Builder(paintActivity);
                // The message resource is a format string, filled with the font's display name.
                builder.setMessage(String.format(paintActivity.getString(decodeId(-1127038430)), this.fontResult.getName()));
                View.OnClickListener listener = new PaintActivityFontDeleteConfirmListener(this);
                View.OnClickListener cancelListener = null;
                builder.setSecondButton(decodeId(-1127037113), listener);
                builder.setFirstButton(decodeId(-1127038160), cancelListener);
                // 17 is Gravity.CENTER, so the message text is centred.
                builder.setMessageGravity(17);
                builder.create().show();
        }

        // Returns true for every item, including ids that match neither case, so each click counts
        // as handled.
        return true;
    }
}
