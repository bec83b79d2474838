/*
 * Collects log items per user id in memory, stores them in one JSON file per user, and uploads
 * them in batches. Items go first into pendingLogs through addLogItem. flushPendingLogs merges
 * each non-empty pending log into that user's cached log, loading it from its file on first use,
 * and rewrites the file. uploadAndClear then sends a cached log once it is large enough, and
 * clears both the in-memory log and the file on success. Both maps hold at most one LogModel per
 * user id.
 */
package net.evretro.database.managers;

import android.util.SparseArray;

import java.io.File;
import java.util.Iterator;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.api.LogApi;
import net.evretro.hsj.model.LogModel;
import net.evretro.draw.utils.FileHelper;
import app.util3.JsonUtils;
import net.evretro.draw.utils.DeviceUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogCacheManager {

    private static LogCacheManager instance;

    /**
     * Each user's log file path is the log directory, a separator, this prefix and the user id.
     * That path is built the same way in loadLogModel, uploadAndClear and flushPendingLogs.
     */
    private String filePrefix = StringDecrypter.decrypt("");

    /**
     * Logs that have been flushed or loaded from disk; uploadAndClear sends only these.
     */
    private SparseArray<LogModel> cachedLogs = new SparseArray<>();
    /**
     * Items added since the last flush. findLogItem searches only these, not the persisted items.
     */
    private SparseArray<LogModel> pendingLogs = new SparseArray<>();

    public static LogCacheManager getInstance() {
        if (instance == null) {
            synchronized(LogCacheManager.class) {
                if (instance == null) {
                    instance = new LogCacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * Creates and registers an empty log on first use, so callers never receive null.
     * SparseArray.append falls back to a normal put when keys arrive out of order.
     */
    private LogModel getPendingLog(int userId) {
        LogModel logModel = this.pendingLogs.get(userId);
        if (logModel == null) {
            logModel = new LogModel();
            logModel.setUserId(userId);
            this.pendingLogs.append(userId, logModel);
        }

        return logModel;
    }

    public LogModel loadLogModel(int userId) {
        // When the read gives null, a fresh empty log is cached for the requested id, so later
        // flushes start from zero.
        LogModel logModel = JsonUtils.readFromAppFile(FileHelper.getLogDir() + File.separator + this.filePrefix + userId, LogModel.class);
        if (logModel != null) {
            this.cachedLogs.append(logModel.getUserId(), logModel);
        } else {
            logModel = new LogModel();
            logModel.setUserId(userId);
            this.cachedLogs.append(userId, logModel);
        }

        return logModel;
    }

    /**
     * The file is read only on the first lookup for a user. After that, the cached instance is
     * reused and changed in place.
     */
    private LogModel getOrLoadLog(int userId) {
        LogModel logModel = this.cachedLogs.get(userId);
        if (logModel == null) {
            logModel = this.loadLogModel(userId);
        }

        return logModel;
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xe204b393;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Adds to memory only; nothing reaches disk until flushPendingLogs runs.
     */
    public void addLogItem(int userId, LogModel.LogItem logItem) {
        LogModel log = this.getPendingLog(userId);
        log.add(logItem);
    }

    /**
     * Linear scan that returns the first item with the given work id, or null. As a side effect it
     * creates an empty pending log for an unknown user.
     */
    public LogModel.LogItem findLogItem(int userId, int workId) {
        LogModel logModel = this.getPendingLog(userId);
        Iterator<LogModel.LogItem> iterator = logModel.getData().iterator();

        while (iterator.hasNext()) {
            LogModel.LogItem logItem = iterator.next();
            if (logItem.getWorkId() == workId) {
                return logItem;
            }
        }

        return null;
    }

    // Uploads the cached log once it holds more than 30 items; drops it on success, or on failure past 300 items
    public void uploadAndClear(final int userId) {
        // Only the cached log is checked, so pending items are uploaded only after a flush. For
        // example, 31 cached items are uploaded and 30 are not.
        LogModel logModel = this.cachedLogs.get(userId);
        if (logModel != null && logModel.getData().size() > 30) {
            final String path = FileHelper.getLogDir() + File.separator + this.filePrefix + userId;
            // Used by every clearing path. It clears the log object that stays in cachedLogs and
            // passes the user's file path to the rxtools helper.
            final Runnable clearAction = new Runnable() {
                private static int xorBytes(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int index = 0; index < bytes.length; index++) {
                        bytes[index] ^= 0x751673a7;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void run() {
                    logModel.clear();
                    com.vondear.rxtools.OooOO0O.OooOOoo(path);
                }
            };
            // Logs for negative user ids are never sent; they are discarded as soon as they pass
            // the threshold.
            if (userId < 0) {
                clearAction.run();
            } else {
                // The call is asynchronous. clearAction acts on the whole log object, so items
                // flushed into it before the response arrives are affected too.
                RetrofitManager.getInstance().createApi(LogApi.class).uploadLog(userId, 1, logModel.getData()).enqueue(new Callback<LogModel>() {
                    private static int xorBytes(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int index = 0; index < bytes.length; index++) {
                            bytes[index] ^= 0x3221e6e8;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void onResponse(Call<LogModel> call, Response<LogModel> response) {
                        // Only a response that DeviceUtils reports as successful clears the log;
                        // otherwise it waits for the next attempt.
                        if (DeviceUtils.toOperationResult(response).success) {
                            clearAction.run();
                        }

                    }

                    @Override
                    public void onFailure(Call<LogModel> call, Throwable t) {
                        // On a network failure the log is kept until it grows past 300 items, e.g.
                        // 301, and is then dropped, which bounds its growth.
                        if (logModel.getData().size() > 300) {
                            clearAction.run();
                        }

                    }
                });
            }
        }
    }

    public void flushPendingLogs() {
        // Indexes with valueAt. Each pending log is emptied after merging but stays in the map for
        // reuse.
        for(int i = 0; i < this.pendingLogs.size(); ++i) {
            LogModel logModel = this.pendingLogs.valueAt(i);
            if (logModel.getData().size() > 0) {
                int userId = logModel.getUserId();
                LogModel cacheLog = this.getOrLoadLog(userId);
                cacheLog.addAll(logModel);
                logModel.clear();
                // The whole merged log is rewritten, not just the new items. Users whose pending
                // log is empty are skipped and their file is not touched.
                JsonUtils.writeToAppFile(FileHelper.getLogDir() + File.separator + this.filePrefix + userId, cacheLog);
            }
        }

    }


}
