package net.evretro.hsj.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.ResultCallback;
import app.api.ReportApi;
import app.draft.db.ApiManager;
import app.util3.JsonUtils;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import net.evretro.hsj.model.report.item.ReportInfoBaseItem;
import net.evretro.hsj.model.result.ResultBase;

/**
 * Sends a report to the server: what is reported (type and target), the reason, the user's words and
 * the uploaded evidence images. A status of 1 is success; anything else reaches the callback as an error.
 */
public class RemoteRequester {

    /** imageCount is how many images the reported work has (the report of one of its images); the server is not told. */
    public static void sendRequest(int userId, int targetType, String targetValue, int reasonType, String description,
                                   List<String> images, int imageCount, final ResultCallback<ResultBase, String> callback) {
        ReportInfoBaseItem item = new ReportInfoBaseItem();
        item.setViolationType(reasonType);
        item.setDescription(description);
        item.setEvidenceImages(images == null ? new ArrayList<String>() : new ArrayList<>(images));
        ApiManager.getInstance().createDefaultService(ReportApi.class)
                .submitReport(userId, targetType, targetValue, reasonType, 0, JsonUtils.toJsonString(item), 0)
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                        ResultBase result = response.body();
                        if (result != null && result.getStatus() == 1) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result == null ? response.errorMessage()
                                    : TextUtils.isEmpty(result.getMsg()) ? "" : result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                        callback.onError(t.getMessage());
                    }
                });
    }
}
