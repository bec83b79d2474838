/*
 * Runs on the UI thread after shapeEnd. It hides the line type indicator and sets the MINE_KEY
 * line type back to NORMAL.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.hsj.paint.model.DrawModel;

/**
 * 形状结束后隐藏线型指示并恢复普通线型
 */
class ResetLineTypeRunnable implements Runnable {
    final SpecialStateRunnable specialStateRunnable;

    ResetLineTypeRunnable(SpecialStateRunnable specialStateRunnable) {
        this.specialStateRunnable = specialStateRunnable;
    }

    @Override
    public void run() {
        specialStateRunnable.activity.lineTypeIndicator.setVisibility(View.GONE);
        // This path does not run the owning SpecialStateRunnable's onDone.
        specialStateRunnable.activity.paintView.setLineType(DrawModel.DrawLine.LineType.NORMAL, specialStateRunnable.activity.paintView.MINE_KEY);
    }
}
