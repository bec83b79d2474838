/*
 * Returns an OAID through the OooO0O0_2 helper. A null context yields null. OooO0O0_2.OooO00o() is
 * logged and gates the lookup, and OooO0O0_2.OooO0O0(context) is returned only when it is true.
 */
package app.oaid.supplier;

import app.identity.IdentityProvider;

import android.content.Context;

import app.util.LogUtils;
import com.alipay.sdk.m.cache.OooO0O0_2;

/**
 * OAID provider based on an Alipay SDK helper.
 */
public class AlipayOaidProvider implements IdentityProvider {
    @Override
    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }
        boolean supported = OooO0O0_2.OooO00o();
        LogUtils.debug("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }
        return OooO0O0_2.OooO0O0(context);
    }
}
