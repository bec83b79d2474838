/*
 * Handles the add-from-local option in the work manager's bottom sheet by handing the sheet and
 * the clicked view to the activity.
 */
package net.evretro.hsj.album.view;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

//BottomSheetDialog：底部弹出对话框
public final class WorkSheetClickListener implements View.OnClickListener {
    public final PaintAlbumWorkManagerActivity activity;
    /**
     * Passed through so the activity knows which sheet the tap came from.
     */
    public final BottomSheetDialog sheet;

    public WorkSheetClickListener(PaintAlbumWorkManagerActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.sheet = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onAddFromLocalClick(this.sheet, view);
    }
}
