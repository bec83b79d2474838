/*
 * Keeps per-user bookkeeping for recommended works: which works have been seen, how long each
 * stayed on screen, and a queue of tracking events that is uploaded in batches. Incoming work
 * lists go through filterAndRecord and filterExcluded, which drop already-seen or excluded items
 * and record new ones as RecommendSaveModel entries. startBrowse and updateStayTime then add up
 * visible time on those entries and mark them read. addTrack appends RecommendTrackModel events,
 * writes the queue to a file next to the save-model file and calls uploadTracks, which sends a
 * copy of the queue and removes what was sent on success. loadState restores every store at
 * construction and arms the periodic sync on syncHandler; most methods are synchronized and skip
 * their work when no user is logged in.
 */
package app.util3;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.api.RecommendApi;
import app.draft.db.ApiManager;
import app.text.TextCodec;
import app.AppState2;
import app.util.DateUtils;
import file.FileUtils2;

import net.evretro.hsj.enums.RecommendTrackType;
import net.evretro.hsj.model.RecommendTrackModel;
import net.evretro.hsj.model.result.RecommendSaveModel;
import net.evretro.hsj.model.result.RecommendWorkListResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.draw.utils.FileHelper;

import logging.Logger;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class RecommendCache {
    /**
     * Lazily created singleton; volatile so that the double-checked lock in getInstance only hands
     * out a fully constructed object.
     */
    public static volatile RecommendCache instance;
    // 最后一次同步时间
    public long lastSyncTime;
    // 同步一次的时间间隔
    public final long SyncRecommendAnalyticsModelTime = 10 * 60 * 1000;
    // 停留超过这个时间算阅读
    public final int ReadTime = 400;
    // 停留5秒，才会上传停留记录
    public final int ReadTrackTime = 5 * 1000;
    // 日志标签
    public final String TRACK_LOG = TextCodec.decode("");
    // 埋点记录文件名后缀
    public final String fileName = TextCodec.decode("");
    /**
     * Events not yet confirmed by the server, persisted at the recommend file path plus fileName;
     * uploadTracks removes only the events a successful request carried.
     */
    public ArrayList<RecommendTrackModel> trackModels;
    // 保存的model
    public ArrayList<RecommendSaveModel> saveModels;
    // 保存的id
    public ArrayList<String> savedWorkIds;
    /**
     * Acts as the periodic sync timer: any message it receives runs an immediate upload, and each
     * upload attempt re-arms it with a SyncRecommendAnalyticsModelTime delay.
     */
    public Handler syncHandler;
    /**
     * Pool ids already passed through filterExcluded; kept only in memory, emptied by loadState,
     * reset and clearExcludedPoolIds, and subtracted from getPoolIdsInRange results.
     */
    public ArrayList<Integer> excludedPoolIds;
    /**
     * Fixed fallback ids filled by initDefaultPoolIds and handed out by getDefaultPoolIds.
     */
    public ArrayList<Integer> defaultPoolIds;
    // 最多保留800条记录
    public final int maxSaveModelCount = 800;
    // 保留期限60天
    public final long recordlimitTime = 60L * 60 * 60 * 1000 * 24;


    public static RecommendCache getInstance() {
        if (instance == null) {
            synchronized (RecommendCache.class) {
                if (instance == null) {
                    instance = new RecommendCache();
                }
            }
        }

        return instance;
    }

    public RecommendCache() {
        // A Handler built without an explicit Looper binds to the constructing thread's looper, so
        // the first getInstance call must come from a thread that has one, such as the main
        // thread.
        syncHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                uploadTracks(true, null);
                return true;
            }
        });
        excludedPoolIds = new ArrayList<>();
        defaultPoolIds = new ArrayList<>();

        // loadState uses syncHandler and both pool lists, so they must be created before this
        // call.
        loadState();
    }

    public void clearExcludedPoolIds() {
        if (excludedPoolIds != null) {
            excludedPoolIds.clear();
        }
    }

    /**
     * Records one event for a logged-in user and a positive pool id, persists the whole queue,
     * then makes a non-immediate upload attempt that only sends once the batch or time threshold
     * is reached.
     */
    public synchronized void addTrack(RecommendTrackType type, int poolId,
                                      long occurTime, long stayTime) {

        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        if (poolId <= 0) {
            return;
        }

        if (trackModels == null) {
            trackModels = new ArrayList<>();
        }

        RecommendTrackModel model = new RecommendTrackModel();

        // The type is stored as the enum ordinal, so reordering RecommendTrackType constants
        // changes the recorded values.
        model.setType(type.ordinal());
        model.setPoolId(poolId);
        model.setOccurTime(DateUtils.formatMillis(occurTime));
        trackModels.add(model);

        if (type == RecommendTrackType.RecommendTrackTypeDetailStay || type == RecommendTrackType.RecommendTrackTypeStay) {
            // Converts milliseconds to whole seconds, rounded up: 5200 ms gives 5.2 and then 6,
            // and 0 ms stays 0. The model is already in the list, so this later change is still
            // saved.
            model.setStayTime((long) Math.ceil(stayTime * 1.0f / 1000));
        }

        Logger.log(TRACK_LOG, TextCodec.decode("") + model.toString() + TextCodec.decode("") + trackModels.size());

        saveTrackModels();
        uploadTracks(false, null);
    }

    public interface CompleteCallback {
        void onComplete();
    }

    /**
     * 过滤掉本地已保存的作品，并获取未保存的作品的id
     */
    public synchronized ArrayList<RecommendWorkListResult.RecommendWorkItem> filterAndRecord(ArrayList<RecommendWorkListResult.RecommendWorkItem> models,
            boolean record) {

        // Returns a new empty list when no one is logged in; otherwise the same list is changed in
        // place and returned.
        if (!AppState2.currentUser.hasLogin()) {
            return new ArrayList<>();
        }

        if (savedWorkIds == null) {
            savedWorkIds = new ArrayList<>();
        }

        if (saveModels == null) {
            saveModels = new ArrayList<>();
        }

        if (models != null) {
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<RecommendWorkListResult.RecommendWorkItem> removeModels = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                RecommendWorkListResult.RecommendWorkItem m = models.get(i);
                if (m == null) {
                    continue;
                }

                // Ids are compared as strings because savedWorkIds is rebuilt from a delimited
                // preference string in loadState.
                if (savedWorkIds.contains(String.valueOf(m.getId()))) {
                    // 已经存储
                    removeModels.add(m);
                } else {
                    // 未存储
                    String idStr = String.valueOf(m.getId());
                    // A repeated id within one batch is recorded once. Both items stay in the
                    // returned list, because savedWorkIds only gains the batch's ids after the
                    // loop.
                    if (!ids.contains(idStr)) {
                        ids.add(idStr);

                        // When record is false, the ids are still added to savedWorkIds below, so
                        // later calls filter these works out even though no save model exists for
                        // them.
                        if (record) {
                            // 记录
                            RecommendSaveModel model = new RecommendSaveModel();
                            model.setPoolId(m.getId());
                            model.setAuditTime(m.getAuditTime());
                            model.setHasRead(false);
                            model.setWorkId(m.getWorkId());
                            model.setStayTime(0);
                            model.setBeginBrowseTime(0);
                            saveModels.add(model);
                        }
                    }
                }
            }

            savedWorkIds.addAll(ids);
            models.removeAll(removeModels);

            saveWorkIds();
            // saveSaveModels also drops entries already marked read and trims to
            // maxSaveModelCount, so recording can shrink saveModels.
            saveSaveModels();
        }

        return models;
    }

    // 开始浏览，记录开始时间
    public synchronized void startBrowse(RecommendWorkListResult.RecommendWorkItem model, int position) {
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        if (model == null) {
            return;
        }

        if (saveModels == null) {
            saveModels = new ArrayList<>();
        }

        RecommendSaveModel cache = null;
        for (int i = 0; i < saveModels.size(); i++) {
            RecommendSaveModel saveModel = saveModels.get(i);
            if (saveModel.getPoolId() == model.getId()) {
                cache = saveModel;
                break;
            }
        }

        // Only an entry recorded by filterAndRecord and not already showing gets a start time, so
        // repeated calls while an item stays visible keep the first start.
        if (cache != null && !cache.isShowing()) {
            cache.setBeginBrowseTime(System.currentTimeMillis());
            cache.setShowing(true);
            Logger.log(TRACK_LOG, TextCodec.decode("") + position + TextCodec.decode("") + cache.toString());
        }
    }

    /**
     * Clears the seen-work state on disk, then uploads any pending events immediately and rewrites
     * the queue file with whatever is left.
     */
    public void reset() {
        if (saveModels != null) {
            saveModels.clear();
        }
        if (savedWorkIds != null) {
            savedWorkIds.clear();
        }
        if (excludedPoolIds != null) {
            excludedPoolIds.clear();
        }
        saveWorkIds();
        saveSaveModels();

        uploadTracks(true, new CompleteCallback() {
            @Override
            public void onComplete() {
                saveTrackModels();
            }
        });
    }

    // 立即同步埋点数据，完成后回调
    public synchronized void flush(CompleteCallback callback) {
        // Cancels the pending timer first; uploadTracks re-arms it whichever way it finishes.
        syncHandler.removeCallbacksAndMessages(null);

        if (!AppState2.currentUser.hasLogin()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        uploadTracks(true, new CompleteCallback() {
            @Override
            public void onComplete() {
                // Runs after both success and failure, so the file matches the in-memory queue
                // either way.
                saveTrackModels();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    // 批量更新停留时间
    public synchronized void onItemsVisible(ArrayList<RecommendWorkListResult.RecommendWorkItem> models,
                                            boolean moveToDetail, boolean isFromRefresh, int position) {
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        if (models == null) {
            return;
        }

        // Null items are ignored inside updateStayTime, and items with no recorded entry are left
        // unchanged.
        for (int i = 0; i < models.size(); i++) {
            RecommendWorkListResult.RecommendWorkItem model = models.get(i);
            updateStayTime(model, moveToDetail, isFromRefresh, position);
        }
    }

    // 标记为已读
    public synchronized void markRead(RecommendWorkListResult.RecommendWorkItem model) {
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        RecommendSaveModel cache = null;
        for (int i = 0; i < saveModels.size(); i++) {
            RecommendSaveModel saveModel = saveModels.get(i);
            if (saveModel.getPoolId() == model.getId()) {
                cache = saveModel;
                break;
            }
        }

        // Ending the showing state stops updateStayTime from adding more time, and hasRead makes
        // the next saveSaveModels drop this entry.
        if (cache != null) {
            cache.setShowing(false);
            cache.setHasRead(true);
            // 直接处理为已读
            cache.setStayTime(cache.getBeginBrowseTime() + ReadTime + 1);
        }
    }

    /**
     * Closes an open viewing interval: the time since beginBrowseTime is added to stayTime. With
     * beginBrowseTime 1000 and now 4000, stayTime grows by 3000 ms. A start time of 0 adds
     * nothing.
     */
    public synchronized void updateStayTime(RecommendWorkListResult.RecommendWorkItem model,
                                            boolean moveToDetail, boolean isFromRefresh, int position) {
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        if (model == null) {
            return;
        }

        RecommendSaveModel cache = null;
        for (int i = 0; i < saveModels.size(); i++) {
            RecommendSaveModel saveModel = saveModels.get(i);
            if (saveModel.getPoolId() == model.getId()) {
                cache = saveModel;
                break;
            }
        }

        long now = System.currentTimeMillis();

        if (cache != null && cache.isShowing()) {
            cache.setShowing(false);
            // The clock went backwards, so the interval is discarded instead of adding a negative
            // value.
            if (now < cache.getBeginBrowseTime()) {
                // 当前时间早于开始时间，重置记录时间
                cache.setBeginBrowseTime(0);
                return;
            }

            long offset = now - cache.getBeginBrowseTime();
            cache.setStayTime(cache.getStayTime() + ((cache.getBeginBrowseTime()
                    == 0 ? 0 : offset)));

            // 记录进度完成后，重置浏览时间
            cache.setBeginBrowseTime(now);
            // ReadTime is compared against accumulated milliseconds, so 400 ms on screen counts as
            // read.
            if (cache.getStayTime() >= ReadTime) {
                cache.setHasRead(true);
            }

            Logger.log(TRACK_LOG, TextCodec.decode("") + position + TextCodec.decode("") + cache.toString());
            // Example: accumulated stayTime of 5200 ms after a refresh emits a stay event of 6
            // seconds; addTrack is synchronized on this same instance, which the thread already
            // holds, so the nested call proceeds.
            if (isFromRefresh && cache.getStayTime() >= ReadTrackTime) {
                // beginBrowseTime was just set to now, so the event's occur time is the end of the
                // interval.
                addTrack(RecommendTrackType.RecommendTrackTypeStay, cache.getPoolId(),
                        cache.getBeginBrowseTime(), cache.getStayTime());
            }

            cache.setBeginBrowseTime(now);
        }
    }

    /**
     * 获取指定时间范围内、未被排除的poolId
     */
    public synchronized ArrayList<Integer> getPoolIdsInRange(long lastTime, long time) {
        if (!AppState2.currentUser.hasLogin()) {
            return new ArrayList<>();
        }

        if (saveModels != null) {
            ArrayList<Integer> ids = new ArrayList<>();

            if (time == 0) {
                // 默认是当前时间
                time = System.currentTimeMillis();
            }

            for (int i = 0; i < saveModels.size(); i++) {
                long auditTime = DateUtils.parseMillis(saveModels.get(i).getAuditTime());
                if (auditTime <= time && auditTime >= lastTime) {
                    int poolId = saveModels.get(i).getPoolId();
                    if (!excludedPoolIds.contains(poolId)) {
                        ids.add(poolId);
                    }
                }
            }
            return ids;
        }

        return new ArrayList<>();
    }

    public ArrayList<Integer> getDefaultPoolIds() {
        // The caller receives the live list, so if a caller empties it, the next call refills it.
        if (defaultPoolIds.size() == 0) {
            initDefaultPoolIds();
        }

        return defaultPoolIds;
    }

    /**
     * Replaces the list with a fixed set of 20 ids, in this order.
     */
    public final void initDefaultPoolIds() {
        defaultPoolIds.clear();

        defaultPoolIds.add(2);
        defaultPoolIds.add(3);
        defaultPoolIds.add(229567);
        defaultPoolIds.add(591885);
        defaultPoolIds.add(6568721);
        defaultPoolIds.add(12983333);
        defaultPoolIds.add(15418926);
        defaultPoolIds.add(17055105);
        defaultPoolIds.add(19643516);
        defaultPoolIds.add(36832);
        defaultPoolIds.add(16284454);
        defaultPoolIds.add(2209);
        defaultPoolIds.add(1676865);
        defaultPoolIds.add(31342);
        defaultPoolIds.add(34664);
        defaultPoolIds.add(552717);
        defaultPoolIds.add(12970241);
        defaultPoolIds.add(20192274);
        defaultPoolIds.add(200226468);
        defaultPoolIds.add(1813588);
    }

    /**
     * Also records now as lastSyncTime and starts the first delayed sync before any file is read.
     */
    public void loadState() {
        lastSyncTime = System.currentTimeMillis();
        syncHandler.removeCallbacksAndMessages(null);
        syncHandler.sendEmptyMessageDelayed(1, SyncRecommendAnalyticsModelTime);

        initDefaultPoolIds();

        excludedPoolIds.clear();

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            String path = FileHelper.getRecommendFilePath();
            File file = new File(path);
            if (file.exists()) {
                // 存在
                bufferedReader = new BufferedReader(new FileReader(path));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                    // Line separators are put back so the concatenated text is the file content
                    // for the JSON parser.
                    stringBuilder.append(System.lineSeparator());
                }
            }

            // 读取trackmodel
            String trackPath = path + fileName;

            if (!TextUtils.isEmpty(trackPath)) {
                String t = FileUtils2.readText(trackPath,
                        TextCodec.decode(""));
                if (!TextUtils.isEmpty(t)) {
                    // The queue is replaced only when the file has text; otherwise any existing
                    // list is kept and created empty below.
                    trackModels = JsonUtils.parseList(t,
                            RecommendTrackModel.class);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (trackModels == null) {
            trackModels = new ArrayList<>();
        }

        String str = stringBuilder.toString();
        if (!TextUtils.isEmpty(str)) {
            saveModels = JsonUtils.parseList(str,
                    RecommendSaveModel.class);
        }

        long now = System.currentTimeMillis();
        // 删除超过保留期限的记录
        if (saveModels != null) {
            ArrayList<RecommendSaveModel> removes = new ArrayList<>();
            for (int i = 0; i < saveModels.size(); i++) {
                RecommendSaveModel model = saveModels.get(i);
                // Entries with no first-save time are never pruned here; saveSaveModels stamps
                // them when it next writes.
                if (model.getFirstSaveTime() > 0) {
                    // Math.abs also prunes entries whose stamp is far in the future. An entry
                    // saved exactly 60 days ago is removed, because the test is >=.
                    if (Math.abs(now - model.getFirstSaveTime()) >= recordlimitTime) {
                        removes.add(model);
                    }
                }
            }

            if (removes.size() > 0) {
                saveModels.removeAll(removes);
                // Rewrites the file straight away so the pruned entries do not come back on the
                // next launch.
                saveSaveModels();
            }
        }

        String ids = AppPreferences.getSavedWorkIds();
        if (!TextUtils.isEmpty(ids)) {
            // Splits with the same decoded delimiter that saveWorkIds joins with.
            String[] idArray = ids.split(TextCodec.decode(""));
            savedWorkIds = new ArrayList<>(Arrays.asList(idArray));
        }

        if (savedWorkIds == null) {
            savedWorkIds = new ArrayList<>();
        }
    }

    // 追加排除的id，并过滤掉已排除的作品
    public synchronized ArrayList<RecommendWorkListResult.RecommendWorkItem> filterExcluded(ArrayList<RecommendWorkListResult.RecommendWorkItem> models) {
        if (!AppState2.currentUser.hasLogin()) {
            return new ArrayList<>();
        }

        if (models != null) {
            ArrayList<RecommendWorkListResult.RecommendWorkItem> removeModels = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                RecommendWorkListResult.RecommendWorkItem m = models.get(i);
                if (m == null) {
                    continue;
                }

                int poolId = m.getId();
                if (excludedPoolIds.contains(poolId)) {
                    // 已经排除
                    removeModels.add(m);
                } else {
                    if (!excludedPoolIds.contains(poolId)) {
                        excludedPoolIds.add(poolId);
                    }
                }
            }

            if (removeModels.size() > 0) {
                models.removeAll(removeModels);
            }
        }

        return models;
    }

    /**
     * Writes only unread entries: read ones are dropped, unread ones get a first-save time, and
     * the file is deleted when nothing is left.
     */
    public synchronized void saveSaveModels() {
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        Logger.log(TRACK_LOG, TextCodec.decode(""));
        if (saveModels == null || saveModels.size() == 0) {
            // 删除文件
            FileHelper.deleteFile(FileHelper.getRecommendFilePath());
            return;
        }

        long now = System.currentTimeMillis();
        // 读过的记录删除，未读的记录补上首次保存时间
        ArrayList<RecommendSaveModel> removeModels = new ArrayList<>();
        for (int i = 0; i < saveModels.size(); i++) {
            RecommendSaveModel model = saveModels.get(i);

            if (model.isHasRead()) {
                removeModels.add(model);
            } else {
                // 没读的，处理下保存字段
                if (model.getFirstSaveTime() == 0) {
                    model.setFirstSaveTime(now);
                }
            }
        }

        saveModels.removeAll(removeModels);

        if (saveModels.size() == 0) {
            FileHelper.deleteFile(FileHelper.getRecommendFilePath());
            return;
        }

        // 删除前面的数据
        if (saveModels.size() > maxSaveModelCount) {
            // 保留最后800条数据
            ArrayList<RecommendSaveModel> filterModels = new ArrayList<>();
            for (int i = 0; i < (saveModels.size() - maxSaveModelCount); i++) {
                filterModels.add(saveModels.get(i));
            }
            saveModels.removeAll(filterModels);
        }

        String str = JsonUtils.toJsonString(saveModels);
        if (!TextUtils.isEmpty(str)) {
            Logger.log(TRACK_LOG, TextCodec.decode("") + saveModels.size());
            FileUtils2.writeText(FileHelper.getRecommendFilePath(), str, false);
        }
    }

    public synchronized void saveWorkIds() {
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        if (savedWorkIds == null || savedWorkIds.size() == 0) {
            // An empty string makes loadState leave savedWorkIds empty.
            AppPreferences.setSavedWorkIds("");
            return;
        }

        StringBuilder _savedId = new StringBuilder();
        for (int i = 0; i < savedWorkIds.size(); i++) {
            String work = savedWorkIds.get(i);
            _savedId.append(work);

            if (i != savedWorkIds.size() - 1) {
                _savedId.append(TextCodec.decode(""));
            }
        }
        AppPreferences.setSavedWorkIds(_savedId.toString());
    }

    /**
     * Not gated on login. An empty queue writes an empty string instead of deleting the file, and
     * loadState reads that as no events.
     */
    public final void saveTrackModels() {
        String str = "";
        if (trackModels != null && trackModels.size() > 0) {
            str = JsonUtils.toJsonString(trackModels);
        }

        FileUtils2.writeText(FileHelper.getRecommendFilePath() + fileName, str, false);
    }

    public synchronized void uploadTracks(boolean isImmediately, CompleteCallback callback) {
        Logger.log(TRACK_LOG, TextCodec.decode("") + trackModels.size());

        if (!AppState2.currentUser.hasLogin()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        Logger.log(TRACK_LOG, TextCodec.decode("") + DateUtils.formatMillis(System.currentTimeMillis()));

        long now = System.currentTimeMillis();
        // Defers when the queue is empty, or when the call is not immediate, fewer than 10 events
        // are queued and less than ten minutes have passed. Example: 4 events three minutes after
        // the last sync are deferred. Deferring sets lastSyncTime to now, so the ten-minute window
        // starts again.
        if (trackModels == null || trackModels.size() <= 0 || (!isImmediately && trackModels.size() < 10 && (now - lastSyncTime) < SyncRecommendAnalyticsModelTime)) {
            lastSyncTime = now;
            syncHandler.removeCallbacksAndMessages(null);
            syncHandler.sendEmptyMessageDelayed(1, SyncRecommendAnalyticsModelTime);
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        Logger.log(TRACK_LOG, TextCodec.decode(""));
        syncHandler.removeCallbacksAndMessages(null);
        if (trackModels.size() == 0) {
            lastSyncTime = now;
            syncHandler.sendEmptyMessageDelayed(1, SyncRecommendAnalyticsModelTime);
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        // 拷贝出来
        ArrayList<RecommendTrackModel> temp = new ArrayList<>(trackModels);

        ApiCall<ResultBase> call = ApiManager.getInstance().createDefaultService(RecommendApi.class).
                uploadRecommendLog(AppState2.currentUser.getId(), temp);

        call.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                ResultBase resultBase = response.getBody();
                // Only status 1 counts as delivered; any other status or a null body keeps the
                // events for the next attempt.
                if (resultBase != null && resultBase.getStatus() == 1) {
                    trackModels.removeAll(temp);
                    saveTrackModels();
                }

                if (callback != null) {
                    callback.onComplete();
                }

                // lastSyncTime becomes the moment the request started, not the moment it finished.
                lastSyncTime = now;
                syncHandler.sendEmptyMessageDelayed(1, SyncRecommendAnalyticsModelTime);
            }

            @Override
            public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                if (callback != null) {
                    callback.onComplete();
                }

                lastSyncTime = now;
                syncHandler.sendEmptyMessageDelayed(1, SyncRecommendAnalyticsModelTime);
            }
        });
    }
}
