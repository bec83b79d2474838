/* Shim: the android.support name that the served refresh-layout-kernel 2.x (built against the support library) links to, handed on to AndroidX. */
/* Only an instanceof target: AndroidX pagers are not instances of it, so the kernel treats them as plain content. */
package android.support.v4.view;

import android.content.Context;

public abstract class ViewPager extends android.view.ViewGroup {
    private ViewPager(Context context) {
        super(context);
    }
}
