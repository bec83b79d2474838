/*
 * Wraps a GDT splash ad as a BaseAd. load() starts the GDT SDK and then fetches one splash ad on
 * handler3's thread. The fetch is triggered by the start callback, whether it reports success or
 * failure, or by a 2000 ms fallback timer, whichever comes first. The SDK listener then sets
 * adLoaded, loadFailed and cpm and calls reportLoaded(), and show() later renders the fetched ad
 * into a container. initSdk() applies global settings and the app id before load() starts the SDK,
 * and both do their work only while isInitialized() holds. The started flag lets only the first
 * trigger run the fetch, and the closeFired and timeoutFired flags keep close and exposure reports
 * to one call each.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.enums.AdType;
import net.evretro.hsj.model.result.AdScopeResult;

import logging.Logger;

import app.text.TextCodec;

import app.download.DownloadConfirmListeners;

public class GdtSplashAdapter extends BaseAd {
    /**
     * Stays null until the fetch runnable runs, so show() reports failure if it is called before
     * any trigger has fired.
     */
    public SplashAD splashAd;
    /**
     * Handler supplied by the caller. load() queues the fallback on it and clears every callback
     * and message on it at several points, so any other work queued on this handler is dropped
     * too.
     */
    public Handler handler3;
    /**
     * Set by the first run of the fetch runnable. Each later trigger, either the SDK start
     * callback or the 2000 ms fallback, sees it and returns without fetching again.
     */
    public boolean started;

    /**
     * The caller's handler is kept as handler3. It is the thread the fetch is posted to when a
     * trigger fires off the main thread.
     */
    public GdtSplashAdapter(Context context, int adIndex, SplashAdListener2 listener, AdScopeResult.AdScopeItem scopeItem, boolean supportPersonalized, Handler handler, int fetchTimeout) {
        super(context, adIndex, listener, scopeItem, supportPersonalized, fetchTimeout);
        adType = AdType.GDT;
        handler3 = handler;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void load() {
        super.load();
        // When the scope item is not initialized, the else branch reports a failed load at once
        // and never touches the SDK.
        if (isInitialized()) {
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));

            final Runnable loadRunnable = new Runnable() {
                @Override
                public void run() {

                    // The fetch can be reached from the SDK start callback and from the delayed
                    // fallback, so only the first run goes on.
                    if (started) {
                        return;
                    }
                    started = true;

                    // Cancels the pending 2000 ms fallback now that the fetch is actually
                    // starting.
                    handler3.removeCallbacksAndMessages(null);
                    // The ad unit id is the adIndex-th entry of the scope item's id list, cast to
                    // String, and fetchTimeout is passed to the SDK as its fetch timeout.
                    splashAd = new SplashAD(context, (String) scopeItem.getAdId().get(adIndex), new SplashADListener() {
                        @Override
                        public void onADDismissed() {
                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                            // closeFired keeps notifyClosed() to a single call even if the SDK
                            // dismisses more than once.
                            if (closeFired) {
                                return;
                            }
                            closeFired = true;
                            notifyClosed();
                        }
                        @Override
                        public void onNoAD(AdError adError) {
                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + adError.getErrorCode() + TextCodec.decryptText("") + adError.getErrorMsg());
                            handler3.removeCallbacksAndMessages(null);
                            // A first failure before any result depends on visible: if the splash
                            // is already on screen it is reported as a display failure, otherwise
                            // it is recorded as a failed load through reportLoaded(). Once a
                            // result has been reported, any later error is forwarded as a failure.
                            if (!adLoaded && !loadFailed) {
                                if (visible) {
                                    if (listener != null) {
                                        listener.onAdFailed(adType, adIndex);
                                    }
                                    notifyFailed();
                                } else {
                                    loadFailed = true;
                                    reportLoaded();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onAdFailed(adType, adIndex);
                                }
                                notifyFailed();
                            }
                        }

                        @Override
                        public void onADPresent() {
                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                            handler.removeCallbacksAndMessages(null);
                            // timeoutFired acts as a shown-once flag here. The first present event
                            // marks the ad shown and reports its exposure with the cpm taken in
                            // onADLoaded, and repeated events return early.
                            if (timeoutFired) {
                                return;
                            }
                            timeoutFired = true;
                            // 展示出来
                            onAdShown2();
                            if (listener != null) {
                                listener.onAdExposed(adType, cpm, adIndex);
                            }
                        }

                        @Override
                        public void onADClicked() {
                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                        }

                        @Override
                        public void onADTick(long l) {
                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + l);
                        }

                        @Override
                        public void onADExposure() {
                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));

                            // Sends a TalkingData analytics event; it does not change adapter
                            // state.
                            Map<String, Object> map = new HashMap<>();
                            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));

                            TalkingDataSDK.onEvent(GdtSplashAdapter.this.context, TextCodec.decryptText(""), map);
                        }

                        @Override
                        public void onADLoaded(long l) {

                            Map<String, Object> map = new HashMap<>();
                            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
                            TalkingDataSDK.onEvent(GdtSplashAdapter.this.context, TextCodec.decryptText(""), map);

                            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                            handler3.removeCallbacksAndMessages(null);

                            // Only a still-valid ad counts as loaded, and its eCPM becomes cpm for
                            // the later exposure report. Whichever flag is set, reportLoaded()
                            // runs afterwards.
                            if (splashAd.isValid()) {
                                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + splashAd.getECPM() + TextCodec.decryptText("") + Dictionary.INSTANCE.getAdMinPrice());
                                cpm = splashAd.getECPM();
                                splashAd.setDownloadConfirmListener(DownloadConfirmListeners.DEFAULT_LISTENER);
                                adLoaded = true;
                            } else {
                                loadFailed = true;
                            }
                            reportLoaded();
                        }
                    }, fetchTimeout);
                    // Both flags are cleared before the fetch starts. fetchAdOnly() loads without
                    // displaying, which leaves display to show().
                    adLoaded = false;
                    loadFailed = false;
                    splashAd.fetchAdOnly();
                    Map<String, Object> map = new HashMap<>();
                    map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));

                    TalkingDataSDK.onEvent(GdtSplashAdapter.this.context, TextCodec.decryptText(""), map);
                }
            };

            final Runnable runnable2 = new Runnable() {
                @Override
                public void run() {

                    // On the main thread the fetch runs inline, and from any other thread it is
                    // posted to handler3. started is checked again where the fetch runs, because
                    // another trigger may already have run it by then.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        if (started) {
                            return;
                        }
                        loadRunnable.run();
                    } else {
                        handler3.post(new Runnable() {
                            @Override
                            public void run() {
                                if (started) {
                                    return;
                                }
                                loadRunnable.run();
                            }
                        });
                    }
                }
            };

            // Drops any earlier pending callbacks so that only this load's fallback stays queued.
            handler3.removeCallbacksAndMessages(null);

            // Load anyway if the SDK start does not call back in time
            handler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runnable2.run();
                }
            }, 2000);

            // Success and failure both lead to the fetch. For example, if the start callback
            // arrives after 3 s, the fallback has already fetched at 2000 ms, so the callback's
            // run returns on started.
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    runnable2.run();
                }

                @Override
                public void onStartFailed(Exception e) {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + e.toString());
                    runnable2.run();
                }

            });
        } else {
            // Uninitialized scope: reported as a failed load without creating an ad.
            adLoaded = false;
            loadFailed = true;
            reportLoaded();
        }
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Showing needs a fetched ad; without one the base class is told of a failure instead.
        if (splashAd != null) {
            super.show(activity, container);
            splashAd.showAd(container);
        } else {
            notifyFailed();
        }

    }

    @Override
    public void onOtherAdShown(AdType adType2) {

        // Sends GDT a loss notification only when a different network's ad was shown and this
        // adapter had loaded an ad.
        if (adType2 != adType && adLoaded && splashAd != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(TextCodec.decryptText(""), 1);
            hashMap.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            splashAd.sendLossNotification(hashMap);
        }
    }

    /**
     * Sets global SDK options before initWithoutStart. The personalized state is 0 when
     * supportPersonalized is true and 1 otherwise, and load() later calls GDTAdSdk.start, which
     * relies on this initialization.
     */
    public void initSdk() {
        if (isInitialized()) {
            GlobalSetting.setEnableCollectAppInstallStatus(false);
            GlobalSetting.setPersonalizedState(supportPersonalized ? 0 : 1);

            Map<String, Boolean> map = new HashMap<>();
            map.put(TextCodec.decryptText(""), false);
            map.put(TextCodec.decryptText(""), true);
            map.put(TextCodec.decryptText(""), false);
            map.put(TextCodec.decryptText(""), true);
            map.put(TextCodec.decryptText(""), false);

            GlobalSetting.setAgreeReadPrivacyInfo(map);

            Map<String, Boolean> map2 = new HashMap<>();
            map2.put(TextCodec.decryptText(""), false);
            map2.put(TextCodec.decryptText(""), false);
            GlobalSetting.setConvOptimizeInfo(map2);

            GDTAdSdk.initWithoutStart(DrawApplication.getInstance().getApplicationContext(), TextCodec.decryptText(""));
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }

    /**
     * True only for a non-null scope item whose isInit() holds; load(), initSdk() and the other
     * entry points depend on it.
     */
    public boolean isInitialized() {
        return scopeItem != null && scopeItem.isInit();
    }
}
