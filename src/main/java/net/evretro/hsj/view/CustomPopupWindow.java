/*
 * Builder-configured wrapper around a platform PopupWindow that also dims the hosting activity's
 * window. Builder setters write straight into a private instance, and create runs buildPopupWindow
 * once to construct the PopupWindow, apply size, animation and window settings, and choose one of
 * two key and touch modes. The wrapper registers itself as the dismiss listener, so every
 * dismissal goes through dismissPopup, which calls the caller's listener and restores the activity
 * window alpha saved in activityWindow. The show methods only work after create has built the
 * popup.
 */
package net.evretro.hsj.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import app.text.TextCodec;

/**
 * Description: 自定义弹窗类
 *
 */
public class CustomPopupWindow implements PopupWindow.OnDismissListener{
    private View contentView;
    private Context context;
    private Window activityWindow;
    private PopupWindow.OnDismissListener dismissListener;
    private static final String TAG = TextCodec.decryptText("");
    private boolean focusable;
    private boolean outsideTouchable;
    private int layoutResId;
    private PopupWindow popupWindow;
    private int animationStyle;
    private int popupWidth;
    private int popupHeight;
    private boolean clippingEnabled;
    private boolean ignoreCheekPress;
    private int inputMethodMode;
    private int softInputMode;
    private View.OnTouchListener touchInterceptor;
    private boolean touchable;
    private boolean dimBackground;
    private float dimAmount;
    private boolean useCustomKeys;

    /**
     * Only the Builder can construct instances; -1 in layoutResId, animationStyle, inputMethodMode
     * and softInputMode means leave the platform default alone.
     */
    private CustomPopupWindow(Context context) {
        focusable = true;
        outsideTouchable = true;
        layoutResId = -1;
        animationStyle = -1;
        clippingEnabled = true;
        ignoreCheekPress = false;
        inputMethodMode = -1;
        softInputMode = -1;
        touchable = true;
        dimBackground = false;
        dimAmount = 0;
        useCustomKeys = true;
        this.context = context;
    }

    /**
     * Setters may be called in any order, but create must come last because it reads all fields
     * once to build the PopupWindow.
     */
    public static class Builder {
        private CustomPopupWindow popupWindow;

        public Builder(Context context) {
            popupWindow = new CustomPopupWindow(context);
        }

        /**
         * A width or height of 0 makes the popup wrap its content and later take its measured
         * size.
         */
        public Builder setSize(int arg0, int arg1) {
            popupWindow.popupWidth = arg0;
            popupWindow.popupHeight = arg1;
            return this;
        }

        public CustomPopupWindow create() {
            popupWindow.buildPopupWindow();
            return popupWindow;
        }

        public Builder setDimBackground(boolean arg) {
            popupWindow.dimBackground = arg;
            return this;
        }

        public Builder setUseCustomKeys(boolean arg) {
            popupWindow.useCustomKeys = arg;
            return this;
        }

        public Builder setDimAmount(float arg) {
            popupWindow.dimAmount = arg;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener arg) {
            popupWindow.dismissListener = arg;
            return this;
        }

        public Builder setFocusable3(boolean arg) {
            popupWindow.focusable = arg;
            return this;
        }

        public Builder setClippingEnabled(boolean arg) {
            popupWindow.outsideTouchable = arg;
            return this;
        }

        public Builder setOutsideTouchable(boolean arg) {
            popupWindow.outsideTouchable = arg;
            return this;
        }

        public Builder setTouchable(boolean arg) {
            popupWindow.touchable = arg;
            return this;
        }

        /** Shows and hides the popup with the platform dialog animation. */
        public Builder setAnimated(boolean arg) {
            popupWindow.animationStyle = arg ? android.R.style.Animation_Dialog : -1;
            return this;
        }

        public Builder setContentView(View arg) {
            popupWindow.contentView = arg;
            // Clearing layoutResId marks that the given view is used and nothing is inflated.
            popupWindow.layoutResId = -1;
            return this;
        }
    }

    /**
     * The content view's context is cast to Activity, so the content must be created from an
     * activity context. With dimming on, a dimAmount strictly between 0 and 1 is used, anything
     * else falls back to 0.7: a dimAmount of 1.5 gives 0.7. The window is kept in activityWindow
     * so dismissPopup can reset alpha to 1.
     */
    private void applyDimBackground() {
        Activity activity = (Activity) contentView.getContext();
        if (activity != null) {
            if (dimBackground) {
                float amount = 0.7f;
                if (dimAmount > 0 && dimAmount < 1) {
                    amount = dimAmount;
                }
                activityWindow = activity.getWindow();
                WindowManager.LayoutParams params = activityWindow.getAttributes();
                params.alpha = amount;
                activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activityWindow.setAttributes(params);
            }
        }
    }

    private PopupWindow buildPopupWindow() {
        if (contentView == null) {
            // With no content view given, the layout is inflated from layoutResId.
            contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        }
        // Dimming is applied at build time, so the activity dims as soon as create runs, before
        // any show call.
        applyDimBackground();
        if (popupWidth == 0 || popupHeight == 0) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(contentView, popupWidth, popupHeight);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        applyWindowSettings(popupWindow);
        // When wrapping content, the view is measured unconstrained and the result stored in
        // popupWidth and popupHeight, which the touch interceptor below uses as the popup bounds.
        if (popupWidth == 0 || popupHeight == 0) {
            // measure the content to get the popup size
            popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // width and height of the popup in pixels
            popupWidth = popupWindow.getContentView().getMeasuredWidth();
            popupHeight = popupWindow.getContentView().getMeasuredHeight();
        }

        // This replaces any caller listener set in applyWindowSettings; the caller's listener is
        // instead invoked from dismissPopup.
        popupWindow.setOnDismissListener(this);

        // Without custom keys the popup takes focus, has no background and ignores outside touch,
        // so only the back key or code closes it.
        if (!useCustomKeys){
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);

            // dismiss the popup on the back key
            popupWindow.getContentView().setFocusable(true);
            // The content view must be focusable in touch mode to receive the back key through
            // this listener.
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getPopupWindow().dismiss();
                        return true;
                    }

                    return false;
                }
            });

            // Overrides any touchInterceptor set earlier. A down event outside the measured
            // bounds, such as (250, 50) on a 200x120 popup, is consumed, as is ACTION_OUTSIDE, so
            // outside taps do not reach the window or close it.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= popupWidth) || (y < 0) || (y >= popupHeight))) {
                        Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));

                        Log.e(TextCodec.decryptText(""), TextCodec.decryptText("") + getPopupWindow().getWidth() + TextCodec.decryptText("") + getPopupWindow().getHeight() + TextCodec.decryptText("") + x + TextCodec.decryptText("") + y);

                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));

                        return true;
                    }

                    return false;
                }
            });

        } else {
            popupWindow.setFocusable(focusable);
            // A transparent background lets the configured focusable and outsideTouchable values
            // govern outside-touch dismissal.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(outsideTouchable);
        }

        // Pushes settings changed after construction to the popup.
        popupWindow.update();

        return popupWindow;
    }

    private void applyWindowSettings(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchInterceptor != null) {
            popupWindow.setTouchInterceptor(touchInterceptor);
        }
        popupWindow.setTouchable(touchable);
    }

    /**
     * Calling popupWindow.dismiss here fires onDismiss, which re-enters this method; by then
     * isShowing is false, so the nested call does not dismiss again.
     */
    public void dismissPopup() {
        if (dismissListener != null){
            dismissListener.onDismiss();
        }
        if (activityWindow != null){
            WindowManager.LayoutParams params = activityWindow.getAttributes();
            params.alpha = 1f;
            activityWindow.setAttributes(params);
        }
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    //显示弹窗
    public CustomPopupWindow showAsDropDown(View anchor, int xoff, int yoff) {
        if (popupWindow != null) {
            // Only this overload reapplies dimming before showing; the other two show with
            // whatever dimming create already applied.
            applyDimBackground();
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        return this;
    }

    public CustomPopupWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    /**
     * The gravity overload of PopupWindow.showAsDropDown needs API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopupWindow showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        }
        return this;
    }

    @Override
    public void onDismiss() {
        dismissPopup();
    }
}
