// Stand-in for the Wangmai ad SDK's splash callbacks.
package com.wangmai.common.Ilistener;

public interface XAdSplashListener {

    void onAdRequest();

    void onNoAd(String msg);

    void onAdZoomOut();

    void onAdZoomOutClick();

    void onAdZoomOutDismissed();

    void onExposure();

    void onClick();

    void onAdDismissed();
}
