// Stand-in for QQ Wallet's response base.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;
}
