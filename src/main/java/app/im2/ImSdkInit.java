/*
 * Sets up the Tencent IM SDK: init only delegates to initSdk, which builds a V2TIMSDKConfig with
 * log level 3, passes it to initSDK with app id 0, and then logs a debug line under TAG.
 */
package app.im2;

import android.content.Context;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import app.text.TextCodec;

public class ImSdkInit {
    public static final String TAG;

    static {
        TAG = "";
    }

    public static void init(Context context) {
        initSdk(context);
    }

    public static void initSdk(Context context) {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(3);
        // SDKAppID placeholder
        V2TIMManager.getInstance().initSDK(context, 0, config);
        Log.d(TAG, TextCodec.decryptText(""));
    }
}
