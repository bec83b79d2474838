/*
 * Compares two strings for equality, treating two nulls as equal and null versus non-null as
 * unequal.
 */
package calrafen.scene;

public class StringUtils {

    public static boolean equalsNullSafe(String str1, String str2) {
        if (str1 == str2) {
            return true;
        }
        if (str1 != null) {
            if (str1.equals(str2)) {
                return true;
            }
        }
        if (str2 != null) {
            if (str2.equals(str1)) {
                return true;
            }
        }
        return false;
    }
}
