// Stand-in for the OAID (device advertising id) SDK: this host has no OAID service, so it is not supported.
package oaid.sdk;

import android.content.Context;

public class OaidSdk {

    public static boolean isSupported() {
        return false;
    }

    public static String getOaid(Context context) {
        return null;
    }
}
