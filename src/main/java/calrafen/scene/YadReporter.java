/*
 * Reports a link click to an optional class looked up by name at runtime, calling its static
 * ulinkclickEvent with the site name and a new Object. It returns true once the call completes,
 * and each caught reflection failure returns false. A missing class is logged at debug level and
 * the other failures at error level.
 */
package calrafen.scene;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YadReporter {

    //通过反射调用 YAD 的点击事件
    public static boolean sendUlinkClick(String siteName) {
        Class<?> clazz;
        try {
            clazz = Class.forName("com.youzu.yad.YAD");
            Object cp = newPlaceholder();
            // The lookup uses the placeholder's class, Object, so the target method's second
            // parameter must be declared exactly as Object.
            Method m1 = clazz.getMethod("ulinkclickEvent", String.class, cp.getClass());
            m1.invoke(null, siteName, cp);
            return true;
        } catch (ClassNotFoundException e) {
            LinkLog.getLogger().d(e);
            return false;
        } catch (IllegalAccessException e) {
            LinkLog.getLogger().e(e);
            return false;
        } catch (NoSuchMethodException e) {
            LinkLog.getLogger().e(e);
            return false;
        } catch (InvocationTargetException e) {
            LinkLog.getLogger().e(e);
            return false;
        } catch (IllegalArgumentException e) {
            LinkLog.getLogger().e(e);
            return false;
        }
    }

    public static Object newPlaceholder() {
        return new Object();
    }
}
