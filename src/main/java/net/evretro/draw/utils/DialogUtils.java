package net.evretro.draw.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import net.evretro.hsj.R;
import net.evretro.hsj.paint.model.BrushPackage;

/**
 * The dialogs whose callers take another shape than {@link DialogHelper}'s: each hands on to it.
 */
public final class DialogUtils {

    public interface BrushPackageListener {
        void onPackageSelected(BrushPackage brushPackage);

        void onPackageConfirmed(BrushPackage brushPackage, boolean createdNew);
    }

    public interface ThreeOptionListener {
        void onTopOption();

        void onMiddleOption();

        void onBottomOption();
    }

    private DialogUtils() {
    }

    /** The brush package chooser of {@link DialogHelper#showBrushPicker}, told through a package listener. */
    public static void showBrushPackageChooserDefault(Context context, final BrushPackageListener listener, int mode, String brushName) {
        DialogHelper.showBrushPicker(context, new DialogHelper.BrushSelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onBrushSelected(BrushPackage brushPackage) {
                listener.onPackageSelected(brushPackage);
            }

            @Override
            public void onBrushConfirmed(BrushPackage brushPackage, boolean createdNew, boolean clearAll) {
                listener.onPackageConfirmed(brushPackage, createdNew);
            }
        }, mode, brushName);
    }

    /**
     * The sort menu of {@link DialogHelper#showSortMenu}: its first row is order 1 (the middle
     * option), the second order 2 (the bottom one), the third order 3 (the top one).
     */
    public static void showThreeOptionPopup(Context context, int selected, View anchor, final ThreeOptionListener listener) {
        DialogHelper.showSortMenu(context, selected, anchor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.sort_by_follow_time_tv) {
                    listener.onMiddleOption();
                } else if (id == R.id.sort_by_start_time_tv) {
                    listener.onBottomOption();
                } else if (id == R.id.sort_by_last_juhua_time_tv) {
                    listener.onTopOption();
                }
            }
        });
    }

    /** Asks for a permission with {@code message}; the dialog after a refusal takes its default text. */
    public static void showMicrophonePermissionDialog(Activity activity, String message, int requestCode, DialogHelper.ConfirmCallback callback) {
        DialogHelper.requestAudioPermission(activity, message, "", requestCode, callback);
    }

    public static void showCameraPermissionDialog(Activity activity, String message, int requestCode, DialogHelper.ConfirmCallback callback) {
        DialogHelper.requestStoragePermission(activity, message, "", requestCode, callback);
    }

    public static void showStoragePermissionDialog(Activity activity, String message, int requestCode, DialogHelper.ConfirmCallback callback) {
        DialogHelper.requestStoragePermission(activity, message, "", requestCode, callback);
    }

    public static void showCameraPermissionDialogForFragment(Fragment fragment, String message, int requestCode, DialogHelper.ConfirmCallback callback) {
        DialogHelper.requestStoragePermissionFragment(fragment, message, "", requestCode, callback);
    }

    /** The message of a refused request (VIP needed or forbidden), with its way to the VIP center. */
    public static void showMessageDialog(Context context, int errorCode, String message, View.OnClickListener listener) {
        DialogHelper.showConfirmDialog(context, errorCode, message, null, 0, listener);
    }
}
