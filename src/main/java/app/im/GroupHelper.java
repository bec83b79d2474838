/*
 * Static helpers that join or leave an IM group via V2TIMManager and forward the outcome to an
 * optional callback, along with static texts decoded through TextCodec when the class initialises.
 */
package app.im;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import app.text.TextCodec;

public class GroupHelper {
    /**
     * Five label texts, each decoded once during class initialisation and held as public static
     * fields.
     */
    public static class GroupLabels {
        public static String label1 = TextCodec.decryptText("");
        public static String label2 = TextCodec.decryptText("");
        public static String label3 = TextCodec.decryptText("");
        public static String label4 = TextCodec.decryptText("");
        public static String label5 = TextCodec.decryptText("");

    }
    public static String emptyText = TextCodec.decryptText("");


    public static void joinGroup2(@NonNull String groupID, String reason, V2TIMCallback callback) {
        V2TIMManager.getInstance().joinGroup(groupID, reason, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                // A null or empty SDK description is replaced by a TextCodec text before the
                // callback sees it.
                if (TextUtils.isEmpty(desc)) desc = TextCodec.decryptText("");
                if (callback != null) callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Uses the same forwarding as joinGroup2, but the description is passed on without
     * substitution.
     */
    public static void quitGroup2(String groupID, V2TIMCallback callback) {
        V2TIMManager.getInstance().quitGroup(groupID, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }
}
