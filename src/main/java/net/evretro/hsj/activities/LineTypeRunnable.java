/*
 * Chooses how a line type is shown. It checks the paint view's layer filter pen mode for MINE_KEY,
 * then posts ApplyLineTypeRunnable (salix leaf forced) or ShowLineTypeViewsRunnable (type as
 * given) to the UI thread. Both read this object's fields.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.paint.model.DrawModel;

/**
 * 根据是否处于图层滤镜笔模式，在 UI 线程上应用线型
 */
class LineTypeRunnable implements Runnable {
    final PaintActivityInitializer initializer;
    final DrawModel.DrawLine.LineType lineType;

    LineTypeRunnable(PaintActivityInitializer initializer, DrawModel.DrawLine.LineType lineType) {
        this.initializer = initializer;
        this.lineType = lineType;
    }

    @Override
    public void run() {
        // The mode check runs on the calling thread, and only the view work is posted.
        if (initializer.paintActivity.paintView.isLayerFilterPenMode(initializer.paintActivity.paintView.MINE_KEY)) {
            initializer.paintActivity.runOnUiThread(new ApplyLineTypeRunnable(this));
        } else {
            initializer.paintActivity.runOnUiThread(new ShowLineTypeViewsRunnable(this));
        }
    }
}
