/*
 * Runs on the UI thread after SpecialStateRunnable calls liquefyEnd. It updates the undo and redo
 * state, hides the liquefy parent view and switches to the requested tool panel.
 */
package net.evretro.hsj.activities;

import android.view.View;

/**
 * 结束液化后隐藏液化面板并切换工具面板
 */
class HidePanelRunnable implements Runnable {
    final SpecialStateRunnable specialStateRunnable;

    HidePanelRunnable(SpecialStateRunnable specialStateRunnable) {
        this.specialStateRunnable = specialStateRunnable;
    }

    @Override
    public void run() {
        specialStateRunnable.activity.updateUndoRedoState(0);
        if (specialStateRunnable.activity.liquidParentView != null) {
            specialStateRunnable.activity.liquidParentView.setVisibility(View.GONE);
        }
        // Unlike the filter and layer variants, this path does not refresh the pen panel.
        specialStateRunnable.activity.switchToolPanel(specialStateRunnable.toolPanel);
        // The same gate as the other hide runnables: flag set, onDone present, indicator not
        // visible.
        if (specialStateRunnable.checkLineIndicator && specialStateRunnable.onDone != null) {
            if (specialStateRunnable.activity.lineTypeIndicator.getVisibility() != View.VISIBLE) {
                specialStateRunnable.onDone.run();
            }
        }
    }
}
