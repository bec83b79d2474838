/*
 * Applies a tab choice from the color balance popup. Depending on which of the three tab views was
 * tapped, it records the range index 0, 1 or 2 in the opener's anchor view tag and resets the
 * value label. It then moves the red, green and blue seekbars to that range's values from the
 * shared builder. Only the first tab also starts filter setting on the paint view. The popup is
 * dismissed after any click, including one on a view that matches no tab.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.hsj.view.CustomPopupWindow;

class FilterTabClickListener implements View.OnClickListener {
    final FilterPopupOpener opener;
    final View shadowTab;
    final View midtonesTab;
    final View highlightsTab;
    final CustomPopupWindow popup;

    FilterTabClickListener(
            FilterPopupOpener opener,
            View shadowTab,
            View midtonesTab,
            View highlightsTab,
            CustomPopupWindow popup) {
        this.opener = opener;
        this.shadowTab = shadowTab;
        this.midtonesTab = midtonesTab;
        this.highlightsTab = highlightsTab;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (view == shadowTab) {// 色彩平衡
            opener.anchorView.setTag(Integer.valueOf(0));
            opener.valueLabel.setText(net.evretro.hsj.StringDecrypter.decrypt(""));
            // Progress is (value - option.min) * option.scale, truncated to an int. For example, a
            // value of -20 with min -100 and scale 1 gives 80.
            opener.seekbarRed.setProgress((int) ((opener.colorBalance.getShadowR() - opener.redOption.min) * opener.redOption.scale));
            opener.seekbarGreen.setProgress((int) ((opener.colorBalance.getShadowG() - opener.greenOption.min) * opener.greenOption.scale));
            opener.seekbarBlue.setProgress((int) ((opener.colorBalance.getShadowB() - opener.blueOption.min) * opener.blueOption.scale));
            // Only this branch calls beginSettingFilter. The other two tabs only reload the
            // seekbar positions.
            opener.activity.paintView.beginSettingFilter(opener.layer, opener.filterType, opener.colorBalance);
        } else if (view == midtonesTab) {// 色彩平衡
            // The index matches the tab's order, and the same mapping applies to the highlights
            // branch with 2.
            opener.anchorView.setTag(Integer.valueOf(1));
            opener.valueLabel.setText(net.evretro.hsj.StringDecrypter.decrypt(""));
            opener.seekbarRed.setProgress((int) ((opener.colorBalance.getMidtonesR() - opener.redOption.min) * opener.redOption.scale));
            opener.seekbarGreen.setProgress((int) ((opener.colorBalance.getMidtonesG() - opener.greenOption.min) * opener.greenOption.scale));
            opener.seekbarBlue.setProgress((int) ((opener.colorBalance.getMidtonesB() - opener.blueOption.min) * opener.blueOption.scale));
        } else if (view == highlightsTab) {// 色彩平衡
            opener.anchorView.setTag(Integer.valueOf(2));
            opener.valueLabel.setText(net.evretro.hsj.StringDecrypter.decrypt(""));
            opener.seekbarRed.setProgress((int) ((opener.colorBalance.getHighlightsR() - opener.redOption.min) * opener.redOption.scale));
            opener.seekbarGreen.setProgress((int) ((opener.colorBalance.getHighlightsG() - opener.greenOption.min) * opener.greenOption.scale));
            opener.seekbarBlue.setProgress((int) ((opener.colorBalance.getHighlightsB() - opener.blueOption.min) * opener.blueOption.scale));
        }
        // Runs for every click, so the popup closes even when the clicked view matched no tab.
        popup.dismissPopup();
    }

    /**
     * Only the key's low byte 0x1D survives the masks. For example, 1 becomes 0x1D1D1D1C.
     */
    private static int xorIntBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        final int key = 0x4308971d;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i]) ^ key;
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

}
