/*
 * Returns the OAID from DeviceIdHelper, or null when the context is null or the helper reports no
 * support.
 */
package app.oaid.supplier;

import app.identity.IdentityProvider;
import app.helper.DeviceIdHelper;

import android.content.Context;

import app.util.LogUtils;

/**
 * OAID provider based on {@link DeviceIdHelper}.
 */
public class DefaultOaidProvider implements IdentityProvider {
    @Override
    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }
        // The support flag is logged under the same tags the other providers use, before the query
        // is decided.
        boolean supported = DeviceIdHelper.isSupported();
        LogUtils.debug("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }
        return DeviceIdHelper.getOaid(context);
    }
}
