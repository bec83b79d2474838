// Stand-in for the Meishu ad SDK's shown-ad callbacks; never called, as no ad is shown.
package com.meishu.sdk.core.loader;

public interface InteractionListener {

    void onAdExposure();

    void onAdClicked();

    void onAdClosed();
}
