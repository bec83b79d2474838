/*
 * Switches among panels that share one owner container, and hides the soft keyboard when the
 * container opens. bindPanelSwitches gives each trigger a click listener. The listener opens the
 * container with that trigger's panel, swaps to its panel, or closes the container when its panel
 * is already showing, and it tells an optional listener which of these happened. When
 * isNavBarShown reports a navigation bar, a touch on touchTarget also hides the container. Views
 * passed in must belong to an Activity context, because getContext() is cast to Activity.
 */
package net.evretro.hsj.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import keyboard.panel.switcher.util.SystemBarUtil;

/**
 * 当面板间切换时，使用此工具处理
 */
public class PanelSwitcher {

    /**
     * Ties a panel to the view whose click shows or hides it; showOnlyPanel matches panels by
     * reference.
     */
    public static class PanelPair {
        final View panel;
        final View trigger;

        public PanelPair(View panel, View trigger) {
            this.panel = panel;
            this.trigger = trigger;
        }
    }

    /**
     * 显示一个Panel
     */
    public static void showPanel(View view){
        // Shows the view first, then hides the keyboard from whichever view holds focus; unlike
        // hidePanel, it leaves that focus in place.
        Activity activity= (Activity) view.getContext();
        view.setVisibility(View.VISIBLE);

        if( activity.getCurrentFocus()!=null ) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
        }
    }
    public static void bindPanelSwitches(final View owner, final View touchTarget, final OnPanelToggleListener listener, final PanelPair... panels){
        final Activity activity=(Activity)owner.getContext();
        // Each trigger gets the full array so its click can hide every other panel.
        for(PanelPair p:panels) {
            bindToggleClick(p, panels, touchTarget, owner, listener);

        }
        // This check runs once, at binding time; the touch listener is not added or removed later
        // if the navigation bar state changes.
        if(isNavBarShown(activity)) {
            touchTarget.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the lift of a touch hides the owner, and it uses INVISIBLE rather than
                    // GONE, so the owner keeps its layout space. Returning false leaves the touch
                    // to touchTarget's own handling.
                    if(event.getAction()==MotionEvent.ACTION_UP) {
                        owner.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
        }
    }

    private static void bindToggleClick(final PanelPair self, final PanelPair[] others, final View touchTarget, final View owner, final OnPanelToggleListener listener){
        final View trigger=self.trigger;
        final View panel=self.panel;
        trigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. If the owner and this panel are both showing, the owner
                // closes and false is reported. If the owner shows another panel, the view swaps
                // to this one. If the owner is hidden, it opens with the keyboard hidden and then
                // shows this panel. The last two cases report true.
                boolean shown=true;
                if(owner.getVisibility()==View.VISIBLE) {
                    if(panel.getVisibility()==View.VISIBLE) {
                        shown=false;
                        owner.setVisibility(View.GONE);
                    } else {
                        showOnlyPanel(panel, others);
                    }
                } else {
                    PanelSwitcher.showPanel(owner);
                    showOnlyPanel(panel, others);
                }
                if(listener!=null) {
                    listener.onToggle(v, shown);
                }
            }
        });
    }

    /**
     * 隐藏Panel
     */
    public static void hidePanel(View view){
        // Hides the keyboard and clears focus before hiding the view, so no field keeps focus
        // behind a closed panel.
        Activity activity= (Activity) view.getContext();
        View focusView =activity.getCurrentFocus();
        if(focusView!=null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
            focusView.clearFocus();
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Reports a navigation bar when SystemBarUtil sees one, or when the device has a menu key and
     * the content root does not fit system windows.
     */
    static boolean isNavBarShown(Activity activity) {
        boolean hasNavBar= SystemBarUtil.hasNavBar(activity);
        boolean hasMenuKey= SystemBarUtil.hasMenuKey(activity);
        boolean hasSystemFitWindows=hasContentFitsSystemWindows(activity);
        return resolveNavVisibility(hasNavBar, hasMenuKey, hasSystemFitWindows);
    }

    /**
     * Below API 16 getFitsSystemWindows is unavailable, so false is returned. Otherwise the first
     * child of android.R.id.content decides, and the code expects that child to exist.
     */
    @TargetApi(16)
    static boolean hasContentFitsSystemWindows(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = container.getChildAt(0);
        return root.getFitsSystemWindows();
    }

    /**
     * Hides every other panel before showing the given one; the match is by reference, so the
     * panel must be the same view object that is held in the array.
     */
    private static void showOnlyPanel(View panel, PanelPair[] all){
        for(PanelPair p:all) {
            if(p.panel!=panel) {
                p.panel.setVisibility(View.GONE);
            }
        }
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * For example, hasNavigationBar false, hasMenuKey true and isContentFit false gives true,
     * while the same inputs with isContentFit true give false; hasNavigationBar true always gives
     * true.
     */
    public static boolean resolveNavVisibility(boolean hasNavigationBar, boolean hasMenuKey, boolean isContentFit) {
        return hasNavigationBar||(hasMenuKey&&!isContentFit);
    }

    public interface OnPanelToggleListener {
        void onToggle(View trigger, boolean panelShown);
    }
}
