/*
 * Declares two Retrofit form POSTs for reporting content: one checks whether the user may report a
 * target, the other submits the report with a reason type and text.
 */
package app.api;

import net.evretro.hsj.model.result.ResultBase;

import http.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportApi {

    /**
     * albumRefId and workId are longs and always sent, since primitives cannot be null; a null
     * targetValue or reportInfo is omitted from the form.
     */
    @FormUrlEncoded
    @POST("api/report/report")
    ApiCall<ResultBase> submitReport(@Field("userId") int userId,
                                     @Field("targetType") int targetType,
                                     @Field("targetValue") String targetValue,
                                     @Field("reasonType") int reasonType,
                                     @Field("albumRefId") long albumRefId,
                                     @Field("reportInfo") String reportInfo,
                                     @Field("workId") long workId);

    @FormUrlEncoded
    @POST("api/report/verifyReportPermission")
    ApiCall<ResultBase> checkReportPermission(@Field("userId") int userId,
                                              @Field("targetType") int targetType,
                                              @Field("targetValue") String targetValue,
                                              @Field("workId") long workId,
                                              @Field("albumRefId") long albumRefId);
}
