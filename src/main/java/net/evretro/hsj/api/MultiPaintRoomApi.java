/*
 * Declares the Retrofit endpoints for shared painting rooms: creating, joining, leaving, kicking,
 * extending and destroying a room, changing its owner, searching and listing rooms, and reading
 * room info, message history and past rooms. Room calls POST or GET with their parameters in the
 * query string and fill the room id, plus a layer or apply id, into the path. The two
 * api/multipaint endpoints use a form body or a plain GET instead. Layer control uses separate
 * apply, deal and release calls. Every method returns a Call that runs only when executed.
 */
package net.evretro.hsj.api;

import java.util.List;

import net.evretro.hsj.model.result.CreateRoomResult;
import net.evretro.hsj.model.result.ExtendTimeResult;
import net.evretro.hsj.model.result.MPRoomInfoResult;
import net.evretro.hsj.model.result.QueryRoomHistoryResult;
import net.evretro.hsj.model.result.QueryRoomResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MultiPaintRoomApi {
    private static int xorIntBytes(int origin) {
        int key = 0x8f117505;
        int[] kes = new int[4];
        kes[3] = origin >> 24 & 0xff;
        kes[2] = origin >> 16 & 0xff;
        kes[1] = origin >> 8 & 0xff;
        kes[0] = origin & 0xff;
        for (int i = 0; i < kes.length; i++) {
            kes[i] ^= key;
        }

        return kes[0] & 0xff
                | (kes[1] & 0xff) << 8
                | (kes[2] & 0xff) << 16
                | (kes[3] & 0xff) << 24;
    }

    @POST("/room/create")
    Call<CreateRoomResult> createRoom(
            @Query("name") String name,
            @Query("userId") int userId,
            @Query("userLimit") int userLimit,
            @Query("pwd") String pwd,
            @Query("type") int type,
            @Query("allowWatch") int allowWatch,
            @Query("paintVersion") int paintVersion,
            @Query("nick") String nick,
            @Query("desc") String desc,
            @Query("width") int width,
            @Query("height") int height,
            @Query("canvasType") int canvasType
    );

    /**
     * ROOM_ID is replaced by the int's decimal text, e.g. roomId 42 gives /room/42/join, which is
     * also resolved from the host root.
     */
    @POST("/room/{ROOM_ID}/join")
    Call<CreateRoomResult> joinRoom(@Path("ROOM_ID") int roomId, @Query("userId") int userId,
                                    @Query("paintVersion") int paintVersion, @Query("pwd") String pwd);

    @POST("room/{ROOM_ID}/quit")
    Call<ResultBase> quitRoom(@Path("ROOM_ID") int roomId, @Query("userId") int userId);

    @POST("room/{ROOM_ID}/control/apply/{LAYER_ID}")
    Call<ResultBase> applyControl(@Path("ROOM_ID") int roomId, @Path("LAYER_ID") int layId, @Query("userId") int userId);

    /**
     * Both ids go in the path, and action is an int passed through unchanged in the query.
     */
    @POST("room/{ROOM_ID}/control/deal/{APPLY_ID}")
    Call<ResultBase> dealApply(@Path("ROOM_ID") int roomId, @Path("APPLY_ID") int applyId,
                               @Query("userId") int userId, @Query("action") int action);

    @POST("room/{ROOM_ID}/control/release/{LAYER_ID}")
    Call<ResultBase> releaseControl(@Path("ROOM_ID") int roomId, @Path("LAYER_ID") int layId, @Query("userId") int userId);

    /**
     * A null keyword leaves that key out of the query, while the paging ints are always sent.
     */
    @GET("room/search")
    Call<QueryRoomResult> searchRooms(@Query("keyword") String keyword, @Query("pageNo") int pageNo,
                                      @Query("pageSize") int pageSize);

    @GET("room/joinedRoom/list")
    Call<QueryRoomResult> getJoinedRooms(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                         @Query("userId") int userId, @Query("status") int status);

    /**
     * Resolved from the host root because of the leading slash. The Java parameter kickedUser is
     * sent under the wire name kickedUserId.
     */
    @POST("/room/{ROOM_ID}/kick")
    Call<ResultBase> kickUser(@Path("ROOM_ID") int roomId, @Query("userId") int userId,
                              @Query("kickedUserId") int kickedUser);

    @GET("room/{ROOM_ID}/info")
    Call<MPRoomInfoResult> getRoomInfo(@Path("ROOM_ID") int roomID, @Query("userId") int userId);

    /**
     * Also resolved from the host root. The response is parsed into ExtendTimeResult rather than a
     * plain ResultBase.
     */
    @POST("/room/{ROOM_ID}/extendDate")
    Call<ExtendTimeResult> extendDate(@Path("ROOM_ID") int roomID, @Query("userId") int userId);

    @POST("room/{ROOM_ID}/changeOwner")
    Call<ResultBase> changeOwner(@Path("ROOM_ID") int roomId, @Query("userId") int userId, @Query("changeTo") int changeTo);

    @POST("room/{ROOM_ID}/destroy")
    Call<ResultBase> destroyRoom(@Path("ROOM_ID") int roomId, @Query("userId") int userId);

    /**
     * Pages by startSeq and pageSize rather than pageNo, and parses the body into the nested
     * HistoryPaintData type.
     */
    @GET("room/{ROOM_ID}/msg/list")
    Call<WebSocketDataEntity.HistoryPaintData> getRoomMsgs(@Path("ROOM_ID") int roomId, @Query("userId") int userId, @Query("startSeq") int startSeq,
                                       @Query("pageSize") int pageSize);

    /**
     * Form-encoded, with each string of greenPics sent as its own pics[] pair. Unlike the room
     * paths, this one lives under api/multipaint.
     */
    @FormUrlEncoded
    @POST("api/multipaint/submitGreenPic")
    Call<ResultBase> submitGreenPics(@Field("userId") int userId, @Field("roomId") int roomId,
                                     @Field("pics[]") List<String> greenPics);

    /**
     * Sends only userId and pageNo, with no page size.
     */
    @GET("api/multipaint/getRoomHistory")
    Call<QueryRoomHistoryResult> getRoomHistory(@Query("userId") int userId, @Query("pageNo") int pageNo);
}
