/*
 * Hosts a secure web page with no title bar for a payment flow. onCreate rebuilds a RequestConfig
 * from the launch intent, reads url, cookie, method, title, version and back behaviour from the
 * extras, and builds the d layout that becomes payView. Any failure along the way calls finish.
 * Each finish first signals the monitor shared with PayTask, so a waiting thread is woken whether
 * or not the page loads. Back presses and onDestroy delegate to payView, and the config is held
 * only through a weak reference for later reports and activity results.
 */
package com.alipay.sdk.app;

import app.cashier.config.DynamicConfig;
import app.cashier.core.biz.report.ErrorReporter;
import app.cashier.core.biz.request.RequestConfig;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.sdk.m.config.OooO0O0_2;
import com.alipay.sdk.m.config.OooO0OO_2;
import com.alipay.sdk.gateway.OooO;
import com.alipay.sdk.gateway.OooOo;
import com.alipay.sdk.ui.c;
import com.alipay.sdk.ui.d;

import java.lang.ref.WeakReference;

/**
 * 支付在 H 5下的通知方式
 */
public class H5PayActivity extends Activity {
    private static int xorWordD(int word) {
        int[] data = new int[4];
        data[3] = (word >> 24) & 0xFF;
        data[2] = (word >> 16) & 0xFF;
        data[1] = (word >> 8) & 0xFF;
        data[0] = word & 0xFF;
        for (int i = 0; i < data.length; ++i) {
            data[i] ^= 0x30A36371;
        }
        return (data[0] & 0xFF)
                | ((data[1] & 0xFF) << 8)
                | ((data[2] & 0xFF) << 16)
                | ((data[3] & 0xFF) << 24);
    }

    /**
     * Null until onCreate has fully built the layout; onBackPressed and onDestroy both check for
     * null.
     */
    public c payView;
    public String url;
    public String cookie;
    public String method;
    public String title;
    public String version;
    public boolean backIsExit;
    /**
     * Weak, so this activity does not keep the config alive; its referent can be gone by the time
     * a report or result needs it.
     */
    public WeakReference<RequestConfig> authRequestRef;

    private void setupWindow() {
        try {
            super.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Marks the window secure, so its content is kept out of screenshots and non-secure
            // displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Throwable t) {
            OooO.OooO0Oo(t);
        }
    }

    public void notifyPayTask() {
        // Synchronizing on the same object is required before notify; a failure is ignored so
        // finish still completes.
        synchronized (PayTask.h) {
            try {
                PayTask.h.notify();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void finish() {
        // Signals before closing, so each call to finish, including every early exit in onCreate,
        // wakes the waiting side.
        notifyPayTask();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1010 is forwarded, along with whatever config authRequestRef still
        // holds.
        if (requestCode == 1010) {
            OooO0OO_2.OooO00o(OooOo.OooO(authRequestRef), requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // payView is null when onCreate exited early, so back just closes the page.
        if (payView == null) {
            finish();
        } else if (payView.a()) {
            payView.b();
        } else {
            // Otherwise default back handling runs only if payView.b() returns false, and the page
            // finishes either way.
            if (!payView.b()) {
                super.onBackPressed();
            }

            OooO0O0_2.OooO0OO(OooO0O0_2.OooO00o());
            finish();
        }
    }
    

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, because window features must be requested
        // before any content is added.
        setupWindow();

        super.onCreate(savedInstanceState);

        RequestConfig requestConfig = null;

        try {
            requestConfig = RequestConfig.Holder.fromIntent(getIntent());

            if (requestConfig == null) {
                finish();
                return;
            } else {
                authRequestRef = new WeakReference<RequestConfig>(requestConfig);
            }
        } catch (Exception e) {
            finish();
            return;
        }

        // Portrait is forced unless the dynamic config asks for H5 port degrade, in which case the
        // orientation follows the activity behind.
        if (!DynamicConfig.getInstance().isH5PortDegrade()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }

        try {
            Intent intent = getIntent();
            // If the intent has no extras, the next line throws and the catch below closes the
            // page.
            Bundle bundle = intent.getExtras();
            this.url = bundle.getString("url", null);

            // url is required: if OooOo.OoooOO0 rejects it, the page closes before any other extra
            // is read.
            if (!OooOo.OoooOO0(url)) {
                finish();
                return;
            }

            this.cookie = bundle.getString("cookie", null);
            this.method = bundle.getString("method", null);
            this.title = bundle.getString("title", null);
            // Without the extras, version falls back to "v1" and backIsExit to false.
            this.version = bundle.getString("version", "v1");
            this.backIsExit = bundle.getBoolean("backisexit", false);
        } catch (Exception e) {
            finish();
            return;
        }

        try {
            // The layout gets the config and version, then title, method and back flag, then url
            // with cookie, then url alone. payView is assigned only after all of these succeed, so
            // a failure leaves it null.
            d webLayout = new d(this, requestConfig, version);

            this.setContentView(webLayout);
            webLayout.a(title, method, backIsExit);
            webLayout.a(url, cookie);
            webLayout.a(url);

            this.payView = webLayout;
        } catch (Throwable e) {
            // Failures here are reported under the GetInstalledAppEx tag before the page closes.
            ErrorReporter.reportError(requestConfig, "biz", "GetInstalledAppEx", e);
            finish();
        }
    }

 
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 页面销毁时释放
        if (payView != null) {
            payView.c();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // A failure to set orientation is reported rather than thrown, and a failure while
            // reporting is dropped too, so onCreate goes on.
            super.setRequestedOrientation(requestedOrientation);
        } catch (Throwable t) {
            try {
                ErrorReporter.reportError(OooOo.OooO(authRequestRef), "biz", "H5PayDataAnalysisError", t);
            } catch (Throwable t2) {
            }
        }
    }
}
