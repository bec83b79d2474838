/*
 * Returns the OAID from OaidHelper, or null when the context is null or
 * OaidHelper.isSupported(context) is false. The support flag is logged before that decision.
 */
package app.oaid.supplier;

import app.identity.IdentityProvider;

import android.content.Context;

import app.util.LogUtils;
import app.vendor.OaidHelper;

/**
 * OAID provider based on {@link OaidHelper}.
 */
public class VendorOaidProvider implements IdentityProvider {
    @Override
    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }
        boolean supported = OaidHelper.isSupported(context);
        LogUtils.debug("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }
        return OaidHelper.getOaid(context);
    }
}
