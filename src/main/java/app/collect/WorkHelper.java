/*
 * Wraps the app's work-related server calls and screen launches: opening the work detail screen,
 * fetching one work, liking, pinning, removing works, reporting, and adding images to an album.
 * Each network method builds a service through ApiManager, enqueues the call, and turns the reply
 * into a SimpleCallback or ResultCallback outcome. Most of them count a body whose status is 1 as
 * success and anything else, including a null body, as failure. The launch methods hand works to
 * WorkDetailNewActivity through the shared static AppState2.workList rather than through the
 * Intent, so that list is filled before startActivity and replaced by the next launch. Several
 * calls read AppState2.currentUser directly and so expect it to be set.
 */
package app.collect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppState2;
import app.api.AlbumApi;
import app.api.CommentApi;
import app.api.PraiseApi;
import app.api.WorkApi;
import app.data.model.AlbumList;
import app.draft.db.ApiManager;
import app.event.EventDispatcher;
import logging.Logger;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import net.evretro.hsj.StringDecoder;
import app.text2.StringTable;
import net.evretro.draw.utils.ResourceHelper;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.album.model.AlbumNetModel;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.album.AddWorkToAlbumResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorkResult;
import net.evretro.draw.utils.ToastHelper;

/**
 * Holds no state of its own; every launch shares AppState2.workList, and every request is
 * asynchronous, so callbacks fire later on the ApiCallback thread.
 */
public class WorkHelper {

    /**
     * Opens the detail screen for one work, passing the optional id, pageType, index and like
     * values as Intent extras.
     */
    public static void openWorkDetail(Context context, Work data, int from, String id,
                                      int pageType, int index, int like) {
        // A null work or an id of 0 or below, such as a Work built without setting an id, shows a
        // formatted toast and starts nothing.
        if (data == null || data.getId() <= 0) {
            String tip = ResourceHelper.getString(2131823478);
            ToastHelper.show(String.format(tip, StringDecoder.decode("")));
            return;
        }

        Intent intent = new Intent(context, WorkDetailNewActivity.class);
        // Null and empty ids both skip this extra.
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra(StringDecoder.decode(""), id);
        }
        // Creates the shared list on first use so the clear and add below never act on null.
        if (AppState2.workList == null) {
            AppState2.workList = new java.util.ArrayList<>();
        }
        AppState2.workList.clear();// 此处清空下
        AppState2.workList.add(data);
        // The extra keys come from StringDecoder, so the receiving activity must read the same
        // decoded keys.
        intent.putExtra(StringDecoder.decode(""), pageType);
        intent.putExtra(StringDecoder.decode(""), index);
        intent.putExtra(StringDecoder.decode(""), like);
        context.startActivity(intent);
    }


    /**
     * Sends the report through CommentApi.deleteComment; note the argument order is bizType, id,
     * bizId, not the parameter order. Status 1 means success, a null body or other status passes
     * the server message or "", and a network failure passes "". A null callback is allowed.
     */
    public static void reportItem(int bizType, int bizId, long id, SimpleCallback callback) {

        ApiManager.getInstance().createDefaultService(CommentApi.class)
                .deleteComment(bizType, id, bizId)
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                        ResultBase data = response.body();
                        if (data != null && data.getStatus() == 1) {
                            if (callback != null)
                                callback.onSuccess();
                        } else {
                            if (callback != null)
                                callback.onFailed(data == null ? "" : data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                        if (callback != null)
                            callback.onFailed("");
                    }
                });
    }

    /**
     * Wraps the single id in a one-element list so both entry points share one request and one
     * reply rule.
     */
    public static void updateAlbumWork(int imgId, List<Integer> types, SimpleCallback callback) {
        List<Integer> list = new ArrayList<>();
        list.add(imgId);
        updateAlbumWorks(list, types, callback);
    }

    /**
     * Sends the current user's id with the image ids and types to WorkApi.deleteWorks; the reply
     * rule matches reportItem, and a null callback is allowed.
     */
    public static void updateAlbumWorks(List<Integer> imgList, List<Integer> types, SimpleCallback callback) {
        ApiManager.getInstance().createDefaultService(WorkApi.class)
                .deleteWorks(AppState2.currentUser.getId(), imgList, types)
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                        ResultBase data = response.body();
                        if (data != null && data.getStatus() == 1) {
                            if (callback != null)
                                callback.onSuccess();
                        } else {
                            if (callback != null)
                                callback.onFailed(data == null ? "" : data.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                        if (callback != null)
                            callback.onFailed("");
                    }
                });
    }

    /**
     * isAsAdmin picks the admin endpoint, which looks the work up by id alone and ignores
     * workCode, or the regular one, which also sends workCode.
     */
    public static void loadWork(int workId, String workCode, boolean isAsAdmin, ResultCallback<Work> resultCallback) {
        if (isAsAdmin) {
            fetchWorkById(workId, resultCallback);
        } else {
            fetchWorkByCode(workId, workCode, resultCallback);
        }
    }

    /**
     * Success here needs a non-null body with non-null data; the status field is not checked.
     * resultCallback is invoked without a null check, so callers must pass one.
     */
    public static void fetchWorkById(int workId, ResultCallback<Work> resultCallback) {
        ApiManager.getInstance().createDefaultService(WorkApi.class).
                getWorkDetailAdmin(AppState2.currentUser.getId(), workId)
                .enqueue(new ApiCallback<WorkResult>() {
                    @Override
                    public void onResponse(ApiCall<WorkResult> call, Response2<WorkResult> response) {
                        WorkResult data = response.body();
                        if (data != null && data.getData() != null) {
                            resultCallback.onSuccess(data.getData());
                        } else {
                            // Prefers the server message and falls back to a decoded default when
                            // the body is null or its message is empty.
                            resultCallback.onFailed(data == null || TextUtils.isEmpty(data.getMsg()) ?
                                    StringDecoder.decode("")
                                    : data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<WorkResult> call, Throwable t) {
                        // The throwable's message can be null, so onFailed may receive null.
                        resultCallback.onFailed(t.getMessage());
                    }
                });

    }

    /**
     * Same reply handling as fetchWorkById, but the request also carries workCode.
     */
    public static void fetchWorkByCode(int workId, String workCode, ResultCallback<Work> resultCallback) {
        ApiManager.getInstance().createDefaultService(WorkApi.class).
                getWorkDetail(AppState2.currentUser.getId(), workId, workCode)
                .enqueue(new ApiCallback<WorkResult>() {
                    @Override
                    public void onResponse(ApiCall<WorkResult> call, Response2<WorkResult> response) {
                        WorkResult data = response.body();
                        if (data != null && data.getData() != null) {
                            resultCallback.onSuccess(data.getData());
                        } else {
                            resultCallback.onFailed(data == null || TextUtils.isEmpty(data.getMsg()) ?
                                    StringDecoder.decode("")
                                    : data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<WorkResult> call, Throwable t) {
                        resultCallback.onFailed(t.getMessage());
                    }
                });

    }

    /**
     * Passes null for id and 0 for the isAdmin slot, and its own isAdmin lands in the isDeletion
     * slot: openWorkDetailSimple(c, w, f, 1) becomes openWorkDetailFull(c, w, f, null, 0, 0,
     * false, 0, 1), so canSearch is 0 and isDeletion is 1.
     */
    public static void openWorkDetailSimple(Context context, Work data, int from, int isAdmin) {
        openWorkDetailWithText(context, data, from, null, 0, isAdmin);
    }

    /**
     * Fixes pageType and index to 0 and useTextScan to false, and forwards isAdmin as canSearch.
     */
    public static void openWorkDetailWithText(Context context, Work data, int from, String id, int isAdmin, int isDeletion) {
        openWorkDetailFull(context, data, from, id, 0, 0, false, isAdmin, isDeletion);
    }

    /**
     * Same validation and shared-list handling as openWorkDetail, but sends pageType, index,
     * useTextScan, canSearch and isDeletion instead of like.
     */
    public static void openWorkDetailFull(Context context, Work data, int from, String id,
                                          int pageType, int index, boolean useTextScan, int canSearch,
                                          int isDeletion) {
        if (data == null || data.getId() <= 0) {
            String tip = ResourceHelper.getString(2131823478);
            ToastHelper.show(String.format(tip, StringDecoder.decode("")));
            return;
        }

        Intent intent = new Intent(context, WorkDetailNewActivity.class);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra(StringDecoder.decode(""), id);
        }
        if (AppState2.workList == null) {
            AppState2.workList = new java.util.ArrayList<>();
        }
        AppState2.workList.clear();// 此处清空下
        AppState2.workList.add(data);
        intent.putExtra(StringDecoder.decode(""), pageType);
        intent.putExtra(StringDecoder.decode(""), index);
        // This extra is a boolean, unlike the int extras around it, so the reader must fetch it as
        // a boolean.
        intent.putExtra(StringDecoder.decode(""), useTextScan);
        intent.putExtra(StringDecoder.decode(""), canSearch);
        intent.putExtra(StringDecoder.decode(""), isDeletion);
        context.startActivity(intent);
    }

    /**
     * Opens the detail screen over a list of works; unlike the single-work launchers it does no
     * validation and sends from as an extra.
     */
    public static void openWorkList(Context context, int sourceType, String id, int from, int index,
                                    ArrayList<Work> data, int entranceType, int type, int workType
    ) {
        Intent intent = new Intent(context, WorkDetailNewActivity.class);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra(StringDecoder.decode(""), id);
        }
        intent.putExtra(StringDecoder.decode(""), from);
        intent.putExtra(StringDecoder.decode(""), index);
        // When data is null the shared list is left as it is, so the screen sees whatever an
        // earlier launch stored there.
        if (data != null) {
            if (AppState2.workList == null) {
                AppState2.workList = new java.util.ArrayList<>();
            }
            AppState2.workList.clear();
            // addAll copies the element references into the shared list; the caller's ArrayList
            // itself is not kept.
            AppState2.workList.addAll(data);
        }
        intent.putExtra(StringDecoder.decode(""), sourceType);
        intent.putExtra(StringDecoder.decode(""), entranceType);
        intent.putExtra(StringDecoder.decode(""), type);
        intent.putExtra(StringDecoder.decode(""), workType);
        context.startActivity(intent);
    }

    /**
     * Builds a throwaway Work carrying only the course id and its like state (1 when praised) so
     * toggleLike can choose the direction; 3 marks a course.
     */
    public static void toggleCoursePraise(CourseModel data, int sourceType, int index, int admin, SimpleCallback callback) {
        Work work = new Work();
        work.setIsLike(data.isPraised() ? 1 : 0);
        work.setId(data.getId());
        toggleLike(work, 3, //course
                sourceType, index, admin,
                callback);
    }

    /**
     * Type 1 marks a picture work, as toggleLike's parameter note says.
     */
    public static void toggleWorkLike(Work work, int sourceType, int index, int admin, SimpleCallback callback) {
        toggleLike(work, 1,//Work
                sourceType, index, admin,
                callback);
    }

    /**
     * @param type 1:表示图片，3:表示课程
     */
    public static void toggleLike(Work data, int type, int sourceType, int index, int admin, SimpleCallback callback) {
        // The current isLike picks the direction: 1 sends unPraise with user, type and id; any
        // other value sends praise, which also carries sourceType, index and admin. The method
        // never changes data's isLike, so the caller updates it after success.
        ApiCall<ResultBase> apiCall;
        if (data.getIsLike() == 1) {
            apiCall = ApiManager.getInstance().createDefaultService(PraiseApi.class).
                    unPraise(AppState2.currentUser.getId(), type, data.getId());
        } else {
            apiCall = ApiManager.getInstance().createDefaultService(PraiseApi.class).
                    praise(AppState2.currentUser.getId(), type, data.getId(), sourceType, index, admin);
            // Logs the three extra praise values only on the praise path.
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + sourceType
                    + StringDecoder.decode("") + index
                    + StringDecoder.decode("") + admin);
        }
        apiCall.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                ResultBase base = response.body();
                if (base != null && base.getStatus() == 1) {
                    // Still reads the pre-call like state, since nothing here changes it, so the
                    // analytics event fires only after a successful praise.
                    if (data.getIsLike() != 1) {
                        String key = StringTable.getTextForMode(sourceType, index);
                        // The event is sent only when StringTable yields a non-empty key for this
                        // sourceType and index pair; the map then holds that key plus the texts
                        // for sourceType and index.
                        if (!TextUtils.isEmpty(key)) {
                            Map<String, Object> valueMap = new HashMap<>();
                            valueMap.put(StringDecoder.decode(""), key);
                            valueMap.put(StringDecoder.decode(""), StringTable.getText(sourceType));
                            valueMap.put(StringDecoder.decode(""), StringTable.getTextForIndex(index));
                            TalkingDataSDK.onEvent(DrawApplication.getInstance(), StringDecoder.decode(""), valueMap);
                        }
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }

                } else {
                    // A null body yields an empty message, which is appended after a decoded
                    // prefix.
                    String msg = base == null ? "" : base.getMsg();
                    if (callback != null) {
                        callback.onFailed(StringDecoder.decode("") + msg);
                    }

                }

            }

            @Override
            public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                if (callback != null) {
                    // A network failure passes only the fixed decoded message.
                    callback.onFailed(StringDecoder.decode(""));
                }

            }
        });

    }

    /**
     * Any empty input returns at once without calling the callback, so the caller gets no outcome
     * in that case. Only the first album's id goes to the server, while the whole album list goes
     * into the event on success. A missing current user sends -1 as the user id.
     */
    public static void addImagesToAlbum(ArrayList<PaintAlbum> albumList, int workId, ArrayList<Integer> imgIds, SimpleCallback callback) {
        if (albumList == null || albumList.size() == 0 || workId <= 0 || imgIds == null || imgIds.size() == 0) {
            return;
        }

        BaseUser current = AppState2.currentUser;
        int userId = current != null ? current.getId() : -1;
        List<AlbumNetModel> postList = new ArrayList<>();
        // Each image becomes one model with type 1; for workId 12 and imgIds [5, 7] the post holds
        // (12, 5, 1) and (12, 7, 1).
        for (int img : imgIds) {
            AlbumNetModel model = new AlbumNetModel();
            model.setWorkId(workId);
            model.setImgId(img);
            model.setType(1);
            postList.add(model);
        }
        ApiManager.getInstance().createDefaultService(AlbumApi.class).addWorksToAlbum(userId, albumList.get(0).getId(), postList)
                .enqueue(new ApiCallback<AddWorkToAlbumResult>() {
                    @Override
                    public void onResponse(ApiCall<AddWorkToAlbumResult> call, Response2<AddWorkToAlbumResult> response) {
                        AddWorkToAlbumResult result = response.body();
                        if (result != null && 1 == result.getStatus()) {
                            // The event is posted before onSuccess, so subscribers see the
                            // AlbumList before the caller's callback runs.
                            EventDispatcher.getDefault().post(new AlbumList(albumList, workId));
                            callback.onSuccess();
                        } else {
                            // The failure text starts with a resource string and appends a decoded
                            // separator and the server message only when that message is
                            // non-empty.
                            String msg = ResourceHelper.getString(2131822710);
                            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                                msg += StringDecoder.decode("") + result.getMsg();
                            }

                            callback.onFailed(msg);
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<AddWorkToAlbumResult> call, Throwable t) {
                        // A network failure gives the resource string alone; this method calls the
                        // callback without a null check.
                        callback.onFailed(ResourceHelper.getString(2131822710));
                    }
                });
    }

    /**
     * like true sends setWorkTop and false sends cancelTop; the reply handling matches toggleLike,
     * including the decoded prefix on failure messages.
     */
    public static void setFavorite(Work data, boolean like, SimpleCallback callback) {
        ApiCall<ResultBase> apiCall;
        if (like) {
            apiCall = ApiManager.getInstance().createDefaultService(WorkApi.class)
                    .setWorkTop(AppState2.currentUser.getId(), data.getId());
        } else {
            apiCall = ApiManager.getInstance().createDefaultService(WorkApi.class).cancelTop(AppState2.currentUser.getId(), data.getId());
        }
        apiCall.enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                ResultBase base = response.body();
                if (base != null && base.getStatus() == 1) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    String msg = base == null ? "" : base.getMsg();
                    if (callback != null) {
                        callback.onFailed(StringDecoder.decode("") + msg);
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(StringDecoder.decode(""));
                }
            }
        });
    }

    /**
     * Outcome with no payload; onFailed may receive an empty string, as when a reply has no body.
     */
    public interface SimpleCallback {
        void onSuccess();

        void onFailed(String msg);
    }

    /**
     * Delivers the fetched value; onFailed may receive null when a network error has no message.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onFailed(String msg);
    }
}
