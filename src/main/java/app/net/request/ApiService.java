/*
 * Retrofit service for the generic request layer: the four Observable methods take a full or
 * relative URL per call plus string maps sent as query parameters or form fields, and one typed
 * endpoint returns an ApiCall.
 */
package app.net.request;

import java.util.List;
import java.util.Map;

import net.evretro.hsj.net.bean.BonusStatusList;

import io.reactivex.Observable;

import http.ApiCall;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Observable<ResponseBody> getRequest(@Url String url, @QueryMap Map<String, String> param);

    @POST
    Observable<ResponseBody> postRequest(@Url String url, @QueryMap Map<String, String> param);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postFormQuery(@Url String url, @QueryMap Map<String, String> queryParam, @FieldMap Map<String, String> fieldParam);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> fieldMap);


    /**
     * Each list element becomes its own repeated query parameter, e.g. [3, 7] gives
     * bonusId[]=3&bonusId[]=7.
     */
    @GET("api/bonus/searchStatus")
    ApiCall<BonusStatusList> getBonusStatus(@Query("userId") int userId, @Query("bonusId[]") List<Integer> bonusIds);

}
