/*
 * Runs on the UI thread outside layer filter pen mode. It sets tool view visibility from the given
 * line type and reports that type to the activity unchanged.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.hsj.paint.model.DrawModel;

/**
 * 按线型显示或隐藏工具视图
 */
class ShowLineTypeViewsRunnable implements Runnable {
    final LineTypeRunnable lineTypeRunnable;

    ShowLineTypeViewsRunnable(LineTypeRunnable lineTypeRunnable) {
        this.lineTypeRunnable = lineTypeRunnable;
    }

    @Override
    public void run() {
        // canvasToolView is shown only for POLYGON.
        lineTypeRunnable.initializer.paintActivity.canvasToolView.setVisibility(lineTypeRunnable.lineType == DrawModel.DrawLine.LineType.POLYGON ? View.VISIBLE : View.GONE);
        // salixToolView hides for the two salix leaf types and shows for every other type. For
        // example, NORMAL shows it and SALIXLEAF_SOLID hides it.
        lineTypeRunnable.initializer.paintActivity.salixToolView.setVisibility(lineTypeRunnable.lineType == DrawModel.DrawLine.LineType.SALIXLEAF || lineTypeRunnable.lineType == DrawModel.DrawLine.LineType.SALIXLEAF_SOLID ? View.GONE : View.VISIBLE);
        lineTypeRunnable.initializer.paintActivity.onLineTypeChanged(lineTypeRunnable.lineType);
    }
}
