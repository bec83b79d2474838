/*
 * Lets an action through only when more than 400 ms have passed since the last allowed one.
 */
package app.util2;

/**
 * 连点防护：距上次放行的操作超过 ALLOWED_INTERVAL 毫秒时才再次放行。
 */
public class ClickThrottle {
    public static long lastClickTime;
    private static final long ALLOWED_INTERVAL = 400;

    /**
     * 返回本次操作是否允许执行（据上次通过操作的时间判断）。允许则记录当前时间；
     * 否则丢弃，不影响计时窗口。
     */
    public static boolean isIntervalElapsed() {
        long time = System.currentTimeMillis();
        // Example: one action allowed at 1000 ms, so 1300 is refused and 1401 passes.
        boolean ok = time - lastClickTime > ALLOWED_INTERVAL;
        if (ok) lastClickTime = time;
        return ok;
    }
}
