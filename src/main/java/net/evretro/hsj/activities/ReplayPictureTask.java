/*
 * Runnable that captures every argument of ReplayActivity.downloadReplayFile at construction and
 * forwards them unchanged when run, so the download can start later from wherever the task is
 * executed.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.utils.download.DownloadHelper.ProgressListener;

public final class ReplayPictureTask implements Runnable {
    public final ReplayActivity activity;
    public final ProgressListener callback;
    public final Picture picture;
    public final String title;
    public final String subtitle;
    public final BaseUser user;

    public ReplayPictureTask(ReplayActivity activity, ProgressListener callback, Picture picture, String title, String subtitle, BaseUser user) {
        this.activity = activity;
        this.callback = callback;
        this.picture = picture;
        this.title = title;
        this.subtitle = subtitle;
        this.user = user;
    }

    @Override
    public final void run() {
        // The arguments come from final fields, so each run() repeats the same download call with
        // the same listener, picture, texts and user.
        activity.downloadReplayFile(callback, picture, title, subtitle, user);
    }
}
