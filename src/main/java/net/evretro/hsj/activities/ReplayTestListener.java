/*
 * Receives action-count changes from the replayer and posts a ReplayTestDumpTask to the activity's
 * UI thread, where the counts are written into the id label; the id it holds is the key left out
 * of that text.
 */
package net.evretro.hsj.activities;

import android.util.SparseIntArray;

import app.brush2.PaintReplayer;

public class ReplayTestListener implements PaintReplayer.ActionCountListener {
    public final ReplayActivity activity;
    public final int id;
    /**
     * Shared by every dump task this listener posts; those tasks run one after another on the UI
     * thread, so they never write to it at the same time.
     */
    public StringBuilder builder;

    public ReplayTestListener(ReplayActivity activity, int id) {
        this.activity = activity;
        this.id = id;
        this.builder = new StringBuilder();
    }

    @Override
    public void onActionCountChanged(SparseIntArray counts) {
        activity.runOnUiThread(new ReplayTestDumpTask(this, counts));
    }

}
