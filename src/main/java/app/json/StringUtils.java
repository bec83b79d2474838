/*
 * Null-safe string checks: isEmpty treats null and "" alike, and equals delegates to TextUtils, so
 * two nulls compare equal.
 */
package app.json;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null ? true : str.isEmpty();
    }

    public static boolean equals(String charSequence, String charSequence2) {
        return TextUtils.equals(charSequence, charSequence2);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
