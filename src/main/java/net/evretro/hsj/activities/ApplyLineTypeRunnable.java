/*
 * Applies a line type in layer filter pen mode. Any type other than the two salix leaf types
 * becomes SALIXLEAF and is saved as the preference. Both tool views are hidden, and the activity
 * is told the final type.
 */
package net.evretro.hsj.activities;

import app.util3.AppPreferences;

import android.view.View;

import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.draw.utils.PreferenceStore;

/**
 * 图层滤镜笔模式下只保留柳叶线型，并隐藏相关工具视图
 */
class ApplyLineTypeRunnable implements Runnable {
    final LineTypeRunnable lineTypeRunnable;

    ApplyLineTypeRunnable(LineTypeRunnable lineTypeRunnable) {
        this.lineTypeRunnable = lineTypeRunnable;
    }

    @Override
    public void run() {
        DrawModel.DrawLine.LineType actualLineType = lineTypeRunnable.lineType;
        // POLYGON, for example, becomes SALIXLEAF and is stored. SALIXLEAF_SOLID passes through,
        // and no preference is written.
        if (actualLineType != DrawModel.DrawLine.LineType.SALIXLEAF
                && actualLineType != DrawModel.DrawLine.LineType.SALIXLEAF_SOLID) {
            actualLineType = DrawModel.DrawLine.LineType.SALIXLEAF;
            AppPreferences.setDrawLineType(actualLineType);
        }
        lineTypeRunnable.initializer.paintActivity.canvasToolView.setVisibility(View.GONE);
        lineTypeRunnable.initializer.paintActivity.salixToolView.setVisibility(View.GONE);
        // This gets actualLineType, which may differ from the type that was asked for.
        lineTypeRunnable.initializer.paintActivity.onLineTypeChanged(actualLineType);
    }
}
