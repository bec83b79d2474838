// Stand-in for QQ Wallet's payment answer: paid only when retCode is 0, which the stand-in never sends.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {

    public boolean isSuccess() {
        return retCode == 0;
    }

    public boolean isPayByWeChat() {
        return false;
    }
}
