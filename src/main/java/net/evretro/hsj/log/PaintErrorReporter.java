/*
 * Sends error data to the server through LogApi as the log-upload library's UploadClient.
 * reportError posts one paint error record per call, throttled by the shared lastReportTime, and
 * ignores the reply. upload sends a crash-log entry for the current user and maps the server reply
 * onto the caller's UploadCallback.
 */
package net.evretro.hsj.log;

import android.text.TextUtils;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.logreport.model.PaintDatErrorModel;

import app.AppState2;

import app.api.LogApi;

import app.util3.DigestUtil;

import logupload.api.UploadCallback;
import logupload.api.UploadClient;

import app.draft.db.ApiManager;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class PaintErrorReporter implements UploadClient {

    /**
     * Wall-clock time of the last post; starting at zero lets the first report through.
     */
    public long lastReportTime = 0L;

    @Override
    public void reportError(int type, String path, String errorMessage) {
        // Calls with an empty path or message are dropped without posting.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(errorMessage)) {
            long nowTime = System.currentTimeMillis();
            ArrayList<PaintDatErrorModel> errors = new ArrayList<>();
            PaintDatErrorModel errorModel = new PaintDatErrorModel();
            errorModel.setType(type);
            errorModel.setThirdId(path);
            errorModel.setExtData(errorMessage);
            errors.add(errorModel);
            // Report at most once per minute
            if (nowTime - lastReportTime > 60000L) {
                // A call 50000 ms after the last post fails the check and its record is discarded,
                // not kept for later; the time is stamped before the request completes, so a
                // failed post still counts toward the window.
                lastReportTime = nowTime;
                BaseUser tmpUser = AppState2.currentUser;
                // -1 is sent as the user id when no user is signed in.
                int id = -1;
                if (tmpUser != null) {
                    id = tmpUser.getId();
                }
                ApiManager.getInstance().createDefaultService(LogApi.class)
                        .uploadBusinessLog(id, errors).enqueue(new ApiCallback<ResultBase>() {
                            @Override
                            public void onFailure(ApiCall<ResultBase> call, Throwable t) {

                            }

                            @Override
                            public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {

                            }

                        });
            }
        }
    }

    @Override
    public void upload(String uuid, String type, String title, String fileName, final UploadCallback callback) {
        // The last argument is the MD5 digest of uuid; the request runs asynchronously and reports
        // back through callback.
        ApiManager.getInstance().createDefaultService(LogApi.class)
                .uploadCrashLog(AppState2.currentUser.getId(), uuid, type, title,
                        fileName, DigestUtil.md5(uuid)).enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                        if (callback != null) {
                            ResultBase body = response.body();
                            // Only an HTTP success with a non-null body whose status is 1 counts
                            // as success; anything else passes the response's error message to
                            // onError.
                            if (response.isSuccessful() && body != null && body.getStatus() == 1) {
                                callback.onSuccess();
                            } else {
                                callback.onError(response.errorMessage());
                            }
                        }
                    }
                });
    }
}
