package net.evretro.draw.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content for the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter of its height the keyboard is taken as open, with the lost
 * height as the keyboard's height.
 */
public class KeyboardVisibilityWatcher {
    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean isKeyboardOpen, int keyboardHeight);
    }

    private final View content;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private KeyboardListener listener;
    private boolean open;

    public KeyboardVisibilityWatcher(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int fullHeight = content.getRootView().getHeight();
                int hidden = fullHeight - visible.bottom;
                boolean nowOpen = hidden > fullHeight / 4;
                if (nowOpen != open) {
                    open = nowOpen;
                    if (listener != null) {
                        listener.onKeyboardVisibilityChanged(open, nowOpen ? hidden : 0);
                    }
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void removeLayoutListener() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }
}
