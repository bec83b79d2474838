/*
 * Resolves an OAID through one OaidCore that is created and initialised on the first call with a
 * non-null context and reused afterwards. Support is decided once by init, while availability is
 * checked on every call.
 */
package app.oaid.supplier;

import app.identity.IdentityProvider;
import app.core.OaidCore;

import android.content.Context;

import app.util.LogUtils;

/**
 * OAID provider based on {@link OaidCore}.
 */
public class GenericOaidProvider implements IdentityProvider {
    public boolean initialized = false;
    public boolean supported = false;
    public OaidCore helper;

    @Override
    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }
        if (!initialized) {
            helper = new OaidCore();
            // Only an init return of 1 counts as supported. Init is never retried, so any other
            // value makes every later call return null.
            supported = helper.init(context, null) == 1;
            initialized = true;
        }
        LogUtils.debug("getOAID", "isSupported", supported);
        if (!supported || !helper.isAvailable()) {
            return null;
        }
        return helper.getOaid();
    }
}
