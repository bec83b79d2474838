/*
 * Switches a bottom input area between the soft keyboard and a set of panels, each opened by its
 * own trigger view. initPanel binds a click handler to every trigger, and a click opens the area
 * on that trigger's panel, switches panels inside it, or closes it. It then tells the
 * OnPanelClickListener. INVISIBLE keeps the area's layout space while GONE collapses it, and
 * isPanelActive uses the window's full-screen, translucent-status and fitsSystemWindows state to
 * decide when INVISIBLE is applied. initPanel, showPanel, resetToKeyboard and hidePanelAndKeyboard
 * cast the panel layout's context to Activity, so the views must belong to an Activity.
 */
package panel;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.util.ViewUtil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.evretro.hsj.R;
import net.evretro.hsj.model.CustomKPSwitchConflictModel;
import net.evretro.draw.utils.ToastHelper;

public class PanelSwitchHelper {

    /**
     * panel和trigger的绑定类
     */
    public static class ViewPair {
        //面板
        public final View panel;
        //功能key
        public final View trigger;

        public ViewPair(View panel, View trigger) {
            this.panel = panel;
            this.trigger = trigger;
        }
    }

    public interface OnPanelClickListener {
        void onSwitch(View trigger, boolean showPanel);
    }

    /**
     * Shows panelToShow and hides every other panel in pairs; panelToShow is made visible even if
     * it is not in pairs.
     */
    public static void switchTo(View panelToShow, ViewPair[] pairs) {
        showOnly(panelToShow, pairs);
    }

    private static void showOnly(View panelToShow, ViewPair[] pairs) {
        for (ViewPair pair : pairs) {
            final View panel = pair.panel;
            if (panel != panelToShow) {
                // GONE rather than INVISIBLE, so hidden panels take no space inside the input
                // area.
                panel.setVisibility(View.GONE);
            }
        }
        panelToShow.setVisibility(View.VISIBLE);
    }

    /**
     * @param panelLayout           输入板布局
     * @param contentView           内容布局
     * @param pairs                 触发器和与其相关的panel的绑对
     */
    public static void initPanel(final View panelLayout, final View contentView, final OnPanelClickListener listener, final CustomKPSwitchConflictModel conflictModel, final ViewPair... pairs) {

        // Throws ClassCastException if the layout's context is not an Activity.
        final Activity activity = (Activity) panelLayout.getContext();

        for (final ViewPair pair : pairs) {
            bindClick(pair, pairs, contentView, panelLayout, conflictModel, listener);
        }
        // Only in these window modes does touching the content hide the area; otherwise no touch
        // listener is attached.
        if (isPanelActive(activity)) {
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // INVISIBLE rather than GONE keeps the area's layout space.
                        panelLayout.setVisibility(View.INVISIBLE);
                    }
                    // Returning false leaves the touch to the content view's normal handling.
                    return false;
                }
            });
        }
    }

    /**
     * Same as initPanel with no conflict model, so every trigger click is handled.
     */
    public static void initPanelDefault(final View panelLayout, final View contentView, final OnPanelClickListener listener, final ViewPair... pairs) {
        initPanel(panelLayout, contentView, listener, null, pairs);
    }

    /**
     * 绑定trigger的点击事件
     */
    private static void bindClick(final ViewPair pair, final ViewPair[] pairs, final View contentView, final View panelLayout, final CustomKPSwitchConflictModel conflictModel, final OnPanelClickListener listener) {
        final View trigger = pair.trigger;
        final View panel = pair.panel;
        trigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A model with canClick false silences the trigger; one with non-empty toastTips
                // shows that text instead of switching.
                if (conflictModel != null && !conflictModel.canClick) {
                    return;
                } else if (conflictModel != null && !TextUtils.isEmpty(conflictModel.toastTips)) {
                    ToastHelper.showToast(conflictModel.toastTips);
                    return;
                }
                // open stays true unless the clicked trigger's own panel was already showing.
                boolean open = true;
                int visibility = panelLayout.getVisibility();
                if (visibility == View.VISIBLE) {
                    if (panel.getVisibility() == View.VISIBLE) {
                        open = false;
                        if (pairs.length == 1) {
                            // 只有一个panel时，根据键盘高度决定输入板不可见还是隐藏
                            int keyboardHeight = KeyboardUtil.getKeyboardHeight(v.getContext());
                            int minKeyboardHeight = v.getContext().getResources().getDimensionPixelSize(R.dimen.min_height_of_keyboard);
                            // Example: with a keyboard taller than min_height_of_keyboard the area
                            // turns INVISIBLE and keeps its space; with a keyboard height of 0 it
                            // becomes GONE.
                            if (keyboardHeight > minKeyboardHeight) {
                                // 键盘显示，输入板设为不可见
                                panelLayout.setVisibility(View.INVISIBLE);
                            } else {
                                // 键盘隐藏，隐藏输入板
                                panelLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // 直接隐藏输入板
                            panelLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // 输入板保持显示，切换到当前panel
                        switchTo(panel, pairs);
                    }
                } else {
                    // 输入板被隐藏,显示输入板并切换到当前panel
                    showPanel(panelLayout);
                    // The area is made visible and the keyboard hidden before the panel switch.
                    switchTo(panel, pairs);
                }
                // The listener receives false only when the click closed the area.
                if (listener != null) {
                    listener.onSwitch(v, open);
                }
            }
        });
    }

    /**
     * 内容布局的第一个子View是否设置了fitsSystemWindows
     */
    @TargetApi(16)
    public static boolean isContentFitsSystemWindows(Activity activity) {
        // Below API 16 getFitsSystemWindows is unavailable, so false is returned.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            result = contentView.getChildAt(0).getFitsSystemWindows();
        }
        return result;
    }

    /**
     * 隐藏输入板和键盘
     *
     * @param panelLayout 输入板布局
     */
    public static void hidePanelAndKeyboard(final View panelLayout) {
        Activity activity = (Activity) panelLayout.getContext();
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            // Hides the keyboard through the focused view before clearing its focus.
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
            // 清除焦点
            currentFocus.clearFocus();
        }
        panelLayout.setVisibility(View.GONE);
    }

    public static boolean isPanelActive(Activity activity) {
        boolean isFullScreen = ViewUtil.isFullScreen(activity);
        boolean isTranslucentStatus = ViewUtil.isTranslucentStatus(activity);
        boolean fitsSystemWindows = PanelSwitchHelper.isContentFitsSystemWindows(activity);
        // Example: a translucent status bar with fitsSystemWindows false gives true; the same bar
        // with fitsSystemWindows true gives false unless the window is full screen.
        return shouldSwitch(isFullScreen, isTranslucentStatus, fitsSystemWindows);
    }

    // 显示键盘，需要时将输入板设为不可见
    public static void resetToKeyboard(final View panelLayout, View contentView) {
        Activity activity = (Activity) panelLayout.getContext();
        KeyboardUtil.showKeyboard(contentView);
        // Only in the active window modes is the area set to INVISIBLE, which keeps its space
        // while the keyboard shows.
        if (isPanelActive(activity)) {
            panelLayout.setVisibility(View.INVISIBLE);
        }
    }

    public static void showPanel(final View panelLayout) {
        Activity activity = (Activity) panelLayout.getContext();
        // Made visible before the keyboard is hidden; the keyboard step is skipped when no view
        // has focus.
        panelLayout.setVisibility(View.VISIBLE);
        if (activity.getCurrentFocus() != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
        }
    }

    // 决定是否使用此切换模式
    private static boolean shouldSwitch(boolean isFullScreen, boolean isTranslucentStatus, boolean fitsSystemWindows) {
        return isFullScreen || (isTranslucentStatus && !fitsSystemWindows);
    }
}
