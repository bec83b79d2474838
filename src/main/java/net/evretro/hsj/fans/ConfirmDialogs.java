package net.evretro.hsj.fans;

import android.app.Activity;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;

/**
 * Asks the user to confirm leaving a topic before the leave request is sent.
 */
public class ConfirmDialogs {

    public interface ConfirmListener {
        void onPositive();

        void onNegative();
    }

    /**
     * level is the user's level in the topic (1 member, 2 admin, 3 owner); an admin or owner is told
     * that the role is given up with the membership.
     */
    public static void showConfirmDialog(Activity activity, int level, final ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CommonDialog.Builder(activity)
                .setMessage(level > 1 ? R.string.topic_leave_confirm_manager : R.string.topic_leave_confirm)
                .setNegativeButton(R.string.action_cancel, v -> listener.onNegative())
                .setPositiveButton(R.string.action_ok, v -> listener.onPositive())
                .build().show();
    }
}
