/*
 * Declares Retrofit endpoints for multi-user painting rooms: listing, searching and creating
 * rooms, joining, quitting and destroying them, handling layer control and applications, changing
 * the owner, kicking users and reading message history. Most room-scoped calls put the room id
 * into the ROOM_ID path segment, and layer and application calls also fill LAYER_ID or APPLY_ID.
 * Paths here are relative to the base URL except those starting with a slash, which Retrofit
 * resolves from the host root, dropping any path the base URL has.
 */
package app.api;

import java.util.List;

import net.evretro.hsj.model.result.CreateRoomResult;
import net.evretro.hsj.model.result.ExtendTimeResult;
import net.evretro.hsj.model.result.MPRoomInfoResult;
import net.evretro.hsj.model.result.QueryRoomHistoryResult;
import net.evretro.hsj.model.result.QueryRoomResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.paint.model.WebSocketDataEntity;

import http.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RoomApi {
    @GET("room/joinedRoom/list")
    ApiCall<QueryRoomResult> getJoinedRooms(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                            @Query("userId") int userId, @Query("status") int status);

    /**
     * Lives under api/multipaint rather than room/, and pages by pageNo alone.
     */
    @GET("api/multipaint/getRoomHistory")
    ApiCall<QueryRoomHistoryResult> getRoomHistory(@Query("userId") int userId, @Query("pageNo") int pageNo);

    @GET("room/{ROOM_ID}/info")
    ApiCall<MPRoomInfoResult> getRoomInfo(@Path("ROOM_ID") int roomID, @Query("userId") int userId);

    /**
     * Releases a layer; applyLayer asks for one and dealApply answers an application, passing
     * action as an int.
     */
    @POST("room/{ROOM_ID}/control/release/{LAYER_ID}")
    ApiCall<ResultBase> releaseLayer(@Path("ROOM_ID") int roomID, @Path("LAYER_ID") int layerId,
                                     @Query("userId") int userId);

    @POST("room/{ROOM_ID}/control/deal/{APPLY_ID}")
    ApiCall<ResultBase> dealApply(@Path("ROOM_ID") int roomID, @Path("APPLY_ID") int applyId,
                                  @Query("userId") int userId, @Query("action") int action);

    /**
     * Every setting, including pwd, nick and desc, goes in the query of a POST with no form or
     * body parameters; a null String among them is omitted.
     */
    @POST("/room/create")
    ApiCall<CreateRoomResult> createRoom(@Query("name") String name, @Query("userId") int userId,
                                         @Query("userLimit") int userLimit, @Query("pwd") String pwd,
                                         @Query("type") int type, @Query("allowWatch") int allowWatch,
                                         @Query("paintVersion") int paintVersion, @Query("nick") String nick,
                                         @Query("desc") String desc, @Query("width") int canvasWidth,
                                         @Query("height") int canvasHeight, @Query("canvasType") int canvasType);

    @POST("room/{ROOM_ID}/quit")
    ApiCall<ResultBase> quitRoom(@Path("ROOM_ID") int roomID, @Query("userId") int userId);

    /**
     * startSeq and pageSize are always sent as ints, and the reply is parsed as
     * WebSocketDataEntity.HistoryPaintData.
     */
    @GET("room/{ROOM_ID}/msg/list")
    ApiCall<WebSocketDataEntity.HistoryPaintData> getRoomMessages(@Path("ROOM_ID") int roomID, @Query("userId") int userId,
                                              @Query("startSeq") int startSeq, @Query("pageSize") int pageSize);

    @POST("/room/{ROOM_ID}/kick")
    ApiCall<ResultBase> kickUser(@Path("ROOM_ID") int roomID,
                                 @Query("userId") int userId, @Query("kickedUserId") int kickedUserId);


    @POST("room/{ROOM_ID}/control/apply/{LAYER_ID}")
    ApiCall<ResultBase> applyLayer(@Path("ROOM_ID") int roomID, @Path("LAYER_ID") int layerId,
                                   @Query("userId") int userId);

    /**
     * userId is the caller and changeTo carries the second user id.
     */
    @POST("room/{ROOM_ID}/changeOwner")
    ApiCall<ResultBase> changeOwner(@Path("ROOM_ID") int roomID, @Query("userId") int userId,
                                    @Query("changeTo") int userIdChange);

    @GET("room/search")
    ApiCall<QueryRoomResult> searchRooms(@Query("keyword") String keyword, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Returns the same CreateRoomResult as createRoom; a null pwd is left out of the query.
     */
    @POST("/room/{ROOM_ID}/join")
    ApiCall<CreateRoomResult> joinRoom(@Path("ROOM_ID") int roomID, @Query("userId") int userId,
                                       @Query("paintVersion") int paintVersion, @Query("pwd") String pwd);


    /**
     * Unlike the path-based room calls, sends the room id as a form field, with each picture
     * string as a repeated pics[] field; an empty list sends no pictures.
     */
    @FormUrlEncoded
    @POST("api/multipaint/submitGreenPic")
    ApiCall<ResultBase> submitGreenPic(@Field("userId") int userId,
                                       @Field("roomId") int roomId, @Field("pics[]") List<String> list);

    @POST("/room/{ROOM_ID}/extendDate")
    ApiCall<ExtendTimeResult> extendDate(@Path("ROOM_ID") int roomId, @Query("userId") int userId);

    @POST("room/{ROOM_ID}/destroy")
    ApiCall<ResultBase> destroyRoom(@Path("ROOM_ID") int roomID, @Query("userId") int userId);

}
