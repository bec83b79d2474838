package common;

import android.content.Context;

import app.util3.AppPreferences;

/**
 * The home page's first-time tip: show() hands on to its listener, which shows the tip, once per install.
 */
public class TipPopup {
    private static final String KEY_SHOWN = "home_tip_shown";

    private OnTipShowListener listener;

    public interface OnTipShowListener {
        void onShow();
    }

    public TipPopup(Context context) {
    }

    public void setOnShowListener(OnTipShowListener listener) {
        this.listener = listener;
    }

    /** The page is gone: its listener is no longer called. */
    public void dismiss() {
        listener = null;
    }

    public void show() {
        if (AppPreferences.getBooleanByKey(KEY_SHOWN, false)) {
            return;
        }
        AppPreferences.setBooleanByKey(true, KEY_SHOWN);
        if (listener != null) {
            listener.onShow();
        }
    }
}
