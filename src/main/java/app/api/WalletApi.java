/*
 * Declares Retrofit GET endpoints for the wallet: listing pay items, reading wallet info and
 * balance, buying coins, and preparing and querying top-up orders. Each call sends its inputs as
 * query parameters, including purchases, so no request body is built.
 */
package app.api;

import net.evretro.hsj.model.result.BalanceResult;
import net.evretro.hsj.model.result.PayItemsResult;
import net.evretro.hsj.model.result.PrePayOrderResult;
import net.evretro.hsj.model.result.WalletInfoResult;
import net.evretro.hsj.net.bean.BuyVipResultBean;

import http.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WalletApi {
    @GET("api/wallet/getPayItems")
    ApiCall<PayItemsResult> getPayItems(@Query("userId") int userId, @Query("pageNo") int pageNo,
                                        @Query("pageSize") int pageSize);

    /**
     * The only call here without a userId parameter.
     */
    @GET("api/wallet/info")
    ApiCall<WalletInfoResult> getWalletInfo();

    /**
     * Returns BuyVipResultBean; amount, customCoin and packageId are ints, so all three are sent
     * on every call.
     */
    @GET("api/wallet/buyWorldCoin")
    ApiCall<BuyVipResultBean> buyWorldCoin(@Query("userId") int userId, @Query("payType") int payType,
                                           @Query("payChannel") int payChannel, @Query("amount") int amount,
                                           @Query("customCoin") int customCoin, @Query("packageId") int packageId);

    /**
     * orderId is a String here, unlike the int in the VIP order query, so a null id is dropped
     * from the query while type is always sent.
     */
    @GET("api/wallet/queryOrder")
    ApiCall<PrePayOrderResult> queryOrder(@Query("userId") int userId, @Query("orderId") String orderId,
                                          @Query("type") int type);

    /** Prepares a top-up order (amount in fen, or customCoin for another amount) for the chosen pay type. */
    @GET("api/wallet/checkChargeToken")
    ApiCall<PrePayOrderResult> checkChargeToken(@Query("userId") int userId, @Query("amount") int amount,
                                                @Query("customCoin") int customCoin, @Query("payType") int payType,
                                                @Query("packageId") int packageId);

    @GET("api/wallet/getUserBalance")
    ApiCall<BalanceResult> getUserBalance(@Query("userId") int userId);
}
