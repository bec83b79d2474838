package net.evretro.hsj.api;

import net.evretro.hsj.model.result.ResultBase;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Orders of the shop web pages: the user confirms, cancels or pays an order from the page.
 */
public interface OrderApi {
    @FormUrlEncoded
    @POST("api/order/updateOrderStatus")
    Call<ResultBase> updateOrderStatus(@Field("userId") int userId, @Field("orderId") String orderId,
                                       @Field("status") String status);
}
