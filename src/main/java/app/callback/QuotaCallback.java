/*
 * Listener that receives an access token, then quota details or an error text.
 */
package app.callback;

import net.evretro.hsj.model.baidu.QuotaInfo;

public interface QuotaCallback {
    void onTokenReceived(String accessToken);
    void onQuotaLoaded(QuotaInfo quota);
    void onError(String error);
}
