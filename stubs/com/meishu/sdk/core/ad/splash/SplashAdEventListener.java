// Stand-in for the Meishu ad SDK's splash load callbacks.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface SplashAdEventListener {

    void onAdReady(ISplashAd ad);

    default void onAdPresent(ISplashAd ad) {
    }

    void onAdError(AdErrorInfo errorInfo);

    void onAdSkip(ISplashAd ad);

    void onAdTick(long millisUntilFinished);

    void onAdTimeOver(ISplashAd ad);
}
