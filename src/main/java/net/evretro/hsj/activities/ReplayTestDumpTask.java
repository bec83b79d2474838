/*
 * Rebuilds the id label's text from a map of counts keyed by int, one line per key holding the
 * key, a fixed separator and the count, and skips the key equal to the listener's id.
 */
package net.evretro.hsj.activities;

import android.util.SparseIntArray;

import app.text.TextCodec;

public class ReplayTestDumpTask implements Runnable {

    public final ReplayTestListener listener;
    public final SparseIntArray counts;

    public ReplayTestDumpTask(ReplayTestListener listener, SparseIntArray counts) {
        this.listener = listener;
        this.counts = counts;
    }

    @Override
    public void run() {
        // The builder is shared with the listener and reused on every update, so it is emptied
        // first; otherwise each dump would append to the previous one.
        listener.builder.setLength(0);
        // SparseIntArray keeps its keys sorted, so lines appear in ascending key order; for counts
        // {5: 2, 9: 7} with id 9, the label shows a single line for key 5.
        for (int i = 0; i < counts.size(); i++) {
            int key = counts.keyAt(i);
            int value = counts.valueAt(i);
            if (key != listener.id) {
                listener.builder.append(key);
                listener.builder.append(TextCodec.decryptText("SFhB"));
                listener.builder.append(value);
                listener.builder.append("\n");
            }
        }

        ReplayActivity.getIdLabel(listener.activity).setText(listener.builder.toString());
    }

}
