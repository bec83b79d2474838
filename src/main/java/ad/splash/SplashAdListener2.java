/*
 * Callbacks through which a splash ad source reports its load, price, failure, exposure, close and
 * skip to its owner.
 */
package ad.splash;

import net.evretro.hsj.enums.AdType;

public interface SplashAdListener2 {
    void onAdLoaded(AdType type, float cpm, int adIndex);

    void onAdFailed(AdType type, int adIndex);

    void onAdExposed(AdType type, float cpm, int adIndex);

    void onAdClosed();

    void onAdSkipped();
}
