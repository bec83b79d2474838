package net.evretro.hsj.paint.room;

import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.api.MultiPaintRoomApi;
import net.evretro.hsj.model.result.ResultBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the room server to hand a layer's control to a user, or to take it back. The answer
 * reaches the painters as a room message over the socket, so nothing is done with the reply here.
 */
public class RoomActions {

    public static void grantAccess(int roomId, int layerId, int userId) {
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class)
                .applyControl(roomId, layerId, userId).enqueue(IGNORE);
    }

    public static void revokeAccess(int roomId, int layerId, int userId) {
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class)
                .releaseControl(roomId, layerId, userId).enqueue(IGNORE);
    }

    private static final Callback<ResultBase> IGNORE = new Callback<ResultBase>() {
        @Override
        public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
        }

        @Override
        public void onFailure(Call<ResultBase> call, Throwable t) {
        }
    };
}
