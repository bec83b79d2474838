/*
 * Retrofit interface in which each method's HTTP verb and the way its map is sent come from the
 * annotations, not from the method name, so callers must read the annotations.
 */
package net.evretro.hsj.net;

import java.util.List;
import java.util.Map;

import net.evretro.hsj.net.bean.BonusStatusList;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Sends a POST whose map entries are form-encoded into the request body, at the absolute or
     * relative URL given.
     */
    @retrofit2.http.FormUrlEncoded
    @POST
    io.reactivex.Observable<ResponseBody> getByParams(@Url String str, @retrofit2.http.FieldMap Map<String, String> map);

    /**
     * Sends a GET with the map entries appended to the URL as a query string.
     */
    @retrofit2.http.GET
    io.reactivex.Observable<ResponseBody> postByParams(@Url String str, @QueryMap Map<String, String> map);

    /**
     * Sends a POST with the map as query parameters and no form body.
     */
    @POST
    io.reactivex.Observable<ResponseBody> postForm(@Url String str, @QueryMap Map<String, String> map);

    /**
     * Repeats the bonusId[] key once per list element, so [3, 5] becomes bonusId[]=3&bonusId[]=5;
     * it returns a Call, not an Observable, so the caller must execute or enqueue it.
     */
    @retrofit2.http.GET("api/bonus/searchStatus")
    retrofit2.Call<BonusStatusList> searchBonusStatus(@Query("userId") int i, @Query("bonusId[]") List<Integer> list);

    /**
     * Combines both encodings: the first map goes into the query string and the second into the
     * form-encoded body.
     */
    @retrofit2.http.FormUrlEncoded
    @POST
    io.reactivex.Observable<ResponseBody> postWithQuery(@Url String str, @QueryMap Map<String, String> map, @retrofit2.http.FieldMap Map<String, String> map2);

    private static int xorInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= 0xde086dc8;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
