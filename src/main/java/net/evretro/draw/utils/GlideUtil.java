/*
 * Wraps Glide.with so that a null or destroyed Activity or FragmentActivity, or a Fragment without
 * an activity, raises the checked GlideException instead of reaching Glide. requestWithContext is
 * the general entry: it dispatches on the context's type and unwraps ContextWrapper chains
 * recursively until it reaches a type it knows.
 */
package net.evretro.draw.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.text.TextCodec;

/**
 * 功能：Glide加固工具类
 */

public class GlideUtil {
    public static RequestManager requestWithActivity(Activity activity) throws GlideException{
        if (activity == null) {
            throw new GlideException(TextCodec.decryptText(""));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            throw new GlideException(TextCodec.decryptText(""));
        }

        return Glide.with(activity);
    }

    public static RequestManager requestWithContext(Context context) throws GlideException {
        if (context == null) {
            throw new GlideException(TextCodec.decryptText(""));
        } else if (context instanceof Application) {
            return Glide.with(context);
        } else if (context instanceof Activity) {
            return requestWithActivity((Activity)context);
        } else if (context instanceof FragmentActivity) {
            return requestWithFragmentActivity((FragmentActivity)context);
        } else if (context instanceof ContextWrapper) {
            return requestWithContext(((ContextWrapper)context).getBaseContext());
        }

        return Glide.with(context);
    }

    public static RequestManager requestWithFragment(Fragment fragment) throws GlideException {
        // getActivity returns null for a fragment not attached to an activity, so such a fragment
        // is rejected along with a null one.
        if (fragment != null && fragment.getActivity() != null) {
            return Glide.with(fragment);
        } else {
            throw new GlideException(TextCodec.decryptText(""));
        }
    }

    public static RequestManager requestWithFragmentActivity(FragmentActivity activity) throws GlideException {
        if (activity == null) {
            throw new GlideException(TextCodec.decryptText(""));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            throw new GlideException(TextCodec.decryptText(""));
        }

        return Glide.with(activity);
    }

    /**
     * Checked, so callers must handle a rejected context; each constructor only forwards to the
     * matching Exception constructor.
     */
    public static class GlideException extends Exception {
        public GlideException() {
        }

        public GlideException(String message) {
            super(message);
        }

        public GlideException(String message, Throwable cause) {
            super(message, cause);
        }

        public GlideException(Throwable cause) {
            super(cause);
        }
    }
}
