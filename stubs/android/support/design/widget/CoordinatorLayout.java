/* Shim: the android.support name that the served refresh-layout-kernel 2.x (built against the support library) links to. */
/* Only an instanceof target: AndroidX coordinator layouts are not instances of it, so the kernel leaves them alone. */
package android.support.design.widget;

import android.content.Context;

public abstract class CoordinatorLayout extends android.view.ViewGroup {
    private CoordinatorLayout(Context context) {
        super(context);
    }
}
