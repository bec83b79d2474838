/*
 * Provides a base for dialog fragments that show a ControlledDialog, a dialog whose public cancel
 * and dismiss setters do nothing, so that cancel and dismiss reach the fragment only through a
 * WeakDialogListener installed in onActivityCreated. onStart adds a touch handler on the decor
 * view that cancels when a touch lands outside the content's screen bounds. Subclasses get sizing
 * and background helpers, keyboard helpers and an optional DismissListener. show and
 * dismissFragment wrap fragment transactions so that reshowing or removing by tag does not fail on
 * an already added or missing fragment.
 */
package net.evretro.hsj.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ResourceHelper;

import java.lang.ref.WeakReference;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Context context;
    /**
     * Read once in onCreateDialog and again on every touch in onStart's handler, so changing it
     * after the dialog exists affects only the touch handler.
     */
    private boolean canceledOnTouchOutside = true;
    protected DismissListener dismissListener;

    public static void dismissFragment(@NonNull FragmentManager fragmentManager, String tag) {
        try {
            // Runs queued commits first so that findFragmentByTag also finds a fragment whose add
            // is still pending.
            fragmentManager.executePendingTransactions();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
            // Commits even when the fragment is not found, and allows state loss so the call does
            // not throw after onSaveInstanceState; any exception here is ignored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    // 还原混淆后的资源 id：每个字节分别与密钥的低字节异或
    private static int decodeDialogResId(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x1ed5f722;
        }
        // The int XOR also sets the upper bits of each slot, so each byte is masked with 0xff
        // again before the four are packed back into one int.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity() != null) {
                getActivity().isInMultiWindowMode();
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        onWindowModeUpdated();
    }

    /**
     * Hook for subclasses, called after the framework reports a multi-window change; does nothing
     * by default.
     */
    protected void onWindowModeUpdated() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the theme lookup and keyboard helpers; it stays null until the fragment is
        // attached.
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ControlledDialog dialog = new ControlledDialog(getActivity(), getTheme());
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Must be requested before any content view is set on the dialog, which is why it happens
        // here at creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View root = window.getDecorView();
                root.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            ViewGroup rootView = (ViewGroup) window.getDecorView();
                            // The first child of the decor view gives the bounds that count as
                            // inside the dialog; with no child the touch is not consumed.
                            View child = rootView.getChildAt(0);
                            if (child != null) {
                                int[] location = new int[2];
                                child.getLocationOnScreen(location);

                                int x = location[0];
                                int y = location[1];

                                int width = child.getMeasuredWidth();
                                int height = child.getMeasuredHeight();

                                // Example: a child at screen (100, 200) measuring 800x600 gives
                                // the rect (100, 200, 900, 800), so a raw touch at (50, 300) is
                                // outside.
                                Rect rect = new Rect(x, y, x + width, y + height);

                                // 用屏幕坐标判断，点击落在内容区域内时不拦截
                                if (rect.contains(((int) event.getRawX()), ((int) event.getRawY()))) {
                                    return false;
                                }
                                if (canceledOnTouchOutside && isCancelable()) {
                                    dialog.cancel();
                                }
                                // Outside touches are consumed whether or not they cancel, so they
                                // never reach the views underneath.
                                return true;
                            }
                        } catch (Exception e) {

                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The weak reference keeps the dialog from holding the fragment alive; once the fragment
        // is collected, its events are dropped.
        WeakDialogListener weakDialogListener = new WeakDialogListener(new WeakReference<>(this));
        ControlledDialog controlledDialog = (ControlledDialog) getDialog();
        if (controlledDialog != null) {
            // The normal setters on ControlledDialog are no-ops, so these forced calls are the
            // only way cancel and dismiss are routed to this fragment.
            controlledDialog.forceCancelListener(weakDialogListener);
            controlledDialog.forceDismissListener(weakDialogListener);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // Runs after the framework's own dismiss handling.
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Forwards cancel and dismiss to the fragment only while the weak reference still resolves.
     */
    public static class WeakDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
        private WeakReference<BaseDialogFragment> baseDialogFragmentWeakReference;

        public WeakDialogListener(WeakReference<BaseDialogFragment> baseDialogFragmentWeakReference) {
            this.baseDialogFragmentWeakReference = baseDialogFragmentWeakReference;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (baseDialogFragmentWeakReference != null) {
                BaseDialogFragment baseDialogFragment = baseDialogFragmentWeakReference.get();
                if (baseDialogFragment != null) {
                    baseDialogFragment.onCancel(dialog);
                }
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (baseDialogFragmentWeakReference != null) {
                BaseDialogFragment baseDialogFragment = baseDialogFragmentWeakReference.get();
                if (baseDialogFragment != null) {
                    baseDialogFragment.onDismiss(dialog);
                }
            }
        }
    }

    protected int getDialogHeight() {
        // The height is the smaller of what OooO0O0 returns for 635 and three quarters of
        // AppState2.screenHeight; for example, a screen height of 1000 caps it at 750.
        return (int) Math.min(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(635.0F), AppState2.screenHeight * 0.75);
    }

    protected int getDialogWidth() {
        // The width is the smaller of the decoded dimension in pixels and 80 percent of
        // AppState2.screenWidth.
        return (int) Math.min(ResourceHelper.getDimensionPixelSize(decodeDialogResId(1562714759)), AppState2.screenWidth * 0.8f);
    }

    protected void applyDialogBackground(Window window, View contentView) {
        // The corner radius comes from OooO0O0 applied to 8, and the fill color is the data of the
        // decoded theme attribute resolved against the attached context.
        contentView.setBackground(DrawableFactory.createSolidRoundDrawable((int) (float) com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0F), ThemeUtils.resolveThemeAttr(context, decodeDialogResId(1562780524)).data));
        // A transparent window background keeps the window from drawing behind the rounded corners
        // of the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * a dialog whose cancel and dismiss listeners can only be set through the force methods
     */
    public static class ControlledDialog extends Dialog {

        public ControlledDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void setOnCancelListener(@Nullable OnCancelListener listener) {
            //disable outside control
        }

        public void forceCancelListener(@Nullable OnCancelListener listener) {
            super.setOnCancelListener(listener);
        }

        @Override
        public void setOnDismissListener(@Nullable OnDismissListener listener) {
            //disable outside control
        }

        public void forceDismissListener(@Nullable OnDismissListener listener) {
            super.setOnDismissListener(listener);
        }

        @Override
        public void setOnShowListener(@Nullable OnShowListener listener) {
            // Show listeners pass straight through, unlike cancel and dismiss.
            super.setOnShowListener(listener);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissed();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try { // 先移除已添加的自身，再重新显示
            // Queues removal of this fragment so that a repeat call does not try to add an
            // instance that is already added; an IllegalStateException from either step is printed
            // and the dialog is not shown.
            manager.beginTransaction()
                    .remove(this)
                    .commit();
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    protected final void showKeyboard(EditText editText) {
        // Uses the SHOW_FORCED flag.
        showSoftInput2(editText, InputMethodManager.SHOW_FORCED);
    }

    protected final void showSoftInput2(EditText editText, int flag) {
        editText.setFocusable(true);
        // The view must be focusable in touch mode before requestFocus, otherwise the focus
        // request fails and the keyboard has no target.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(StringDecrypter.decrypt(""));
        inputManager.showSoftInput(editText, flag);
    }

    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService
                (StringDecrypter.decrypt(""));
        // The keyboard is hidden only when the attached context is an Activity, using the token of
        // that Activity's decor view; any other context does nothing.
        if (context instanceof Activity) {
            inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow()
                    .getDecorView().getWindowToken(), 0);
        }
    }
}
