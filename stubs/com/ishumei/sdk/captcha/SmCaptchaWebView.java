// Stand-in for the Shumei slider captcha: there is no captcha service here, so the view stays empty, init
// returns a failure code and the listener hears an error; the captcha is never passed.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class SmCaptchaWebView extends WebView {
    public static final int SMCAPTCHA_SUCCESS = 0;
    public static final int SMCAPTCHA_INIT_FAILED = 1001;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    public int initWithOption(OooO0OO_2 option, final OooO0O0_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OooO0O0(SMCAPTCHA_INIT_FAILED);
            }
        });
        return SMCAPTCHA_INIT_FAILED;
    }

    /** The captcha listener: OooO00o = result (rid, passed), OooO0O0 = error code. */
    public interface OooO0O0_2 {
        void OooO00o(CharSequence rid, boolean passed);

        void OooO0O0(int code);

        void onClose();

        void onReady();
    }

    /** The captcha options: organization, app id and channel. */
    public static class OooO0OO_2 {

        public void OooOo00(String organization) {
        }

        public void OooOOo0(String appId) {
        }

        public void OooOOoo(String channel) {
        }
    }
}
