/*
 * Handles brush setting view events, and only value changes have an effect: the slider value is
 * truncated to an int, stored as a user-scoped preference, and passed with POLYGON to the paint
 * view's setShapeTpe. Every other callback is a no-op.
 */
package net.evretro.hsj.activities;

import app.util3.AppPreferences;

import net.evretro.hsj.paint.module.ShapeModule;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.hsj.view.BrushSettingView;

/**
 * 形状设置 Listener，只有 onValueChangeListener 有实际实现
 */
class BrushValueListener implements BrushSettingView.BrushSettingListener {
    final PaintActivityInitializer initializer;

    BrushValueListener(PaintActivityInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onRequestGetPreview() {
        // no-op
    }

    @Override
    public void onStartTrackListener(BrushSettingView view) {
        // no-op
    }

    @Override
    public void onValueChangeListener(BrushSettingView view, float value) {
        // The cast drops the fraction, so 5.9 becomes 5, and both the preference and the shape get
        // 5.
        int intValue = (int) value;
        AppPreferences.setUserScopedInt(intValue);
        initializer.paintActivity.paintView.setShapeTpe(ShapeModule.ShapeType.POLYGON, intValue);
    }

    @Override
    public void onStopTrackListener(BrushSettingView view, float value) {
        // no-op
    }

    @Override
    public void onClickEditValueView(BrushSettingView view) {
        // no-op
    }

    @Override
    public void onSwitchCheckListener(BrushSettingView view, boolean isChecked) {
        // no-op
    }
}
