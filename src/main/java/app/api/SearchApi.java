/*
 * Declares paged GET searches over users and works. Each one sends userId, pageNo, pageSize and
 * the search text as query parameters.
 */
package app.api;

import net.evretro.hsj.model.result.SearchTopicUserResult;
import net.evretro.hsj.model.result.user.UserListResult;
import net.evretro.hsj.model.result.work.WorksResult;

import http.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {
    /**
     * Retrofit drops a null content from the URL instead of sending it empty.
     */
    @GET("api/search/searchUser")
    ApiCall<UserListResult> searchUsers(@Query("userId") int userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("content") String content);

    /**
     * Pages the same way as searchUsers but is scoped by factionId and returns its own result
     * type.
     */
    @GET("api/search/searchUsersForFactionBlack")
    ApiCall<SearchTopicUserResult> searchFactionBlackUsers(@Query("userId") int userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("content") String content, @Query("factionId") int factionId);

    @GET("api/search/searchWork")
    ApiCall<WorksResult> searchWorks(@Query("userId") int userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("content") String content);
}
