/*
 * Times how long each work stays on screen and turns long stays into upload records, keeping both
 * lists in files under FileHelper.getTrackDir(). onWorkShown starts a stay, and onWorkHidden or
 * commitBrowseStays adds the elapsed time. A stay over the threshold goes through addTrackRecord,
 * which sums seconds per third id, saves the track file and asks uploadTracks to send.
 * uploadTracks sends a copy of trackModels in one request and drops those records only when the
 * reply status is 1, while a Handler message repeats it every ten minutes. The synchronized
 * methods return early when no user is logged in.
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

import net.evretro.hsj.enums.BussinessTrackType;
import net.evretro.hsj.model.WorkBrowseModel;
import net.evretro.hsj.model.WorkBrowseTrackModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.draw.utils.FileHelper;

import logging.Logger;

import app.text.TextCodec;

import app.draft.db.ApiManager;

import app.api.LogApi2;

import app.util.DateUtils;

import file.FileUtils2;

import app.AppState2;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

/**
 * 作品浏览停留统计
 *
 * 停留记录和埋点记录保存到文件，满足条件时批量上传
 */
public class WorkBrowseTracker {

    /**
     * Volatile so the double-checked lock in getInstance sees a fully built tracker.
     */
    public static volatile WorkBrowseTracker instance;

    public final String logTag = TextCodec.decryptText("");

    // 作品浏览统计的文件名称
    public final String browseFileName = TextCodec.decryptText("");

    // 埋点记录的文件名称
    public final String trackFileName = TextCodec.decryptText("");

    // 自动上传时间间距
    public final long uploadIntervalMs = 10 * 60 * 1000L;

    // 停留时间门槛 单位毫秒
    public final int stayThresholdMs = 5 * 1000;

    // 保存的停留记录的最大数量
    public final int maxBrowseModels = 800;

    // 待上传的埋点记录
    public ArrayList<WorkBrowseTrackModel> trackModels;

    // 停留记录
    public ArrayList<WorkBrowseModel> browseModels;

    /**
     * True while a request is in flight, so a second uploadTracks call does not send the same
     * records again; both network callbacks clear it.
     */
    public boolean uploading;

    /**
     * Used by uploadTracks to allow a send once uploadIntervalMs has passed; loadRecords and every
     * uploadTracks path past the login check move it forward.
     */
    public long lastUploadTime;

    // 定时上传埋点记录
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            uploadTracks(true,null);
            return true;
        }
    });

    public static WorkBrowseTracker getInstance() {
        if(instance == null) {
            synchronized (WorkBrowseTracker.class){
                if (instance == null) {
                    instance = new WorkBrowseTracker();
                }
            }
        }
        return instance;
    }

    /**
     * loadRecords clears the list created here, refills both lists from their files and starts the
     * upload timer.
     */
    public WorkBrowseTracker() {
        browseModels = new ArrayList<>();
        uploading = false;
        loadRecords();
    }

    /**
     * 保存停留记录之前，先查看最后一次记录，如果正在显示，根据点时间更新时长
     */
    public synchronized void commitBrowseStays(boolean shouldSave) {
        // Closes every open stay at the current time, turns stays over the threshold into track
        // records, drops them from browseModels and, if asked, saves the rest.
        Logger.d(logTag, TextCodec.decryptText(""));

        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        if (browseModels == null) return;

        long currentTimeMs = System.currentTimeMillis();
        Logger.d(logTag, TextCodec.decryptText(""));
        ArrayList<WorkBrowseModel> reportedList = new ArrayList<>();
        // 当前停止
        for (int index = 0; index < browseModels.size(); index++) {
            WorkBrowseModel browseModel = browseModels.get(index);
            if (browseModel.isShowing()) {
                browseModel.setShowing(false);
                // A start time of 0 means the stay was never started, so nothing is added;
                // otherwise, a start at 1000 with now at 7500 adds 6500 ms, and Math.max keeps a
                // backward clock from subtracting.
                long stayTimeMs = Math.max(currentTimeMs - browseModel.getBeginBrowseTime(), 0);
                if (browseModel.getBeginBrowseTime() == 0) stayTimeMs = 0;
                browseModel.setStayTime(browseModel.getStayTime() + stayTimeMs);
            }
            // The test is strictly greater here, while onWorkHidden uses greater or equal, so a
            // stay of exactly 5000 ms is reported on hide but kept here.
            if (browseModel.getStayTime() > stayThresholdMs) {
                reportedList.add(browseModel);
            }
            // Clearing the start time keeps a later commit from adding the same interval twice.
            browseModel.setBeginBrowseTime(0);
            Logger.d(logTag, browseModel.toString());
        }
        if (reportedList.size() > 0) {
            // 需要上报
            for (WorkBrowseModel browseModel : reportedList) {
                // Matches are gathered first and removed afterwards, so browseModels is not
                // changed while its index loop runs.
                addTrackRecord(BussinessTrackType.GUANZHU_WORK_STAY_TYPE,
                        browseModel.getWorkId(),
                        browseModel.getStayTime()
                );
            }
            // 清空这些记录
            browseModels.removeAll(reportedList);
        }
        // 保存到文件
        if (shouldSave) {
            saveBrowseModels();
        }

        Logger.d(logTag, TextCodec.decryptText(""));
    }

    /**
     * 表示开始浏览
     */
    public synchronized void onWorkShown(Work work, int position) {
        // Repeated showings of one work id reuse a single record, so their times add up.
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        if (work == null) return;

        WorkBrowseModel currentModel = null;
        // 查询这个模型
        for (int index = 0; index < browseModels.size(); index++) {
            WorkBrowseModel browseModel = browseModels.get(index);
            if (browseModel.getWorkId() == work.getId()) {
                currentModel = browseModel;
                break;
            }
        }

        // 没有找到对应记录
        if (currentModel == null) {
            currentModel = new WorkBrowseModel();
            // 用这个继续记录下去
            browseModels.add(currentModel);
        }

        // 记录workId
        currentModel.setWorkId(work.getId());
        // 判断最后一次浏览是否显示，如果没有显示
        if (!currentModel.isShowing()) {
            // 开始
            currentModel.setBeginBrowseTime(System.currentTimeMillis());
            // A second show call while already showing leaves the start time as it was.
            currentModel.setShowing(true);
            Logger.d(logTag, TextCodec.decryptText("") + currentModel.toString());
        }
    }

    /**
     * 添加一条埋点记录，已有记录则累加时长
     *
     * @param thirdId 第三方id
     */
    public synchronized void addTrackRecord(BussinessTrackType type, int thirdId, long extData) {
        // Durations arrive in milliseconds and are stored as seconds rounded up: 6500 ms gives 7,
        // and adding 5200 ms to that record gives 7 + 6 = 13. Records are matched by third id
        // alone, not by type.
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        // Ids of zero or below are ignored.
        if (thirdId <= 0) return;

        if (trackModels == null) {
            trackModels = new ArrayList<>();
        }

        WorkBrowseTrackModel model = null;
        for (int index = 0; index < trackModels.size(); index++) {
            if (thirdId == trackModels.get(index).getThirdId()) {
                model = trackModels.get(index);
                break;
            }
        }

        if (model == null) {
            // 创建
            model = new WorkBrowseTrackModel();
            model.setType(4);
            // typeTag类型
            model.setAction(type.getValue());
            // 第三方id
            model.setThirdId(thirdId);
            // 时长
            model.setExtData((long) Math.ceil(extData * 1.0f / 1000));
            // 添加
            trackModels.add(model);
        } else {
            // 累加
            model.setExtData(model.getExtData() + (long) Math.ceil(extData * 1.0f / 1000));
        }

        Logger.d(logTag, TextCodec.decryptText("") + model.toString() + TextCodec.decryptText("") + trackModels.size());
        // 保存到文件
        saveTrackModels();

        // The non-forced call sends only when ten records are waiting or the interval has passed.
        uploadTracks(false,null);
    }

    public void reload(){
        loadRecords();
    }

    /**
     * 从文件中加载数据
     */
    public void loadRecords() {
        // Also run by reload, so both lists are emptied and the pending timer removed first;
        // otherwise a reload would leave two timers running.
        if(trackModels!=null){
            trackModels.clear();
        }
        if(browseModels!=null){
            browseModels.clear();
        }
        lastUploadTime = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        String fileName = FileHelper.getTrackDir();
        // 加载browse records
        StringBuilder records = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            fileName += File.separator + browseFileName;
            if (new File(fileName).exists()) {
                bufferedReader = new BufferedReader(new FileReader(fileName));
                String tempStr;
                while ((tempStr = bufferedReader.readLine()) != null) {
                    records.append(tempStr);
                    // Line breaks are put back so the JSON text matches the file.
                    records.append(System.lineSeparator());
                }
                if (records.length() > 0) {
                    browseModels = JsonUtils.parseList(records.toString(), WorkBrowseModel.class);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        fileName = FileHelper.getTrackDir();
        fileName += File.separator + trackFileName;

        if (!TextUtils.isEmpty(fileName)) {
            String text = FileUtils2.readText(fileName, TextCodec.decryptText(""));
            if (!TextUtils.isEmpty(text)) {
                trackModels = JsonUtils.parseList(text, WorkBrowseTrackModel.class);
            }
        }

        if (trackModels == null) {
            trackModels = new ArrayList<>();
        }

        // Stays over the threshold left from an earlier session are reported straight away.
        if (browseModels == null) {
            browseModels = new ArrayList<>();
        } else {
            reportAndRemoveStays(browseModels);
        }

        // First timer message; later ones are scheduled by uploadTracks.
        handler.sendEmptyMessageDelayed(1, uploadIntervalMs);
    }

    /**
     * 同步保存到文件
     */
    public synchronized void saveBrowseModels() {
        // Keeps at most 800 records, dropping the oldest by list order: with 805 records, the
        // first 5 are removed. It also clears the in-memory showing state, so a work still on
        // screen is not timed until onWorkShown runs again.
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        Logger.d(logTag, TextCodec.decryptText("") + browseModels.size());
        if (browseModels == null || browseModels.size() == 0) {
            // When no records are left, FileHelper.deleteFile is given the track directory path
            // and no browse file is written.
            FileHelper.deleteFile(FileHelper.getTrackDir());
        } else {
            if (browseModels.size() > maxBrowseModels) {
                // 删除旧的记录
                ArrayList<WorkBrowseModel> models = new ArrayList<>();
                for (int index = 0; index < browseModels.size() - maxBrowseModels; index++) {
                    models.add(browseModels.get(index));
                }
                // 删除记录
                browseModels.removeAll(models);
            }
            // 重置状态
            for (WorkBrowseModel model : browseModels) {
                model.setShowing(false);
                model.setBeginBrowseTime(0);
            }
            String json = JsonUtils.toJsonString(browseModels);
            if (!TextUtils.isEmpty(json)) {
                Logger.d(logTag, TextCodec.decryptText("") + browseModels.size());
                String fileName = FileHelper.getTrackDir() + File.separator + browseFileName;
                FileUtils2.writeText(fileName, json, false);
            }
        }
    }

    /**
     * 解析json记录，如果停留时间大于指定时间，上传并删除，反之则不动
     */
    public final synchronized void reportAndRemoveStays(ArrayList<WorkBrowseModel> browseModels) {
        // Each record over the threshold is sent to addTrackRecord and removed from the field
        // list; loadRecords passes that same field list in.
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        if (browseModels == null) return;
        boolean shouldSave = false;
        for (int index = 0; index < browseModels.size(); index++) {
            WorkBrowseModel browseModel = browseModels.get(index);
            if (browseModel.getStayTime() > stayThresholdMs) {
                addTrackRecord(BussinessTrackType.GUANZHU_WORK_STAY_TYPE,
                        browseModel.getWorkId(),
                        browseModel.getStayTime()
                );
                this.browseModels.remove(browseModel);
                shouldSave = true;
            }
        }

        // The browse file is rewritten only if a record was removed.
        if (shouldSave) {
            saveBrowseModels();
        }
    }


    public interface CompletionCallback{
        void onComplete();
    }

    /**
     * 保存埋点记录
     */
    public void saveTrackModels() {
        // An empty string is written when nothing is left, so records already uploaded do not come
        // back on the next load. It is not synchronized and is also called from the network
        // callback.
        String str = "";
        if(trackModels!=null&&trackModels.size()>0){
            str = JsonUtils.toJsonString(trackModels);
        }
        String fileName = FileHelper.getTrackDir() + File.separator + trackFileName;
        FileUtils2.writeText(fileName,str, false);
    }

    /**
     * 上传作品行为
     * 强制上传、数量达到10个或距上次上传达到uploadIntervalMs时才上传，否则等待下一次
     */
    public synchronized void uploadTracks(boolean byTimer,CompletionCallback callback) {
        // Sends only when records exist and the call is forced, ten or more are waiting, or
        // uploadIntervalMs has passed. The else branch also moves lastUploadTime to now, so the
        // elapsed-time test counts from the previous call rather than the last send.
        Logger.d(logTag, TextCodec.decryptText("") + trackModels.size());
        if (!AppState2.currentUser.hasLogin()) {
            if(callback!=null){
                callback.onComplete();
            }
            return;
        }

        Logger.d(logTag,
                TextCodec.decryptText("")
                        +
                DateUtils.formatMillis(System.currentTimeMillis())
        );

        // check upload condition
        long currentTimeMs = System.currentTimeMillis();
        if (trackModels != null && trackModels.size() > 0 &&
                (byTimer || trackModels.size() >= 10 || (currentTimeMs - lastUploadTime >= uploadIntervalMs))) {

            Logger.d(logTag, TextCodec.decryptText(""));

            // 先停止定时上传
            handler.removeCallbacksAndMessages(null);

            if (trackModels.size() == 0) {
                lastUploadTime = currentTimeMs;
                handler.sendEmptyMessageDelayed(1, uploadIntervalMs);
                if(callback!=null){callback.onComplete();}
                return;
            }

            // While a request is in flight, this call only reschedules the timer and reports
            // completion.
            if (uploading) {
                lastUploadTime = currentTimeMs;
                handler.sendEmptyMessageDelayed(1, uploadIntervalMs);
                if(callback!=null){callback.onComplete();}
                return;
            }

            uploading = true;
            // A copy is sent, so records added during the request stay, and removeAll on success
            // drops only those that were sent.
            ArrayList<WorkBrowseTrackModel> list = new ArrayList<>(trackModels);
            LogApi2 service = ApiManager.getInstance().createDefaultService(LogApi2.class);
            service
                    .uploadBusinessLog(AppState2.currentUser.getId(), list)
                    .enqueue(new ApiCallback<ResultBase>() {
                        @Override
                        public void onResponse(ApiCall<ResultBase> call, ApiResponse<ResultBase> response) {
                            // The callbacks run outside the synchronized block. On failure, or on
                            // any status other than 1, the records stay in memory and in the file
                            // for the next try.
                            uploading = false;
                            ResultBase result = response.body();
                            if (result != null && result.getStatus() == 1) {
                                // 删除列表
                                trackModels.removeAll(list);
                                // 保存文件
                                saveTrackModels();
                            }
                            if(callback!=null){callback.onComplete();}
                            // The time recorded is the one taken when the request began, not when
                            // the reply arrived.
                            lastUploadTime = currentTimeMs;
                            handler.sendEmptyMessageDelayed(1, uploadIntervalMs);
                        }

                        @Override
                        public void onFailure(ApiCall<ResultBase> call, Throwable throwable) {
                            uploading = false;
                            if(callback!=null){callback.onComplete();}
                            lastUploadTime = currentTimeMs;
                            // Failure still restarts the timer, so the records are tried again
                            // after uploadIntervalMs.
                            handler.sendEmptyMessageDelayed(1, uploadIntervalMs);
                        }
                    });
        }else {
            lastUploadTime = currentTimeMs;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, uploadIntervalMs);
            if(callback!=null){callback.onComplete();}
        }
    }

    /**
     * 结算停留记录并强制上传日志
     */
    public synchronized void stopTracking(CompletionCallback callback) {
        // Cancels the timer, closes and saves all stays, then forces an upload whose completion
        // saves the track file before the caller's callback runs. uploadTracks schedules the timer
        // again on each path past its login check, so the periodic upload resumes afterwards.
        handler.removeCallbacksAndMessages(null);
        if (!AppState2.currentUser.hasLogin()) {
            if(callback!=null){
                callback.onComplete();
            }
            return;
        }
        commitBrowseStays(true);
        uploadTracks(true,new CompletionCallback() {
            @Override
            public void onComplete() {
                saveTrackModels();
                if(callback!=null){
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Ends one work's stay; if the total reaches the threshold it is reported and the record
     * removed, so the next showing starts from zero.
     */
    public synchronized void onWorkHidden(Work work, int position) {
        if (!AppState2.currentUser.hasLogin()) {
            return;
        }

        if (work == null) return;
        // 查询这个对象
        WorkBrowseModel browseModel = null;
        for (int index = 0; index < browseModels.size(); index++) {
            WorkBrowseModel temp = browseModels.get(index);
            if (temp.getWorkId() == work.getId()) {
                browseModel = temp;
                break;
            }
        }
        long currentTimeMs = System.currentTimeMillis();
        if (browseModel != null) {
            if (browseModel.isShowing()) {
                browseModel.setShowing(false);
                // If the clock moved backwards, no time is added and the stay is closed; a start
                // time of 0 also adds nothing.
                if (currentTimeMs >= browseModel.getBeginBrowseTime()) {
                    long stayTime = currentTimeMs - browseModel.getBeginBrowseTime();
                    if (browseModel.getBeginBrowseTime() == 0) stayTime = 0;
                    browseModel.setStayTime(browseModel.getStayTime() + stayTime);
                    // For example, a start at 10000 and hide at 16000 add 6000 ms, which reaches
                    // 5000, so the stay is reported.
                    if (browseModel.getStayTime() >= stayThresholdMs) {
                        addTrackRecord(
                                BussinessTrackType.GUANZHU_WORK_STAY_TYPE,
                                browseModel.getWorkId(),
                                browseModel.getStayTime()
                        );
                        browseModels.remove(browseModel);
                    }
                    Logger.d(logTag, TextCodec.decryptText("") + browseModel + TextCodec.decryptText("") + position);
                }
            }
            // 重置到0，方便重复来显示
            browseModel.setBeginBrowseTime(0);
        }

    }

}
