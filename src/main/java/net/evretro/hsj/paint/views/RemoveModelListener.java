/*
 * Runs when the user confirms deleting a gradient map. It removes the model from the adapter's
 * list, renumbers and re-pads the list, recentres the selection, and saves.
 */
package net.evretro.hsj.paint.views;

import android.view.View;

public class RemoveModelListener implements View.OnClickListener {
    public final ConfirmDeleteListener confirmDeleteListener;

    public RemoveModelListener(ConfirmDeleteListener confirmDeleteListener) {
        this.confirmDeleteListener = confirmDeleteListener;
    }

    @Override
    public void onClick(View view) {
        GradientMapSettingView settingView = confirmDeleteListener.settingView;
        if (settingView.adapter.getModels() != null) {
            // The model is removed by object rather than by position, so the placeholders at the
            // front do not affect which entry goes.
            settingView.adapter.getModels().remove(confirmDeleteListener.model);
            confirmDeleteListener.settingView.resetIds(confirmDeleteListener.settingView.adapter.getModels());
            // position is the adapter position captured when the popup opened. Deleting a map
            // before the selection shifts the selected map left by one, so the view recentres on
            // selectedIndex − 1. Deleting one after it leaves the selected index unchanged.
            if (confirmDeleteListener.position < settingView.adapter.getSelectedIndex()) {
                //在selected之前删除
                if (settingView.adapter.getSelectedIndex() > 0) {
                    confirmDeleteListener.settingView.scrollToCenter(confirmDeleteListener.settingView.adapter.getSelectedIndex() - 1);
                } else {
                    confirmDeleteListener.settingView.scrollToCenter(confirmDeleteListener.settingView.childViewHalfCount);
                }
            } else if (confirmDeleteListener.position > settingView.adapter.getSelectedIndex()) {
                confirmDeleteListener.settingView.scrollToCenter(confirmDeleteListener.settingView.adapter.getSelectedIndex());
            } else {
                // When the selected map itself is deleted, the item that moved into its slot is
                // selected, unless it was the last map; then the first real map is selected
                // instead. Example: 5 maps with 4 placeholders leave 12 items, so the last real
                // position is 7. Deleting position 8 falls back to 4, while deleting position 6
                // stays at 6.
                if (confirmDeleteListener.position < settingView.adapter.getItemCount() - settingView.childViewHalfCount - 1) {
                    confirmDeleteListener.settingView.scrollToCenter(confirmDeleteListener.settingView.adapter.getSelectedIndex());
                } else {
                    confirmDeleteListener.settingView.scrollToCenter(confirmDeleteListener.settingView.childViewHalfCount);
                }
            }
            confirmDeleteListener.settingView.saveModels();
        }
    }
}
