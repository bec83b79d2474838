/*
 * Ends the paint view's current special state for MINE_KEY, then queues UI work. Liquefy, layer
 * selection and setting filter each end their state and post a hide runnable that switches to
 * toolPanel and may run onDone. The shape state either ends the shape or commits the edit. Any
 * other state just posts onDone. The helper runnables read this object's fields.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.paint.PaintView;

/**
 * 退出当前特殊状态，再在 UI 线程上收尾
 */
class SpecialStateRunnable implements Runnable {
    final PaintActivity activity;

    /**
     * This is passed to liquefyEnd and endSettingFilter in two argument slots each.
     */
    final boolean apply;
    final int toolPanel;
    final boolean checkLineIndicator;
    final Runnable onDone;
    /**
     * When true, a PERSISTENT_FILTER state is left open and falls to the last branch, which only
     * posts onDone.
     */
    final boolean settingFilterAllowed;
    /**
     * Any other value in the SHAPE state does nothing, and onDone is never run.
     */
    final int shapeAction; // 0: shapeEnd，1: commitShapeEdit

    SpecialStateRunnable(PaintActivity activity, boolean apply, int toolPanel, boolean checkLineIndicator,
                         Runnable onDone, boolean settingFilterAllowed, int shapeAction) {
        this.activity = activity;
        this.apply = apply;
        this.toolPanel = toolPanel;
        this.checkLineIndicator = checkLineIndicator;
        this.onDone = onDone;
        this.settingFilterAllowed = settingFilterAllowed;
        this.shapeAction = shapeAction;
    }

    @Override
    public void run() {
        // The state is read once, so a call takes exactly one branch.
        PaintView.SPECIAL_STATE specialState = activity.paintView.getSpecialState(activity.paintView.MINE_KEY);
        if (specialState == PaintView.SPECIAL_STATE.LIQUEFY) {
            // liquefy state
            activity.paintView.liquefyEnd(null, null, activity.paintView.MINE_KEY, activity.userId, false, apply, apply);
            activity.runOnUiThread(new HidePanelRunnable(this));
        } else if (specialState == PaintView.SPECIAL_STATE.LAYER_SELECTION) {
            // layer selection state
            activity.paintView.endLayerSelectionState(activity.paintView.MINE_KEY);
            activity.runOnUiThread(new HideLayerPanelRunnable(this));
        } else if (specialState == PaintView.SPECIAL_STATE.SETTING_FILTER
                || (specialState == PaintView.SPECIAL_STATE.PERSISTENT_FILTER && !settingFilterAllowed)) {
            // filter state
            activity.paintView.endSettingFilter(activity.paintView.MINE_KEY, apply, apply);
            activity.runOnUiThread(new HideBrushPanelRunnable(this));
        } else if (specialState == PaintView.SPECIAL_STATE.SHAPE) {
            // shape state
            if (shapeAction == 0) {
                // The shapeEnd path never runs onDone.
                activity.paintView.shapeEnd(activity.paintView.MINE_KEY, true);
                activity.runOnUiThread(new ResetLineTypeRunnable(this));
            } else if (shapeAction == 1) {
                // commitShapeEdit runs on this thread, and only onDone is posted.
                activity.commitShapeEdit();
                if (onDone != null) {
                    activity.runOnUiThread(onDone);
                }
            }
        } else {
            // This covers states with no panel to close. onDone is posted here without checking
            // checkLineIndicator or the indicator.
            if (onDone != null) {
                activity.runOnUiThread(onDone);
            }
        }
    }
}
