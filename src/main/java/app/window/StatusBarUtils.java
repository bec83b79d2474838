/*
 * Switches the status bar between dark and light icons using one of three techniques, chosen in
 * setStatusBarDarkIcon from RomDetector.getRomType. The techniques are a Window method called by
 * reflection, a flag constant read by reflection and merged into the window's layout-params flags,
 * and the platform light-status-bar UI flag. The reflective paths catch every exception and return
 * false, so on a device without those members the window stays as it was.
 */
package app.window;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.text.TextCodec;

public class StatusBarUtils {

    /**
     * <p>设置状态栏图标颜色（深色图标需要 Android 6.0+）</p>
     *
     * @param activity  目标Activity
     * @param darkIcons true-深色图标（适用于浅色背景），false-清除系统UI标志
     */
    public static void setLightStatusBar(Activity activity, boolean darkIcons) {
        View decorView = activity.getWindow().getDecorView();
        if (darkIcons) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // This sets the whole visibility value rather than adding one flag, so any other
                // flags on the decor view are cleared.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            decorView.setSystemUiVisibility(0);
        }
    }

    /**
     * <p>通过反射修改 WindowManager.LayoutParams 的标志位字段来设置状态栏图标颜色</p>
     *
     * @param activity  目标Activity实例
     * @param darkenIcons true-设置标志位，false-清除标志位
     * @return 是否设置成功（false-activity为空或反射失败）
     */
    public static boolean setStatusBarDarkIconByFlagField(Activity activity, boolean darkenIcons) {
        boolean result = false;

        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField(TextCodec.decryptText(""));
                Field flagsField = WindowManager.LayoutParams.class
                        .getDeclaredField(TextCodec.decryptText(""));
                darkFlag.setAccessible(true);
                flagsField.setAccessible(true);
                // The constant is a static field, so it is read with a null instance. It is then
                // ORed in or masked out without touching other bits: flags 0b0101 with bit 0b0010
                // become 0b0111, and clearing gives back 0b0101.
                int bit = darkFlag.getInt(null);
                int value = flagsField.getInt(lp);
                if (darkenIcons) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                flagsField.setInt(lp, value);
                // Changing the LayoutParams object alone does not reach the window; setAttributes
                // applies the change.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }

        return result;
    }


    // 根据 RomDetector.getRomType() 的结果选择设置方式
    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        int romType = RomDetector.getRomType();
        // Type 4, or any other value, leaves the status bar untouched.
        if(romType == 1) {
            setStatusBarDarkIconByWindowMethod(activity, dark);
        } else if(romType == 2) {
            setStatusBarDarkIconByFlagField(activity, dark);
        }else if(romType == 3) {
            setLightStatusBar(activity, dark);
        }
    }

    /**
     * 通过反射调用 Window 的方法设置状态栏图标颜色
     * @param activity 窗口
     * @param dark 是否设置深色图标
     * @return 是否设置成功
     */
    public static boolean setStatusBarDarkIconByWindowMethod(Activity activity, boolean dark) {
        boolean result = false;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> flagClass = Class.forName(TextCodec.decryptText(""));
            Field field = flagClass.getField(TextCodec.decryptText(""));
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(flagClass);
            // With the flag passed as both value and mask the bit is set; with 0 as the value it
            // is cleared, and the other bits stay as they are.
            Method flagMethod = clazz.getMethod(TextCodec.decryptText(""), int.class, int.class);
            // 第二个参数为掩码，第一个参数为要设置的值

            flagMethod.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
