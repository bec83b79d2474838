/*
 * Wraps an Octopus splash ad as a BaseAd. initOctopus() configures the SDK with the controller
 * built in the constructor. load() creates a SplashAd whose listener sets adLoaded, loadFailed and
 * cpm and calls reportLoaded(), and show() renders the ad into a container. The ad is created
 * directly in load(), with no SDK start step or fallback timer. release() destroys the ad after
 * the base class cleanup, and onOtherAdShown does nothing.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.octopus.ad.Octopus;
import com.octopus.ad.OctopusAdSdkController;
import com.octopus.ad.SplashAd;
import com.octopus.ad.SplashAdListener;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.enums.AdType;
import net.evretro.hsj.model.result.AdScopeResult;

import logging.Logger;

import app.text.TextCodec;

import app.mirevel.OctopusSdkController;

public class OctopusSplashAdapter extends BaseAd {
    public SplashAd splashAd;

    public OctopusSplashAdapter(Context context, int adIndex, SplashAdListener2 listener, AdScopeResult.AdScopeItem scopeItem, boolean supportPersonalized, int fetchTimeout) {
        super(context, adIndex, listener, scopeItem, supportPersonalized, fetchTimeout);
        adType = AdType.ZHANGYU;
        // This controller is cast and passed to Octopus.init in initOctopus().
        customController = new OctopusSdkController();
    }

    @Override
    public void release() {
        super.release();
        // splashAd is still null if load() never created it.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public void load() {
        super.load();
        if (isInitialized()) {
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + adType.ordinal());
            splashAd = new SplashAd(context, (String) scopeItem.getAdId().get(adIndex), new SplashAdListener() {

                @Override
                public void onAdLoaded() {
                    // cpm is read from the ad's price before the validity check, so it is set even
                    // when the ad then counts as a failed load.
                    cpm = OctopusSplashAdapter.this.splashAd.getPrice();

                    Map<String, Object> map = new HashMap<>();
                    map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    TalkingDataSDK.onEvent(OctopusSplashAdapter.this.context, TextCodec.decryptText(""), map);

                    if (OctopusSplashAdapter.this.splashAd.isValid()) {
                        adLoaded = true;
                    } else {
                        loadFailed = true;
                    }
                    reportLoaded();
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + cpm);
                }

                @Override
                public void onAdCacheLoaded(boolean success) {
                }

                @Override
                public void onAdShown() {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    handler.removeCallbacksAndMessages(null);
                    // Same shown-once guard: the first shown event reports exposure, and repeated
                    // events return early.
                    if (timeoutFired) {
                        return;
                    }
                    timeoutFired = true;
                    onAdShown2();

                    Map<String, Object> map = new HashMap<>();
                    map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    TalkingDataSDK.onEvent(OctopusSplashAdapter.this.context, TextCodec.decryptText(""), map);

                    if (listener != null) {
                        listener.onAdExposed(adType, cpm, adIndex);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + errorCode);
                    // A failure after a result was already reported is forwarded as a display
                    // failure, while a first failure is recorded as a failed load through
                    // reportLoaded().
                    if (adLoaded || loadFailed) {
                        if (listener != null) {
                            listener.onAdFailed(adType, adIndex);
                        }
                        notifyFailed();
                    } else {
                        loadFailed = true;
                        reportLoaded();
                    }

                }

                @Override
                public void onAdTick(long millisUntilFinished) {

                }

                @Override
                public void onAdClicked() {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                }

                @Override
                public void onAdClosed() {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    // closeFired keeps notifyClosed() to one call.
                    if (closeFired) {
                        return;
                    }
                    closeFired = true;
                    notifyClosed();
                }
            });

            // Asks the SDK to open ad landing pages in the native browser.
            splashAd.openAdInNativeBrowser(true);

            Map<String, Object> map = new HashMap<>();
            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            // Records a TalkingData event with value 0.00 once the ad object is created.
            TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), 0.00, map);

        } else {
            // Uninitialized scope: reported as a failed load at once.
            adLoaded = false;
            loadFailed = true;
            reportLoaded();
        }

    }


    @Override
    public void show(Activity activity, ViewGroup container) {
        // The container is emptied even when there is no ad, so an earlier view is removed either
        // way.
        container.removeAllViews();
        if (splashAd != null) {
            super.show(activity, container);
            splashAd.showAd(container);
        } else {
            notifyFailed();
        }

    }

    public boolean isInitialized() {
        return scopeItem != null && scopeItem.isInit();
    }

    public void initOctopus() {
        if (isInitialized()) {
            // Uses the application instance and the controller from the constructor. Personalized
            // ads are limited when supportPersonalized is false, and the SDK timeout is set to
            // fetchTimeout.
            Octopus.init(DrawApplication.getInstance(), TextCodec.decryptText(""), (OctopusAdSdkController) customController);
            Octopus.setIsDownloadDirect(false);
            Octopus.setLimitPersonalAds(!supportPersonalized);
            Octopus.setTimeout(fetchTimeout);
        }
    }

    /**
     * This adapter sends no notice when another network's ad is shown.
     */
    @Override
    public void onOtherAdShown(AdType obj) {

    }
}
