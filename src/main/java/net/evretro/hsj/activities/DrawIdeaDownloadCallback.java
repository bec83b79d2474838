/*
 * Receives the result of importing a downloaded idea draft. It deletes the downloaded file, keeps
 * the first imported draft in DrawIdeaDetailActivity's static draftInfo and has the activity check
 * that draft's size on the UI thread. onComplete closes the loading dialog through
 * DismissLoadingTask.
 */
package net.evretro.hsj.activities;

import java.io.File;
import java.util.List;

import net.evretro.database.managers.DraftPackager;
import net.evretro.hsj.paint.model.DrawInfo;

/**
 * 灵感草稿下载后导入的回调：删除下载的临时文件，记下导入的草稿，检查容量后打开画板
 */
final class DrawIdeaDownloadCallback implements DraftPackager.DraftCallback {
    final DrawIdeaDetailActivity activity;
    final File file;
    final BaseActivity baseActivity;

    DrawIdeaDownloadCallback(DrawIdeaDetailActivity activity, File file, BaseActivity baseActivity) {
        this.activity = activity;
        this.file = file;
        this.baseActivity = baseActivity;
    }

    @Override
    public void onResult(List<DrawInfo> draftInfoList, List<String> draftIdList, int unfinishedCount, String message) {
        if (file != null) {
            // The downloaded file is removed as soon as a result arrives, whatever the import
            // produced.
            file.delete();
        }
        // Only the first draft is used; a null or empty list leaves draftInfo unchanged and starts
        // no size check.
        if (draftInfoList != null && !draftInfoList.isEmpty()) {
            final DrawInfo drawInfo = draftInfoList.get(0);
            DrawIdeaDetailActivity.draftInfo = drawInfo;
            baseActivity.runOnUiThread(() -> activity.checkDraftSize(drawInfo));
        }
    }

    @Override
    public void onComplete() {
        baseActivity.runOnUiThread(new DismissLoadingTask(activity, baseActivity));
    }
}
