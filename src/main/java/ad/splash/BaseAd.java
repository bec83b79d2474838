/*
 * Holds the shared state and timing for one splash ad from one SDK: a subclass loads the ad, sets
 * adLoaded or loadFailed and calls reportLoaded, and the listener then learns the result with the
 * ad's type, cpm and index. Showing starts a 3-second timer on the shared handler that reports
 * failure unless the subclass sees the ad shown first; onAdShown2 then replaces that timer with a
 * 6-second one. release and, when a listener is set, both notify methods clear the handler, so a
 * timer posted earlier cannot fire afterwards.
 */
package ad.splash;

import net.evretro.draw.utils.DeviceUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import net.evretro.hsj.R;
import net.evretro.hsj.enums.AdType;
import net.evretro.hsj.model.AdScopeUploadModel;
import net.evretro.hsj.model.result.AdScopeResult;


import app.text.TextCodec;

import net.evretro.draw.utils.ResourceHelper;

import app.mirevel.AdSdkController;

public abstract class BaseAd {
    public static final String tag = TextCodec.decryptText("");
    public Context context;
    public String adName = ResourceHelper.getString(R.string.ad61);
    public String adCode = TextCodec.decryptText("");
    public SplashAdListener2 listener;
    public int adIndex = 0;
    public AdScopeResult.AdScopeItem scopeItem;//当前广告信息
    public float cpm;
    public boolean supportPersonalized;
    public int fetchTimeout = 3500;
    public boolean adLoaded = false;
    public boolean loadFailed = false;
    public AdType adType = AdType.NONE;
    public AdSdkController customController;
    public long startTime;
    public long showDuration;//从创建到加载结束的时长
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every timer posted here runs on that thread.
     */
    public Handler handler = new Handler();
    public boolean visible;
    /**
     * Guards the close path, so only the first of the SDK's close callback and the 6-second timer
     * acts.
     */
    public boolean closeFired;
    /**
     * Set by whichever comes first, the 3-second show timer or the SDK's shown callback, so the
     * other one does nothing; load resets it for a new request.
     */
    public boolean timeoutFired;

    public BaseAd(Context context, int adIndex, SplashAdListener2 listener, AdScopeResult.AdScopeItem adScopeItem, boolean supportPersonalized, int fetchTimeout) {
        this.context = context;
        this.adIndex = adIndex;
        this.listener = listener;
        this.scopeItem = adScopeItem;
        this.supportPersonalized = supportPersonalized;
        this.fetchTimeout = fetchTimeout;
        // Starting point for showDuration; reportLoaded zeroes it once the duration has been
        // taken.
        startTime = System.currentTimeMillis();
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void onAdShown2() {
        startLoadTimeout();
    }

    public void release() {
        // Drops every pending timer so neither timeout fires after release.
        handler.removeCallbacksAndMessages(null);
        customController = null;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public float getCpm() {
        return cpm;
    }

    public AdType getAdType() {
        return adType;
    }

    public AdScopeResult.AdScopeItem getScopeItem() {
        return scopeItem;
    }

    /**
     * The reported ad id is the one at adIndex in the scope item's list when the index is in
     * range, otherwise the initial value; for a LINGYE ad in landscape a non-empty landscape id
     * wins. For example, a list of two ids with adIndex 2 keeps the initial value. Without a scope
     * item the predicted cpm is 0.
     */
    public AdScopeUploadModel.UploadItem buildUploadItem() {
        AdScopeUploadModel.UploadItem uploadItem = new AdScopeUploadModel.UploadItem();
        String adId = TextCodec.decryptText("");
        if (scopeItem != null) {
            if (scopeItem.getAdId() != null) {
                if (adIndex < scopeItem.getAdId().size()) {
                    adId = scopeItem.getAdId().get(adIndex);
                }
            }

            if (DeviceUtils.isLandscape(context) && adType == AdType.LINGYE) {
                if (!TextUtils.isEmpty(scopeItem.getLandscapeAdId())) {
                    adId = scopeItem.getLandscapeAdId();
                }
            }
        }
        uploadItem.setAdId(adId);
        uploadItem.setPredictCpm(scopeItem != null ? scopeItem.getPredictCpm() : 0);
        uploadItem.setAdTime(showDuration);
        uploadItem.setCpm(cpm);
        uploadItem.setAdIndex(adIndex);
        return uploadItem;
    }


    /** An ad whose SDK gives no price of its own is valued at the price the server predicts for it. */
    public boolean usePredictCpm() {
        return cpm <= 0;
    }

    public boolean isFinished() {
        return adLoaded || loadFailed;
    }

    public abstract void onOtherAdShown(AdType adType);

    /**
     * Cancels pending timers and tells the listener through onAdClosed; with no listener it does
     * nothing, and the timers stay armed.
     */
    public void notifyFailed() {
        if (listener != null) {
            handler.removeCallbacksAndMessages(null);
            listener.onAdClosed();
        }
    }

    /**
     * Works like notifyFailed but reports onAdSkipped.
     */
    public void notifyClosed() {
        if (listener != null) {
            handler.removeCallbacksAndMessages(null);
            listener.onAdSkipped();
        }
    }

    public void load() {
        // Clears the show guard so a new request can run the race between the shown callback and
        // the show timer again.
        timeoutFired = false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Acts only once a result exists. The duration is taken on the first such call only: with
     * startTime 1000 and now 2500 it becomes 1500, and later calls keep 1500 because startTime is
     * then 0. onAdLoaded is also called for a failed load, with cpm as it stands.
     */
    public void reportLoaded() {
        if (adLoaded || loadFailed) {
            if (startTime > 0) {
                showDuration = System.currentTimeMillis() - startTime;
                startTime = 0;
            }

            if (listener != null) {
                listener.onAdLoaded(adType, cpm, adIndex);
            }
        }
    }

    public void show(Activity activity, ViewGroup container) {
        // 3秒内未展示则按失败处理
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the ad was already shown, or this timer already ran, nothing is reported.
                if (timeoutFired) {
                    return;
                }
                timeoutFired = true;
                if (listener != null) {
                    listener.onAdFailed(adType, adIndex);
                }

                // onAdFailed reports the failure; notifyFailed then closes through onAdClosed and
                // clears the remaining timers.
                notifyFailed();
            }
        }, 3000);

    }


    public void startLoadTimeout() {
        // 展示后6秒仍未关闭则结束
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (closeFired) {
                    return;
                }
                closeFired = true;
                if (listener != null) {
                    listener.onAdFailed(adType, adIndex);
                }

                notifyFailed();
            }
        }, 6000);
    }


}
