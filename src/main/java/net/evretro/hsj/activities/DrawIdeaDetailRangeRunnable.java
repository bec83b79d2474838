/*
 * Packages one progress update (a DownloadTask callback, an activity and two long values) into a
 * Runnable. When it is run, it calls DrawIdeaDetailActivity.updateDownloadProgress with exactly
 * those captured values.
 */
package net.evretro.hsj.activities;

public final class DrawIdeaDetailRangeRunnable
implements Runnable {

    public final DrawIdeaDetailActivity.DownloadTask  callback;
    public final BaseActivity  activity;
    /**
     * Both longs are captured when the runnable is built, so a later run reports the values from
     * that moment rather than newer ones.
     */
    public final long          rangeStart;
    public final long          rangeEnd;

    public DrawIdeaDetailRangeRunnable(DrawIdeaDetailActivity.DownloadTask callback, BaseActivity activity, long rangeStart, long rangeEnd) {
        this.callback = callback;
        this.activity = activity;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    // Unused helper: XORs each byte of the value with the low byte of a fixed mask
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xac7d4daf;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void run() {
        // The argument order here is callback, activity, start, end, which differs from the
        // constructor order of the stored references; keep it matching updateDownloadProgress.
        DrawIdeaDetailActivity.updateDownloadProgress(this.callback, this.activity, this.rangeStart, this.rangeEnd);
    }

}
