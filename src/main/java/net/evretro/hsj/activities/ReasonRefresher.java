/*
 * Holds the reject dialog's eight reason radio buttons and its free-text box. Each run posts a
 * ReasonUpdater to the activity's UI thread, so the checked state follows the activity's
 * rejectReason field. The field radioN is the button checked when rejectReason equals N.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.RadioButton;

class ReasonRefresher implements Runnable {
    final DrawIdeaDetailActivity activity;
    final RadioButton radio2;
    final RadioButton radio8;
    final RadioButton radio1;
    final RadioButton radio3;
    final RadioButton radio4;
    final RadioButton radio5;
    final RadioButton radio6;
    final RadioButton radio7;
    final View editContainer;

    ReasonRefresher(DrawIdeaDetailActivity activity,
                    RadioButton radio2, RadioButton radio8,
                    RadioButton radio1, RadioButton radio3,
                    RadioButton radio4, RadioButton radio5,
                    RadioButton radio6, RadioButton radio7, View editContainer) {
        this.activity = activity;
        this.radio2 = radio2;
        this.radio8 = radio8;
        this.radio1 = radio1;
        this.radio3 = radio3;
        this.radio4 = radio4;
        this.radio5 = radio5;
        this.radio6 = radio6;
        this.radio7 = radio7;
        this.editContainer = editContainer;
    }

    @Override
    public void run() {
        // Posting keeps every view change on the UI thread, whichever thread calls run.
        activity.runOnUiThread(new ReasonUpdater(this));
    }
}
