// Stand-in for the Octopus ad SDK's splash callbacks.
package com.octopus.ad;

public interface SplashAdListener {

    void onAdLoaded();

    void onAdCacheLoaded(boolean success);

    void onAdShown();

    void onAdFailedToLoad(int errorCode);

    void onAdTick(long millisUntilFinished);

    void onAdClicked();

    void onAdClosed();
}
