/* Shim: the android.support name that the served refresh-layout-kernel 2.x (built against the support library) links to. */
/* Only an instanceof target and the listener type the kernel's DesignUtil names; AndroidX app bars are not instances of it. */
package android.support.design.widget;

import android.content.Context;

public abstract class AppBarLayout extends android.widget.LinearLayout {
    private AppBarLayout(Context context) {
        super(context);
    }

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public abstract int getTotalScrollRange();

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
