/*
 * Sends two RoomApi requests, applyLayer and releaseLayer, through ApiManager's alt service, each
 * passing the three integer arguments unchanged. Both are queued asynchronously and return at
 * once; failures are ignored, and on a response the status of a non-null body is read and
 * discarded.
 */
package app.paint.layer;

import net.evretro.hsj.model.result.ResultBase;

import app.api.RoomApi;
import app.draft.db.ApiManager;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class ApiCalls {

    /**
     * Calls applyLayer; the caller learns neither success nor failure.
     */
    public static void fetchCount(int deletedLayerIds, int deletedBgIds, int deletedOtIds) {
        ApiManager.getInstance().createAltService(RoomApi.class).applyLayer(deletedLayerIds, deletedBgIds, deletedOtIds).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailure(ApiCall<ResultBase> call, Throwable t) {
            }

            @Override
            public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                if (response.body() != null) {

                    response.body().getStatus();
                }
            }
        });
    }

    /**
     * Calls releaseLayer with the same arguments and result handling as fetchCount.
     */
    public static void fetchTotal(int deletedLayerIds, int deletedBgIds, int deletedOtIds) {
        ApiManager.getInstance().createAltService(RoomApi.class).releaseLayer(deletedLayerIds, deletedBgIds, deletedOtIds).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailure(ApiCall<ResultBase> call, Throwable t) {
            }

            @Override
            public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                if (response.body() != null) {

                    response.body().getStatus();
                }
            }
        });
    }
}
