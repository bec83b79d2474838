/*
 * Keeps per-user log models in memory, keyed by user id, and mirrors each one in a JSON file in
 * the log directory named by a prefix plus the user id. getLog loads or creates a user's model,
 * and flush uploads it through LogApi2 once it meets a size or age limit. After a successful
 * upload, the model is cleared and its file deleted. flush reads only the in-memory map, so getLog
 * must run for that user first.
 */
package app.draft.db;

import android.util.SparseArray;

import java.io.File;

import net.evretro.hsj.model.BLogModel;
import net.evretro.hsj.model.LogModel;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.FileHelper;

import app.text.TextCodec;

import app.api.LogApi2;

import file.FileUtils2;

import app.util3.JsonUtils;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class BLogCache {
    public String filePrefix = TextCodec.decryptText("");
    public SparseArray<BLogModel> logs = new SparseArray<>();
    public SparseArray<BLogModel> pendingLogs = new SparseArray<>();
    public static BLogCache instance;

    public static BLogCache getInstance() {
        if (instance == null) {
            synchronized (BLogCache.class) {
                if (instance == null) {
                    instance = new BLogCache();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the file again on every call; SparseArray.append on an existing key replaces the
     * stored model. A new model starts its age at the current time.
     */
    public BLogModel getLog(int userId) {
        String pathFile = FileHelper.getLogDir() + File.separator + filePrefix + userId;
        BLogModel log = JsonUtils.readFromAppFile(pathFile, BLogModel.class);
        if (log != null) {
            logs.append(log.getUserId(), log);
        } else {
            log = new BLogModel();
            log.setUserId(userId);
            log.setCreateTime(System.currentTimeMillis());
            logs.append(userId, log);
        }
        return log;
    }

    /**
     * With 31 entries the upload happens at once. With 5 entries it waits until the creation time
     * is more than 172,800,000 ms old.
     */
    public void flush(int userId) {
        final BLogModel blog = logs.get(userId);
        // Upload once more than 30 entries are pending or the log is older than 48 hours
        if (blog != null &&
                (blog.getData().size() > 30 || (
                        blog.getData().size() > 0 && (System.currentTimeMillis() - blog.getCreateTime()) > 1000 * 60 * 60 * 48))) {
            final String path = FileHelper.getLogDir() + File.separator + filePrefix + userId;
            // Clears the model and deletes its file so the same entries are not uploaded again.
            Runnable successAction = new Runnable() {
                public void run() {
                    blog.clear();
                    FileUtils2.deleteFile(path);
                }
            };
            // The upload is asynchronous, so flush returns before either callback runs.
            ApiManager.getInstance().createDefaultService(LogApi2.class)
                    .uploadBLog(userId, 2, blog.getData())
                    .enqueue(new ApiCallback<LogModel>() {
                        @Override
                        public void onResponse(ApiCall<LogModel> call, Response2<LogModel> response) {
                            // Only a successful operation result clears the log; otherwise the
                            // entries stay for a later flush.
                            if (DeviceUtils.toOperationResult(response).success) successAction.run();
                        }

                        @Override
                        public void onFailure(ApiCall<LogModel> call, Throwable e) {
                            // A failed upload keeps the entries for a retry, unless the log holds
                            // more than 300, in which case they are dropped.
                            if (blog.getData().size() > 300) successAction.run();
                        }
                    });
        }
    }

}
