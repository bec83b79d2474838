/*
 * Receives download progress from ProgressResponseBody and hands each report, together with a
 * stored activity and DownloadTask callback, to the static
 * DrawIdeaDetailActivity.postDownloadProgress. Because the two references are kept here, one
 * static method can serve many downloads, each with its own listener instance.
 */
package net.evretro.hsj.activities;

import app.net.ProgressResponseBody;

public final class                                  DrawIdeaRangeListener
        implements      ProgressResponseBody.ProgressListener {

    public final                                        BaseActivity activity;
    /**
     * The callback tied to this one download; it is paired with the activity on every progress
     * report.
     */
    public final                                        DrawIdeaDetailActivity.DownloadTask callback;

    public DrawIdeaRangeListener(BaseActivity activity, DrawIdeaDetailActivity.DownloadTask callback) {
        this.activity = activity;
        this.callback = callback;
    }

    // Unused helper: XORs each byte of the value with the low byte of a fixed mask
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xe3695601;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void                                   onProgress(long bytesRead, long contentLength, boolean finished) {
        // This runs once per progress report, with no throttling here, and bytesRead,
        // contentLength and finished go through unchanged.
        DrawIdeaDetailActivity.postDownloadProgress(this.activity, this.callback, bytesRead, contentLength, finished);
    }

}
