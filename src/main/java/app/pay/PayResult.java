/*
 * Copies three known keys from the Alipay SDK result map into resultStatus, result and memo; other
 * keys are ignored, and a null map leaves all three null.
 */
package app.pay;

import android.text.TextUtils;

import java.util.Map;

import app.text.TextCodec;

public class PayResult {
    public String result;
    public String memo;
    public String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        // A field whose key is absent from the map stays null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, TextCodec.decryptText(""))) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, TextCodec.decryptText(""))) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, TextCodec.decryptText(""))) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // Null fields show up as the text null, because string concatenation converts them that
        // way.
        return TextCodec.decryptText("") + resultStatus + TextCodec.decryptText("") + memo
                + TextCodec.decryptText("")+result+TextCodec.decryptText("");
    }

    //获取等到的调用支付宝服务返回的resultStatus
    public String getResultStatus() {
        return resultStatus;
    }
}
