/* Replacement for RxTools (com.vondear.rxtools, obfuscated names): the file, image, device, time, zip, permission and network helpers the app calls, over java.io, java.util.zip and android.graphics. */
/* Permission tool: OooO00o(activity) starts a check; add permissions with OooO00o, then OooO0O0(requestCode) asks for
   those not granted yet and returns them (empty when all are granted). */
package com.vondear.rxtools;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class OooOo {
    public static OooO00o_2 OooO00o(Activity activity) {
        return new OooO00o_2(activity);
    }

    public static class OooO00o_2 {
        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();

        OooO00o_2(Activity activity) {
            this.activity = activity;
        }

        public OooO00o_2 OooO00o(String permission) {
            permissions.add(permission);
            return this;
        }

        public List<String> OooO0O0(int requestCode) {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (!denied.isEmpty()) {
                ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
            }
            return denied;
        }
    }
}
