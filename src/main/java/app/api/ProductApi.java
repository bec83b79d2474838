/*
 * Fetches share card info for a product and pays an order.
 */
package app.api;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.ShareCardResult;

import http.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ProductApi {
    @GET("/api/product/getShareCardInfo")
    ApiCall<ShareCardResult> getShareCardInfo(@Query("userId") int userId, @Query("productId") int productId);

    /**
     * Posts to the order path, not the product path, and sends pwd as a form field.
     */
    @FormUrlEncoded
    @POST("api/order/pay")
    ApiCall<ResultBase> payOrder(@Field("userId") int userId, @Field("orderId") String orderId, @Field("pwd") String pwd);
}
