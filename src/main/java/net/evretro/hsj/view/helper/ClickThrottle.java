/*
 * Limits clicks app-wide through one shared static timestamp.
 */
package net.evretro.hsj.view.helper;

/**
 * 快速点击拦截
 */
public class ClickThrottle {
    private static long lastClickTime;

    public static boolean canClick() {
        long currentClickTime = System.currentTimeMillis();
        // Needs more than 400 ms; rejected clicks don't reset the timer.
        boolean result = currentClickTime - lastClickTime > 400;
        if (result) {
            lastClickTime = currentClickTime;
        }
        return result;
    }
}
