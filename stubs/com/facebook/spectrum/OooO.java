// Stand-in for Spectrum's native loader (under the code's obfuscated name): nothing to load, as no image is
// transcoded through Spectrum here.
package com.facebook.spectrum;

import android.content.Context;

public class OooO {

    public static void OooO00o(Context context) {
    }
}
