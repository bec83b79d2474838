/*
 * Resolves the hosting activity, its window and a layout container above the content view from any
 * Context, and reads boolean feature flags from the application's manifest meta-data. Context
 * wrappers are unwrapped recursively, and an AppCompatActivity is preferred over a plain Activity.
 * findContentContainer builds on the window and activity lookups to find the container whose
 * bottom margin getBottomMargin reports.
 */
package ui2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FitWindowsLinearLayout;

public class ActivityUtils {

    /**
     * Whether the app's manifest turns a feature on (a boolean meta-data of the application under the
     * feature's name); off when it is not named there.
     */
    public static boolean isFeatureEnabled(Context context, String feature) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data or a missing key both count as off.
            return appInfo.metaData != null && appInfo.metaData.getBoolean(feature, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取内容容器的底部外边距
     */
    public static int getBottomMargin(Context context) {
        // Returns 0 when no container is found; the cast assumes the container's layout params
        // support margins.
        ViewGroup decor = findContentContainer(context);
        if (decor != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) decor.getLayoutParams();
            return lp.bottomMargin;
        }
        return 0;
    }

    /**
     * Follows getBaseContext through nested wrappers until an Activity appears; an application
     * context ends with null.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Walks parent by parent up from the content view and returns the first LinearLayout ancestor
     * that is not a FitWindowsLinearLayout. For content, then FitWindowsLinearLayout, then
     * LinearLayout, then decor, the LinearLayout is returned. Null comes back if the next step
     * would reach the decor view, if no window is found, or if any exception is caught.
     */
    public static ViewGroup findContentContainer(Context context) {
        ViewGroup result = null;
        try {
            if (ActivityUtils.getWindow(context) != null) {
                ViewGroup decor = (ViewGroup) ActivityUtils.getWindow(context).getDecorView();// 拿到decorView
                View viewGroup = ActivityUtils.getActivity(context).findViewById(android.R.id.content);// 这是content容器
                if (viewGroup != null) {
                    // 向上查找第一个不是FitWindowsLinearLayout的LinearLayout，到达decorView则返回null
                    ViewGroup viewGroup1;
                    do {
                        // A direct child of the decor can still be returned, because the check
                        // looks at the current view's parent before stepping up.
                        if (viewGroup.getParent() == decor) {
                            return result;
                        }
                        viewGroup1 = (ViewGroup) viewGroup.getParent();
                        viewGroup = viewGroup1;
                    } while (!(viewGroup instanceof LinearLayout) || viewGroup instanceof FitWindowsLinearLayout);
                    result = viewGroup1;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static Window getWindow(Context context) {
        if (ActivityUtils.findAppCompatActivity(context) != null) {
            return findAppCompatActivity(context).getWindow();
        }
        // Reached when no AppCompatActivity is found; a null from findActivity makes this throw,
        // which findContentContainer catches.
        return ActivityUtils.findActivity(context).getWindow();
    }

    public static Activity getActivity(Context context) {
        if (ActivityUtils.findAppCompatActivity(context) != null) {
            return ActivityUtils.findAppCompatActivity(context);
        }
        return ActivityUtils.findActivity(context);
    }

    /**
     * Unwraps only ContextThemeWrapper layers, a narrower set than findActivity's ContextWrapper
     * chain.
     */
    public static AppCompatActivity findAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return findAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }
}
