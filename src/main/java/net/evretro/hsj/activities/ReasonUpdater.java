/*
 * Reads the activity's current rejectReason and checks only the matching radio button. The
 * free-text box is shown only for reason 7.
 */
package net.evretro.hsj.activities;

import android.view.View;

class ReasonUpdater implements Runnable {
    final ReasonRefresher refresher;

    ReasonUpdater(ReasonRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        // The value is read when this runs, not when it was posted, so the latest selection wins.
        int rejectReason = refresher.activity.rejectReason;
        refresher.radio2.setChecked(rejectReason == 2);
        refresher.radio8.setChecked(rejectReason == 8);
        refresher.radio1.setChecked(rejectReason == 1);
        refresher.radio3.setChecked(rejectReason == 3);
        refresher.radio4.setChecked(rejectReason == 4);
        refresher.radio5.setChecked(rejectReason == 5);
        refresher.radio6.setChecked(rejectReason == 6);
        refresher.radio7.setChecked(rejectReason == 7);
        refresher.editContainer.setVisibility(rejectReason == 7 ? View.VISIBLE : View.GONE);
    }

}
