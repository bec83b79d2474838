/*
 * Loads the current user's recycled draws and draft folders off the main thread and sorts them by
 * recycle time through the activity. It then always posts a ReloadDoneTask to the UI thread, which
 * reads the lists this task stored in its fields.
 */
package net.evretro.hsj.activities;

import java.util.List;

import app.AppState2;
import app.draft.db.DraftDao;
import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.paint.model.DrawInfo;

class LoadDraftsTask implements Runnable {
    final RecentDelDraftActivity activity;
    List<DrawInfo> drawInfos;
    List<DraftFolderModel> folderModels;
    LoadDraftsTask(RecentDelDraftActivity activity) {
        this.activity = activity;
        drawInfos = null;
        folderModels = null;
    }
    @Override
    public void run() {
        try {
            int userId = AppState2.currentUser.getId();
            String token = AppState2.currentItem.description;
            drawInfos = DraftDao.getInstance().queryDrawInfos(userId, true, token, 0L);
            folderModels = DraftDao.getInstance().findDrafts(userId, true, token, 0L);
            activity.sortByRecycleTime(drawInfos, folderModels);
        } catch (Exception ignored) {
        } finally {
            // Posted from finally, so the activity's loading flag is reset even when a query
            // throws.
            activity.runOnUiThread(new ReloadDoneTask(this));
        }
    }
}
