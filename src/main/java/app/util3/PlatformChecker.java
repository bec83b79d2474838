/*
 * Runs up to four independent probes of the device, each reading a platform-specific class, system
 * feature or setting through reflection or PackageManager. isSuspicious ORs the probes in a fixed
 * order and stops at the first one that returns true. getResolution tries the first three probes
 * in that same order and uses the reader paired with the first that hits, so both methods share
 * one priority. Each reflective probe catches its failures and returns false or a default array,
 * so missing classes or methods do not surface as exceptions.
 */
package app.util3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import app.text.TextCodec;

public class PlatformChecker {

    /**
     * 主检测方法
     * 依次执行各项检测，任一项命中即返回 true
     *
     * @param context 上下文
     * @return 任一检测命中时返回 true，否则返回 false
     */
    public static boolean isSuspicious(Context context) {
        // Short-circuit order matters: later probes run only when earlier ones return false.
        // isFlagEnabled is consulted here but has no paired reader in getResolution.
        return isCheckPassed(context)
                || hasPlatformFeature(context)
                || isFlagSet(context)
                || isFlagEnabled();
    }


    /**
     * 分辨率获取方法
     * 按检测的优先级选择对应的获取方法
     *
     * @param context 上下文
     * @return 返回分辨率数组，各项检测均未命中时返回 [0, 0]
     */
    public static int[] getResolution(Context context) {
        // Both names point to the same array, and this [0, 0] array is what comes back when no
        // probe hits.
        int[] defaultResolutionExt = {0, 0};
        int[] screenHWExt = defaultResolutionExt;

        // 按优先级尝试不同的获取方法
        if (isCheckPassed(context)) {
            // The probes run again here, so each getResolution call repeats the reflection work
            // already done by isSuspicious.
            screenHWExt = readResolutionClass(context);
        } else if (hasPlatformFeature(context)) {
            screenHWExt = parseResolutionDiff(context);
        } else if (isFlagSet(context)) {
            screenHWExt = getDefaultResolution(context);
        }

        return screenHWExt;
    }


    /**
     * 通过反射读取分辨率信息
     *
     * @param context 上下文
     * @return 分辨率数组，失败时返回默认值 [0, 0]
     */
    public static int[] readResolutionClass(Context context) {
        int[] ret = {0, 0};
        try {
            Class hwClass = context.getClassLoader()
                    .loadClass(TextCodec.decryptText(""));
            java.lang.reflect.Method m = hwClass.getMethod(TextCodec.decryptText(""));
            // Passing the Class object as the receiver works only for a static method, since
            // reflection ignores the receiver there. The result must be an int array; otherwise
            // the cast fails into the generic catch and [0, 0] is kept.
            ret = (int[]) m.invoke(hwClass);
        } catch (ClassNotFoundException e) {
            Log.e(TextCodec.decryptText(""),
                    TextCodec.decryptText(""));
        } catch (NoSuchMethodException e) {
            Log.e(TextCodec.decryptText(""),
                    TextCodec.decryptText(""));
        } catch (Exception e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
        return ret;
    }
    /**
     * 通过反射读取字符串并解析出分辨率差值
     *
     * @param context 上下文
     * @return 差值数组，失败时返回默认值 [324, 80]
     */
    public static int[] parseResolutionDiff(Context context) {
        // This default is returned whenever a step below fails, including partway through: if
        // ret[0] is computed and then an exception occurs, ret[1] keeps 80.
        int[] ret = {324, 80};
        try {
            Class<?> hResCls;
            hResCls = Class.forName(TextCodec.decryptText(""));
            java.lang.reflect.Method mocked = hResCls.getMethod(
                    TextCodec.decryptText(""), String.class);
            // Unlike the static reads, this one is called on a new instance built with the
            // no-argument constructor, with one decoded string argument. The text is then cleaned
            // by removing two decoded patterns and every space.
            String hResFX = (String) mocked.invoke(hResCls.newInstance(),
                    TextCodec.decryptText(""));

            // 清理字符串
            String cleanedStr = hResFX.replaceAll(TextCodec.decryptText(""), "")
                    .replaceAll(" ", "")
                    .replaceAll(TextCodec.decryptText(""), "");

            // 分割字符串
            String[] splitData = cleanedStr.split(TextCodec.decryptText(""));
            // 提取第二个和第三个子串
            String[] mA1 = splitData[1].split(TextCodec.decryptText(""));
            // The cleaned text must give at least three pieces, and the second and third must each
            // split into at least two integers. Otherwise an index or number-format exception
            // reaches the final catch and the defaults stay.
            String[] mB1 = splitData[2].split(TextCodec.decryptText(""));
            // 计算差值存储到 ret[0] 和 ret[1]
            ret[0] = Integer.valueOf(mB1[0]) - Integer.valueOf(mA1[0]);
            // Each value is the third piece minus the second: pieces "10,20" and "334,100" give
            // [324, 80].
            ret[1] = Integer.valueOf(mB1[1]) - Integer.valueOf(mA1[1]);
        } catch (ClassNotFoundException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""), e);
        } catch (NoSuchMethodException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""), e);
        } catch (InstantiationException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""), e);
        } catch (IllegalAccessException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""), e);
        } catch (IllegalArgumentException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""), e);
        } catch (InvocationTargetException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""), e);
        } catch (Exception e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""), e);
        }
        return ret;
    }
    /**
     * 第一层检测：通过反射调用无参方法读取布尔结果
     */
    public static boolean isCheckPassed(Context context) {
        boolean ret = false;
        try {
            Class hwClass = context.getClassLoader()
                    .loadClass(TextCodec.decryptText(""));
            java.lang.reflect.Method m = hwClass.getMethod(TextCodec.decryptText(""));
            // The cast unboxes the reflective result; a null or non-Boolean return lands in the
            // generic catch and leaves false.
            ret = (boolean) m.invoke(hwClass);
        } catch (ClassNotFoundException e) {
            Log.e(TextCodec.decryptText(""),
                    TextCodec.decryptText(""));
        } catch (NoSuchMethodException e) {
            Log.e(TextCodec.decryptText(""),
                    TextCodec.decryptText(""));
        } catch (Exception e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
        return ret;
    }
    /**
     * 获取默认分辨率值
     * 返回 100dp 和 27dp 换算后的像素值
     *
     * @param ctx 上下文
     * @return 默认分辨率值
     */
    public static int[] getDefaultResolution(Context ctx) {
        // Not read from the device: two fixed dp sizes are converted to pixels, so the result
        // scales with screen density.
        int[] screenHW = new int[]{DisplayUtils.dpToPx(100f), DisplayUtils.dpToPx(27f)};
        return screenHW;
    }
    /**
     * 第二层检测：检查系统是否具有指定特性
     */
    public static boolean hasPlatformFeature(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        // Plain PackageManager lookup with no reflection; an unknown feature name just returns
        // false.
        return pm.hasSystemFeature(TextCodec.decryptText(""));
    }
    /**
     * 第三层检测：通过反射调用带 int 参数的方法检查标志
     */
    public static boolean isFlagSet(Context context) {
        boolean ret = false;
        try {
            Class efl = context.getClassLoader().loadClass(TextCodec.decryptText(""));
            java.lang.reflect.Method m = efl.getMethod(TextCodec.decryptText(""), int.class);
            // A static method taking an int is called with the fixed argument 32; the boolean cast
            // follows the same failure path as isCheckPassed.
            ret = (boolean) m.invoke(efl, 32);
        } catch (ClassNotFoundException e) {
            Log.e(TextCodec.decryptText(""),
                    TextCodec.decryptText(""));
        } catch (NoSuchMethodException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        } catch (Exception e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
        return ret;
    }

    public static boolean isFlagEnabled() {
        try {
            Class<?> hsjHelper = Class.forName(TextCodec.decryptText(""));
            java.lang.reflect.Method method = hsjHelper.getMethod(TextCodec.decryptText(""), String.class, int.class);
            // Called on a fresh instance with a decoded key and default 0. Only a result of
            // exactly 1 counts as set, and any other value falls through to the second check.
            int result = (int) method.invoke(hsjHelper.newInstance(), TextCodec.decryptText(""), 0);
            if (result == 1) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when the first lookup returns something other than 1 and when it fails, so
        // readBooleanFlag is the fallback in either case.
        return readBooleanFlag();
    }

    public static boolean readBooleanFlag() {
        boolean ret = false;
        try {
            Class configCls = Class.forName(TextCodec.decryptText(""));
            java.lang.reflect.Method m = configCls.getMethod(TextCodec.decryptText(""), String.class, boolean.class);
            // The null receiver requires a static method. The passed default false is also the
            // result if anything throws, because the exception is swallowed.
            ret = (boolean) m.invoke(null, TextCodec.decryptText(""), false);
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }
}
