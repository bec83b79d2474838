/*
 * Shows toasts through one shared Toast slot: each text, resource or view call ends in display or
 * the view variant, which cancels the toast still on screen before making the next one. The
 * context comes from init, which stores the application context, or from updateContext, which sets
 * the screen context that text and view toasts prefer. Until one of them is called, every call
 * shows nothing. Both variants reach the main thread through run.
 */
package net.evretro.draw.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Shows short messages to the user. A message of any type is shown as a plain toast; empty text
 * shows nothing. Calls from any thread are shown on the main thread.
 */
public final class ToastHelper {

    public enum ToastType {
        NORMAL, INFO, SUCCESS, WARNING, ERROR;

        /**
         * Aliases of the enum values, so callers may use either name.
         */
        public static final ToastType TOAST_TYPE_INFO = INFO;
        public static final ToastType TOAST_TYPE_SUCCESS = SUCCESS;
        public static final ToastType TOAST_TYPE_WARNING = WARNING;
        public static final ToastType TOAST_TYPE_ERROR = ERROR;
    }

    /**
     * Bound to the main looper, so work posted from a background thread runs where toasts may be
     * made.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static Context context;
    /**
     * The toast last shown. It is read and replaced only inside runnables that run on the main
     * thread, so these steps never overlap.
     */
    private static Toast current;

    private ToastHelper() {
    }

    public static void init(Context ctx) {
        appContext = ctx.getApplicationContext();
        context = appContext;
    }

    /** Themed toasts follow the screen on top. */
    public static void updateContext(Context ctx) {
        // Text and view toasts use this context first, so the latest screen passed here wins over
        // the application context.
        context = ctx;
        if (appContext == null) {
            appContext = ctx.getApplicationContext();
        }
    }

    public static void show(CharSequence text) {
        show(text, ToastType.NORMAL);
    }

    public static void show(int resId) {
        showToastRes(resId, ToastType.NORMAL);
    }

    public static void show(CharSequence text, ToastType type) {
        display(text, type, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, ToastType type) {
        showToastRes(resId, type);
    }

    public static void showToast(CharSequence text) {
        show(text, ToastType.NORMAL);
    }

    public static void showToast(int resId) {
        showToastRes(resId, ToastType.NORMAL);
    }

    public static void showToast(CharSequence text, ToastType type) {
        show(text, type);
    }

    public static void showToast(int resId, ToastType type) {
        showToastRes(resId, type);
    }

    public static void showMessage(CharSequence text) {
        show(text, ToastType.NORMAL);
    }

    public static void showMessage(CharSequence text, ToastType type) {
        show(text, type);
    }

    public static void showToastRes(int resId) {
        showToastRes(resId, ToastType.NORMAL);
    }

    public static void showToastRes(int resId, ToastType type) {
        // Resource text is looked up with the application context first, unlike display, which
        // picks the screen context first.
        Context ctx = appContext != null ? appContext : context;
        if (ctx != null) {
            show(ctx.getString(resId), type);
        }
    }

    public static void showLongToast(CharSequence text) {
        display(text, ToastType.NORMAL, Toast.LENGTH_LONG);
    }

    /** Shows a toast made of the given view at the given gravity. */
    public static void show(final View view, final int gravity) {
        final Context ctx = context != null ? context : appContext;
        if (ctx == null || view == null) {
            return;
        }
        run(new Runnable() {
            @Override
            public void run() {
                // Cancelling first makes a new message replace the old one at once instead of
                // waiting in the toast queue.
                if (current != null) {
                    current.cancel();
                }
                current = new Toast(ctx);
                current.setView(view);
                current.setGravity(gravity, 0, 0);
                current.setDuration(Toast.LENGTH_SHORT);
                current.show();
            }
        });
    }

    private static void display(final CharSequence text, ToastType type, final int duration) {
        final Context ctx = context != null ? context : appContext;
        if (ctx == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(ctx, text, duration);
                current.show();
            }
        };
        run(r);
    }

    private static void run(Runnable r) {
        // On the main thread the toast is shown right away; from any other thread it is posted and
        // shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
