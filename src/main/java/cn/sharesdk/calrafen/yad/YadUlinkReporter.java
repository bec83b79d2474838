/*
 * Reports a ulink click by finding a static method on a class that may be absent at runtime and
 * invoking it reflectively, returning true only when the call completes.
 */
package cn.sharesdk.calrafen.yad;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射调用YAD的ulinkclickEvent接口来报告ulink点击
 * 
 */
public class YadUlinkReporter {
	
	/**
	 * A fresh Object, whose runtime class fixes the second parameter type as exactly Object.
	 */
	private static Object createPlaceholder() {
		return new Object();
	}
	
	public static boolean reportUlinkClick(String ulinkKdValue) {
		boolean res = false;
		try {
			Class<?> clsYAD = Class.forName("com.youzu.yad.YAD");
			Object placeholder = createPlaceholder();
			// getMethod matches only a public method with the exact signature (String, Object).
			Method method = clsYAD.getMethod("ulinkclickEvent", String.class, placeholder.getClass());
			// The null receiver means the method must be static.
			method.invoke(null, ulinkKdValue, placeholder);
			res = true;
		} catch (ClassNotFoundException e) {
			// A missing class is logged at debug level, not as an error.
			SdkLogger.getLogger().d(e);
		} catch (IllegalAccessException e) {
			SdkLogger.getLogger().e(e);
		} catch (NoSuchMethodException e) {
			SdkLogger.getLogger().e(e);
		} catch (InvocationTargetException e) {
			SdkLogger.getLogger().e(e);
		} catch (IllegalArgumentException e) {
			SdkLogger.getLogger().e(e);
		}
		// This is false after any caught failure.
		return res;
	}

}
