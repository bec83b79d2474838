// Stand-in for the Wangmai ad SDK: there is no ad service here, so init reports failure on the main thread and no ad loads.
package com.wangmai.appsdkdex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WMAdSdk {

    public interface IInitCallback {
        void onSuccess();

        void onFail(String msg);
    }

    public void init(final IInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail("no ad service");
            }
        });
    }

    public static class Builder {

        public Builder enableSensor(boolean enabled) {
            return this;
        }

        public Builder setToken(String token) {
            return this;
        }

        public Builder setkey(String key) {
            return this;
        }

        public Builder setWXAppId(String appId) {
            return this;
        }

        public Builder enablePersonalized(boolean enabled) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setPrivateController(WMCustomPrivateController controller) {
            return this;
        }

        public WMAdSdk build(Context context) {
            return new WMAdSdk();
        }
    }
}
