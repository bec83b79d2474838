/*
 * Runs on the UI thread after SpecialStateRunnable has called endSettingFilter. It hides, detaches
 * and empties the filter setting view, refreshes the pen panel with baseColorTop, and switches to
 * the requested tool panel.
 */
package net.evretro.hsj.activities;

import android.view.View;

/**
 * 结束滤镜设置后隐藏滤镜设置面板并切换工具面板
 */
class HideBrushPanelRunnable implements Runnable {
    final SpecialStateRunnable specialStateRunnable;

    HideBrushPanelRunnable(SpecialStateRunnable specialStateRunnable) {
        this.specialStateRunnable = specialStateRunnable;
    }

    @Override
    public void run() {
        specialStateRunnable.activity.filterSettingView.setVisibility(View.GONE);
        specialStateRunnable.activity.filterSettingView.setListener(null);
        specialStateRunnable.activity.filterSettingView.removeSettingViews();
        specialStateRunnable.activity.updatePenPanel(specialStateRunnable.activity.baseColorTop);
        specialStateRunnable.activity.switchToolPanel(specialStateRunnable.toolPanel);
        // onDone runs only when checkLineIndicator is true, onDone is set and the line type
        // indicator is not visible. Otherwise it is skipped.
        if (specialStateRunnable.checkLineIndicator && specialStateRunnable.onDone != null) {
            if (specialStateRunnable.activity.lineTypeIndicator.getVisibility() != View.VISIBLE) {
                specialStateRunnable.onDone.run();
            }
        }
    }
}
