// Stand-in for QQ Wallet: mobile QQ is not installed here, so no payment can start, and any answer handed in
// is unpaid (retCode -1, cancelled).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return false;
            }

            @Override
            public boolean execApi(PayApi api) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                PayResponse response = new PayResponse();
                response.retCode = -1;
                response.retMsg = "QQ Wallet is not available";
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
