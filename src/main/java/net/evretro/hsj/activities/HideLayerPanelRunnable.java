/*
 * Runs on the UI thread after SpecialStateRunnable ends layer selection. It hides the selection
 * setting view, refreshes the pen panel with baseColorTop, switches tool panel, and may run
 * onDone.
 */
package net.evretro.hsj.activities;

import android.view.View;

/**
 * 结束图层选区后隐藏选区设置并切换工具面板
 */
class HideLayerPanelRunnable implements Runnable {
    final SpecialStateRunnable specialStateRunnable;

    HideLayerPanelRunnable(SpecialStateRunnable specialStateRunnable) {
        this.specialStateRunnable = specialStateRunnable;
    }

    @Override
    public void run() {
        // The null check only guards the hide. The pen panel and tool panel update either way.
        if (specialStateRunnable.activity.selectionSettingView != null) {
            specialStateRunnable.activity.selectionSettingView.setVisibility(View.GONE);
        }
        specialStateRunnable.activity.updatePenPanel(specialStateRunnable.activity.baseColorTop);
        specialStateRunnable.activity.switchToolPanel(specialStateRunnable.toolPanel);
        // onDone is skipped if checkLineIndicator is false or the line type indicator is visible.
        if (specialStateRunnable.checkLineIndicator && specialStateRunnable.onDone != null) {
            if (specialStateRunnable.activity.lineTypeIndicator.getVisibility() != View.VISIBLE) {
                specialStateRunnable.onDone.run();
            }
        }
    }
}
