/*
 * Declares the Retrofit requests for accounts and users: follows, masks, aliases and blacklists;
 * profile data; login and registration by phone, SMS code, WeChat or third-party tokens; and
 * dictionary, theme and splash-image lookups. Retrofit generates the implementation, so each
 * method fixes only the path, the verb and where each argument goes: the query for @Query, the
 * form body for @Field and @FieldMap, or a converter-serialized body for @Body. Several pairs of
 * methods hit the same path and differ only in which parameters they send.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.model.CheckEqualsProfileRet;
import net.evretro.hsj.model.ClearAbnormalAccountModel;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.AliasMapResult;
import net.evretro.hsj.model.result.ChangeProfileResult;
import net.evretro.hsj.model.result.CheckSmsCodeHasIfResult;
import net.evretro.hsj.model.result.CheckSmsCodeResult;
import net.evretro.hsj.model.result.DictionariesResult;
import net.evretro.hsj.model.result.DictionaryResult;
import net.evretro.hsj.model.result.GetAbnormalAccoutResult;
import net.evretro.hsj.model.result.IdCardLoginResult;
import net.evretro.hsj.model.result.LoginResult;
import net.evretro.hsj.model.result.ProfileResult;
import net.evretro.hsj.model.result.RegisterResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.SimpleUserResult;
import net.evretro.hsj.model.result.SplashImagesResult;
import net.evretro.hsj.model.result.ThemeResult;
import net.evretro.hsj.model.result.UserRiskTipsResult;
import net.evretro.hsj.model.result.VerifyLinkResult;
import net.evretro.hsj.model.result.WeChatRegisterResult;
import net.evretro.hsj.model.result.WechatLoginResult;
import net.evretro.hsj.model.result.user.UserListResult;

import http.ApiCall;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * Paged by pageNo alone; unlike getAttention and getFans, no pageSize is sent.
     */
    @GET("api/black/getAllBlackUsers")
    ApiCall<UserListResult> getAllBlackUsers(@Query("userId") int userId, @Query("pageNo") int pageNo);

    @GET("api/user/getAliasMap")
    ApiCall<AliasMapResult> getAliasMap(@Query("userId") int userId, @Query("version") int version);

    @GET("api/user/getAttention")
    ApiCall<UserListResult> getAttention(@Query("userId") int userId, @Query("visitorId") int visitorId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/user/getFans")
    ApiCall<UserListResult> getFans(@Query("userId") int userId, @Query("visitorId") int visitorId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * type[] repeats once per list element, so one call can request several types.
     */
    @GET("api/user/getOtherProfiles")
    ApiCall<ProfileResult> getOtherProfiles(@Query("userId") int userId, @Query("type[]") List<Integer> types);

    @GET("api/user/getAbnormalAccountCount")
    ApiCall<GetAbnormalAccoutResult> getAbnormalAccountCount(@Query("userId") int userId, @Query("source") int source);

    /**
     * Shares its path with getPersonWithLoginType; this variant also sends encryptPhone, which
     * Retrofit omits from the URL when it is null.
     */
    @GET("api/user/getPerson")
    ApiCall<LoginUser> getPersonInfo(@Query("userId") int userId, @Query("visitorId") int visitorId, @Query("needLoginType") int needLoginType, @Query("encryptPhone") String encryptPhone);

    @GET("api/user/getPerson")
    ApiCall<LoginUser> getPersonWithLoginType(@Query("userId") int userId, @Query("visitorId") int visitorId, @Query("needLoginType") int needLoginType);

    /**
     * The parameter must be an ArrayList, so a caller holding another List type has to copy it
     * first; each id becomes its own userIds[] pair.
     */
    @GET("api/user/getSimpleUserInfos")
    ApiCall<SimpleUserResult> getSimpleUserInfos(@Query("userIds[]") ArrayList<Integer> userIds);

    /**
     * userId is a String here, unlike the int ids elsewhere in this interface.
     */
    @GET("api/user/getTips")
    ApiCall<UserRiskTipsResult> getRiskTips(@Query("userId") String userId);

    @FormUrlEncoded
    @POST("api/user/checkEqualsUserExt")
    ApiCall<CheckEqualsProfileRet> checkEqualsProfile(@Field("userId") int userId, @Field("type") int type, @Field("val") String val);

    @FormUrlEncoded
    @POST("api/user/takeAnAlias")
    ApiCall<ResultBase> takeAlias(@Field("userId") int userId, @Field("attentionId") int attentionId, @Field("alias") String alias);

    @GET("api/user/maskList")
    ApiCall<UserListResult> getMaskList(@Query("userId") int userId, @Query("pageNo") int pageNo, @Query("maskState") String maskState);

    @GET("api/user/saveUserHeadBox")
    ApiCall<ResultBase> saveHeadBox(@Query("userId") int userId, @Query("headBoxId") int headBoxId);

    /**
     * Both maps are merged into one form body, so a key present in both is sent twice. Retrofit
     * throws at call time if either map is null or holds a null value.
     */
    @FormUrlEncoded
    @POST("api/user/updateProfile")
    ApiCall<ChangeProfileResult> updateProfile(@FieldMap Map<String, Integer> intFields, @FieldMap Map<String, String> stringFields);

    /**
     * A POST with no form body; userId travels in the query string.
     */
    @POST("api/user/resetUserBackgroundUrl")
    ApiCall<ResultBase> resetBackgroundUrl(@Query("userId") int userId);

    @FormUrlEncoded
    @POST("api/user/follow")
    ApiCall<ResultBase> follow(@Field("userId") int userId, @Field("attentionId") int attentionId);

    /**
     * The two phoneLogin methods differ only in appId: this one always sends it, since an int
     * cannot be null, while loginByPhoneNoAppId leaves it out. Null string arguments such as
     * openid are omitted from the form.
     */
    @FormUrlEncoded
    @POST("api/user/phoneLogin")
    ApiCall<LoginResult> loginByPhone(@Field("phone") String phone, @Field("password") String password, @Field("device") String device, @Field("appVer") String appVer, @Field("openid") String openid, @Field("accessToken") String accessToken, @Field("deviceId") String deviceId, @Field("zone") String zone, @Field("appId") int appId);

    @FormUrlEncoded
    @POST("api/user/phoneLogin")
    ApiCall<LoginResult> loginByPhoneNoAppId(@Field("phone") String phone, @Field("password") String password, @Field("device") String device, @Field("appVer") String appVer, @Field("openid") String openid, @Field("accessToken") String accessToken, @Field("deviceId") String deviceId, @Field("zone") String zone);

    @FormUrlEncoded
    @POST("api/user/unFollow")
    ApiCall<ResultBase> unfollow(@Field("userId") int userId, @Field("attentionId") int attentionId);

    /**
     * types and values go as two independent repeated keys, type[] and val[], so any pairing by
     * position depends on the caller passing lists of equal length in matching order.
     */
    @FormUrlEncoded
    @POST("api/user/upsertUserExt")
    ApiCall<ResultBase> upsertUserExt(@Field("userId") int userId, @Field("type[]") List<Integer> types, @Field("val[]") List<String> values);

    @FormUrlEncoded
    @POST("api/user/mask")
    ApiCall<ResultBase> mask(@Field("userId") int userId, @Field("attentionId") int attentionId, @Field("action") int action);

    /**
     * The whole model is serialized by the converter as the request body; no query or form fields
     * go with it.
     */
    @POST("api/user/clearAbnormalAccounts")
    ApiCall<ResultBase> clearAbnormalAccounts(@Body ClearAbnormalAccountModel clearAbnormalAccountModel);

    @GET("api/login/checkSmsCode")
    ApiCall<CheckSmsCodeResult> checkSmsCode(@Query("phone") String phone, @Query("code") String code, @Query("zone") String zone);

    /**
     * A form POST with one keys[] pair per requested key.
     */
    @FormUrlEncoded
    @POST("api/dictionary/getDictionaries")
    ApiCall<DictionariesResult> getDictionaries(@Field("keys[]") List<String> keys);

    @GET("api/dictionary/getSplashImages")
    ApiCall<SplashImagesResult> getSplashImages(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/login/smsCode")
    ApiCall<ResultBase> sendSmsCode(@Query("phone") String phone, @Query("zone") String zone);

    @GET("api/login/cancelUnregist")
    ApiCall<ResultBase> cancelUnregister(@Query("userId") int userId);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL; the other paths here are relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/api/login/loginIfHasAccountInRegisterProcess")
    ApiCall<CheckSmsCodeHasIfResult> loginIfHasAccountInRegister(@Field("phone") String phone, @Field("code") String code, @Field("deviceId") String deviceId, @Field("device") String device, @Field("appVersion") String appVersion, @Field("osVersion") String osVersion, @Field("zone") String zone);

    /**
     * Pairs with loginByCodeNoAppId the same way the phoneLogin methods pair: only this one sends
     * appId.
     */
    @FormUrlEncoded
    @POST("api/login/checkCodeAndLogin")
    ApiCall<LoginResult> loginByCode(@Field("phone") String phone, @Field("code") String code, @Field("device") String device, @Field("appVer") String appVer, @Field("openid") String openid, @Field("accessToken") String accessToken, @Field("deviceId") String deviceId, @Field("zone") String zone, @Field("appId") int appId);

    @FormUrlEncoded
    @POST("api/login/checkCodeAndLogin")
    ApiCall<LoginResult> loginByCodeNoAppId(@Field("phone") String phone, @Field("code") String code, @Field("device") String device, @Field("appVer") String appVer, @Field("openid") String openid, @Field("accessToken") String accessToken, @Field("deviceId") String deviceId, @Field("zone") String zone);

    @FormUrlEncoded
    @POST("api/login/checkCodeAndRegistWithPwd")
    ApiCall<RegisterResult> registerWithCode(@Field("nick") String nick, @Field("phone") String phone, @Field("zone") String zone, @Field("password") String password, @Field("code") String code, @Field("device") String device, @Field("appVer") String appVer, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/login/networkFaceIdLogin")
    ApiCall<IdCardLoginResult> networkFaceIdLogin(@Query("userId") int userId, @Field("bizSeq") String bizSeq, @Field("idCardAuthData") String idCardAuthData);

    /**
     * This is a GET, so every token and device detail appears in the request URL.
     */
    @GET("api/login/loginByMobTech")
    ApiCall<LoginResult> loginByMobTech(@Query("mobToken") String mobToken, @Query("opToken") String opToken, @Query("operator") String operator, @Query("deviceId") String deviceId, @Query("device") String device, @Query("appVersion") String appVersion, @Query("osVersion") String osVersion, @Query("channel") String channel);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("api/login/initWx")
    ApiCall<WeChatRegisterResult> initWechatRegister(@Field("openid") String openid, @Field("accessToken") String accessToken, @Field("appVer") String appVer, @Field("device") String device, @Field("deviceId") String deviceId);

    @GET("api/login/wxCallback")
    ApiCall<WechatLoginResult> handleWechatCallback(@Query("code") String code, @Query("userId") int userId, @Query("token") String token, @Query("appVer") String appVer, @Query("device") String device, @Query("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/work/delWorkLink")
    ApiCall<ResultBase> deleteWorkLink(@Field("userId") int userId, @Field("workId") int workId);

    @GET("api/user/saveWorkCard")
    ApiCall<ResultBase> saveWorkCard(@Query("userId") int userId, @Query("cardId") int cardId);

    /**
     * ts is the only long parameter here and is written into the URL as a decimal string.
     */
    @GET("api/dictionary/allV2")
    ApiCall<DictionaryResult> getDictionary(@Query("userId") int userId, @Query("appVer") String appVer, @Query("deviceId") String deviceId, @Query("ts") long ts, @Query("encryptedSecret") String encryptedSecret, @Query("landscape") int landscape);

    @POST("api/dictionary/bindPush")
    ApiCall<ResultBase> bindPush(@Query("userId") int userId, @Query("registId") String registId);

    /**
     * imageIds is one string rather than a repeated list key, so several ids must already be
     * combined into that single value.
     */
    @GET("api/dictionary/saveSplashImages")
    ApiCall<ResultBase> saveSplashImages(@Query("userId") int userId, @Query("imageIds") String imageIds);

    @GET("api/dictionary/getThemes")
    ApiCall<ThemeResult> getThemes();

    /**
     * Each URL becomes its own imageUrls[] form pair next to the phone, code and reason fields.
     */
    @FormUrlEncoded
    @POST("api/safe/applyNewPhone")
    ApiCall<ResultBase> applyNewPhone(@Field("userId") int userId, @Field("imageUrls[]") List<String> urls, @Field("phone") String phone, @Field("code") String code, @Field("zone") String zone, @Field("changeReason") String changeReason, @Field("deviceId") String deviceId);

    /**
     * id, phone, code and password are form fields, but zone goes in the URL query; the Java
     * parameter id is sent under the key userId.
     */
    @FormUrlEncoded
    @POST("api/login/resetPassword")
    ApiCall<RegisterResult> resetPassword(@Field("userId") int id, @Field("phone") String phone, @Field("code") String code, @Field("password") String password, @Query("zone") String zone);

    /**
     * The Java parameter type is sent under the key source, so the name in code differs from the
     * name in the request.
     */
    @GET("api/dictionary/verifyLink")
    ApiCall<VerifyLinkResult> verifyLink(@Query("userId") int userId, @Query("link") String link, @Query("source") int type);
}
