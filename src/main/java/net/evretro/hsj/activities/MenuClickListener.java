/*
 * Sends clicks from the user center popup menu, by view id, to the matching action on
 * UserCenterActivity: remark, block or unblock, report, background image, design mode, the three
 * blacklist screens, or the mask toggle. Blocking goes through a confirmation dialog whose
 * positive button calls onConfirmDialog, while the other branch toggles at once. The popup is
 * dismissed after each handled click, whichever id was matched.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.evretro.hsj.R;
import app.AppState2;
import app.collect.LoginGuard;
import net.evretro.hsj.fragments.FansFragment;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.CustomPopupWindow;

class MenuClickListener implements View.OnClickListener {
    MenuClickListener(UserCenterActivity activity, CustomPopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    final UserCenterActivity activity;
    final CustomPopupWindow popup;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_mark_user) {
            activity.showRemarkDialog();
        } else if (id == R.id.action_settings) {
            // Only when getIsBlack() returns 0 is a confirmation asked for before toggleBlacklist;
            // any other value toggles without asking.
            if (activity.profileUser.getIsBlack() == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle(R.string.block_user_title)
                        .setMessage(R.string.block_user_message)
                        .setPositiveButton(R.string.confirm, this::onConfirmDialog)
                        .setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
                        })
                        .show();
            } else {
                activity.toggleBlacklist();
            }
        } else if (id == R.id.action_report) {
            // The report screen opens only when redirectIfNotLoggedIn returns false, and gets the
            // displayed name and the profile's user id.
            if (!LoginGuard.redirectIfNotLoggedIn(this.activity)) {
                ReportActivity.startWithTargetId(activity, 2, activity.nameText.getText().toString(), activity.userId, true);
            }
        } else if (id == R.id.action_background) {
            // Storage permissions come first; PermissionCallback opens the image chooser only once
            // they are granted.
            PermissionHelper.requestStoragePermissions(this.activity.mActivity,
                    new PermissionCallback(this));
        } else if (id == R.id.action_design_mode) {
            // Design mode needs the current user's VIP id to be at least 1; everyone else gets the
            // VIP-required dialog instead.
            if (AppState2.currentUser.getVipId() >= 1) {
                RestoreWorkActivity.start(this.activity);
            } else {
                VipHelper.showVipRequiredDialog(this.activity, 14);
            }
        } else if (id == R.id.black_list) {
            BlackListActivity.start(this.activity, FansFragment.SHOWING_TYPE.BLACK);
        } else if (id == R.id.block_user_list) {
            BlackListActivity.start(this.activity, FansFragment.SHOWING_TYPE.BLOCKED);
        } else if (id == R.id.user_token) {
            BlackListActivity.start(this.activity, FansFragment.SHOWING_TYPE.ALL_BLACK);
        } else if (id == R.id.action_special_focus) {
            activity.toggleMask();
        }
        this.popup.dismissPopup();
    }

    public void onConfirmDialog(DialogInterface dialog,int id){
        activity.toggleBlacklist();
    }

}
