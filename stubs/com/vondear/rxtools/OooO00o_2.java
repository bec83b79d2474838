/* Replacement for RxTools (com.vondear.rxtools, obfuscated names): the file, image, device, time, zip, permission and network helpers the app calls, over java.io, java.util.zip and android.graphics. */
/* App tool: OooO00o names the launcher activity of a package ("" when it has none). */
package com.vondear.rxtools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class OooO00o_2 {
    public static String OooO00o(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        return infos.isEmpty() ? "" : infos.get(0).activityInfo.name;
    }
}
