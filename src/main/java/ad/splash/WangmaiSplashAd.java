/*
 * Wraps a splash ad from another SDK as a priced candidate. init2 sets up the SDK asynchronously,
 * and its success callback sets initialized and calls load. load picks a slot id,
 * landscape-specific when available, and builds WMAdSplashad with a listener; no separate load
 * call is made. onAdRequest reads the price and reports a load, and onNoAd reports a failure.
 * Exposure and dismissal are forwarded once each, guarded by timeoutFired and closeFired.
 */
package ad.splash;

import net.evretro.draw.utils.DeviceUtils;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tendcloud.tenddata.TalkingDataSDK;
import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.WMCustomPrivateController;
import com.wangmai.appsdkdex.ads.WMAdSplashad;
import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.common.bean.WMAdSlot;

import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.enums.AdType;
import net.evretro.hsj.model.result.AdScopeResult;

import logging.Logger;


import app.text.TextCodec;

import app.mirevel.WangmaiSdkController;

/**
 * Wangmai 开屏广告
 */
public class WangmaiSplashAd extends BaseAd {

    public WMAdSplashad splashAd;
    /**
     * Set only by the init2 callbacks; until it is true, load returns without doing anything.
     */
    public boolean initialized = false;
    /**
     * Allows one request per instance: a second load after a request reports a failure instead of
     * asking again.
     */
    public boolean requested = false;

    public WangmaiSplashAd(Context context, int adIndex, SplashAdListener2 listener,
                           AdScopeResult.AdScopeItem scopeItem, boolean is_oaid,
                           int fetchAdTimeout) {
        super(context, adIndex, listener, scopeItem, is_oaid, fetchAdTimeout);
        adType = AdType.LINGYE;
        customController = new WangmaiSdkController();
    }

    @Override
    public void onOtherAdShown(AdType type) {
        // noop
    }

    @Override
    public void release() {
        super.release();
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public void load() {
        // Before initialisation this returns without calling super.load or reportLoaded, so no
        // outcome is reported yet; init2's onSuccess calls load again.
        if (!initialized) return;
        super.load();
        if (!hasValidItem() || !initialized || requested) {
            adLoaded = false;
            loadFailed = true;
            reportLoaded();
            return;
        }
        requested = true;
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));

        // On a landscape device with a landscape id set, that id replaces the adIndex entry; in
        // portrait, or with an empty landscape id, the list entry is kept.
        String adId = scopeItem.getAdId().get(adIndex);
        if (DeviceUtils.isLandscape(context)
                && !TextUtils.isEmpty(scopeItem.getLandscapeAdId())) {
            adId = scopeItem.getLandscapeAdId();
        }

        WMAdSlot slot = new WMAdSlot.Builder()
                .setSlotId(adId)
                .builder();

        splashAd = new WMAdSplashad(slot, new XAdSplashListener() {
            @Override
            public void onAdRequest() {
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                // If splashAd is still null, no price can be read, so the request is reported as
                // failed.
                if (splashAd == null) {
                    loadFailed = true;
                    reportLoaded();
                    return;
                }
                // The price is used as returned, with no check; any value here counts as a
                // successful load.
                cpm = splashAd.getECPM();
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + cpm);
                Map<String, Object> tap = new HashMap<>();
                tap.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
                TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), tap);
                adLoaded = true;
                reportLoaded();
            }

            @Override
            public void onNoAd(String msg) {
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + msg);
                // A no-ad callback after an outcome was already reported is treated as a failure
                // after loading; otherwise it is the first reported outcome.
                if (adLoaded || loadFailed) {
                    if (listener != null) listener.onAdFailed(adType, adIndex);
                    notifyFailed();
                } else {
                    loadFailed = true;
                    reportLoaded();
                }
            }

            @Override
            public void onAdZoomOut() {
            }

            @Override
            public void onAdZoomOutClick() {
            }

            @Override
            public void onAdZoomOutDismissed() {
            }

            @Override
            public void onExposure() {
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                handler.removeCallbacksAndMessages(null);
                // Only the first exposure calls onAdShown2, sends the exposure event and passes
                // cpm to the listener.
                if (!timeoutFired) {
                    timeoutFired = true;
                    onAdShown2();
                    Map<String, Object> tapEv = new HashMap<>();
                    tapEv.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), tapEv);
                    if (listener != null) listener.onAdExposed(adType, cpm, adIndex);
                }
            }

            @Override
            public void onClick() {
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            }

            @Override
            public void onAdDismissed() {
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                // closeFired makes repeated dismiss callbacks call notifyClosed only once.
                if (!closeFired) {
                    closeFired = true;
                    notifyClosed();
                }
            }
        });

        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        Map<String, Object> tapReq = new HashMap<>();
        tapReq.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
        TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), 0.0, tapReq);
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer) {
        // The container is cleared first; without an ad, notifyFailed runs instead.
        adContainer.removeAllViews();
        if (splashAd != null) {
            super.show(activity, adContainer);
            splashAd.show(adContainer);
        } else {
            notifyFailed();
        }
    }

    /**
     * Only a valid scope item starts setup. Success sets initialized before calling load, because
     * load returns at once while initialized is false.
     */
    public void init2() {
        if (!hasValidItem()) return;
        new WMAdSdk.Builder()
                .enableSensor(true)
                .setToken(TextCodec.decryptText(""))
                .setkey(TextCodec.decryptText(""))
                .setWXAppId("")
                .enablePersonalized(supportPersonalized)
                .debug(false)
                .setPrivateController((WMCustomPrivateController) customController)
                .build(context)
                .init(new WMAdSdk.IInitCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                        initialized = true;
                        load();
                    }

                    @Override
                    public void onFail(String msg) {
                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + msg);
                        // Because load never ran, failure is reported here so the owner still
                        // receives an outcome.
                        initialized = false;
                        adLoaded = false;
                        loadFailed = true;
                        reportLoaded();
                    }
                });
    }

    public boolean hasValidItem() {
        return scopeItem != null && scopeItem.isInit();
    }
}
