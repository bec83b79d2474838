// Stand-in for the Meishu ad SDK's loaded splash ad; the stand-in loader never hands one out.
package com.meishu.sdk.core.ad.splash;

import android.view.ViewGroup;

import com.meishu.sdk.core.loader.InteractionListener;

public interface ISplashAd {

    Data getData();

    void setInteractionListener(InteractionListener listener);

    void showAd(ViewGroup container);

    interface Data {
        String getEcpm();
    }
}
