/*
 * Returns an OUID from DeviceIdSdk. DeviceIdSdk.init runs once, on the first call with a non-null
 * context, while readiness is checked on every call, so an SDK that is not yet ready can still
 * succeed on a later call.
 */
package app.oaid.supplier;

import app.identity.IdentityProvider;

import android.content.Context;

import app.util.LogUtils;
import device.id.sdk.DeviceIdSdk;

/**
 * OAID provider based on {@link DeviceIdSdk}, initialised once on first use.
 */
public class MsaOaidProvider implements IdentityProvider {
    public boolean initialized = false;

    @Override
    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }
        if (!initialized) {
            DeviceIdSdk.init(context);
            initialized = true;
        }
        boolean supported = DeviceIdSdk.isSdkReady();
        LogUtils.debug("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }
        return DeviceIdSdk.getOuid(context);
    }
}
