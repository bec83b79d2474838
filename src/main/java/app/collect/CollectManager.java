/*
 * Wraps the collect endpoints of CollectApi: toggling one work's collected state, batch
 * uncollecting, creating folders, and adding, removing or moving collects between folders. Each
 * static method builds a request, enqueues it on the default service from ApiManager, and reports
 * back through one of the three callback interfaces below. Every callback is optional, and every
 * method except toggleCollect reads AppState2.currentUser.getId() directly, so a current user must
 * be set first. In the folder and batch methods a response counts as success only with a non-null
 * body and status 1. Otherwise the server message is passed on when it is non-empty, and a string
 * resource is used when it is not.
 */
package app.collect;

import android.text.TextUtils;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.AddCollectsToFoldersModel;
import net.evretro.hsj.model.BatchUnCollectModel;
import net.evretro.hsj.model.CreateCollectionFolderModel;
import net.evretro.hsj.model.MoveCollectsToFoldersModel;
import net.evretro.hsj.model.RemoveCollectsFromFolderModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.collect.CollectFolderCreateResult;
import net.evretro.hsj.model.result.collect.CollectFolderModel;
import net.evretro.hsj.model.result.collect.CollectResult;
import net.evretro.hsj.model.result.collect.CollectWork;
import net.evretro.draw.utils.ToastHelper;

import app.AppState2;
import app.api.CollectApi;
import app.data.model.CollectFolderSelection;
import app.draft.db.ApiManager;
import app.text.TextCodec;
import app.text2.StringTable;
import net.evretro.draw.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class CollectManager {

    /**
     * Result for operations that report only success or a failure message; on a transport failure
     * the message comes from Throwable.getMessage and can be null.
     */
    public interface ActionCallback {
        void onFailed(String failMsg);

        void onSuccess();
    }

    /**
     * Result for addCollectsToFolders; on success it receives the names of the target folders, in
     * the order the folders were passed in.
     */
    public interface NamesCallback {
        void onFailed(String failMsg);

        void onSuccess(ArrayList<String> names);
    }

    /**
     * Result for toggleCollect; onSuccess receives the flipped needCollect value and an id chosen
     * as shown in toggleCollect's response handling.
     */
    public interface ToggleCallback {
        void onFailed();

        void onSuccess(boolean needCollect, int collectId);
    }

    /**
     * When needCollect is true this sends unCollect; when it is false it sends collect with the
     * origin, page and x context. A successful response reports !needCollect, and every outcome
     * arrives through the enqueued call's callback.
     */
    public static void toggleCollect(final boolean needCollect, int workId, int categoryId, int origin, int page, int x, final ToggleCallback callback) {
        ApiCall<CollectResult> collectCall;
        if (needCollect) {
            collectCall = ApiManager.getInstance().createDefaultService(CollectApi.class).unCollect(workId, categoryId);
        } else {
            collectCall = ApiManager.getInstance().createDefaultService(CollectApi.class).collect(workId, categoryId, origin, page, x);
        }
        collectCall.enqueue(new ApiCallback<CollectResult>() {
            @Override
            public void onFailure(ApiCall<CollectResult> apiCall, Throwable th) {
                if (callback != null) {
                    callback.onFailed();
                }
                if (needCollect) {
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                } else {
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                }
            }

            @Override
            public void onResponse(ApiCall<CollectResult> apiCall, Response2<CollectResult> response2) {
                CollectResult collectResultBody = response2.getBody();
                // A missing body or any status other than 1 counts as a failure. The server
                // message is appended to the toast, or an empty string when there is no body.
                if (collectResultBody == null || collectResultBody.getStatus() != 1) {
                    String msg = "";
                    if (collectResultBody != null) {
                        msg = collectResultBody.getMsg();
                    }
                    if (callback != null) {
                        callback.onFailed();
                    }
                    if (needCollect) {
                        ToastHelper.showToast(TextCodec.decryptText("") + msg, ToastHelper.ToastType.TOAST_TYPE_INFO);
                        return;
                    }
                    ToastHelper.showToast(TextCodec.decryptText("") + msg, ToastHelper.ToastType.TOAST_TYPE_INFO);
                    return;
                }

                // Only a successful collect (needCollect false) is reported through
                // TalkingDataSDK.onEvent, and only when StringTable gives non-empty text for the
                // origin and page pair.
                if (!needCollect) {
                    String stringForMode = StringTable.getTextForMode(origin, page);
                    if (!TextUtils.isEmpty(stringForMode)) {
                        Map<String, Object> kvs = new HashMap<>();
                        kvs.put(TextCodec.decryptText(""), stringForMode);
                        kvs.put(TextCodec.decryptText(""), StringTable.getText(origin));
                        kvs.put(TextCodec.decryptText(""), StringTable.getTextForIndex(page));
                        TalkingDataSDK.onEvent(DrawApplication.getInstance(), TextCodec.decryptText(""), kvs);
                    }
                }
                if (callback != null) {
                    // The reported id is the one in the response data when that is present;
                    // otherwise categoryId is passed. For example, collecting work 5 in category 3
                    // with no data in the response reports (true, 3).
                    if (collectResultBody.getData() != null) {
                        callback.onSuccess(!needCollect, collectResultBody.getData().getId());
                    } else {
                        callback.onSuccess(!needCollect, categoryId);
                    }
                    // This toast sits inside the callback null check, so it appears only when a
                    // callback was given.
                    if (needCollect) {
                        ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                    }
                }
            }
        });
    }

    public static void addCollectsToFolders(ArrayList<Integer> collectIds, ArrayList<CollectFolderModel> folderModels, final NamesCallback callback) {
        // Folder ids and names are gathered in one pass, so index i in both lists refers to the
        // same folder; an empty folderModels list sends an empty folder id list.
        ArrayList<Integer> objArrayIntIds = new ArrayList<>();
        final ArrayList names = new ArrayList<>();
        for (int i = 0; i < folderModels.size(); i++) {
            CollectFolderModel folderModel = folderModels.get(i);
            objArrayIntIds.add(Integer.valueOf(folderModel.getId()));
            names.add(folderModel.getName());
        }
        AddCollectsToFoldersModel addModel = new AddCollectsToFoldersModel();
        addModel.setUserId(AppState2.currentUser.getId());
        addModel.setCollectIds(collectIds);
        addModel.setFolderIds(objArrayIntIds);

        ApiManager.getInstance().createDefaultService(CollectApi.class)
                .addCollectsToFolders(addModel).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailure(ApiCall<ResultBase> apiCall, Throwable th) {
                if (callback != null) {
                    callback.onFailed(th.getMessage());
                }
            }

            @Override
            public void onResponse(ApiCall<ResultBase> apiCall, Response2<ResultBase> response2) {
                ResultBase resultBase = response2.getBody();
                if (callback != null) {
                    // Success hands back the folder names captured before the request, not
                    // anything read from the response body.
                    if (resultBase != null && resultBase.getStatus() == 1) {
                        callback.onSuccess(names);
                    } else if (resultBase != null && !TextUtils.isEmpty(resultBase.getMsg())) {
                        callback.onFailed(resultBase.getMsg());
                    } else {
                        // This is the fallback message for a missing body or an empty msg; the
                        // resource is looked up when the response arrives.
                        callback.onFailed(ResourceHelper.getString(2131822235));
                    }
                }
            }
        });
    }

    public static void uncollectWorks(ArrayList<CollectWork> works, final ActionCallback callback) {
        // Each CollectWork id is sent as a collect id, in the same order as the works list.
        ArrayList<Integer> objArrayIntIds = new ArrayList<>();
        Iterator<CollectWork> it = works.iterator();
        while (it.hasNext()) {
            objArrayIntIds.add(Integer.valueOf(it.next().getId()));
        }
        BatchUnCollectModel batchUnCollectModel = new BatchUnCollectModel();
        batchUnCollectModel.setUserId(AppState2.currentUser.getId());
        batchUnCollectModel.setCollectIds(objArrayIntIds);
        ApiManager.getInstance().createDefaultService(CollectApi.class)
                .batchUnCollect(batchUnCollectModel).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailure(ApiCall<ResultBase> apiCall, Throwable th) {
                if (callback != null) {
                    callback.onFailed(th.getMessage());
                }
            }

            @Override
            public void onResponse(ApiCall<ResultBase> apiCall, Response2<ResultBase> response2) {
                ResultBase resultBase = response2.getBody();
                // Status is checked before the callback, but every outcome is still dropped when
                // callback is null.
                if (resultBase != null && resultBase.getStatus() == 1) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    if (resultBase != null && !TextUtils.isEmpty(resultBase.getMsg())) {
                        callback.onFailed(resultBase.getMsg());
                    } else {
                        callback.onFailed(ResourceHelper.getString(2131822235));
                    }
                }
            }
        });
    }

    public static void createFolder(String name, String desc, int parentFolderId, int type, final ActionCallback callback) {
        CreateCollectionFolderModel model = new CreateCollectionFolderModel();
        // parentFolderId is sent as the model's folder id, and type is sent through setCollectId.
        model.setFolderId(parentFolderId);
        model.setUserId(AppState2.currentUser.getId());
        model.setName(name);
        model.setCollectId(type);
        model.setDescription(desc);

        ApiManager.getInstance().createDefaultService(CollectApi.class).saveFolder(model)
                .enqueue(new ApiCallback<CollectFolderCreateResult>() {
            @Override
            public void onFailure(ApiCall<CollectFolderCreateResult> apiCall, Throwable th) {
                if (callback != null) {
                    callback.onFailed(th.getMessage());
                }
            }

            @Override
            public void onResponse(ApiCall<CollectFolderCreateResult> apiCall, Response2<CollectFolderCreateResult> response2) {
                CollectFolderCreateResult resultModel = response2.getBody();
                // Success here also needs non-null data, because the created folder is carried by
                // the event posted below.
                if (resultModel != null && resultModel.getStatus() == 1 && resultModel.getData() != null) {
                    // The selection is posted on the default EventBus before the callback runs,
                    // and it is posted even when there is no callback. Its first argument is 1
                    // when parentFolderId is 0 and 2 otherwise; a parent of 7, for example, gives
                    // 2.
                    EventBus.getDefault().post(new CollectFolderSelection(parentFolderId != 0 ? 2 : 1, resultModel.getData(), null));
                    if (callback != null) {
                        callback.onSuccess();
                        return;
                    }
                    return;
                }
                if (callback != null) {
                    if (resultModel != null && !TextUtils.isEmpty(resultModel.getMsg())) {
                        callback.onFailed(resultModel.getMsg());
                    } else {
                        // This method falls back to a different string resource than the other
                        // methods in this class.
                        callback.onFailed(ResourceHelper.getString(2131821122));
                    }
                }
            }
        });
    }

    public static void removeCollectsFromFolder(int folderId, ArrayList<Integer> workIds, final ActionCallback callback) {
        // workIds are sent as the collect ids to take out of folderId.
        RemoveCollectsFromFolderModel model = new RemoveCollectsFromFolderModel();
        model.setUserId(AppState2.currentUser.getId());
        model.setFolderId(folderId);
        model.setCollectIds(workIds);
        ApiManager.getInstance().createDefaultService(CollectApi.class)
                .removeCollectsFromFolder(model).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailure(ApiCall<ResultBase> apiCall, Throwable th) {
                if (callback != null) {
                    callback.onFailed(th.getMessage());
                }
            }

            @Override
            public void onResponse(ApiCall<ResultBase> apiCall, Response2<ResultBase> response2) {
                ResultBase resultBase = response2.getBody();
                if (resultBase != null && resultBase.getStatus() == 1) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    if (resultBase != null && !TextUtils.isEmpty(resultBase.getMsg())) {
                        callback.onFailed(resultBase.getMsg());
                    } else {
                        callback.onFailed(ResourceHelper.getString(2131822235));
                    }
                }
            }
        });
    }

    public static void moveCollectsToFolders(int fromFolderId, ArrayList<Integer> workIds, ArrayList<Integer> toFolderIds, final ActionCallback callback) {
        // One request carries the source folder, the collect ids and the list of target folder
        // ids.
        MoveCollectsToFoldersModel model = new MoveCollectsToFoldersModel();
        model.setUserId(AppState2.currentUser.getId());
        model.setFromFolderId(fromFolderId);
        model.setCollectIds(workIds);
        model.setToFolderIds(toFolderIds);

        ApiManager.getInstance().createDefaultService(CollectApi.class)
                .moveCollectsToFolders(model).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailure(ApiCall<ResultBase> apiCall, Throwable th) {
                if (callback != null) {
                    callback.onFailed(th.getMessage());
                }
            }

            @Override
            public void onResponse(ApiCall<ResultBase> apiCall, Response2<ResultBase> response2) {
                ResultBase resultBase = response2.getBody();
                if (resultBase != null && resultBase.getStatus() == 1) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    if (resultBase != null && !TextUtils.isEmpty(resultBase.getMsg())) {
                        callback.onFailed(resultBase.getMsg());
                    } else {
                        callback.onFailed(ResourceHelper.getString(2131822235));
                    }
                }
            }
        });
    }
}
