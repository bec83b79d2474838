/*
 * Handles the button of ConfirmDialogTask's dialog by queueing an ImportLayersTask on the paint
 * view's event queue, reaching the view through the chain of task references.
 */
package net.evretro.hsj.paint;

import android.view.View;

/**
 * 对话框按钮点击后排队导入图层的监听器
 */
class ClickQueueListener implements View.OnClickListener {
    final ConfirmDialogTask confirmDialogTask;

    ClickQueueListener(ConfirmDialogTask confirmDialogTask) {
        this.confirmDialogTask = confirmDialogTask;
    }

    @Override
    public void onClick(View v) {
        confirmDialogTask.loadDraftTask.queueLoadTask.paintView.queueEvent(new ImportLayersTask(this));
    }
}
