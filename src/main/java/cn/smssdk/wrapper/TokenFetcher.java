/*
 * Asks the mobverify component for a token through an asynchronous callback. Any Throwable from
 * that call, including errors raised when the component cannot be loaded, is caught and logged at
 * debug level instead of propagating.
 */
package cn.smssdk.wrapper;

import cn.smssdk.log.SMSLog;
import com.mob.mobverify.MobVerify;
import com.mob.mobverify.OperationCallback;
import com.mob.mobverify.datatype.VerifyResult;

public class TokenFetcher {

    /**
     * 请求token操作，从移动认证组件中获取token
     *
     * @param callback 请求token的回调函数
     */
    public static void requestToken(VerifyCallback<Object> callback) {
        // Catching Throwable also absorbs linkage errors, not only exceptions.
        try {
            MobVerify.getToken(new OperationCallback<VerifyResult>() {
                @Override
                public void onComplete(VerifyResult tverifyResult) {
                }
            });
        } catch (Throwable t) {
            // mobverify组件不可用时只记录日志
            SMSLog.getInstance().d("[SMSSDK] %s", "invoke mobverify component error");
        }
    }
}
