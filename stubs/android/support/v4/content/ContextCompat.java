/* Shim: the android.support name that the served refresh-layout-kernel 2.x (built against the support library) links to, handed on to AndroidX. */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
