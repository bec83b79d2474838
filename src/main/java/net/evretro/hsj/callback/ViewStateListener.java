/*
 * Host-side hooks for a view's state: page, confirm/cancel, edit mode, loading, hint, start and
 * dismissal.
 */
package net.evretro.hsj.callback;

public interface ViewStateListener {
    void onPageSelected2(int pageCount, int size);
    void onConfirm();
    void onCancel();
    void setEditMode(boolean editMode);
    void onHideHint();
    void setLoading(boolean loading);
    void onStart2();
    void onDismiss();
}
