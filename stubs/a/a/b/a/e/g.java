// Stand-in for the Baidu OAuth SDK's checks: a null argument fails as the SDK's does; the app signature is not read.
package a.a.b.a.e;

import android.content.Context;

public class g {

    public static void a(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static String a(Context context, String packageName) {
        return "";
    }
}
