/* Shim: the android.support name that the served refresh-layout-kernel 2.x (built against the support library) links to, handed on to AndroidX. */
package android.support.v4.view;

public interface NestedScrollingChild {
}
