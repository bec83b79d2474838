/*
 * Logs in to Tencent IM through V2TIMManager only when userId and sig are both non-null; otherwise
 * no call is made and the callback is never invoked.
 */
package app.im2;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import app.text.TextCodec;

public class ImLogin {
    public static final String TAG = TextCodec.decryptText("");

    public static void login(String userId, String sig, V2TIMCallback callback) {
        if (userId != null && sig != null) {
            V2TIMManager.getInstance().login(userId, sig, callback);
        }
    }
}
