/*
 * Wraps the BeiZi splash SDK: initSdk starts the SDK, load asks for one splash ad sized to the
 * screen and turns the SDK callbacks into the base class flags and listener calls, and show draws
 * the ad into a container. Init and loading happen only when the scope item is marked for init and
 * initEnabled is set; otherwise load reports an immediate failure. The shown and close callbacks
 * share the guards and handler of BaseAd with its timers, so a callback and its matching timer do
 * not both report. Analytics events go to TalkingData on request, load and show.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.SplashAd;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.enums.AdType;
import net.evretro.hsj.model.result.AdScopeResult;

import logging.Logger;

import app.text.TextCodec;

import app.util3.DisplayUtils;

import app.mirevel.BeiZiSdkController;

import app.AppState2;

public class BeiZiSplashAd extends BaseAd {
    public SplashAd splashAd;
    public boolean initEnabled;

    public BeiZiSplashAd(Context context, int adIndex, SplashAdListener2 listener,
                         AdScopeResult.AdScopeItem adScopeItem,
                         boolean supportPersonalized,
                         boolean initEnabled,
                         int fetchTimeout) {
        super(context, adIndex, listener, adScopeItem, supportPersonalized, fetchTimeout);
        adType = AdType.BEIZIS;
        this.initEnabled = initEnabled;
        // initSdk casts customController back to BeiZiSdkController, so it must keep this type.
        customController = new BeiZiSdkController();
    }

    @Override
    public void release() {
        super.release();
        if (splashAd != null) {
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            // Cancels the SDK ad after the base class has cleared the timers.
            splashAd.cancel(context);
        }
    }

    @Override
    public void load() {
        super.load();

        if (canLoad()) {
            // adIndex must be a valid position in the scope item's id list here; get throws
            // otherwise.
            String posId = scopeItem.getAdId().get(adIndex);
            splashAd = new SplashAd(context, null, posId, new AdListener() {

                @Override
                public void onAdTick(long tick) {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + tick);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + errorCode);
                    // A failure before any result is the load result and goes through
                    // reportLoaded; a failure after loading, such as during show, is reported as
                    // onAdFailed and closes the ad.
                    if (!adLoaded && !loadFailed) {
                        loadFailed = true;
                        reportLoaded();
                    } else {
                        if (listener != null) {
                            listener.onAdFailed(adType, adIndex);
                        }

                        notifyFailed();
                    }
                }

                @Override
                public void onAdLoaded() {
                    Map<String, Object> map = new HashMap<>();
                    map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), map);
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    if (splashAd != null) {
                        // The SDK's eCPM becomes this ad's price; a value of 0 or less makes
                        // usePredictCpm return true.
                        cpm = splashAd.getECPM();
                        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + cpm);
                        adLoaded = true;
                    } else {
                        // Without a SplashAd object no price can be read, so the load counts as
                        // failed.
                        loadFailed = true;
                    }

                    reportLoaded();
                }

                @Override
                public void onAdShown() {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + timeoutFired);
                    // Cancels the 3-second show timer before anything else.
                    handler.removeCallbacksAndMessages(null);
                    // If that timer already reported failure, the late shown callback is ignored.
                    if (timeoutFired) {
                        return;
                    }

                    timeoutFired = true;
                    // Arms the 6-second timer that ends the ad if the SDK never reports a close.
                    onAdShown2();

                    Map<String, Object> map = new HashMap<>();
                    map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), map);
                    if (listener != null) {
                        listener.onAdExposed(adType, cpm, adIndex);
                    }
                }

                @Override
                public void onAdClicked() {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                }

                @Override
                public void onAdClosed() {
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                    // Only the first of this callback and the 6-second timer closes the ad.
                    if (closeFired) {
                        return;
                    }
                    closeFired = true;
                    notifyClosed();
                }
            }, fetchTimeout);
            splashAd.setSupportRegionClick(true);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            // Both flags are cleared before loadAd, so only the callbacks of this request decide
            // the result.
            adLoaded = false;
            loadFailed = false;
            // The SDK takes the ad size in dp, so the stored screen size in pixels is converted.
            splashAd.loadAd(DisplayUtils.pxToDp(AppState2.screenWidth), DisplayUtils.pxToDp(AppState2.screenHeight));

            Map<String, Object> map = new HashMap<>();
            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            TalkingDataSDK.onEvent(context, TextCodec.decryptText(""), 0.0, map);
        } else {
            // When loading is not allowed the ad fails at once, so the caller still gets a result
            // through reportLoaded.
            adLoaded = false;
            loadFailed = true;
            reportLoaded();
        }
    }


    @Override
    public void show(Activity activity, ViewGroup container) {
        // The show timer starts only when an ad object exists; without one the listener is closed
        // at once.
        if (splashAd != null) {
            super.show(activity, container);
            splashAd.show(container);
        } else {
            notifyFailed();
        }
    }

    @Override
    public void onOtherAdShown(AdType adType) {
        // When an ad of another type was shown instead, the SDK is told this loaded ad will not be
        // shown.
        if (adType != this.adType && adLoaded) {
            SplashAd ad = splashAd;
            if (ad != null) {
                ad.reportNotShow();
            }
        }
    }

    public boolean canLoad() {
        // Both load and initSdk depend on this, so when it is false the SDK is neither started nor
        // asked for ads.
        return scopeItem != null && scopeItem.isInit() && initEnabled;
    }

    public void initSdk() {
        if (canLoad()) {
            // Passes the controller set in the constructor, then the personalization choice.
            BeiZis.init(context, TextCodec.decryptText(""), (BeiZiCustomController) customController);
            BeiZis.setSupportPersonalized(supportPersonalized);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }

}
