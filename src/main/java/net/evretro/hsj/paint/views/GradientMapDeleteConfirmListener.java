/*
 * Deletes a gradient map model once the user confirms. It removes the model held by the wrapped
 * delete listener from the setting view's adapter list and renumbers the remaining models. It then
 * picks an index to centre based on where the deleted item sat relative to the selection, and
 * saves the list.
 */
package net.evretro.hsj.paint.views;

import android.view.View;

class GradientMapDeleteConfirmListener implements View.OnClickListener {
    final GradientMapDeleteListener listener;

    GradientMapDeleteConfirmListener(GradientMapDeleteListener deleteListener) {
        this.listener = deleteListener;
    }

    @Override
    public void onClick(View v) {
        // A null model list means nothing is removed, scrolled or saved.
        if (listener.gradientMapSettingView.adapter.getModels() != null) {
            listener.gradientMapSettingView.adapter.getModels().remove(listener.model);
            listener.gradientMapSettingView.resetIds(listener.gradientMapSettingView.adapter.getModels());
            // 根据删除位置与当前选中位置的关系，决定滚动到哪一项
            if (listener.position < listener.gradientMapSettingView.adapter.getSelectedIndex()) {
                // The deleted item lay before the selection, so the selected model moves up one
                // slot: deleting position 2 with selection 5 centres index 4.
                if (listener.gradientMapSettingView.adapter.getSelectedIndex() > 0) {
                    listener.gradientMapSettingView.scrollToCenter(listener.gradientMapSettingView.adapter.getSelectedIndex() - 1);
                } else {
                    listener.gradientMapSettingView.scrollToCenter(listener.gradientMapSettingView.childViewHalfCount);
                }
            } else if (listener.position > listener.gradientMapSettingView.adapter.getSelectedIndex()) {
                // The deleted item lay after the selection, so the selected index is unchanged.
                listener.gradientMapSettingView.scrollToCenter(listener.gradientMapSettingView.adapter.getSelectedIndex());
            } else {
                // The selected item itself was deleted: with 10 items and a half count of 2,
                // positions below 7 keep the same index.
                if (listener.position < (listener.gradientMapSettingView.adapter.getItemCount() - listener.gradientMapSettingView.childViewHalfCount - 1)) {
                    // 本位置由后一项补上，无需移动
                    listener.gradientMapSettingView.scrollToCenter(listener.gradientMapSettingView.adapter.getSelectedIndex());
                } else {
                    // Near the end of the list, it falls back to centring index
                    // childViewHalfCount.
                    listener.gradientMapSettingView.scrollToCenter(listener.gradientMapSettingView.childViewHalfCount);
                }
            }
            // Saving runs only after the removal and renumbering, so the stored list matches what
            // is shown.
            listener.gradientMapSettingView.saveModels();
        }
    }
}
