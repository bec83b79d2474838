package app.net.request;

import java.util.List;
import java.util.Map;

import net.evretro.hsj.net.bean.BonusStatusList;

import o000o0OO.o0OoOo0_2;

import o00oOOoO.o0000O0_2;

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
    o0OoOo0_2<ResponseBody> getRequest(@Url String url, @QueryMap Map<String, String> param);

    @POST
    o0OoOo0_2<ResponseBody> postRequest(@Url String url, @QueryMap Map<String, String> param);

    @FormUrlEncoded
    @POST
    o0OoOo0_2<ResponseBody> postFormQuery(@Url String url, @QueryMap Map<String, String> queryParam, @FieldMap Map<String, String> fieldParam);

    @FormUrlEncoded
    @POST
    o0OoOo0_2<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> fieldMap);


    @GET("api/bonus/searchStatus")
    o0000O0_2<BonusStatusList> getBonusStatus(@Query("userId") int userId, @Query("bonusId[]") List<Integer> bonusIds);

}
