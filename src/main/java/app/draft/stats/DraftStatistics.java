/*
 * Collects per-user drawing statistics (draft creations, reopenings and drawing progress) as
 * DataStatisticModel records and sends them to the server in batches. Records pass through three
 * stores. createDraftMap holds creations until promoteTempDraft moves them on. tempDrawList holds
 * drawing increments until mergeTempDrawDrafts keeps the largest one per draft. saveList is the
 * upload queue. loadLocalData must run first: it sets the time zone and savePath, restores all
 * three stores from a per-user JSON file and schedules the handler that retries uploads.
 * persistData writes the stores back, and uploadData sends up to 100 queued records and removes
 * them only after a status of 1.
 */
package app.draft.stats;

import app.util3.TaskExecutor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import net.evretro.hsj.enums.DataStatisticCreateDraftType;
import net.evretro.hsj.enums.DataStatisticType;
import net.evretro.hsj.model.data.DataStatisticModel;
import net.evretro.hsj.model.data.DataStatisticSaveModel;
import net.evretro.hsj.model.data.DataUploadCreateModel;
import net.evretro.hsj.model.data.DataUploadDrawModel;
import net.evretro.hsj.model.data.DataUploadReopenModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.draw.utils.FileHelper;

import logging.Logger;

import file.FileUtils2;

import app.text.TextCodec;

import app.draft.db.ApiManager;

import app.api.LogApi2;

import app.util3.JsonUtils;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import app.AppState2;

/**
 * 草稿统计模型保存
 */
public class DraftStatistics {

    /**
     * Lazily created singleton; volatile so that the double-checked lock in getInstance hands out
     * a fully built object.
     */
    public static volatile DraftStatistics instance;
    public static final String logTag = TextCodec.decryptText("");
    /**
     * Formats every occurTime and lastDrawTime; loadLocalData sets its time zone, so records made
     * before that call use the default zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(TextCodec.decryptText(""));
    /**
     * Upload queue; uploadData sends from its head and removes the sent objects only after a
     * successful response.
     */
    public ArrayList<DataStatisticModel> saveList = new ArrayList<>();
    /**
     * Insertion order lets recordDraftCreated evict the oldest pending creation. Keying by draft
     * name means a repeat creation replaces the earlier record but keeps its original position.
     */
    public LinkedHashMap<String, DataStatisticModel> createDraftMap = new LinkedHashMap<>();
    /**
     * Raw increments from recordDrawProgress, folded into saveList once ten accumulate, on
     * finishDrawing, or on load.
     */
    public ArrayList<DataStatisticModel> tempDrawList = new ArrayList<>();
    /**
     * currentDrawModel is the line-count and draw-time baseline for the draft being drawn;
     * lastReopenModel holds a reopen record until confirmReopen queues it.
     */
    public DataStatisticModel currentDrawModel, lastReopenModel;
    /**
     * Built without a Looper argument, so it binds to the constructing thread's looper. Each
     * MSG_UPLOAD message triggers a non-forced upload attempt, and returning true consumes every
     * message.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == StatisticConfig.MSG_UPLOAD) {
                uploadData(false);
            }
            return true;
        }
    });
    public String savePath;//数据保存路径
    /**
     * Starts at construction time, so the interval rule in uploadData counts from then until a
     * successful upload sets it to that upload's start time.
     */
    public long lastSaveTime = System.currentTimeMillis();
    /**
     * Set before a request is enqueued and cleared in both callbacks; while set, only forced
     * uploads proceed.
     */
    public boolean uploading;//上传请求未返回

    //单例
    public static DraftStatistics getInstance() {
        // The outer test avoids locking once the instance exists; the inner test stops two threads
        // that both saw null from building two instances.
        if (instance == null) {
            synchronized (DraftStatistics.class) {
                if (instance == null) {
                    instance = new DraftStatistics();
                }
            }
        }
        return instance;
    }

    //记录绘画增量数据
    public void recordDrawProgress(String draftName, int lineCount, long drawTime) {
        // Each record is the difference from the currentDrawModel baseline, clamped at zero. For
        // example, a baseline of 40 lines and 120000 ms with a call of 55 lines and 150000 ms
        // records 15 lines and 30000 ms.
        Logger.log(logTag, TextCodec.decryptText(""));
        if (AppState2.currentUser.hasLogin()) {
            if (TextUtils.isEmpty(draftName)) {
                return;
            }
            DataStatisticModel saveModel = null;
            // Without a baseline for this same draft the call is dropped, so startDrawing must
            // have run for it first.
            if (currentDrawModel != null && draftName.equals(currentDrawModel.getDraftName())) {
                saveModel = new DataStatisticModel();
            } else {
                return;
            }

            saveModel.setDraftName(draftName);
            saveModel.setType(DataStatisticType.SIMPLE_DRAW_DATA.getValue());
            saveModel.setOccurTime(dateFormat.format(new Date()));
            saveModel.setUserId(AppState2.currentUser.getId());
            int line = lineCount - currentDrawModel.getLineCount();
            line = Math.max(line, 0);
            saveModel.setLineCount(line);
            long time = drawTime - currentDrawModel.getDrawTime();
            time = Math.max(time, 0);
            saveModel.setDrawTime(time);

            tempDrawList.add(saveModel);
            Logger.log(logTag, TextCodec.decryptText("") + saveModel.getDraftName()
                    + TextCodec.decryptText("")
                    + saveModel.toString());
            // The baseline only advances when a merge queues a record, so increments taken between
            // merges are cumulative, and the merge keeps just the largest.
            if (tempDrawList.size() >= 10) {
                mergeTempDrawDrafts();
            }
            // This is a non-forced attempt: it sends only if the queue-size or interval threshold
            // is met, and otherwise it just persists.
            uploadData(false);
        }
    }

    //多选保存草稿
    public void recordDraftsCreated(List<String> draftNames, DataStatisticCreateDraftType type) {
        if (AppState2.currentUser.hasLogin()) {
            if (draftNames == null || draftNames.size() == 0) {
                return;
            }
            if (saveList == null) {
                saveList = new ArrayList<>();
            }
            // The scan looks for a queued creation record for one of the names and stops at the
            // first match. A match with a positive user id is reused, and one with a user id at or
            // below zero is removed so that a fresh record replaces it under the current user.
            HashMap<String, DataStatisticModel> modelMap = new HashMap<>();
            DataStatisticModel defaultModel = null;
            for (int i = 0; i < saveList.size(); i++) {
                DataStatisticModel model = saveList.get(i);
                if (model == null) {
                    continue;
                }
                if (draftNames.contains(model.getDraftName()) && model.getType() == DataStatisticType.CREATE_NEW_DRAFT.getValue()) {
                    if (model.getUserId() > 0) {
                        modelMap.put(model.getDraftName(), model);
                    } else {
                        defaultModel = model;//登录权限前的保存记录
                    }
                    break;
                }
            }
            if (defaultModel != null) {
                saveList.remove(defaultModel);
            }
            long now = System.currentTimeMillis();
            // All names share one timestamp; format(Object) accepts the long as a Number. Unlike
            // recordDraftCreated, these records go straight to saveList without passing through
            // createDraftMap.
            for (int i = 0; i < draftNames.size(); i++) {
                DataStatisticModel model = modelMap.get(draftNames.get(i));
                if (model == null) {
                    model = new DataStatisticModel();
                    saveList.add(model);
                }
                model.setUserId(AppState2.currentUser.getId());
                model.setDraftName(draftNames.get(i));
                model.setType(DataStatisticType.CREATE_NEW_DRAFT.getValue());
                model.setOccurTime(dateFormat.format(now));
                model.setSource(type.getValue());
            }
            uploadData(false);
        }
    }

    //记录新建草稿，先放入临时表，草稿保存后才加入上传列表
    public void recordDraftCreated(String draftName, DataStatisticCreateDraftType type) {
        if (AppState2.currentUser.hasLogin()) {
            if (TextUtils.isEmpty(draftName)) {
                return;
            }
            DataStatisticModel saveModel = new DataStatisticModel();
            saveModel.setUserId(AppState2.currentUser.getId());
            saveModel.setOccurTime(dateFormat.format(new Date()));
            saveModel.setDraftName(draftName);
            saveModel.setType(DataStatisticType.CREATE_NEW_DRAFT.getValue());
            saveModel.setSource(type.getValue());

            if (createDraftMap == null) {
                createDraftMap = new LinkedHashMap<>();
            }
            // Once the map holds more than 200 entries, the oldest is removed before the put, so
            // it stays at about 201 entries at most.
            if (createDraftMap.size() > 200) {
                //删除最早的记录
                Set<Map.Entry<String, DataStatisticModel>> entrySet = createDraftMap.entrySet();
                Iterator<Map.Entry<String, DataStatisticModel>> it = entrySet.iterator();
                if (it.hasNext()) {
                    it.next();
                    it.remove();
                }
            }
            createDraftMap.put(draftName, saveModel);
            // A zero baseline means all drawing on the new draft counts; if a baseline for this
            // name already exists, it is left untouched.
            startDrawing(draftName, 0, 0);
            Logger.log(logTag, TextCodec.decryptText("") + saveModel.getDraftName()
                    + TextCodec.decryptText("")
                    + saveModel.toString());
            // Only the pending map changed, so the data is saved and no upload is attempted.
            persistData();
        }
    }

    //开始绘画
    public void startDrawing(String draftName, int lineCount, long drawTime) {
        if (AppState2.currentUser.hasLogin()) {
            if (TextUtils.isEmpty(draftName)) {
                return;
            }
            // Only an absent baseline or a different draft replaces the baseline. Calling again
            // for the same draft keeps the earlier values, so progress counting is not reset.
            if (currentDrawModel == null || !draftName.equals(currentDrawModel.getDraftName())) {//新建草稿或者重新进入草稿
                currentDrawModel = new DataStatisticModel();
                currentDrawModel.setUserId(AppState2.currentUser.getId());
                currentDrawModel.setType(DataStatisticType.SIMPLE_DRAW_DATA.getValue());
                currentDrawModel.setDraftName(draftName);
                currentDrawModel.setLineCount(lineCount);
                currentDrawModel.setDrawTime(drawTime);
                Logger.log(logTag, TextCodec.decryptText("") + currentDrawModel.toString());
            }
        }
    }

    //记录重新打开草稿
    public void recordReopen(String draftName, long lastDrawTime, String lastDrawTimeString) {
        if (AppState2.currentUser.hasLogin()) {
            if (TextUtils.isEmpty(draftName)) {
                return;
            }
            // lastDrawTime is in milliseconds; if it is missing, the string is parsed. A parse
            // failure leaves the value at zero or below, and the check after this returns.
            if (lastDrawTime <= 0 && !TextUtils.isEmpty(lastDrawTimeString)) {
                try {
                    lastDrawTime = Long.parseLong(lastDrawTimeString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (lastDrawTime <= 0) {
                return;
            }
            if (saveList == null) {
                saveList = new ArrayList<>();
            }
            long now = System.currentTimeMillis();
            // Counts only when the last drawing was more than RETENTION_MS ago. For example, a
            // draft last drawn 31 days ago is recorded, while one drawn 10 days ago leaves
            // lastReopenModel unchanged.
            if (now - lastDrawTime > StatisticConfig.RETENTION_MS) {
                //进入草稿的时间超过指定时长才统计
                DataStatisticModel model = null, defaultModel = null;
                // A queued reopen record with a positive user id is updated in place and stays
                // queued. Otherwise a new record is kept only in lastReopenModel until
                // confirmReopen adds it.
                for (int i = 0; i < saveList.size(); i++) {
                    DataStatisticModel item = saveList.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (draftName.equals(item.getDraftName()) && item.getType() == DataStatisticType.REOPEN_DRAFT.getValue()) {
                        if (item.getUserId() > 0) {
                            model = item;
                        } else {
                            defaultModel = item;//登录权限前的保存记录
                        }
                        break;
                    }
                }
                if (defaultModel != null) {
                    saveList.remove(defaultModel);
                }
                if (model == null) {
                    model = new DataStatisticModel();
                }
                model.setDraftName(draftName);
                model.setType(DataStatisticType.REOPEN_DRAFT.getValue());
                model.setUserId(AppState2.currentUser.getId());
                model.setOccurTime(dateFormat.format(now));
                model.setLastDrawTime(dateFormat.format(lastDrawTime));
                lastReopenModel = model;
            }
        }
    }

    //完成绘画
    public void finishDrawing(String draftName) {
        if (TextUtils.isEmpty(draftName)) {
            return;
        }
        // The merge runs while the baseline still exists, then the baseline is cleared so the next
        // startDrawing builds a fresh one.
        if (currentDrawModel != null && draftName.equals(currentDrawModel.getDraftName())) {
            mergeTempDrawDrafts();
            uploadData(false);
            currentDrawModel.setDraftName("");
            currentDrawModel.setDrawTime(0l);
            currentDrawModel.setLineCount(0);
            currentDrawModel = null;
        }
    }

    //初始化数据
    public void loadLocalData() {
        dateFormat.setTimeZone(TimeZone.getTimeZone(TextCodec.decryptText("")));
        if (AppState2.currentUser.hasLogin()) {
            // With no saved file the queue starts empty. createDraftMap and tempDrawList are
            // replaced only when a file is read.
            if (saveList != null) {
                saveList.clear();
            }
            // The directory includes the user id, so each user's statistics live in a separate
            // file.
            String appRoot = FileHelper.getStorageDir(false) + File.separator + TextCodec.decryptText("")
                    + File.separator + String.valueOf(AppState2.currentUser.getId());
            FileHelper.createDir(appRoot);
            savePath = appRoot + File.separator + TextCodec.decryptText("");
            if (new File(savePath).exists()) {
                // Loaded containers replace the in-memory ones outright; any nulls read from the
                // file become empty containers below.
                DataStatisticSaveModel dataModel = JsonUtils.readFromAppFile(savePath, DataStatisticSaveModel.class);
                if (dataModel != null) {
                    saveList = dataModel.getSaveModel();
                    createDraftMap = dataModel.getTempCreateDraftMap();
                    tempDrawList = dataModel.getTempDrawDraftList();
                }
            }
            if (saveList == null) {
                saveList = new ArrayList();
            }
            if (createDraftMap == null) {
                createDraftMap = new LinkedHashMap<>();
            }
            if (tempDrawList == null) {
                tempDrawList = new ArrayList<>();
            } else {
                // Increments restored from the file are merged into the queue at once.
                mergeTempDrawDrafts();
            }
            // Clearing before scheduling keeps a single pending upload message, even when this
            // method runs repeatedly.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(StatisticConfig.MSG_UPLOAD, StatisticConfig.UPLOAD_INTERVAL);
        }
    }

    //将临时记录的新建草稿加入上传列表
    public void promoteTempDraft(String draftName) {
        if (AppState2.currentUser.hasLogin()) {
            if (TextUtils.isEmpty(draftName)) {
                return;
            }
            if (saveList == null) {
                saveList = new ArrayList();
            }
            // Moves the parked record to saveList with occurTime refreshed. Drafts that are never
            // promoted stay in the map and on disk until they are evicted.
            DataStatisticModel model = createDraftMap == null ? null : createDraftMap.get(draftName);
            if (model != null) {
                model.setOccurTime(dateFormat.format(new Date()));//更新为最新保存的时间
                createDraftMap.remove(draftName);
                saveList.add(model);
                Logger.log(logTag, TextCodec.decryptText("") + model.getDraftName()
                        + TextCodec.decryptText("")
                        + model.toString());
                uploadData(false);
            }
        }
    }

    //合并临时保存的草稿对象
    public final void mergeTempDrawDrafts() {
        if (saveList == null) {
            saveList = new ArrayList<>();
        }
        // Every scanned entry, including null or nameless ones, is collected so that removeAll
        // empties those entries from tempDrawList at the end.
        ArrayList<DataStatisticModel> hasConsidered = new ArrayList<>();
        HashMap<String, DataStatisticModel> temp = new HashMap<>();
        if (tempDrawList != null) {
            for (int i = 0; i < tempDrawList.size(); i++) {
                DataStatisticModel model = tempDrawList.get(i);
                if (model == null || TextUtils.isEmpty(model.getDraftName())) {
                    hasConsidered.add(model);
                    continue;
                }
                String name = model.getDraftName();
                DataStatisticModel oldModel = temp.get(name);
                if (oldModel == null) {
                    temp.put(name, model);
                } else {
                    // A later increment replaces the kept one if either its draw time or its line
                    // count is greater. For example, (5 lines, 10000 ms) followed by (8 lines,
                    // 9000 ms) keeps the second.
                    if (model.getDrawTime() > oldModel.getDrawTime() || model.getLineCount() > oldModel.getLineCount()) {
                        temp.put(name, model);
                    }
                }
                if (!hasConsidered.contains(model)) {
                    hasConsidered.add(model);
                }
            }
            if (temp.size() > 0) {
                Set<String> keyList = temp.keySet();
                for (String key : keyList) {
                    if (key == null) {
                        continue;
                    }
                    DataStatisticModel model = temp.get(key);
                    if (model == null) {
                        continue;
                    }
                    // Queuing a record advances the baseline by its amounts, so the next
                    // recordDrawProgress measures from the new total. For example, a baseline of
                    // 40 lines plus a merged 15 gives 55.
                    if (!saveList.contains(model)) {
                        saveList.add(model);
                        //增加统计数字的时候，更新草稿时长
                        if (currentDrawModel != null && currentDrawModel.getDraftName() != null
                                && currentDrawModel.getDraftName().equals(model.getDraftName())) {
                            currentDrawModel.setLineCount(currentDrawModel.getLineCount() + model.getLineCount());
                            currentDrawModel.setDrawTime(currentDrawModel.getDrawTime() + model.getDrawTime());
                        }
                    }
                }
            }
            tempDrawList.removeAll(hasConsidered);
        }
        Logger.log(logTag, TextCodec.decryptText("") + saveList.size()
                + TextCodec.decryptText("") + (tempDrawList == null ? 0 : tempDrawList.size()));
    }

    /**
     * 停止定时上传
     */
    public void stopScheduledUpload() {
        // Cancels pending upload messages and saves; nothing reschedules uploads until
        // loadLocalData runs or an upload callback fires.
        handler.removeCallbacksAndMessages(null);
        persistData();
    }

    public void confirmReopen(String draftName) {
        if (AppState2.currentUser.hasLogin()) {
            if (TextUtils.isEmpty(draftName)) {
                return;
            }
            // Queues the held reopen record only for the same draft. The contains check avoids a
            // duplicate when recordReopen reused a record already in saveList.
            if (lastReopenModel != null && draftName.equals(lastReopenModel.getDraftName())) {
                if (saveList == null) {
                    saveList = new ArrayList<>();
                }
                lastReopenModel.setOccurTime(dateFormat.format(new Date()));//更新为最新保存的时间
                if (!saveList.contains(lastReopenModel)) {
                    saveList.add(lastReopenModel);
                }
                uploadData(false);
            }
        }
    }

    //对数据进行持久化
    public synchronized void persistData() {
        // The lock covers only building and dispatching the task. On the main thread, the write
        // runs later on TaskExecutor outside the lock, and off the main thread it runs inline.
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }
        Runnable persistAction = new Runnable() {
            @Override
            public void run() {
                // If any store holds data, records with a user id at or below zero are dropped and
                // all three stores are written. Otherwise the file is deleted.
                if ((saveList != null && saveList.size() != 0)
                        || (createDraftMap != null && createDraftMap.size() != 0)
                        || (tempDrawList != null && tempDrawList.size() != 0)) {
                    ArrayList<DataStatisticModel> shouldDelete = new ArrayList<>();
                    for (int i = 0; i < saveList.size(); i++) {
                        DataStatisticModel model = saveList.get(i);
                        if (model == null) {
                            continue;
                        }
                        if (model.getUserId() <= 0) {
                            shouldDelete.add(model);
                        }
                    }
                    saveList.removeAll(shouldDelete);
                    DataStatisticSaveModel saveModel = new DataStatisticSaveModel();
                    saveModel.setSaveModel(saveList);
                    saveModel.setTempCreateDraftMap(createDraftMap);
                    saveModel.setTempDrawDraftList(tempDrawList);
                    JsonUtils.writeToAppFile(savePath, saveModel);
                } else {
                    FileUtils2.deleteFile(savePath);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.instance.execute(persistAction);
        } else {
            persistAction.run();
        }
    }

    //对本地的数据进行上传操作
    public void uploadData(boolean anyway) {
        Logger.log(logTag, TextCodec.decryptText(""));
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }
        final long now = System.currentTimeMillis();
        // A forced call ignores the outstanding flag. Otherwise there must be no outstanding
        // request and either at least 10 queued records or more than UPLOAD_INTERVAL since
        // lastSaveTime. For example, 3 records at 61 minutes are sent, while 3 records at 20
        // minutes are only persisted.
        if (anyway
                || (!uploading && (saveList.size() >= 10
                || now - lastSaveTime > StatisticConfig.UPLOAD_INTERVAL))) {
            if (saveList.size() > 0) {
                Logger.log(logTag, TextCodec.decryptText(""));
                final ArrayList<Object> dataList = new ArrayList<>();
                final ArrayList<DataStatisticModel> willDeleteList = new ArrayList<>();
                // Each record is converted to its upload shape by type. Nulls and unknown types
                // produce no payload but still go into willDeleteList. Collection stops at 100
                // payloads, so a large queue drains in batches.
                for (int i = 0; i < saveList.size(); i++) {
                    DataStatisticModel model = saveList.get(i);
                    if (model != null) {
                        if (model.getType() == DataStatisticType.SIMPLE_DRAW_DATA.getValue()) {
                            DataUploadDrawModel drawModel = new DataUploadDrawModel();
                            drawModel.setUserId(model.getUserId());
                            drawModel.setDraftName(model.getDraftName());
                            drawModel.setType(model.getType());
                            drawModel.setOccurTime(model.getOccurTime());
                            // Draw time is kept in milliseconds and sent in whole seconds, for
                            // example 90500 ms becomes 90.
                            drawModel.setDrawTime(model.getDrawTime() / 1000);
                            drawModel.setLineCount(model.getLineCount());
                            dataList.add(drawModel);
                        } else if (model.getType() == DataStatisticType.CREATE_NEW_DRAFT.getValue()) {
                            DataUploadCreateModel createModel = new DataUploadCreateModel();
                            createModel.setUserId(model.getUserId());
                            createModel.setDraftName(model.getDraftName());
                            createModel.setType(model.getType());
                            createModel.setOccurTime(model.getOccurTime());
                            createModel.setSource(model.getSource());
                            dataList.add(createModel);
                        } else if (model.getType() == DataStatisticType.REOPEN_DRAFT.getValue()) {
                            DataUploadReopenModel reopenModel = new DataUploadReopenModel();
                            reopenModel.setUserId(model.getUserId());
                            reopenModel.setDraftName(model.getDraftName());
                            reopenModel.setType(model.getType());
                            reopenModel.setOccurTime(model.getOccurTime());
                            reopenModel.setLastDrawTime(model.getLastDrawTime());
                            dataList.add(reopenModel);
                        }
                    }
                    willDeleteList.add(model);
                    if (dataList.size() >= 100) {
                        break;
                    }
                }
                // Clears pending timers; each callback schedules exactly one new upload message.
                handler.removeCallbacksAndMessages(null);
                uploading = true;
                ApiCall<ResultBase> call = ApiManager.getInstance().createDefaultService(LogApi2.class).uploadDrawLog(dataList);
                call.enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onResponse(ApiCall<ResultBase> apiCall, Response2<ResultBase> response) {
                        uploading = false;
                        handler.sendEmptyMessageDelayed(StatisticConfig.MSG_UPLOAD, StatisticConfig.UPLOAD_INTERVAL);
                        ResultBase result = response.body();
                        // Only status 1 removes the sent batch and moves lastSaveTime to this
                        // request's start time. The forced call then sends the next batch at once
                        // and repeats until the queue is empty.
                        if (result != null && result.getStatus() == 1) {
                            saveList.removeAll(willDeleteList);
                            lastSaveTime = now;
                            uploadData(true);
                        }
                        persistData();
                    }

                    @Override
                    public void onFailure(ApiCall<ResultBase> apiCall, Throwable t) {
                        // On failure the queue is left intact for the next scheduled attempt.
                        uploading = false;
                        persistData();
                        handler.sendEmptyMessageDelayed(StatisticConfig.MSG_UPLOAD, StatisticConfig.UPLOAD_INTERVAL);
                    }
                });
            } else {
                persistData();
            }
        } else {
            persistData();
        }
    }

}
