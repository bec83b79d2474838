/*
 * Gathers the app's Android dialogs, popups and bottom sheets as static helpers, most of them
 * built with CommonDialog.Builder. The permission helpers first check state: all-files access on
 * Android 11 and later when PermissionHelper requires it, or otherwise permanent denial through
 * EasyPermissions. They then either show an explaining dialog that leads to system settings or ask
 * for runtime permissions, with settings screens started for a result under 654, 655 or a caller's
 * 11007. Other helpers gate topics, pick brush packages, report copy limits, show VIP and progress
 * dialogs, and run logout, which clears shared AppState2 and preference state and restarts
 * MainActivity.
 */
package net.evretro.draw.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meishu.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.brush2.BrushManager;
import density.DensityUtil;
import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.DraftDao;
import app.draft.db.PushManager;
import app.draft.stats.DraftStatistics;
import bus.EventHub;
import app.AppConstants;
import app.AppState;
import app.AppState2;
import app.im.GroupInfoManager;
import app.im.ImLoginManager;
import app.listener2.DrawInfoListener;
import app.listener2.ResultStatusCallback;
import net.evretro.hsj.StringDecoder;
import app.theme.ThemeItem;
import net.evretro.hsj.theme.ThemeUtils;
import app.theme2.ThemeDrawables;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import app.util3.IdGenerator;
import app.util3.PolicyDialog;
import net.evretro.draw.utils.ResourceHelper;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.FaceVerifyActivity;
import net.evretro.hsj.activities.LevelActivity;
import net.evretro.hsj.activities.MainActivity;
import net.evretro.hsj.activities.VipCenterActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.view.BaseBottomSheetDialog;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomPopupWindow;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DialogHelper {
    // Permission request codes
    private static final int REQ_STORAGE = 655;
    /**
     * REQ_STORAGE_SETTING (654) is chosen when requestSettings is asked for the storage path, and
     * REQ_STORAGE (655) otherwise. launchSettingsSafely also maps every code except 11007 to 654,
     * so result handlers see one of these two codes unless the caller passed 11007.
     */
    private static final int REQ_STORAGE_SETTING = 654;

    // Listener interfaces
    public interface ViewActionListener {
        /**
         * showTimePopup calls onFirstAction for the day option, onSecondAction for the permanent
         * option and onThirdAction for the hour option, so the method order here does not follow
         * the popup's rows.
         */
        void onFirstAction();
        void onSecondAction();
        void onThirdAction();
    }

    /**
     * Used by showBrushPicker. onBrushSelected can fire before any dialog is shown, when a first
     * package is auto-created. It fires again on confirm when the mode 2 placeholder is turned
     * into a real package, and then always before onBrushConfirmed. createdNew is true only in
     * that placeholder case, when the manager's package count grew by one; clearAll is the
     * checkbox state.
     */
    public interface BrushSelectListener {
        void onCancel();
        void onBrushSelected(BrushPackage brushPackage);
        void onBrushConfirmed(BrushPackage brushPackage, boolean createdNew, boolean clearAll);
    }

    /**
     * Run by checkTopicAccess only when the topic passes all its level and subscription gates; no
     * call is made when a blocking dialog is shown instead.
     */
    public interface ActionCallback {
        void onComplete();
    }

    /**
     * Fired when the user declines the settings detour in the explaining dialogs, when
     * launchSettingsSafely gets no activity, or when handlePermissionError absorbs a failure for
     * request code 11007, so the caller can continue without the permission.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Wired by showSheetWithActions: onPositive goes to the first sheet row and onNegative to the
     * second; the cancel row calls neither.
     */
    public interface SheetActions {
        void onPositive();
        void onNegative();
    }

    /**
     * Fluent settings read once by createProgressDialog; changing fields afterwards does not
     * affect a dialog already created. A fresh instance gives a non-cancelable, indeterminate
     * dialog with a null message.
     */
    public static class ProgressOptions {
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public String message;
        public boolean indeterminate = true;

        public ProgressOptions setIndeterminate(boolean indeterminate) {
            this.indeterminate = indeterminate;
            return this;
        }

        public ProgressOptions setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ProgressOptions setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public ProgressOptions setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    // Opening the system settings for permissions
    public static void requestSettings(Object target, boolean isStoragePermission) {
        // The boolean picks both the branch inside launchSettings and the request code, 654 for
        // storage and 655 otherwise, so results can be told apart when they come back.
        launchSettings(target, isStoragePermission, isStoragePermission ? REQ_STORAGE_SETTING : REQ_STORAGE);
    }

    /**
     * Alias of requestSettings. The explaining dialogs pass false here, which skips the all-files
     * access screen and opens the intent built in the fallback branch of launchSettings with code
     * 655.
     */
    public static void goToSettings(Object target, boolean isStoragePermission) {
        requestSettings(target, isStoragePermission);
    }

    /**
     * Alias of launchSettingsSafely, used by the positive buttons of the manage storage dialogs so
     * a failure to open settings goes through handlePermissionError.
     */
    public static void goToSettingsSafely(Activity activity, int requestCode, ConfirmCallback callback) {
        launchSettingsSafely(activity, requestCode, callback);
    }

    /**
     * Accepts an Activity or a Fragment as target; any other type, or a fragment not attached to
     * an activity, makes it return without launching. AppState.flag01 is set before the activity
     * check, so the flag is raised even when nothing opens.
     */
    public static void launchSettings(Object target, boolean isStoragePermission, int requestCode) {
        AppState.flag01 = true;
        Activity activity = null;

        // Extract activity from target (Activity or Fragment)
        if (target instanceof Activity) {
            activity = (Activity) target;
        } else if (target instanceof Fragment) {
            activity = ((Fragment) target).getActivity();
        }

        // Nothing to start an activity from; flag01 has still been set above.
        if (activity == null) return;

        // Android 11+ all-files access
        if (isStoragePermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                PermissionHelper.isManageStorageRequired()) {
            // All-files access path, taken only for storage requests on API 30 and later when
            // PermissionHelper reports that this access is required.
            openManageStorageSettings(activity, requestCode);
        } else {
            AppState.flag01 = true;
            // Fallback path: an intent whose action and URI scheme come from StringDecoder, with
            // this app's package name as the URI's scheme-specific part, started for the same
            // request code.
            Intent intent = new Intent(StringDecoder.decode(""));
            Uri uri = Uri.fromParts(StringDecoder.decode(""), activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Never throws for request code 11007: a RuntimeException from the launch is passed to
     * handlePermissionError, which swallows it only for that code and rethrows it for any other.
     */
    public static void launchSettingsSafely(Activity activity, int requestCode, ConfirmCallback callback) {
        try {
            // With no activity there is nothing to launch, so the callback runs as if the user had
            // declined, letting the caller's flow go on.
            if (activity == null) {
                if (callback != null) {
                    callback.onConfirm();
                }
                return;
            }
            // Only 11007 keeps its value; any other code becomes 654. For example requestCode 1
            // from showSheet comes back as 654, while 11007 comes back as 11007.
            int adjustedCode = (requestCode == 11007) ? 11007 : REQ_STORAGE_SETTING;
            // isStoragePermission is true here, so launchSettings may take the all-files access
            // path.
            launchSettings(activity, true, adjustedCode);
        } catch (RuntimeException e) {
            handlePermissionError(activity, requestCode, callback, e);
        }
    }

    /**
     * Requires API 30 because Environment.isExternalStorageManager exists only from there. If
     * access is already granted it returns without opening anything, except for code 11007, which
     * always opens the screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void openManageStorageSettings(Activity activity, int requestCode) {
        if (Environment.isExternalStorageManager() && requestCode != 11007) {
            return;
        }

        // Action, category and URI prefix come from StringDecoder; the package name is taken from
        // the DrawApplication instance, not from the activity passed in.
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addCategory(StringDecoder.decode(""));
        intent.setData(Uri.parse(StringDecoder.decode("") + DrawApplication.getInstance().getPackageName()));

        // The null check guards only the launch; the isExternalStorageManager check above has
        // already run.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    // Permission checks
    public static boolean hasStoragePermissions(Activity activity) {
        // Returns true when there is still something to grant. On API 30 and later with all-files
        // access required, true means that access is not granted. Otherwise true means
        // EasyPermissions reports at least one listed storage permission as permanently denied.
        // The request methods use true to choose the explaining dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                PermissionHelper.isManageStorageRequired()) {
            return !Environment.isExternalStorageManager();
        } else {
            List<String> permissions = new ArrayList();
            String[] storagePermissions = PermissionHelper.STORAGE_PERMISSIONS;

            for (String permission : storagePermissions) {
                // Blank entries in the permission array are skipped so EasyPermissions only sees
                // real permission names.
                if (!TextUtils.isEmpty(permission)) {
                    permissions.add(permission);
                }
            }

            return EasyPermissions.somePermissionPermanentlyDenied(activity, permissions);
        }
    }

    /**
     * Fragment twin of hasStoragePermissions with the same meaning of true; EasyPermissions is
     * given the fragment itself.
     */
    public static boolean hasStoragePermissionsFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                PermissionHelper.isManageStorageRequired()) {
            return !Environment.isExternalStorageManager();
        } else {
            List<String> permissions = new ArrayList();
            String[] storagePermissions = PermissionHelper.STORAGE_PERMISSIONS;

            for (String permission : storagePermissions) {
                if (!TextUtils.isEmpty(permission)) {
                    permissions.add(permission);
                }
            }

            return EasyPermissions.somePermissionPermanentlyDenied(fragment, permissions);
        }
    }

    /**
     * Checks the NOTIFICATION_PERMISSIONS group, tolerating a null array. Returns true when
     * EasyPermissions reports at least one of its non-blank entries as permanently denied.
     */
    public static boolean hasRequiredPermissions(Activity activity) {
        List<String> permissions = new ArrayList();
        String[] requiredPermissions = PermissionHelper.NOTIFICATION_PERMISSIONS;
        if (requiredPermissions != null) {
            for (String permission : requiredPermissions) {
                if (!TextUtils.isEmpty(permission)) {
                    permissions.add(permission);
                }
            }
        }
        return EasyPermissions.somePermissionPermanentlyDenied(activity, permissions);
    }

    /**
     * Fragment twin of hasRequiredPermissions; requestStoragePermissionFragment uses it for its
     * dialog decision.
     */
    public static boolean hasRequiredPermissionsFragment(Fragment fragment) {
        List<String> permissions = new ArrayList();
        String[] requiredPermissions = PermissionHelper.NOTIFICATION_PERMISSIONS;
        if (requiredPermissions != null) {
            for (String permission : requiredPermissions) {
                if (!TextUtils.isEmpty(permission)) {
                    permissions.add(permission);
                }
            }
        }
        return EasyPermissions.somePermissionPermanentlyDenied(fragment, permissions);
    }

    // Permission requests with explaining dialogs
    public static void requestManageStorage(Activity activity, String message, String title,
                                            int requestCode, ConfirmCallback callback) {
        // The top alert is shown before any branch, and only the explaining dialog's dismiss
        // listener hides it again in this method; the settings and runtime request branches do not
        // hide it here.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showPermissionTopAlert(PermissionHelper.STORAGE_PERMISSIONS, message);
        }

        // The explaining dialog is possible when either the option-ten preference or the all-files
        // requirement is on; it appears only if hasStoragePermissions also returns true.
        boolean manageStorageEnabled = AppPreferences.isOptionTen() ||
                PermissionHelper.isManageStorageRequired();

        if (manageStorageEnabled && hasStoragePermissions(activity)) {
            if (TextUtils.isEmpty(title)) {
                // An empty title is replaced by a default string resource. The title argument is
                // shown as the dialog's message, while the dialog's title resource is fixed.
                title = activity.getResources().getString(2131822333);
            }

            // Back and outside touch cannot dismiss it, so the user must pick one of the two
            // buttons.
            CommonDialog dialog = new CommonDialog.Builder(activity)
                    .setTitle(2131822326)
                    .setMessage(title)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton(2131820870, v -> {
                        // Declining stores two preference flags, shows a toast and lets the caller
                        // continue through the callback.
                        AppPreferences.setOptionU(true);
                        AppPreferences.setOptionL(true);
                        ToastHelper.showToast(2131822289);
                        if (callback != null) callback.onConfirm();
                    })
                    .setPositiveButton(2131822327, v ->
                            goToSettingsSafely(activity, requestCode, callback))
                    .build();

            dialog.setOnDismissListener(dialog1 -> {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hidePermissionAlert();
                }
            });

            dialog.show();
        } else if (PermissionHelper.isManageStorageRequired()) {
            launchSettingsSafely(activity, requestCode, callback);
        } else {
            // Plain runtime request with an empty rationale; its outcome comes back through the
            // permission callbacks under requestCode.
            PermissionHelper.requestPermissionsForActivity(activity, "", requestCode,
                    PermissionHelper.STORAGE_PERMISSIONS);
        }
    }

    /**
     * Fragment version of requestManageStorage with the same three branches. Its decline button
     * shows no toast, and the dialog uses fragment.getContext(). Settings are opened from
     * fragment.getActivity() at click time, which is null for a detached fragment;
     * launchSettingsSafely then just runs the callback.
     */
    public static void requestManageStorageFragment(Fragment fragment, String message, String title,
                                                    int requestCode, ConfirmCallback callback) {
        if (fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).showPermissionTopAlert(
                    PermissionHelper.STORAGE_PERMISSIONS, message);
        }

        boolean manageStorageEnabled = AppPreferences.isOptionTen() ||
                PermissionHelper.isManageStorageRequired();

        if (manageStorageEnabled && hasStoragePermissionsFragment(fragment)) {
            if (TextUtils.isEmpty(title)) {
                title = fragment.getResources().getString(2131822333);
            }

            CommonDialog dialog = new CommonDialog.Builder(fragment.getContext())
                    .setTitle(2131822326)
                    .setMessage(title)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton(2131820870, v -> {
                        AppPreferences.setOptionU(true);
                        AppPreferences.setOptionL(true);
                        if (callback != null) callback.onConfirm();
                    })
                    .setPositiveButton(2131822327, v ->
                            goToSettingsSafely(fragment.getActivity(), requestCode, callback))
                    .build();

            dialog.setOnDismissListener(dialog1 -> {
                if (fragment.getActivity() instanceof BaseActivity) {
                    ((BaseActivity) fragment.getActivity()).hidePermissionAlert();
                }
            });

            dialog.show();
        } else if (PermissionHelper.isManageStorageRequired()) {
            launchSettingsSafely(fragment.getActivity(), requestCode, callback);
        } else {
            PermissionHelper.requestPermissionsForFragment(fragment, "", requestCode,
                    PermissionHelper.STORAGE_PERMISSIONS);
        }
    }

    /**
     * Uses the SINGLE_PERMISSION_GROUP array and the option-eight preference. The positive button
     * calls goToSettings with false, so the fallback settings intent opens with code 655 rather
     * than the all-files screen. This dialog keeps the builder's default cancel behavior.
     */
    public static void requestStoragePermission(Activity activity, String message, String title,
                                                int requestCode, ConfirmCallback callback) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showPermissionTopAlert(PermissionHelper.SINGLE_PERMISSION_GROUP, message);
        }

        // The explaining dialog replaces the runtime request only when option eight is on and
        // hasStoragePermissions returns true.
        if (AppPreferences.isOptionEight() && hasStoragePermissions(activity)) {
            if (TextUtils.isEmpty(title)) {
                title = activity.getResources().getString(2131822322);
            }

            CommonDialog dialog = new CommonDialog.Builder(activity)
                    .setTitle(2131822326)
                    .setMessage(title)
                    .setNegativeButton(2131820870, v -> {
                        ToastHelper.showToast(2131822289);
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    })
                    .setPositiveButton(2131822327, v ->
                            goToSettings(activity, false))
                    .build();

            dialog.setOnDismissListener(dialog1 -> {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hidePermissionAlert();
                }
            });

            dialog.show();
        } else {
            PermissionHelper.requestPermissionsForActivity(activity, "", requestCode,
                    PermissionHelper.SINGLE_PERMISSION_GROUP);
        }
    }

    /**
     * Works on NOTIFICATION_PERMISSIONS and the option-nine preference rather than the storage
     * arrays, and falls back to a runtime request for that group. Settings are opened through the
     * fragment with code 655.
     */
    public static void requestStoragePermissionFragment(Fragment fragment, String message,
                                                        String title, int requestCode, ConfirmCallback callback) {
        if (fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).showPermissionTopAlert(
                    PermissionHelper.NOTIFICATION_PERMISSIONS, message);
        }

        if (AppPreferences.isOptionNine() && hasRequiredPermissionsFragment(fragment)) {
            if (TextUtils.isEmpty(title)) {
                title = fragment.getResources().getString(2131822301);
            }

            CommonDialog dialog = new CommonDialog.Builder(fragment.getContext())
                    .setTitle(2131822326)
                    .setMessage(title)
                    .setNegativeButton(2131820870, v -> {
                        ToastHelper.showToast(2131822289);
                        if (callback != null) callback.onConfirm();
                    })
                    .setPositiveButton(2131822327, v ->
                            goToSettings(fragment, false))
                    .build();

            dialog.setOnDismissListener(dialog1 -> {
                if (fragment.getActivity() instanceof BaseActivity) {
                    ((BaseActivity) fragment.getActivity()).hidePermissionAlert();
                }
            });

            dialog.show();
        } else {
            PermissionHelper.requestPermissionsForFragment(fragment, "", requestCode,
                    PermissionHelper.NOTIFICATION_PERMISSIONS);
        }
    }

    /**
     * Same flow as requestStoragePermissionFragment but from an Activity. It uses
     * NOTIFICATION_PERMISSIONS, option nine and hasRequiredPermissions for the decision, and its
     * settings detour uses code 655.
     */
    public static void requestAudioPermission(Activity activity, String message, String title,
                                              int requestCode, ConfirmCallback callback) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showPermissionTopAlert(
                    PermissionHelper.NOTIFICATION_PERMISSIONS, message);
        }

        if (AppPreferences.isOptionNine() && hasRequiredPermissions(activity)) {
            if (TextUtils.isEmpty(title)) {
                title = activity.getResources().getString(2131822301);
            }

            CommonDialog dialog = new CommonDialog.Builder(activity)
                    .setTitle(2131822326)
                    .setMessage(title)
                    .setNegativeButton(2131820870, v -> {
                        ToastHelper.showToast(2131822289);
                        if (callback != null) callback.onConfirm();
                    })
                    .setPositiveButton(2131822327, v ->
                            goToSettings(activity, false))
                    .build();

            dialog.setOnDismissListener(dialog1 -> {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hidePermissionAlert();
                }
            });

            dialog.show();
        } else {
            PermissionHelper.requestPermissionsForActivity(activity, "", requestCode,
                    PermissionHelper.NOTIFICATION_PERMISSIONS);
        }
    }

    // Permission request that swallows failures for request code 11007
    public static void requestPermissionSafely(Activity activity, String message, String title,
                                               int requestCode, ConfirmCallback callback) {
        // Only the manage storage flow is wrapped. A RuntimeException with any code other than
        // 11007 propagates to the caller as if this wrapper were absent.
        try {
            requestManageStorage(activity, message, title, requestCode, callback);
        } catch (RuntimeException e) {
            handlePermissionError(activity, requestCode, callback, e);
        }
    }

    /**
     * For code 11007, recovery hides the top alert, runs the callback and shows a toast, so the
     * flow behaves like a user decline. Any other code rethrows the same exception.
     */
    public static void handlePermissionError(Activity activity, int requestCode,
                                             ConfirmCallback callback, RuntimeException e) {
        if (requestCode == 11007) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hidePermissionAlert();
            }
            if (callback != null) {
                callback.onConfirm();
            }
            ToastHelper.showToast(2131822289);
        } else {
            throw e;
        }
    }

    // Show permission denied dialog
    public static void showPermissionDeniedDialog(Activity activity, List<String> deniedPermissions,
                                                  String message) {
        // Passes no callback, so when nothing is permanently denied the info toast in
        // showPermissionDenied is shown.
        showPermissionDenied(activity, deniedPermissions, message, null);
    }

    /**
     * Permanent denial opens the EasyPermissions AppSettingsDialog, which offers the app's system
     * settings with message as rationale. Otherwise the callback runs, or an info toast appears
     * when there is none. The callback is not run in the permanent denial case.
     */
    public static void showPermissionDenied(Activity activity, List<String> deniedPermissions,
                                            String message, Runnable callback) {
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, deniedPermissions)) {
            new AppSettingsDialog.Builder(activity)
                    .setTitle(ResourceHelper.getString(2131822326))
                    .setRationale(message)
                    .build()
                    .show();
        } else if (callback != null) {
            callback.run();
        } else {
            ToastHelper.showToast(
                    ResourceHelper.getString(2131822655),
                    ToastHelper.ToastType.TOAST_TYPE_INFO
            );
        }
    }

    // Checks level and subscription of a topic before running the callback
    public static void checkTopicAccess(Context context, TopicBean.DataBean topic, boolean ignoreLevelLimit,
                                        ActionCallback callback) {
        // Reads the shared current user from AppState2. One non-cancelable builder is shared by
        // the three gates below, and each gate shows its dialog and returns.
        LoginUser user = AppState2.currentUser;
        CommonDialog.Builder builder = new CommonDialog.Builder(context)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false);
        // Gate one: user level below the topic's minimum, unless ignoreLevelLimit is set. Example:
        // user level 2 with minimum 5 gives a message formatted with 5, and the positive button
        // opens LevelActivity.
        if (user.getLevel() < topic.getMinLimitLevel() && !ignoreLevelLimit) {
            builder.setNegativeButton(2131820870, null)
                    .setMessage(String.format(ResourceHelper.getString(2131820895),
                            Integer.valueOf(topic.getMinLimitLevel())))
                    .setPositiveButton(ResourceHelper.getString(2131821603), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Prefers the nickname and falls back to the real name when the
                            // nickname is null or empty.
                            String nick = user.getNick() != null && !user.getNick().isEmpty() ? user.getNick()
                                    : user.getRealName();
                            LevelActivity.start(context, user.getId(), user.getLevel(), nick, user.getAvatar());
                        }
                    });
            builder.build().show();
            return;
        }
        // Gate two: subscription needed (flag 1) and topic level below 1. The dialog offers only
        // an acknowledge button with no action.
        if (topic.getNeedSubsribe() == 1 && topic.getLevel() < 1) {
            builder.setMessage(ResourceHelper.getString(2131821861))
                    .setPositiveButton(ResourceHelper.getString(2131823272), null)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build().show();
            return;
        }
        // Gate three: topic level exactly 0 without the subscription case above. Example:
        // needSubsribe 0 with level 0 lands here, while needSubsribe 1 with level 0 was caught by
        // gate two.
        if (topic.getLevel() == 0) {
            builder.setMessage(ResourceHelper.getString(2131821859))
                    .setNeutralButton(ResourceHelper.getString(2131821604), null)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build().show();
            return;
        }
        // Reached only when no gate applied, for example a topic level of 1 or higher with a
        // sufficient user level.
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Returns silently for a null context or a finishing or destroyed activity, where a dialog
     * cannot be shown. The positive label depends on whether errorCode equals
     * AppConstants.httpForbidden.
     */
    public static void showConfirmDialog(Context context, int errorCode, String message,
                                         String buttonText, int vipType, View.OnClickListener listener) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        new CommonDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(TextUtils.isEmpty(buttonText) ?
                        ResourceHelper.getString(2131820870) : buttonText, null)
                .setShowClose(false)
                .setPositiveButton(
                        ResourceHelper.getString(errorCode == AppConstants.httpForbidden ?
                                2131822219 :
                                2131822622),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The VIP center opens first. The listener then gets null instead
                                // of the clicked view, so it must not rely on its argument.
                                VipCenterActivity.start(context, vipType);
                                if (listener != null) {
                                    listener.onClick(null);
                                }
                            }
                        })
                .build().show();
    }

    /**
     * Code 69 gives cancel and verify buttons, and the verify button starts FaceVerifyActivity
     * after calling the listener. Any other code gives one neutral button. The listener runs for
     * every button with the clicked view.
     */
    public static void showFaceVerifyDialog(Activity activity, int requestCode, String title,
                                            View.OnClickListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity).setMessage(title);
        if (requestCode == 69) {
            builder.setNegativeButton(2131820870, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            }).setPositiveButton(2131821606, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    FaceVerifyActivity.start(activity, 1, false);
                }
            });
        } else {
            builder.setNeutralButton(2131823272, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
        builder.build().show();
    }

    /**
     * Lists the user's non-built-in brush packages in a non-cancelable dialog with a dropdown. The
     * chosen package lives in the tag of the name TextView, which both the dropdown rows and the
     * confirm button use.
     */
    public static void showBrushPicker(Context context, BrushSelectListener listener,
                                       int mode, String brushName, boolean isDraftMode) {
        List<BrushPackage> packageList = new ArrayList();
        BrushManager brushManager = BrushManager.getInstance();

        // No user package yet, so one is created right away. It is named after brushName cut to 16
        // characters (a 20 character name keeps its first 16) or after a default name, and it is
        // reported through onBrushSelected before the dialog appears.
        if (brushManager.countUserPackages() == 0) {
            BrushPackage newPackage;
            if (!TextUtils.isEmpty(brushName)) {
                if (brushName.length() > 16) {
                    brushName = brushName.substring(0, 16);
                }
                newPackage = brushManager.createPackage(brushName);
            } else {
                newPackage = brushManager.createPackage(StringDecoder.decode(""));
            }
            if (listener != null) {
                listener.onBrushSelected(newPackage);
            }
            // Read after creation so the new package is part of the list.
            packageList = brushManager.getNonBuildinPackages();
        } else {
            packageList = brushManager.getNonBuildinPackages();
            if (mode == 2) {  // Mode 2 offers a not yet created package (version -10) first
                String defaultName = StringDecoder.decode("");
                if (!TextUtils.isEmpty(brushName)) {
                    if (brushName.length() > 16) {
                        brushName = brushName.substring(0, 16);
                    }
                } else {
                    brushName = defaultName;
                }
                // The placeholder is added only to this local list, not to BrushManager. Its fresh
                // id and version -10 let the confirm button recognize it and create the real
                // package only if the user picks it.
                BrushPackage newPackage = new BrushPackage();
                newPackage.setExpandBrush(false);
                newPackage.setExpandSmear(false);
                newPackage.setExpandEraser(false);
                newPackage.setBuildin(false);
                newPackage.setFolderName("");
                newPackage.setId(IdGenerator.generateId());
                newPackage.setName(brushName);
                newPackage.setVersion(-10);
                packageList.add(0, newPackage);
            }
        }

        // No packages to choose from, so no dialog; the listener gets no onCancel call in this
        // case.
        if (packageList.isEmpty()) {
            return;
        }

        View contentView = LayoutInflater.from(context).inflate(2131493161, null);
        View selectorView = contentView.findViewById(R.id.select_package_view);
        // Rounded 6 dp outline whose colors come from two theme attributes of the given context.
        selectorView.setBackground(ThemeDrawables.createRoundedStrokeDrawable(
                DensityUtil.dpToPx(6.0F),
                ThemeUtils.resolveThemeAttr(context, 2130969578).data,
                1,
                ThemeUtils.resolveThemeAttr(context, 2130968960).data
        ));

        TextView nameTextView = (TextView) contentView.findViewById(R.id.pack_name_tv);
        CheckBox clearCheckbox = (CheckBox) contentView.findViewById(R.id.clear_cb);

        if (mode == 2) {  // Mode 2 hides the clear option
            // The hidden checkbox keeps its state and is still read on confirm. The label beside
            // it gets a draft or non-draft text.
            clearCheckbox.setVisibility(View.GONE);
            ((TextView) contentView.findViewById(R.id.clear_tv)).setText(
                    isDraftMode ? ResourceHelper.getString(2131821791) :
                            StringDecoder.decode("")
            );
        }

        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(context)
                .setCustomContent(contentView)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(2131823272, v -> {
                    // The tag is set below, right after show(); the null check skips the listener
                    // if no package is attached.
                    BrushPackage selectedPackage = (BrushPackage) nameTextView.getTag();
                    if (listener != null && selectedPackage != null) {
                        boolean isNewPackage = false;
                        // Example: with 3 packages before, createPackage adds one and the size
                        // becomes 4, so isNewPackage is true. If createPackage returns a package
                        // without adding one, the size stays 3 and it is false.
                        if (mode == 2 && selectedPackage.getVersion() == -10) {
                            int originalSize = brushManager.getPackages().size();
                            selectedPackage = brushManager.createPackage(selectedPackage.getName());
                            isNewPackage = brushManager.getPackages().size() == originalSize + 1;
                            listener.onBrushSelected(selectedPackage);
                        }
                        listener.onBrushConfirmed(selectedPackage, isNewPackage, clearCheckbox.isChecked());
                    }
                })
                .setNegativeButton(2131820870, v -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                });

        // The first list entry, which is the placeholder in mode 2, is preselected.
        dialogBuilder.build().show();
        nameTextView.setText(packageList.get(0).getName());
        nameTextView.setTag(packageList.get(0));

        // Copied into an effectively final variable because packageList is reassigned above, and
        // lambdas may capture only effectively final locals.
        final List<BrushPackage> finalPackageList = packageList;
        selectorView.setOnClickListener(v -> {
            // A new popup and adapter are built on every tap of the selector.
            View popupContent = LayoutInflater.from(context).inflate(2131493560, null);
            CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(context)
                    .setContentView(popupContent)
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .create();
            // With clipping disabled, PopupWindow lets the dropdown extend past the screen edges.
            popupWindow.getPopupWindow().setClippingEnabled(false);
            popupWindow.showAsDropDown(selectorView);

            RecyclerView recyclerView = (RecyclerView) popupContent.findViewById(R.id.preset_popup_rv);
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // Fixed 250 by 150 dp list; longer package lists scroll inside it.
            layoutParams.height = DensityUtil.dpToPx(250.0F);
            layoutParams.width = DensityUtil.dpToPx(150.0F);
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new RecyclerView.Adapter<CanvasRateView.PresetItemViewHolder>() {
                @Override
                public CanvasRateView.PresetItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View itemView = LayoutInflater.from(context)
                            .inflate(2131493349, parent, false);
                    // Picking a row closes the popup and moves the row's package into the name
                    // view's text and tag, replacing the current selection.
                    itemView.setOnClickListener(view -> {
                        popupWindow.dismissPopup();
                        BrushPackage selected = (BrushPackage) view.getTag();
                        nameTextView.setText(selected.getName());
                        nameTextView.setTag(selected);
                    });
                    return new CanvasRateView.PresetItemViewHolder(itemView);
                }

                @Override
                public void onBindViewHolder(CanvasRateView.PresetItemViewHolder holder, int position) {
                    // The package is stored as the tag of holder.textView; the row click above
                    // reads the tag of the clicked row view.
                    BrushPackage packageItem = finalPackageList.get(position);
                    holder.textView.setText(packageItem.getName());
                    holder.textView.setTag(packageItem);
                }

                @Override
                public int getItemCount() {
                    return finalPackageList.size();
                }
            });
        });
    }

    /**
     * Convenience overload with isDraftMode false, which only changes the mode 2 label.
     */
    public static void showBrushPicker(Context context, BrushSelectListener listener, int mode, String brushName) {
        showBrushPicker(context, listener, mode, brushName, false);
    }

    /**
     * The upgrade button is added only when the current user's VIP id is below 3; otherwise only
     * the close button remains. Upgrade opens the VIP center with type 12.
     */
    public static void showVipDialog(Context context) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setCustomContent(LayoutInflater.from(context).inflate(2131493165, null))
                .setShowClose(false)
                .setNegativeButton(2131821604, null);

        if (AppState2.currentUser.getVipId() < 3) {
            builder.setPositiveButton(2131822219, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipCenterActivity.start(context, 12);
                }
            });
        }
        builder.build().show();
    }

    /**
     * Builds a limit message from itemType, maxItems and itemCount, optionally followed by
     * pinCode, and shows it in a non-cancelable dialog. Every button hands its view to listener
     * with tag 2, while showCopyDialogSimple uses tag 1.
     */
    public static void showCopyDialog(Activity activity, int itemType, int maxItems, int itemCount,
                                      String pinCode, boolean showLinkInfo, View.OnClickListener listener) {
        String typeName = StringDecoder.decode("");
        String pluralNoun;

        // Build item type descriptions
        if (itemType == 1) {
            // Type 1 replaces the default type name and type 2 keeps it; every other type takes
            // both strings from resources.
            pluralNoun = ResourceHelper.getString(2131823229);
            typeName = StringDecoder.decode("");
        } else if (itemType == 2) {
            pluralNoun = ResourceHelper.getString(2131823416);
        } else {
            typeName = ResourceHelper.getString(2131821737);
            pluralNoun = ResourceHelper.getString(2131822101);
        }

        // Build message
        StringBuilder message = new StringBuilder();
        // At the limit the count itself is shown, and below it the remaining number is added.
        // Example: maxItems 5 and itemCount 3 format typeName joined with 3 as one argument, then
        // the noun, then 2 remaining.
        if (itemCount == maxItems) {
            message.append(String.format(
                    ResourceHelper.getString(2131821032),
                    typeName + maxItems,
                    pluralNoun));
        } else {
            message.append(String.format(
                    ResourceHelper.getString(2131821033),
                    typeName + itemCount,
                    pluralNoun,
                    maxItems - itemCount));
        }

        // Type 2 also shows the directory path
        if (itemType != 1 && itemType == 2) {
            // Only type 2 gets the export directory from FileHelper on a new line.
            message.append("\n");
            message.append(String.format(
                    ResourceHelper.getString(2131822720),
                    FileHelper.getExportDir()));
        }

        // Append the extra text, optionally on a new line after a bold prefix
        int boldStart = -1;
        int boldEnd = -1;

        // With showLinkInfo, pinCode goes on a new line after a prefix that is later made bold.
        // Without it, pinCode is appended directly to the last line.
        if (!TextUtils.isEmpty(pinCode)) {
            if (showLinkInfo) {
                String prefix = StringDecoder.decode("");
                message.append("\n");
                message.append(prefix).append(pinCode);
                // indexOf returns the first occurrence of the prefix anywhere in the message.
                boldStart = message.indexOf(prefix);
                boldEnd = boldStart + prefix.length();
            } else {
                message.append(pinCode);
            }
        }

        SpannableString spannable = new SpannableString(message.toString());
        // Bold is applied only when a prefix was added, has a length above zero and ends before
        // the end of the message; pinCode is non-empty and follows it, so the last condition
        // holds.
        if (boldStart >= 0 && boldEnd > boldStart && boldEnd < message.length()) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Show dialog if activity is valid
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Nothing is shown or called for a finishing or destroyed activity.
            CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(activity)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(spannable);

            if (!TextUtils.isEmpty(pinCode)) {
                dialogBuilder
                        .setNegativeButton(2131821097, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The whole message, not only pinCode, goes to the clipboard. The
                                // service name and clip label come from StringDecoder.
                                ClipboardManager clipboard = (ClipboardManager)
                                        DrawApplication.getInstance().getSystemService(StringDecoder.decode(""));
                                clipboard.setPrimaryClip(
                                        ClipData.newPlainText(StringDecoder.decode(""), message.toString()));
                                ToastHelper.showToast(
                                        ResourceHelper.getString(2131821099),
                                        ToastHelper.ToastType.TOAST_TYPE_INFO);
                                if (listener != null) {
                                    v.setTag(2);
                                    listener.onClick(v);
                                }
                            }
                        })
                        .setPositiveButton(2131823272, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    v.setTag(2);
                                    listener.onClick(v);
                                }
                            }
                        });
                dialogBuilder.build().show();
            } else if (itemType == 5) {  // Type 5 without extra text skips the dialog
                // The listener receives a throwaway view tagged 2, as if a button were pressed. It
                // is called without a null check, so callers using type 5 without pinCode must
                // pass a listener.
                View dummyView = new View(activity);
                dummyView.setTag(2);
                listener.onClick(dummyView);
            } else {
                dialogBuilder.setNeutralButton(2131823272, v -> {
                    if (listener != null) {
                        v.setTag(2);
                        listener.onClick(v);
                    }
                });
                dialogBuilder.build().show();
            }
        }
    }

    /**
     * Same flow as showCopyDialog without type names, export directory, bold prefix or the type 5
     * shortcut. Counts go as integers into their own format strings, and clicks tag the view with
     * 1.
     */
    public static void showCopyDialogSimple(Activity activity, int itemType, int maxItems, int itemCount,
                                            String pinCode, View.OnClickListener listener) {
        String pluralNoun;

        // Build item type descriptions
        if (itemType == 1) {
            pluralNoun = ResourceHelper.getString(2131823229);
        } else if (itemType == 2) {
            pluralNoun = ResourceHelper.getString(2131823416);
        } else {
            pluralNoun = ResourceHelper.getString(2131822101);
        }

        // Build message
        StringBuilder message = new StringBuilder();
        // Example: maxItems 10 and itemCount 4 format 4, the noun and 6 remaining.
        if (itemCount == maxItems) {
            message.append(String.format(
                    ResourceHelper.getString(2131823509),
                    maxItems,
                    pluralNoun));
        } else {
            message.append(String.format(
                    ResourceHelper.getString(2131821038),
                    itemCount,
                    pluralNoun,
                    maxItems - itemCount));
        }

        // Append the extra text if provided
        if (!TextUtils.isEmpty(pinCode)) {
            message.append(pinCode);
        }

        // Show dialog
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(activity)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(message.toString());

            if (!TextUtils.isEmpty(pinCode)) {
                dialogBuilder
                        .setNegativeButton(2131821097, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager)
                                        DrawApplication.getInstance().getSystemService(StringDecoder.decode(""));
                                clipboard.setPrimaryClip(
                                        ClipData.newPlainText(StringDecoder.decode(""), message.toString()));
                                ToastHelper.showToast(
                                        ResourceHelper.getString(2131821099),
                                        ToastHelper.ToastType.TOAST_TYPE_INFO);
                                if (listener != null) {
                                    v.setTag(1);
                                    listener.onClick(v);
                                }
                            }
                        })
                        .setPositiveButton(2131823272, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    v.setTag(1);
                                    listener.onClick(v);
                                }
                            }
                        });
            } else {
                dialogBuilder.setNeutralButton(2131823272, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            v.setTag(1);
                            listener.onClick(v);
                        }
                    }
                });
            }
            dialogBuilder.build().show();
        }
    }

    /**
     * Shows title in the custom warning view. The upgrade button opens the VIP center with
     * vipType, and outside taps do not close the dialog.
     */
    public static void showVipPrompt(Context context, String title, int vipType) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(2131493807, null);
        ((TextView) contentView.findViewById(R.id.vip_warning_tv)).setText(title);

        builder.setCustomContent(contentView)
                .setCanceledOnTouchOutside(false)
                .setShowClose(false)
                .setNegativeButton(2131821604, null)
                .setPositiveButton(2131822219, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipCenterActivity.start(context, vipType);
                    }
                })
                .build().show();
    }

    /**
     * Returns the shown dialog so the caller can dismiss it later.
     */
    public static ProgressDialog showProgressDialog(Context context, ProgressOptions options) {
        ProgressDialog dialog = createProgressDialog(context, options);
        dialog.show();
        return dialog;
    }

    /** A progress dialog set up by {@code options}, not shown yet. */
    public static ProgressDialog createProgressDialog(Context context, ProgressOptions options) {
        ProgressDialog dialog = new ProgressDialog(context);
        // options must not be null, since its fields are read directly.
        dialog.setMessage(options.message);
        dialog.setIndeterminate(options.indeterminate);
        dialog.setCancelable(options.cancelable);
        dialog.setCanceledOnTouchOutside(options.canceledOnTouchOutside);
        return dialog;
    }

    /**
     * Inflates a fixed 140 by 110 dp popup below anchorView. One shared listener maps each option
     * to a ViewActionListener method and always dismisses the popup, even when listener is null.
     */
    public static void showTimePopup(Context context, int timeType, View anchorView,
                                     ViewActionListener listener) {
        View popupContent = LayoutInflater.from(context).inflate(2131493195, null);
        CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(context)
                .setContentView(popupContent)
                .setSize(DeviceUtils.dpToPx(140.0F), DeviceUtils.dpToPx(110.0F))
                .create();

        // Setup time selection options
        TextView hourAction = (TextView) popupContent.findViewById(com.wangmai.appsdkdex.R.id.tv_time);
        TextView dayAction = (TextView) popupContent.findViewById(R.id.input_hour_and_day_tv);
        TextView permanentAction = (TextView) popupContent.findViewById(R.id.input_permanent_tv);

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (view.equals(hourAction)) {
                    if (listener != null) {
                        listener.onThirdAction();
                    }
                } else if (view.equals(dayAction)) {
                    if (listener != null) {
                        listener.onFirstAction();
                    }
                } else if (listener != null) {
                    listener.onSecondAction();
                }
                popupWindow.dismissPopup();
            }
        };

        hourAction.setOnClickListener(clickListener);
        dayAction.setOnClickListener(clickListener);
        permanentAction.setOnClickListener(clickListener);

        // Append appropriate suffix based on time type
        if (timeType == 1) {
            // timeType marks the current choice by appending a suffix: 1 marks the hour option, 2
            // the permanent option and 3 the day option. Any other value marks none.
            hourAction.setText(hourAction.getText() + StringDecoder.decode(""));
        } else if (timeType == 2) {
            permanentAction.setText(permanentAction.getText() + StringDecoder.decode(""));
        } else if (timeType == 3) {
            dayAction.setText(dayAction.getText() + StringDecoder.decode(""));
        }

        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Popup with three sort options. Each click passes the clicked view to listener before the
     * popup closes, so the caller tells options apart by the view; listener must not be null.
     */
    public static void showSortMenu(Context context, int selectedOption, View anchorView,
                                    View.OnClickListener listener) {
        View popupContent = LayoutInflater.from(context).inflate(2131493219, null);
        CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(context)
                .setContentView(popupContent)
                .setSize(DisplayUtils.dpToPx(130.0F), DisplayUtils.dpToPx(150.0F))
                .create();

        TextView option1 = (TextView) popupContent.findViewById(R.id.sort_by_follow_time_tv);
        TextView option2 = (TextView) popupContent.findViewById(R.id.sort_by_start_time_tv);
        TextView option3 = (TextView) popupContent.findViewById(R.id.sort_by_last_juhua_time_tv);
        ImageView icon1 = (ImageView) popupContent.findViewById(R.id.sort_org_iv1);
        ImageView icon2 = (ImageView) popupContent.findViewById(R.id.sort_org_iv2);
        ImageView icon3 = (ImageView) popupContent.findViewById(R.id.sort_org_iv3);

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                popupWindow.dismissPopup();
            }
        };

        option1.setOnClickListener(clickListener);
        option2.setOnClickListener(clickListener);
        option3.setOnClickListener(clickListener);

        // Highlight selected option
        if (selectedOption == 1) {
            // selectedOption 1 to 3 colors that option's text and shows its icon; other values
            // leave all three unhighlighted.
            option1.setTextColor(Color.parseColor(StringDecoder.decode("")));
            icon1.setVisibility(View.VISIBLE);
        } else if (selectedOption == 2) {
            option2.setTextColor(Color.parseColor(StringDecoder.decode("")));
            icon2.setVisibility(View.VISIBLE);
        } else if (selectedOption == 3) {
            option3.setTextColor(Color.parseColor(StringDecoder.decode("")));
            icon3.setVisibility(View.VISIBLE);
        }

        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Returns early for a missing, finishing or destroyed activity. The only button removes the
     * push alias first. Logout runs only on success; an error shows a message and leaves the user
     * logged in.
     */
    public static void showLogoutConfirm(Activity activity, String userInfo) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        new CommonDialog.Builder(activity)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(String.format(
                        ResourceHelper.getString(2131820925),
                        userInfo))
                .setNeutralButton(2131821601, v -> {
                    PushManager.getInstance().deleteAlias(new ResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            logoutAndRestart(activity);
                        }

                        @Override
                        public void onError(String error) {
                            ToastHelper.showMessage(
                                    StringDecoder.decode("") +
                                            (TextUtils.isEmpty(error) ?
                                                    StringDecoder.decode("") : error));
                        }
                    });
                })
                .build().show();
    }

    /**
     * Order matters here. Statistics are flushed and the user saved while still logged in, and the
     * push service is released with errors ignored. Only then is login state cleared and
     * MainActivity restarted.
     */
    public static void performLogout(Activity activity) {
        // Flush statistics and persist the user before logout
        DraftStatistics.getInstance().uploadData(true);
        DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 0);

        try {
            PushManager.getInstance().onRelease();
        } catch (Exception e) {
            // Ignore release errors
        }

        // Store old theme and clear login data
        int oldThemeId = net.evretro.hsj.utils.ThemeUtils.getCurrentThemeId();
        AppState2.wallet = null;
        AppState2.currentUser.loginOut();

        // Clear various cached data
        app.util3.OneClickLogin.preVerify();
        ImLoginManager.getInstance().logout();
        GroupInfoManager.getInstance().destroy();
        // The key is built from the user id read after loginOut plus a suffix from StringDecoder,
        // and its value is reset to -1.
        AppPreferences.setIntByKey(AppState2.currentUser.getId() + StringDecoder.decode(""), -1);
        AppPreferences.setOptionG(false);
        AppState.flag06 = false;

        // Apply theme changes if needed
        int newThemeId = net.evretro.hsj.utils.ThemeUtils.getCurrentThemeId();
        // A theme event is posted only if the id changed and is a valid index into UiMode.
        // Example: with four modes, ids 0 to 3 pass, while 4 and -1 do not.
        if (oldThemeId != newThemeId && newThemeId <= UiMode.values().length - 1 && newThemeId >= 0) {
            EventHub.getDefault().post(new ThemeItem(net.evretro.hsj.utils.ThemeUtils.createThemeModel(newThemeId)));
        }

        AppPreferences.setStringByKey(StringDecoder.decode(""), "");
        net.evretro.hsj.utils.ThemeUtils.clearThemeCache();

        // Clear messages in MainActivity
        Stack<Activity> activityStack = ActivityTracker2.getInstance().activities;
        // Only the first MainActivity found on the tracked stack has its messages cleared.
        if (activityStack != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                Activity currentActivity = (Activity) activityStack.get(i);
                if (currentActivity instanceof MainActivity) {
                    ((MainActivity) currentActivity).clearAllMessage();
                    break;
                }
            }
        }

        // Restart app from MainActivity
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(StringDecoder.decode(""), true);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and finishes the
        // activities above it. Both extras get their names from StringDecoder.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(StringDecoder.decode(""), true);
        activity.startActivity(intent);
    }

    /**
     * Alias of performLogout, called from showLogoutConfirm once the push alias is removed.
     */
    public static void logoutAndRestart(Activity activity) {
        performLogout(activity);
    }

    /**
     * Shows the image source sheet with the camera row visible.
     */
    public static void showOptionsSheet(Activity activity, ImagePicker imageSelector) {
        showSheet(activity, imageSelector, false);
    }

    /**
     * Bottom sheet with camera, gallery and cancel rows. The sheet is dismissed right after each
     * row's action starts, so permission results arrive after it has closed.
     */
    public static void showSheet(Activity activity, ImagePicker imageSelector, boolean hideCameraOption) {
        BaseBottomSheetDialog bottomSheet = new BaseBottomSheetDialog(activity);
        View sheetView = LayoutInflater.from(activity).inflate(2131493189, null);

        // Configure camera option
        if (hideCameraOption) {
            // Hiding the camera row also hides its divider.
            sheetView.findViewById(R.id.take_photo_tv).setVisibility(View.GONE);
            sheetView.findViewById(butterknife.R.id.line1).setVisibility(View.GONE);
        } else {
            sheetView.findViewById(R.id.take_photo_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera opens only when the permission check returns true; otherwise this
                    // click opens nothing.
                    if (PermissionHelper.checkAndRequestPermission(activity)) {
                        imageSelector.openCamera();
                    }
                    bottomSheet.dismiss();
                }
            });
        }

        // Configure gallery option
        sheetView.findViewById(R.id.select_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestStoragePermissions(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied(String[] BlurImageData) {
                        // On denial the manage storage flow runs with request code 1, no callback
                        // and empty texts, so the default message resource is used. Code 1 is not
                        // 11007, so a RuntimeException there propagates.
                        requestPermissionSafely(activity, "", "", 1, null);
                    }

                    @Override
                    public void onGranted() {
                        imageSelector.pickFromGallery();
                    }
                });
                bottomSheet.dismiss();
            }
        });

        // Configure cancel option
        sheetView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        bottomSheet.setContentView(sheetView);
        bottomSheet.show();
    }

    /**
     * Reuses the image source layout but lets the caller decide what the first two rows do. Each
     * row dismisses the sheet after its action, and null actions just close it.
     */
    public static void showSheetWithActions(Activity activity, SheetActions actions) {
        BaseBottomSheetDialog bottomSheet = new BaseBottomSheetDialog(activity);
        View sheetView = LayoutInflater.from(activity).inflate(2131493189, null);

        // Positive action
        sheetView.findViewById(R.id.take_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actions != null) {
                    actions.onPositive();
                }
                bottomSheet.dismiss();
            }
        });

        // Negative action
        sheetView.findViewById(R.id.select_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actions != null) {
                    actions.onNegative();
                }
                bottomSheet.dismiss();
            }
        });

        // Cancel action
        sheetView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        bottomSheet.setContentView(sheetView);
        bottomSheet.show();
    }

    /**
     * Returns true without showing anything when option thirteen is off. Otherwise it shows a
     * consent dialog that back and outside taps cannot close, and returns false at once. Callers
     * must then wait for the agree button, which records consent and initializes the SDKs.
     */
    public static boolean showPrivacyDialog(Context context) {
        if (!AppPreferences.isOptionThirteen()) {
            return true;
        }

        // Create dialog content view
        View contentView = LayoutInflater.from(context).inflate(2131493206, null, false);

        CommonDialog dialog = new CommonDialog.Builder(context)
                .setCustomContent(contentView)
                .setCancelable(false)
                .setCanceledOnBack(false)
                .setCanceledOnTouchOutside(false)
                .build();

        dialog.show();

        // Set dialog window size
        if (dialog.getWindow() != null) {
            // Width is the screen width minus 20 dp on each side, capped at 340 dp. Example: a
            // 1080 px screen at density 3 gives 1080 - 120 = 960 against a 1020 px cap, so 960 px.
            int padding = DensityUtil.dpToPx(20.0F);
            int width = Math.min(
                    AppState2.screenWidth - padding * 2,
                    DensityUtil.dpToPx(340.0F));
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Build privacy policy text
        PolicyDialog policyDialog = new PolicyDialog(context);
        SpannableStringBuilder builder = new SpannableStringBuilder(
                ResourceHelper.getString(2131822426));
        builder.append(policyDialog.buildPolicyText(StringDecoder.decode("")));
        builder.append(ResourceHelper.getString(2131822425));

        TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
        TextView detailText = (TextView) contentView.findViewById(R.id.policy_tips_tv);
        // LinkMovementMethod makes clickable spans in the policy text respond to taps.
        detailText.setMovementMethod(LinkMovementMethod.getInstance());
        titleText.setText(ResourceHelper.getString(2131822422));
        detailText.setText(policyDialog.buildPrivacyText(StringDecoder.decode("")));

        // Set agree button
        TextView acceptButton = (TextView) contentView.findViewById(R.id.btn_agree);
        acceptButton.setText(ResourceHelper.getString(R.string.close));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing stores the current time and the preference flags before SdkInitializer
                // runs, so the SDKs start only after consent is recorded.
                dialog.dismiss();
                AppPreferences.setLongValueC(System.currentTimeMillis());
                AppPreferences.setOptionI(false);
                AppPreferences.setOptionB(false);
                AppPreferences.setBooleanByKeyB(StringDecoder.decode(""), true);
                SdkInitializer.initSdks(context);
            }
        });

        // Set refuse button
        TextView refuseButton = (TextView) contentView.findViewById(R.id.btn_refuse);
        refuseButton.setText(ResourceHelper.getString(2131820870));
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing only closes the dialog; nothing is stored, so consent stays pending.
                dialog.dismiss();
            }
        });

        return false;
    }

    /**
     * Confirmation dialog whose positive button calls onDrawInfo with null; the negative button
     * only closes it.
     */
    public static void showDismissDialog(Context context, DrawInfoListener listener) {
        CommonDialog dialog = new CommonDialog.Builder(context)
                .setTitle(2131822217)
                .setNegativeButton(2131820870, null)
                .setPositiveButton(2131822216, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDrawInfo(null);
                        }
                    }
                })
                .build();
        dialog.show();
    }
}
