/*
 * Returns null for a null context or when the SDK reports no support, logging the support check
 * first; otherwise it returns the SDK's OAID.
 */
package oaid.provider;

import oaid.api.OaidGetter;
import oaid.sdk.OaidSdk;
import oaid.util.LogUtil;

import android.content.Context;

public class OaidProvider implements OaidGetter {

    @Override
    public String getOAID(Context context) {
        if (context == null) {
            return null;
        }

        boolean isSupport = OaidSdk.isSupported();
        LogUtil.log("getOAID", "isSupported", isSupport);
        if (isSupport == false) {
            return null;
        }

        return OaidSdk.getOaid(context);
    }

}
