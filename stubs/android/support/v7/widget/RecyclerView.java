/* Shim: the android.support name that the served refresh-layout-kernel 2.x (built against the support library) links to, handed on to AndroidX. */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
