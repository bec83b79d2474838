/*
 * Declares one Retrofit GET that queries a VIP order by user id and an int order id.
 */
package app.api;

import net.evretro.hsj.model.result.VipQueryOrderResult;

import http.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VipApi {
    @GET("api/vip/queryOrder")
    ApiCall<VipQueryOrderResult> queryVipOrder(@Query("userId") int userId,
                                               @Query("orderId") int orderId);
}
