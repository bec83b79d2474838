/*
 * Holds the app registration values (app key, redirect URL, scope) together with the package name
 * and a sign string worked out at construction, and exposes them through getters. An instance is
 * what BdSdk.init stores as the shared configuration.
 */
package app.auth;

import a.a.b.a.e.d;
import a.a.b.a.e.e;
import a.a.b.a.e.g;

import android.content.Context;

public class AuthInfo implements e {
    public String appKey = "";
    public String redirectUrl = "";
    public String scope = "";
    public String packageName = "";

    public String sign = "";

    public Context context;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        g.a((Object) context, "AuthInfo Constructor params context is null");
        g.a(appKey, "AuthInfo Constructor params appKey is null");
        g.a(redirectUrl, "AuthInfo Constructor params redirectUrl is null");
        g.a(scope, "AuthInfo Constructor params scope is null");
        // Keeps the application context instead of the one passed in, so a passed Activity is not
        // held by this object.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.packageName = context.getPackageName();
        // The sign is computed once, from the context and package name; later writes to the public
        // packageName field do not update it.
        this.sign = a.a.b.a.e.g.a(context, this.packageName);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取appKey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取获取应用签名
     */
    public String getSign() {
        return sign;
    }

    /**
     * 获取包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取请求权限范围
     */
    public String getScope() {
        return scope;
    }

    /**
     * 获取重定向Url
     */
    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * 设置debug模式
     */
    public AuthInfo setDebug(boolean isDebug) {
        // The flag is written to a static field, not to this object, so it is not per instance;
        // returning this lets the call chain after the constructor.
        d.b = isDebug;
        return this;
    }
}
