/*
 * Declares the Retrofit calls for shared painting rooms. They create, join, search and list rooms,
 * and quit or destroy one. They also kick users, extend a room's time, page through its messages
 * and hand over ownership. Further calls ask for and give up control of a layer, answer such
 * requests, and submit green-screen pictures. Most calls put their arguments in the query string
 * and put room, layer or request ids into the path. submitGreenPic sends form fields instead, one
 * pics[] field per list element.
 */
package net.evretro.hsj.api;

import java.util.List;

import net.evretro.hsj.model.result.CreateRoomResult;
import net.evretro.hsj.model.result.ExtendTimeResult;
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

/**
 * Every call needs the room id as an int path value, except create, search and the list calls.
 */
public interface RoomApi {

    /**
     * The leading slash makes this path start at the host root, dropping any path in the base URL.
     * The later relative paths, such as room/{ROOM_ID}/quit, keep it. The POST has no body because
     * every value goes in the query string, and Retrofit omits a query parameter whose value is
     * null.
     */
    @POST("/room/create")
    Call<CreateRoomResult> createRoom(
            @Query("name") String name,
            @Query("userId") int uid,
            @Query("userLimit") int userLimit,
            @Query("pwd") String pwd,
            @Query("type") int type,
            @Query("allowWatch") int allowWatch,

            @Query("paintVersion") int version,
            @Query("nick") String nick
    );

    /**
     * Reuses CreateRoomResult as its response type, so joining and creating are read the same way.
     * The pwd value may be null, in which case it is left out of the query.
     */
    @POST("/room/{ROOM_ID}/join")
    Call<CreateRoomResult> joinRoom(
            @Path("ROOM_ID") int roomId,
            @Query("userId") int uid,
            @Query("paintVersion") int version,
            @Query("pwd") String pwd
    );

    /**
     * Like create, join and extendDate, this path is rooted at the host because of its leading
     * slash.
     */
    @POST("/room/{ROOM_ID}/kick")
    Call<ResultBase> kickUser(
            @Path("ROOM_ID") int roomId,
            @Query("userId") int userId,
            @Query("kickedUserId") int kickedUserId
    );

    @POST("/room/{ROOM_ID}/extendDate")
    Call<ExtendTimeResult> extendTime(
            @Path("ROOM_ID") int roomId,
            @Query("userId") int userId
    );

    /**
     * The reply is parsed straight into WebSocketDataEntity.HistoryPaintData rather than a
     * ResultBase subtype.
     */
    @GET("room/{ROOM_ID}/msg/list")
    Call<WebSocketDataEntity.HistoryPaintData> getRoomMessages(
            @Path("ROOM_ID") int roomId,
            @Query("userId") int userId,
            @Query("startSeq") int startSeq,
            @Query("pageSize") int pageSize
    );

    @POST("room/{ROOM_ID}/quit")
    Call<ResultBase> quitRoom(
            @Path("ROOM_ID") int roomId,
            @Query("userId") int userId
    );

    @POST("room/{ROOM_ID}/destroy")
    Call<ResultBase> destroyRoom(
            @Path("ROOM_ID") int roomId,
            @Query("userId") int userId
    );

    /**
     * Paging goes by pageNo and pageSize, while getRoomHistory below sends only pageNo.
     */
    @GET("room/search")
    Call<QueryRoomResult> searchRooms(
            @Query("keyword") String keyword,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取联机作品列表
     */
    @GET("api/multipaint/getRoomHistory")
    Call<QueryRoomHistoryResult> getRoomHistory(
            @Query("userId") int userId,
            @Query("pageNo") int pageNo
    );

    /**
     * status is sent as a plain int filter alongside the paging values.
     */
    @GET("room/joinedRoom/list")
    Call<QueryRoomResult> getJoinedRooms(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("userId") int userId,
            @Query("status") int status
    );

    /**
     * 房主更换
     */
    @POST("room/{ROOM_ID}/changeOwner")
    Call<ResultBase> changeOwner(
            @Path("ROOM_ID") int roomId,
            @Query("userId") int userId,
            @Query("changeTo") int changeTo
    );

    /**
     * 图层申请
     */
    @POST("room/{ROOM_ID}/control/apply/{LAYER_ID}")
    Call<ResultBase> applyLayer(
            @Path("ROOM_ID") int roomId,
            @Path("LAYER_ID") int layerId,
            @Query("userId") int userId
    );

    /**
     * 图层放弃
     */
    @POST("room/{ROOM_ID}/control/release/{LAYER_ID}")
    Call<ResultBase> releaseLayer(
            @Path("ROOM_ID") int roomId,
            @Path("LAYER_ID") int layerId,
            @Query("userId") int userId
    );


    /**
     * APPLY_ID names the request being answered, and action is sent as a plain int.
     */
    @POST("room/{ROOM_ID}/control/deal/{APPLY_ID}")
    Call<ResultBase> dealApply(
            @Path("ROOM_ID") int roomId,
            @Path("APPLY_ID") int applyId,
            @Query("userId") int userId,
            @Query("action") int action
    );

    /**
     * 提交绿幕图片
     */
    @FormUrlEncoded
    @POST("api/multipaint/submitGreenPic")
    Call<ResultBase> submitGreenPic(
            @Field("userId") int uid,
            @Field("roomId") int roomId,
            @Field("pics[]") List<String> pics
    );
}
