/*
 * Wraps one splash ad from the ad SDK as a priced candidate. load builds a slot from the scope
 * item's ad id at adIndex, posts timeoutTask on handler2 and starts the loader. The first of three
 * events sets adLoaded or loadFailed and calls reportLoaded: the ready callback, the error
 * callback or the timeout. After a timeout, timedOut makes later ready and error callbacks return
 * early. show puts the loaded ad into a container, and exposure and close are forwarded once each,
 * guarded by timeoutFired and closeFired.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.enums.AdType;
import net.evretro.hsj.model.result.AdScopeResult;

import logging.Logger;

import app.text.TextCodec;

import app.mirevel.MeishuPrivacyController;

/**
 * 美数开屏广告
 */
public class MeishuSplashAd extends BaseAd {

    /**
     * Assigned only in onAdReady; while it is null, show reports failure instead of displaying
     * anything.
     */
    public ISplashAd splashAd;
    public SplashAdLoader splashLoader;
    public Handler handler2;
    /**
     * Set only by timeoutTask; onAdReady and onAdError check it first, so a late SDK result cannot
     * overturn a timeout already reported as a failure.
     */
    public boolean timedOut;

    public MeishuSplashAd(Context context, int adIndex,
                          SplashAdListener2 listener,
                          AdScopeResult.AdScopeItem scopeItem,
                          boolean is_oaid,
                          Handler mHandler, int fetchAdTimeout) {
        super(context, adIndex, listener, scopeItem, is_oaid, fetchAdTimeout);
        handler2 = mHandler;
        adType = AdType.MEISHU;
        customController = new MeishuPrivacyController();
    }

    // 拉取超时后放弃本次请求
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Passing null clears every pending callback and message on handler2, not just this
            // task.
            handler2.removeCallbacksAndMessages(null);
            timedOut = true;
            Logger.log(TextCodec.decryptText(""),
                    TextCodec.decryptText(""));
            if (splashLoader != null) splashLoader.destroy();
            // loadFailed is set before reportLoaded so the report carries the failed state.
            loadFailed = true;
            reportLoaded();
        }
    };

    @Override
    public void onOtherAdShown(AdType type) {
    }

    @Override
    public void release() {
        super.release();
        if (splashLoader != null) {
            splashLoader.destroy();
        }
    }

    @Override
    public void load() {
        super.load();

        // Without a usable scope item no SDK request is made, but reportLoaded still runs so the
        // failure is reported.
        if (!hasValidItem()) {
            adLoaded = false;
            loadFailed = true;
            reportLoaded();
            return;
        }

        Logger.log(TextCodec.decryptText(""),
                TextCodec.decryptText("") + adType.ordinal());

        // The placement id is the adIndex-th entry of the scope item's id list, so adIndex 1 uses
        // the second id; an index past the end makes List.get throw.
        MsAdSlot slot = new MsAdSlot.Builder()
                .setPid(scopeItem.getAdId().get(adIndex))
                .setIsHideSkipBtn(false)
                .build();

        // Attached to the ad only once a price has been parsed in onAdReady; it is built here so
        // its callbacks can use adIndex and adType.
        InteractionListener interactionListener = new InteractionListener() {
            @Override
            public void onAdExposure() {
                Logger.log(TextCodec.decryptText(""),
                        TextCodec.decryptText("") + timeoutFired);
                handler.removeCallbacksAndMessages(null);
                // timeoutFired lets only the first exposure call onAdShown2, send the exposure
                // event and notify the listener with the current cpm.
                if (!timeoutFired) {
                    timeoutFired = true;
                    onAdShown2();
                    Map<String, Object> tapEv = new HashMap<>();
                    tapEv.put(TextCodec.decryptText(""),
                            TextCodec.decryptText(""));
                    TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), tapEv);
                    if (listener != null) listener.onAdExposed(adType, cpm, adIndex);
                }
            }

            @Override
            public void onAdClicked() {
                Logger.log(TextCodec.decryptText(""),
                        TextCodec.decryptText(""));
            }

            @Override
            public void onAdClosed() {
                Logger.log(TextCodec.decryptText(""),
                        TextCodec.decryptText(""));
                // closeFired makes repeated close callbacks call notifyClosed only once.
                if (!closeFired) {
                    closeFired = true;
                    notifyClosed();
                }
            }
        };

        splashLoader = new SplashAdLoader(context, slot, new SplashAdEventListener() {
            @Override
            public void onAdReady(ISplashAd ad) {
                // The pending timeout is cancelled before timedOut is checked, so no timeout can
                // still fire after a ready result is accepted.
                if (handler2 != null) handler2.removeCallbacksAndMessages(null);
                if (timedOut) return;
                splashAd = ad;

                // An ad counts as loaded only if its eCPM string parses; "12.5" gives cpm 12.5 and
                // adLoaded, while an empty or non-numeric string leaves cpmGot false and marks the
                // load failed.
                boolean cpmGot = false;
                if (splashAd != null && splashAd.getData() != null) {
                    String cpmStr = splashAd.getData().getEcpm();
                    if (!TextUtils.isEmpty(cpmStr)) {
                        try {
                            cpm = Float.parseFloat(cpmStr);
                            cpmGot = true;
                        } catch (Exception e) {}
                    }
                }

                if (cpmGot) {
                    adLoaded = true;
                    ad.setInteractionListener(interactionListener);
                } else {
                    loadFailed = true;
                }
                Logger.log(TextCodec.decryptText(""),
                        TextCodec.decryptText("") + cpm);
                reportLoaded();
            }

            @Override
            public void onAdPresent(ISplashAd ad) {
                SplashAdEventListener.super.onAdPresent(ad);
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                if (handler2 != null) handler2.removeCallbacksAndMessages(null);
                if (timedOut) return;
                Logger.log(TextCodec.decryptText(""),
                        TextCodec.decryptText("") + errorInfo.getCode()
                                + TextCodec.decryptText("") + errorInfo.getErrorType()
                                + TextCodec.decryptText("") + errorInfo.getMessage());
                // If the outcome was already reported, this error is a failure after loading, so
                // the listener and notifyFailed are told; otherwise it becomes the first reported
                // outcome.
                if (adLoaded || loadFailed) {
                    if (listener != null) listener.onAdFailed(adType, adIndex);
                    notifyFailed();
                } else {
                    loadFailed = true;
                    reportLoaded();
                }
            }

            @Override
            public void onAdSkip(ISplashAd ad) {
                Logger.log(TextCodec.decryptText(""),
                        TextCodec.decryptText(""));
            }

            @Override
            public void onAdTick(long l) {}

            @Override
            public void onAdTimeOver(ISplashAd ad) {
                Logger.log(TextCodec.decryptText(""),
                        TextCodec.decryptText(""));
            }
        }, fetchTimeout);

        // The same fetchTimeout is given to the loader and to this local timer; if handler2 is
        // null, only the loader's own timeout applies.
        if (handler2 != null) handler2.postDelayed(timeoutTask, fetchTimeout);
        splashLoader.loadAd();

        Map<String, Object> tapReq = new HashMap<>();
        tapReq.put(TextCodec.decryptText(""),
                TextCodec.decryptText(""));
        TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), 0.0, tapReq);
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer) {
        // The container is cleared even when there is no ad to show.
        adContainer.removeAllViews();
        if (splashAd != null) {
            super.show(activity, adContainer);
            splashAd.showAd(adContainer);
        } else {
            notifyFailed();
        }
    }

    public boolean hasValidItem() {
        return scopeItem != null && scopeItem.isInit();
    }

    public void initSdk() {
        if (hasValidItem()) {
            // customController is cast to MSAdConfig.CustomController, so it must implement that
            // type or build throws ClassCastException; personalised recommendation follows
            // supportPersonalized.
            MSAdConfig msAdConfig = new MSAdConfig.Builder()
                    .appId(TextCodec.decryptText(""))
                    .enableDebug(Logger.DEBUG)
                    .downloadConfirm(1)
                    .enableSdkPersonalRecommend(supportPersonalized)
                    .customController((MSAdConfig.CustomController) customController)
                    .build();
            AdSdk.init(DrawApplication.getAppContext(), msAdConfig);
        }
    }
}
