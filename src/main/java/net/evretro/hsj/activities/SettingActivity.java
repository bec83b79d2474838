/*
 * Runs a settings screen: it finds each settings row, binds the rows to theme attributes so they
 * recolor on theme changes, and sends every tap through one click handler that opens another
 * screen or a dialog. The factory row's visibility comes from a global flag, the app's manifest
 * meta-data, the user's identity level and SelectionHolder events received over EventHub. The
 * logout path goes startRefreshLogin, then refreshLoginSession (progress dialog plus push alias
 * removal), then logoutAndRestart. That last step waits for two asynchronous completions, tracked
 * in the static flags firstTaskDone and secondTaskDone, before runWhenReady runs the teardown on
 * the main thread and restarts MainActivity. The static handler, flags and progress dialog are
 * shared by every caller of these static methods, not owned by one activity instance.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.collect.SocialHelper;

import bus.EventHub;

import butterknife.R;

import app.listener2.ResultStatusCallback;

import app.text.TextCodec;

import app.AppState;
import app.ResultCallback;
import app.StringConstants;
import app.AppState2;

import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.DeepLinkHandler;
import app.draft.db.DraftDao;
import app.draft.db.PushManager;

import density.DensityUtil;

import app.data.model.SelectionHolder;

import app.im.GroupInfoManager;
import app.im.ImLoginManager;

import java.util.Stack;

import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.CheckEqualsProfileRet;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import share.ActionSheet;

import app.draft.stats.DraftStatistics;

import app.theme2.ThemeDrawables;

import app.theme.ThemeItem;

import app.util3.AppPreferences;
import app.util3.OneClickLogin;
import app.util3.RecommendCache;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.WorkBrowseTracker;

/**
 * One View.OnClickListener serves every row; onClick tells them apart by view id, so a new row
 * needs both a listener in bindListener and a case in onClick. initData reads accountItem,
 * extraItem and factoryItem, which initView fills, so initView must have run before initData.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Computed once, when the class is initialized, from TextCodec.decryptText.
     */
    public static final String PRESET_TEXT = TextCodec.decryptText("");
    public TopBar topBar;
    public TextView titleText;
    public View openScreenItem;
    public View backupItem;
    public View youthModeItem;
    public View nightThemeItem;
    public View maskItem;
    public TextView storageText;
    public View profileItem;
    public View privateItem;
    public View securityItem;
    public View accountItem;
    public View adsItem;
    public View paintItem;
    public View dressupItem;
    public View draftItem;
    public View shareItem;
    public View rateItem;
    public View aboutItem;
    public View extraItem;
    public View factoryItem;
    public View feedbackItem;
    public View checkNetItem;
    public View storageItem;
    public View themeItem;
    public View verifyItem;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that initializes this
     * class. runWhenReady and refreshLoginSession rely on it posting to the main thread, which
     * holds only if the class is first loaded on the main thread.
     */
    public static Handler mainHandler = new Handler();
    /**
     * Blocks a second youth-mode server check while one is in flight: it is set before
     * checkSameProfile and cleared in both onError and onSuccess.
     */
    public boolean youthRequesting;

    /**
     * Completion markers for the two asynchronous jobs in logoutAndRestart. They are static, so
     * every logout shares them, and logoutAndRestart resets both to false before starting the
     * jobs.
     */
    public static boolean firstTaskDone = false;
    public static boolean secondTaskDone = false;

    /**
     * The single shared logout progress dialog. refreshLoginSession replaces it, and
     * dismissProgressDialog closes it if it is showing.
     */
    public static ProgressDialog progressDialog;

    /**
     * The EventHub registration here is what lets setFactory receive SelectionHolder events. It is
     * paired with the unregister call in onDestroy.
     */
    @Override
    public void setActiContentView() {
        setContentView(R.layout.activity_setting);
        EventHub.getDefault().register(this);
    }

    /**
     * Decides whether the factory row shows. Example: factoryEnabled is false, the meta-data value
     * does not match and the user is logged in at level 150. The level check then makes the row
     * visible, but AppState2.factoryEnabled stays false, because only the meta-data match writes
     * the flag back.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initHook();
        accountItem.setVisibility(View.GONE);
        extraItem.setVisibility(View.GONE);

        boolean isFactoryEnabled = AppState2.factoryEnabled;
        if (!isFactoryEnabled) {
            // str stays null if the package manager, application info or meta-data bundle is
            // missing, or if getApplicationInfo throws NameNotFoundException. The comparison below
            // then fails and the flag is left unchanged.
            String str = null;
            try {
                PackageManager packageManager = getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null) {
                        Bundle bundle = applicationInfo.metaData;
                        if (bundle != null) {
                            str = bundle.getString(TextCodec.decryptText(""));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ee) {
                ee.printStackTrace();
            }
            // The null check comes first so equals is never called on a missing value. A match is
            // persisted into AppState2, so later visits skip the manifest lookup.
            if (str != null && str.equals(TextCodec.decryptText(""))) {
                isFactoryEnabled = true;
                AppState2.factoryEnabled = isFactoryEnabled;
            }
        }
        // logged-in users with identity level 101 or higher always see the factory entry
        if (AppState2.currentUser.hasLogin() &&
                AppState2.currentUser.getIdentityLevel() >= 101) {
            // This changes only the local value used for this screen; the global flag is not
            // updated for level-based access.
            isFactoryEnabled = true;
        }
        factoryItem.setVisibility(isFactoryEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up every row once and builds the theme binding into mColorful. The verify row's
     * visibility is decided here, while the factory row's is left to initData.
     */
    @Override
    public void initView() {
        topBar = (TopBar) findViewById(R.id.top_bar);
        youthModeItem = findViewById(R.id.frag_setting_youth_mode_item);
        nightThemeItem = findViewById(R.id.frag_setting_night_theme_item);
        profileItem = findViewById(R.id.frag_setting_profile_item);
        securityItem = findViewById(R.id.frag_setting_security_item);
        accountItem = findViewById(R.id.frag_setting_account_item);
        privateItem = findViewById(R.id.frag_setting_private_item);
        dressupItem = findViewById(R.id.frag_setting_dressup_item);
        paintItem = findViewById(R.id.frag_setting_paint_item);
        themeItem = findViewById(R.id.frag_setting_theme_item);
        titleText = (TextView) findViewById(R.id.frag_setting_title_tv);
        draftItem = findViewById(R.id.frag_setting_draft_item);
        feedbackItem = findViewById(R.id.frag_setting_feedback_item);
        adsItem = findViewById(R.id.frag_setting_ads_item);
        extraItem = findViewById(R.id.frag_setting_extra_item);
        maskItem = findViewById(R.id.frag_setting_mask_item);
        backupItem = findViewById(R.id.frag_setting_backup_item);
        openScreenItem = findViewById(R.id.frag_setting_open_screen_item);
        storageItem = findViewById(R.id.frag_setting_storage_item);
        storageText = (TextView) findViewById(R.id.frag_setting_storage_tv);
        rateItem = findViewById(R.id.frag_setting_rate_item);
        verifyItem = findViewById(R.id.frag_setting_verify_item);

        // The default of 1 keeps the verify row visible when nothing is stored. For example, a
        // missing key reads as 1 and the row stays visible, while a stored 0 hides it.
        if (AppPreferences.getIntByKey(TextCodec.decryptText(""), 1) != 1) {
            verifyItem.setVisibility(View.GONE);
        }

        shareItem = findViewById(R.id.frag_setting_share_item);
        aboutItem = findViewById(R.id.frag_setting_about_item);
        factoryItem = findViewById(R.id.frag_setting_factory_item);
        checkNetItem = findViewById(R.id.frag_setting_network_item);

        // Each bind call ties the listed view ids to one theme attribute (background color,
        // background drawable or text color), and addListener lets topBar follow theme changes
        // too. A row added to the layout but not listed here keeps its colors when the theme
        // switches.
        mColorful = new ThemeHelper.ThemeBuilder(this)
                .bindViewId(R.id.frag_setting_bg, R.attr.color)
                .bindViewId(R.id.frag_setting_profile_item, R.attr.backgroundDrawable)
                .bindViewId(R.id.frag_setting_security_item, R.attr.backgroundDrawable)
                .bindViewId(R.id.frag_setting_account_item, R.attr.backgroundDrawable)
                .bindViewId(R.id.frag_setting_private_item, R.attr.backgroundDrawable)
                .bindViewId(R.id.frag_setting_mask_item, R.attr.backgroundDrawable)
                .bindViewId(R.id.frag_setting_night_theme_item, R.attr.backgroundDrawable)
                .bindTextViewIds(R.attr.color_whole_bg_primary_text_color, 2131299037, 2131296334, 2131296958, 2131299030,
                        2131298395, 2131296460, 2131299803, 2131299804, 2131299794, 2131299795, 2131299796, 2131299797,
                        2131299798, 2131299799, 2131299800, 2131299880, 2131298350, 2131298966, 2131299805,
                        R.id.frag_setting_title_tv, 2131299801, 2131299802, 2131300270, 2131299810)
                .bindViewIds(R.attr.backgroundDrawable, 2131296457, R.id.frag_setting_dressup_item, R.id.frag_setting_paint_item,
                        R.id.frag_setting_draft_item, R.id.frag_setting_open_screen_item, R.id.frag_setting_feedback_item,
                        R.id.frag_setting_storage_item, R.id.frag_setting_verify_item, R.id.frag_setting_rate_item,
                        R.id.frag_setting_share_item, R.id.frag_setting_about_item, R.id.frag_setting_factory_item,
                        R.id.frag_setting_youth_mode_item, R.id.frag_setting_ads_item, R.id.frag_setting_theme_item,
                        R.id.frag_setting_backup_item, R.id.frag_setting_network_item)
                .bindViewIdBackgrounds(R.attr.whole_bg_clo1_bg, 2131299036, 2131296957, 2131296332, 2131299029, 2131297675,
                        2131297676, 2131297677, 2131297685, 2131297686, 2131297750, 2131297721, 2131297668, 2131296297,
                        2131297449, 2131298392, 2131297689, 2131297678, 2131297679, 2131297952, 2131297680)
                .bindViewIds(R.attr.color, R.id.line1, R.id.frag_setting_extra_item, R.id.line3, 2131298242, 2131298243,
                        2131298244, 2131298245, 2131298246, 2131298247, 2131298232, 2131298233, 2131298234, 2131298235,
                        2131298236, 2131298237, 2131298238, 2131298239)
                .bindTextViewIds(R.attr.color_general_content_text_color, R.id.frag_setting_storage_tv)
                .bindViewIds(R.attr.backgroundDrawable, 2131296698, 2131296699, 2131296700)
                .addListener(topBar)
                .build();
    }

    /**
     * The navigation click listener is set to null. Rows hidden in initData, such as accountItem,
     * still get the listener but cannot be tapped while they are GONE.
     */
    @Override
    public void bindListener() {
        topBar.setNavigationClickListener(null);
        youthModeItem.setOnClickListener(this);
        profileItem.setOnClickListener(this);
        securityItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        privateItem.setOnClickListener(this);
        dressupItem.setOnClickListener(this);
        paintItem.setOnClickListener(this);
        themeItem.setOnClickListener(this);
        draftItem.setOnClickListener(this);
        storageItem.setOnClickListener(this);
        adsItem.setOnClickListener(this);
        rateItem.setOnClickListener(this);
        verifyItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        factoryItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        maskItem.setOnClickListener(this);
        nightThemeItem.setOnClickListener(this);
        backupItem.setOnClickListener(this);
        checkNetItem.setOnClickListener(this);
        openScreenItem.setOnClickListener(this);
    }

    public final void initHook() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Every case returns immediately, and an id with no case does nothing. The account and profile
     * screens are started for a result with request codes 101 and 100, but onActivityResult here
     * only passes the results to the superclass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_setting_verify_item:
                DeepLinkHandler.openUriString(this, StringConstants.VERIFY_LINK, TextCodec.decryptText(""), VerifyLinkSource.NONE);
                return;
            case R.id.frag_setting_account_item:
                startActivityForResult(new Intent(this, AccountManagerActivity.class), 101);
                return;
            case R.id.frag_setting_open_screen_item:
                OpenScreenActivity.start(this);
                return;
            case R.id.frag_setting_storage_item:
                StorageSpaceActivity.launch(mActivity);
                return;
            case R.id.frag_setting_ads_item:
                AdsSettingActivity.start(mActivity);
                return;
            case R.id.frag_setting_rate_item:
                try {
                    // The Uri is a TextCodec.decryptText prefix followed by this app's package
                    // name, and the intent action is also a TextCodec.decryptText string.
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    Uri parse = Uri.parse(TextCodec.decryptText("") + getPackageName());
                    Intent intent = new Intent(TextCodec.decryptText(""), parse);
                    intent.addFlags(268435456);
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                    e.printStackTrace();
                    return;
                }
            case R.id.frag_setting_draft_item:
                startActivity(new Intent(this, DraftSettingActivity.class));
                return;
            case R.id.frag_setting_feedback_item:
                PermissionHelper.openAppSettings(this);
                return;
            case R.id.frag_setting_profile_item:
                startActivityForResult(new Intent(this, ProfileActivity.class), 100);
                return;
            case R.id.frag_setting_security_item:
                startActivity(new Intent(this, SecurityActivity.class));
                return;
            case R.id.frag_setting_network_item:
                CheckNetActivity.start(this);
                return;
            case R.id.frag_setting_private_item:
                startActivity(new Intent(this, PrivateSettingActivity.class));
                return;
            case R.id.frag_setting_dressup_item:
                DressupSettingActivity.start(this, 0);
                return;
            case R.id.frag_setting_paint_item:
                startActivity(new Intent(this, PaintSettingActivity.class));
                return;
            case R.id.frag_setting_theme_item:
                showThemeDialog();
                return;
            case R.id.frag_setting_youth_mode_item:
                // A status above 0 means the youth state is already known locally: if youth mode
                // is open, the password screen opens with mode 5; otherwise the confirm dialog
                // shows. Only an unknown status needs the server check below.
                if (AppState2.currentUser.getStatus() > 0) {
                    if (AppState2.currentUser.checkHasOpenYouth()) {
                        YouthPwdActivity.launch(this, 5, null, false, false);
                    } else {
                        showYouthConfirmDialog(false);
                    }
                    return;
                }
                // Repeated taps while the check is pending return here without showing a second
                // loading dialog or sending a second request.
                if (youthRequesting) return;
                youthRequesting = true;
                showBaseLoadingDialog();
                // Both callbacks clear youthRequesting and dismiss the loading dialog. onError
                // shows a toast only for a non-empty message. onSuccess acts only while the
                // activity is not finishing and the result is a CheckEqualsProfileRet: isData true
                // stores one youth-mode value and opens the password screen, and false stores the
                // other and shows the confirm dialog.
                SocialHelper.checkSameProfile(17, TextCodec.decryptText(""), new ResultCallback<ResultBase, String>() {
                    @Override
                    public void onError(String str) {
                        youthRequesting = false;
                        dismissBaseLoadingDialog();
                        if (!TextUtils.isEmpty(str)) {
                            ToastHelper.show(str, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                    }

                    @Override
                    public void onSuccess(ResultBase resultBase) {
                        youthRequesting = false;
                        if (!isFinishing() && (resultBase instanceof CheckEqualsProfileRet)) {
                            if (((CheckEqualsProfileRet) resultBase).isData()) {
                                AppState2.currentUser.updateUserYouthMode(TextCodec.decryptText(""));
                                YouthPwdActivity.launch(SettingActivity.this, 5, null, false, false);
                            } else {
                                AppState2.currentUser.updateUserYouthMode(TextCodec.decryptText(""));
                                showYouthConfirmDialog(false);
                            }
                        }
                        dismissBaseLoadingDialog();
                    }
                });
                return;
            case R.id.frag_setting_night_theme_item:
                NightThemeActivity.start(this);
                return;
            case R.id.frag_setting_about_item:
                startActivity(new Intent(this, AboutActivity.class));
                return;
            case R.id.frag_setting_factory_item:
                startActivity(new Intent(this, FactoryActivity.class));
                return;
            case R.id.frag_setting_share_item:
                showShareDialog();
                return;
            case R.id.frag_setting_mask_item:
                MaskActivity.start(mActivity);
                return;
            case R.id.frag_setting_backup_item:
                BackupActivity.start(this);
                return;
        }
    }

    /**
     * Choosing the positive button starts the full logout flow through startRefreshLogin, passing
     * youth on unchanged. That flag decides which extras MainActivity is restarted with in
     * logoutAndRestart.
     */
    public final void showYouthConfirmDialog(final boolean youth) {
        new CommonDialog.Builder(mActivity).setTitle(R.string.youth_mode_hint).setNegativeButton(R.string.cance_text, null)
                .setPositiveButton(R.string.go_to_set, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startRefreshLogin(mActivity, youth);
                    }
                }).build().show();
    }

    @Override
    public void onUiModeChange(ThemeItem themeItem) {
        super.onUiModeChange(themeItem);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Builds a custom dialog with three theme options on a rounded background (8 dp converted to
     * pixels, filled with the theme's popWindowBackground color). Because it is not cancelable, it
     * closes only through one of the options. Each option dismisses the dialog before selectTheme
     * runs.
     */
    public final void showThemeDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.fragment_setthemedialog, null);
        final View viewWhiteTheme = viewGroup.findViewById(R.id.frag_setting_white);
        final View viewDarkTheme = viewGroup.findViewById(R.id.frag_setting_dark);
        final View viewSuperDarkTheme = viewGroup.findViewById(R.id.frag_setting_black);
        viewGroup.setBackground(ThemeDrawables.createSolidDrawable(
                DensityUtil.dpToPx(8.0f),
                net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(this, R.attr.popWindowBackground).data));
        final CommonDialog commonDialog = builder.setCustomView(viewGroup)
                .setCancelable(false).build();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                switch (view.getId()) {
                    case R.id.frag_setting_white:
                        selectTheme(0);
                        break;
                    case R.id.frag_setting_dark:
                        selectTheme(1);
                        break;
                    case R.id.frag_setting_black:
                        selectTheme(2);
                        break;
                }
            }
        };
        viewWhiteTheme.setOnClickListener(clickListener);
        viewDarkTheme.setOnClickListener(clickListener);
        viewSuperDarkTheme.setOnClickListener(clickListener);
        commonDialog.show();
    }

    /**
     * Maps the dialog choice to a UiMode ordinal, applies it through ThemeUtils, then posts a
     * ThemeItem so subscribed screens recolor. Example: choosing the black option calls
     * selectTheme(2), which picks UiMode.Night.ordinal(), the same as choosing the dark option.
     */
    public final void selectTheme(int theme) {
        PreferenceStore.getUserThemeMode();
        int themeId = theme == 0 ? UiMode.Normal.ordinal() : UiMode.Night.ordinal(); // dark and black: the one dark mode
        ThemeUtils.setThemeById(themeId);
        EventHub.getDefault().post(new ThemeItem(ThemeUtils.createThemeModel(themeId)));
    }

    /**
     * Runs on the main thread for every SelectionHolder event. It overwrites the global factory
     * flag and the row's visibility, so it can hide the row that initData showed because of the
     * user's level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setFactory(SelectionHolder selectionHolder) {
        boolean enabled = AppState2.factoryEnabled = selectionHolder.selected;
        factoryItem.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in setActiContentView, so no events
        // reach a destroyed activity.
        EventHub.getDefault().unregister(this);
    }

    /**
     * The title and the site name are both set from the same TextCodec.decryptText string, and the
     * title link, shared link and site link all point to StringConstants.SHARE_URL.
     */
    public final void showShareDialog() {
        ActionSheet actionSheet = new ActionSheet();
        actionSheet.init();
        String url = TextCodec.decryptText("");
        String text = TextCodec.decryptText("");

        actionSheet.setTitle(url);
        actionSheet.setTitleUrl(StringConstants.SHARE_URL);
        actionSheet.setText(text);

        actionSheet.setImageUrl(StringConstants.SHARE_IMAGE_URL);
        actionSheet.setUrl(StringConstants.SHARE_URL);
        actionSheet.setSite(url);

        actionSheet.setSiteUrl(StringConstants.SHARE_URL);

        actionSheet.show(this, true, false);
    }

    /**
     * Static pass-throughs let anonymous callbacks and the static logout flow reach instance
     * members and shared state. The setters return the value they store.
     */
    public static boolean setYouthRequesting(SettingActivity activity, boolean value) {
        activity.youthRequesting = value;
        return value;
    }

    public static void showYouthDialog(SettingActivity activity, boolean youth) {
        activity.showYouthConfirmDialog(youth);
    }

    public static void dispatchSelectTheme(SettingActivity activity, int theme) {
        activity.selectTheme(theme);
    }

    /**
     * Reads the shared dialog. It may be null before the first logout, and callers check for that.
     */
    public static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public static ProgressDialog setProgressDialog(ProgressDialog progressDialog2) {
        progressDialog = progressDialog2;
        return progressDialog2;
    }

    public static void dismissLoading() {
        dismissProgressDialog();
    }

    /**
     * Called from the deleteAlias success callback, so the teardown starts only after the push
     * alias has been removed.
     */
    public static void performLogout(Activity activity, boolean youth) {
        logoutAndRestart(activity, youth);
    }

    public static void scheduleWhenReady(Runnable runnable) {
        runWhenReady(runnable);
    }

    public static boolean setSecondTaskDone(boolean value) {
        secondTaskDone = value;
        return value;
    }

    // runs the task on the main thread once both completion callbacks have fired
    public static void runWhenReady(final Runnable runnable) {
        // The second of the two jobs to finish runs the task; the first finds the other flag still
        // false and returns without doing anything. Example: flush completes first, so
        // firstTaskDone is true and secondTaskDone is false, and nothing runs; when stopTracking
        // completes, both are true and the task runs.
        if (firstTaskDone && secondTaskDone) {
            // Runs inline when already on the main looper, because the teardown touches dialogs
            // and starts an activity. From any other thread it posts through mainHandler.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                });
            }
        }
    }

    public static void startRefreshLogin(Activity activity, boolean youth) {
        refreshLoginSession(activity, youth);
    }

    /**
     * Shows the progress dialog on the main thread, closing any shared dialog still showing before
     * it is replaced. deleteAlias is called right away without waiting for a posted dialog task.
     * If the alias removal fails, the dialog is closed and a toast is shown; if it succeeds, the
     * flow moves on to performLogout.
     */
    public static void refreshLoginSession(final Activity activity, final boolean youth) {
        final Runnable showDialogTask = new Runnable() {
            @Override
            public void run() {
                if (getProgressDialog() != null && getProgressDialog().isShowing()) {
                    getProgressDialog().dismiss();
                }
                setProgressDialog(DialogHelper.createProgressDialog(activity,
                        new DialogHelper.ProgressOptions()
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setMessage(ResourceHelper.getString(R.string.system_exit))));
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showDialogTask.run();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDialogTask.run();
                }
            });
        }
        PushManager.getInstance().deleteAlias(new ResultStatusCallback() {
            @Override
            public void onError(String str) {
                dismissLoading();
                StringBuilder sb = new StringBuilder();
                sb.append(TextCodec.decryptText(""));
                // A null or empty error is replaced with a TextCodec.decryptText fallback, so the
                // toast always has text after its prefix.
                if (TextUtils.isEmpty(str)) {
                    str = TextCodec.decryptText("");
                }
                sb.append(str);
                ToastHelper.show(sb.toString());
            }

            @Override
            public void onSuccess() {
                performLogout(activity, youth);
            }
        });
    }

    /**
     * Builds the teardown task, resets both completion flags, and then starts two asynchronous
     * jobs. The teardown runs only when both callbacks have reported.
     */
    public static void logoutAndRestart(final Activity activity, final boolean youth) {
        final Runnable logoutTask = new Runnable() {
            @Override
            public void run() {
                // Statistics are uploaded and the user is saved to DraftDao while currentUser has
                // not yet been through loginOut.
                DraftStatistics.getInstance().uploadData(true);
                DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 0);
                try {
                    // Any failure releasing the push service is ignored, so the remaining teardown
                    // still runs.
                    PushManager.getInstance().onRelease();
                } catch (Exception ee) {
                }
                // The theme id is captured before logout and compared afterwards. A ThemeItem is
                // posted only if logout changed it and the new id is a valid UiMode ordinal: with
                // n modes, ids 0 to n-1.
                int oldTheme = ThemeUtils.getCurrentThemeId();
                AppState2.wallet = null;
                AppState2.currentUser.loginOut();

                OneClickLogin.preVerify();

                ImLoginManager.getInstance().logout();
                GroupInfoManager.getInstance().destroy();

                AppPreferences.setIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), -1);
                AppPreferences.setOptionG(false);

                AppState.sessionActive = false;
                int newTheme = ThemeUtils.getCurrentThemeId();
                if (oldTheme != newTheme && newTheme <= UiMode.values().length - 1 && newTheme >= 0) {
                    EventHub.getDefault().post(new ThemeItem(ThemeUtils.createThemeModel(newTheme)));
                }
                AppPreferences.setStringByKey(TextCodec.decryptText(""), "");
                ThemeUtils.clearThemeCache();
                // Walks the tracked activities from the bottom of the stack and clears messages on
                // the first MainActivity found only. A null stack skips this step.
                Stack<Activity> activityStack = ActivityTracker2.getInstance().activities;
                if (activityStack != null) {
                    for (int i = 0; i < activityStack.size(); i++) {
                        Activity elementAt = activityStack.get(i);
                        if (elementAt instanceof MainActivity) {
                            ((MainActivity) elementAt).clearAllMessage();
                            break;
                        }
                    }
                }
                // The progress dialog is closed before MainActivity is started again.
                dismissLoading();

                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
                // MainActivity in the task are closed. Both branches set the same first extra, and
                // the youth branch adds a second TextCodec.decryptText extra.
                if (!youth) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra(TextCodec.decryptText(""), true);
                    intent.setFlags(67108864);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra(TextCodec.decryptText(""), true);
                    intent.setFlags(67108864);
                    intent.putExtra(TextCodec.decryptText(""), true);
                    activity.startActivity(intent);
                }
            }
        };
        // These flags are reset before the jobs start so that flags left over from an earlier
        // logout cannot make runWhenReady fire early.
        firstTaskDone = false;
        secondTaskDone = false;

        // The first job: when the RecommendCache flush completes, it marks its flag and tries to
        // run the teardown.
        RecommendCache.getInstance().flush(new RecommendCache.CompleteCallback() {
            @Override
            public void onComplete() {
                firstTaskDone = true;
                scheduleWhenReady(logoutTask);
            }
        });

        // The second job: when WorkBrowseTracker finishes stopping, it marks its flag through the
        // setter and tries to run the teardown.
        WorkBrowseTracker.getInstance().stopTracking(new WorkBrowseTracker.CompletionCallback() {
            @Override
            public void onComplete() {
                setSecondTaskDone(true);
                scheduleWhenReady(logoutTask);
            }
        });
    }

    /**
     * Does nothing when no dialog was ever created or when it is already hidden, so it can be
     * called on both the error path and the success path.
     */
    public static void dismissProgressDialog() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
