/*
 * A single MobLinkImpl instance is kept behind static methods: the class initializer creates it,
 * and each forwarding call rechecks it before passing its arguments through unchanged. The scheme
 * and version code are computed locally and never touch that instance. No call order is required,
 * because any forwarding method can run first.
 */
package cn.sharesdk.calrafen;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.calrafen.link.MobLinkImpl;

import com.mob.tools.proguard.ProtectedMemberKeeper;
import com.mob.tools.proguard.PublicMemberKeeper;

public class MobLink implements ProtectedMemberKeeper, PublicMemberKeeper {
    /**
     * The one instance shared by every static call; it is only ever assigned inside
     * ensureDelegate.
     */
    private static MobLinkImpl delegate = null;

    static {
        ensureDelegate();
    }

    /**
     * Synchronized on the class, so concurrent first callers cannot create two instances; once
     * set, it does nothing.
     */
    private static synchronized void ensureDelegate() {
        if (delegate == null) {
            delegate = new MobLinkImpl();
        }
    }

    public static void fetchScene(Scene params, ResultCallback<String> resultCallback) {
        // The method is void, so any outcome reaches the caller only through resultCallback.
        ensureDelegate();
        delegate.fetchScene(params, resultCallback);
    }

    public static String getScheme() {
        return "MOBLINK";
    }

    public static int getVersionCode() {
        // Each dot-separated part must be numeric, or Integer.parseInt throws
        // NumberFormatException.
        String version = "3.9.9";
        String[] versionNums = version.split("\\.");
        int versionCode = 0;
        for (int i = 0; i < versionNums.length; i++) {
            // Each part takes two decimal digits: for "3.9.9", 0*100+3=3, then 3*100+9=309, then
            // 309*100+9=30909. A part of 100 or more would spill into the digits of the previous
            // part.
            versionCode = (versionCode * 100) + Integer.parseInt(versionNums[i]);
        }
        return versionCode;
    }

    public static void bindActivity(Activity activity, SceneListener sceneListener) {
        ensureDelegate();
        delegate.bindActivity(activity, sceneListener);
    }

    public static void openLink(String url, LinkCallback linkCallback) {
        ensureDelegate();
        delegate.openLink(url, linkCallback);
    }

    public static void handleIntent(Intent intent, Activity activityOrFragment) {
        ensureDelegate();
        delegate.handleIntent(intent, activityOrFragment);
    }

    // XORs each byte of the value with the key's low byte
    private static int scrambleInt(int obfuscatedInt) {
        byte s1 = (byte) ((obfuscatedInt >> 24) & 255);
        byte s2 = (byte) ((obfuscatedInt >> 16) & 255);
        byte s3 = (byte) ((obfuscatedInt >> 8) & 255);
        byte s4 = (byte) (obfuscatedInt & 255);
        byte[] bytes = {s4, s3, s2, s1};
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x1a8089e);
        }
        int result = bytes[0] & 255;
        return ((bytes[1] & 255) << 8) | result | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }
}
