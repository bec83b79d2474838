/*
 * Confirms deletion of a font: when the draft store's deleteByPrefix reports success for the font
 * id, it passes the font's file path to a helper call, removes the font from the adapter and saves
 * the adapter's newly selected id as a preference. All values come from the font menu listener
 * that built it.
 */
package net.evretro.hsj.activities;

import app.util3.AppPreferences;

import android.view.View;

import app.draft.db.DraftDao;
import net.evretro.draw.utils.PreferenceStore;

class PaintActivityFontDeleteConfirmListener implements View.OnClickListener {
    final PaintActivityFontMenuListener fontMenuListener;

    PaintActivityFontDeleteConfirmListener(PaintActivityFontMenuListener listener) {
        this.fontMenuListener = listener;
    }

    // Decodes an obfuscated resource id.
    private static int decodeId(int value) {
        int[] bytes = new int[]{0, 0, 0, 0};
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;

        for(int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= 0x9ddd6073;
        }

        return (bytes[0] & 255) << 0 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    @Override
    public void onClick(View view) {
        // On a false result nothing else runs, so the adapter and the saved preference stay
        // unchanged.
        if(DraftDao.getInstance().deleteByPrefix(this.fontMenuListener.fontId)) {
            com.vondear.rxtools.OooOO0O.OooOOoo(this.fontMenuListener.filePath);
            this.fontMenuListener.adapter.removeFont(this.fontMenuListener.fontId);
            String path = this.fontMenuListener.adapter.getSelectedId();
            // A null selection leaves the previously saved value in place.
            if(path != null) {
                AppPreferences.setStringValueD(path);
            }
        }

    }
}
