// Stand-in for the GDT (Tencent Ads) splash ad: shows no ad; fetchAdOnly answers "no ad" on the main thread, so the splash goes on.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener, int timeout) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(-1, "no ad service"));
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    public int getECPM() {
        return 0;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void showAd(ViewGroup container) {
    }

    public void sendLossNotification(Map<String, Object> info) {
    }
}
