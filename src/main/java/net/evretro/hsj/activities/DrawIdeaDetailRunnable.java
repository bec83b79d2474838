/*
 * Defers a draft download. It captures the detail activity, a ProgressResponseBody progress
 * listener, the DrawIdea, a DownloadTask callback and a BaseActivity, and when run it calls
 * downloadDraftFile on that activity with the last four. The download work happens on whichever
 * thread executes the runnable.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.model.result.idea.DrawIdea;
import app.net.ProgressResponseBody;

public final class DrawIdeaDetailRunnable
implements Runnable {

    public final DrawIdeaDetailActivity activity;
    /**
     * The progress listener handed to downloadDraftFile, which receives byte-count reports for
     * this download.
     */
    public final ProgressResponseBody.ProgressListener listener;
    public final DrawIdea idea;
    public final DrawIdeaDetailActivity.DownloadTask callback;
    /**
     * A second activity reference, kept apart from activity and passed as the last argument; the
     * two may or may not be the same object.
     */
    public final BaseActivity baseActivity;

    public DrawIdeaDetailRunnable(DrawIdeaDetailActivity activity, ProgressResponseBody.ProgressListener listener, DrawIdea idea, DrawIdeaDetailActivity.DownloadTask callback, BaseActivity baseActivity) {
        this.activity = activity;
        this.listener = listener;
        this.idea = idea;
        this.callback = callback;
        this.baseActivity = baseActivity;
    }

    // Unused helper: XORs each byte of the value with the low byte of a fixed mask
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xeb1b3bed;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void run() {
        // The four captured values go to downloadDraftFile in the order they were given to the
        // constructor after the activity.
        this.activity.downloadDraftFile(this.listener, this.idea, this.callback, this.baseActivity);
    }

}
