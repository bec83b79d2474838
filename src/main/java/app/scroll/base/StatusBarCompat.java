/*
 * Declares the contract for status bar and bottom navigation bar handling: whether a navigation
 * bar exists, the height of each bar, dark or light bar text, immersive layout and the margins on
 * every side. Callers get an instance only through create, which picks one of three
 * implementations by the running SDK level, so every call goes to the subclass chosen for that
 * device.
 */
package app.scroll.base;

import android.content.Context;
import android.os.Build;

import app.scroll.OverScrollerCompat;
import app.scroll.ScrollerCompatV14;
import app.scroll.ScrollerCompat;

/**
 * 计算状态栏和底部导航栏高度工具类
 *
 */
public abstract class StatusBarCompat {

    /**
     * 判断是否存在底栏
     */
    public abstract boolean hasNavBar();
    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public abstract int getStatusBarHeight();

    /**
     * 获取底部导航栏高度
     *
     * @return 底部导航栏高度
     */
    public abstract int getNavBarHeight();

    /**
     * 设置状态栏和底部导航栏字体颜色
     *
     * @param isSet 是否设置成深色，true 深色，false 浅色
     */
    public abstract void setLightMode(boolean isSet);
    /**
     * 判断布局是否要使用沉浸模式
     */
    public abstract boolean isImmersive();
    /**
     * 设置各方向间隔
     */
    public abstract void setMargins(int statusBar, int top, int navBarBottom, int left, int right, int bottom, int l, int t, int r, int b);

    /**
     * 根据系统版本创建对应的实现
     */
    public static StatusBarCompat create(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // Three bands: below Gingerbread (API 9), then API 9 to 13, then 14 and above; for example
        // API 10 takes the middle branch.
        if (sdk < Build.VERSION_CODES.GINGERBREAD)
            return new ScrollerCompat(context);
        else if (sdk < 14)
            return new OverScrollerCompat(context);
        else
            return new ScrollerCompatV14(context);
    }

}
