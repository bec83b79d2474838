/*
 * A share sheet page that lists the ShareSDK platforms and the configured extra items in two
 * horizontal lists, either centred or sliding up from the bottom. onCreate reads the arguments,
 * builds the views and wires a single click listener for both lists. A click is turned into a
 * Runnable kept in pendingAction, and then the page is finished. onFinish hides the panel, either
 * at once or after the exit animation, runs that action a single time and calls finish() again
 * with skipFinishAnimation set so the second pass goes straight through. For platforms, the action
 * either shares directly or first asks for share params and then opens the presenter's share
 * dialog.
 */
package app.share.panel;


import net.evretro.hsj.utils.ThemeUtils;
import app.AppState2;
import app.share.base.BaseSharePage;
import app.share.base.BaseSharePresenter;
import app.share.base.PlatformSelectListener;
import app.share.base.ShareActionListener;
import app.share.base.ShareItem;
import app.share.base.ShareItemConfig;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.themes.classic.CustomPlatformPageAdapter;

import com.meishu.sdk.R;
import com.mob.tools.utils.ResHelper;
import com.ruffian.library.widget.RLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.DeviceUtils;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

public class SharePanel extends BaseSharePage {
    public TextView titleView;
    public View platformListTitle;
    public RLinearLayout panelLayout;
    public RecyclerView platformList;
    public RecyclerView customPlatformList;
    public Animation enterAnimation;
    public Animation exitAnimation;

    /**
     * Time in epoch milliseconds of the last accepted item click. Both lists share it, so the 1000
     * ms guard spans both lists.
     */
    public long lastClickTime = 0;

    /**
     * When false, the recent-platform list and its title are hidden, though the list still gets
     * its adapter.
     */
    public boolean showRecent = false;
    public boolean showCenter = false; //是否显示在屏幕中央
    public boolean nightMode = false; //是否是夜间模式
    /**
     * Set just before the second finish() so that onFinish lets that call through without hiding
     * the panel again.
     */
    public boolean skipFinishAnimation;
    /**
     * Work to run after the panel has hidden, either a ShareTask or a custom item's click.
     * onFinish clears it once it has run.
     */
    public Runnable pendingAction;
    public SharePresenter presenter;
    public View rootView;

    /**
     * The presenter is also stored under its SharePresenter type, because shareWithParams needs
     * showShare from it.
     */
    public SharePanel(BaseSharePresenter presenter, boolean showRecent) {
        super(presenter);
        this.presenter = ResHelper.forceCast(presenter);
        this.showRecent = showRecent;
    }

    public boolean dialogMode;
    public ShareActionListener callback;

    public void setDialogMode(boolean dialogMode, ShareActionListener callback) {
        this.dialogMode = dialogMode;
        this.callback = callback;
    }

    /**
     * 设置点击回调监听，在点击平台后会回调。
     */
    public PlatformSelectListener platformClickListener;

    public void setPlatformClickListener(PlatformSelectListener listener) {
        this.platformClickListener = listener;
    }

    /**
     * The ShareTask runs from onFinish after the panel is hidden, not inside this click.
     */
    public final void dismissWithPlatform(final Platform platform) {
        pendingAction = new ShareTask(this, platform);
        finish();
    }

    /**
     * Returns the non-builtin configs in config order. A null or empty config list gives an empty
     * list.
     */
    public ArrayList<ShareItem> getCustomPlatformItems() {
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        ArrayList<ShareItemConfig> itemConfigs = getItemConfigs();
        if (itemConfigs != null && itemConfigs.size() > 0) {
            for (ShareItemConfig config : itemConfigs) {
                if (!config.isBuiltin) {
                    ShareItem shareItem = new ShareItem(config);
                    shareItems.add(shareItem);
                }
            }
        }
        return shareItems;
    }

    //内置的“动态”排在最前，“聊天”紧随其后，其余内置项排在平台之后
    public ArrayList<ShareItem> getAllPlatformItems() {
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        Platform[] platformList = ShareSDK.getPlatformList();
        // A null platform list is treated as empty, so only builtin configs can appear.
        if (platformList == null) platformList = new Platform[0];

        HashMap<String, String> excludedNames = getExcludedNames();
        // Exclusion is checked on the map's keys only, matched against Platform.getName().
        if (excludedNames == null) excludedNames = new HashMap<>();

        for (Platform platform : platformList) {
            if (!excludedNames.containsKey(platform.getName())) {
                ShareItem shareItem = new ShareItem(platform);
                shareItems.add(shareItem);
            }
        }

        ArrayList<ShareItemConfig> itemConfigs = getItemConfigs();
        if (itemConfigs != null && itemConfigs.size() > 0) {
            // Tracks whether "动态" has already been put at index 0, so that "聊天" goes right after
            // it. With platforms [A, B], configs [动态, 聊天] give [动态, 聊天, A, B]. Configs [聊天, 动态]
            // give the same order: 聊天 is inserted at 0, and then 动态 is inserted ahead of it.
            boolean hasDongtai = false;
            for (ShareItemConfig config : itemConfigs) {
                if (config.isBuiltin) {
                    ShareItem shareItem = new ShareItem(config);
                    if (config.name.equals("聊天")) {
                        if (hasDongtai) shareItems.add(1, shareItem);
                        else shareItems.add(0, shareItem);
                    } else if (config.name.equals("动态")) {
                        shareItems.add(0, shareItem);
                        hasDongtai = true;
                    } else shareItems.add(shareItem);
                }
            }
        }
        return shareItems;
    }

    /**
     * The static getters and setters give the anonymous listeners, ShareTask and
     * ClientCheckCallback access to this panel's state. Each setter returns the value it has just
     * stored.
     */
    public static View getRootView(SharePanel panel) {
        return panel.rootView;
    }

    public static boolean isDialogMode(SharePanel panel) {
        return panel.dialogMode;
    }

    public static PlatformSelectListener getPlatformClickListener(SharePanel panel) {
        return panel.platformClickListener;
    }

    public static void sharePlatform(SharePanel panel, Platform platform) {
        panel.handlePlatformClick(platform);
    }

    public static Activity getActivity(SharePanel panel) {
        return panel.activity;
    }

    public static ShareActionListener getCallback(SharePanel panel) {
        return panel.callback;
    }

    public static Runnable getPendingAction(SharePanel panel) {
        return panel.pendingAction;
    }

    public static Runnable setPendingAction(SharePanel panel, Runnable pendingAction) {
        panel.pendingAction = pendingAction;
        return panel.pendingAction;
    }

    public static boolean setSkipFinishAnimation(SharePanel panel, boolean skipFinishAnimation) {
        panel.skipFinishAnimation = skipFinishAnimation;
        return panel.skipFinishAnimation;
    }

    public static long setLastClickTime(SharePanel panel, long lastClickTime) {
        panel.lastClickTime = lastClickTime;
        return panel.lastClickTime;
    }

    public static long getLastClickTime(SharePanel panel) {
        return panel.lastClickTime;
    }

    public static RLinearLayout getPanelLayout(SharePanel panel) {
        return panel.panelLayout;
    }

    /**
     * Builds the whole panel. Arguments are applied first, then the window, animations, theme and
     * layout, and the animations must exist before enterAnimation gets its listener below.
     */
    @Override
    public void onCreate() {
        String viewTitle = "分享至";
        HashMap<String, Object> params = getArguments();
        // With no arguments at all, showCenter stays false and the device check below is skipped.
        if (params != null) {
            if (params.containsKey("activityThemeId")) {
                Object value = params.get("activityThemeId");
                if (value != null && value instanceof Integer) {
                    activity.setTheme((int) value);
                }
            }
            if (params.containsKey("activityFullScreen")) {
                Object value = params.get("activityFullScreen");
                // Only an explicit false clears FLAG_FULLSCREEN. True, or a value that is not a
                // Boolean, leaves the window flags as they are.
                if (value != null && value instanceof Boolean && !((boolean) value)) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            if (params.containsKey("viewTitle")) {
                Object value = params.get("viewTitle");
                if (value != null) {
                    String s = (String) value;
                    // An empty title keeps the default "分享至".
                    if (!TextUtils.isEmpty(s)) {
                        viewTitle = s;
                    }
                }
            }
            if (params.containsKey("showDialogInCenter")) {
                Object value = params.get("showDialogInCenter");
                // If the key is present with a null value, showCenter stays false and the device
                // default is not used.
                if (value != null) {
                    showCenter = (boolean) value;
                }
            } else {
                //未指定时，按设备情况决定是否默认为居中模式
                showCenter = DeviceUtils.isDefaultAppName() || DeviceUtils.isTablet(activity);
            }
        }

        // The transparent window background lets the activity beneath show around the panel.
        Window window = activity.getWindow();
        if (window != null) {
            Drawable background = new ColorDrawable(0x00000000);
            window.setBackgroundDrawable(background);
        }

        initAnimations();
        int currentThemeId = ThemeUtils.getCurrentThemeId();
        // This theme, chosen from the current UiMode, is set after any activityThemeId and just
        // before inflation, so the inflated views take it.
        activity.setTheme(getThemeResId(currentThemeId));
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.system_share_panel, null);
        activity.setContentView(rootView);
        // A tap on the area outside the panel finishes the activity directly, whereas the close
        // icon calls this page's finish().
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity(SharePanel.this).finish();
            }
        });
        // populate panel
        nightMode = AppPreferences.isUserScopedFlagB();
        panelLayout = rootView.findViewById(R.id.root);
        View ivClose = rootView.findViewById(R.id.iv_close);
        // The empty listener makes the panel consume taps, so a tap inside it does not reach
        // rootView's listener and close the page.
        panelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        platformListTitle = rootView.findViewById(R.id.layout);
        platformList = rootView.findViewById(R.id.platform_list);
        platformList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        customPlatformList = rootView.findViewById(R.id.extend_platform_list);
        customPlatformList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(viewTitle);

        // 居中模式不使用上下的浮层动画，并限制面板宽度
        if (showCenter) {
            // Setting both transition resources to 0 removes the activity's enter animation in
            // centre mode.
            activity.overridePendingTransition(0, 0);

            int radius = DisplayUtils.dpToPx(12);
            // 12 dp converted to pixels is passed to the panel's helper through OooOo0o.
            panelLayout.getHelper().OooOo0o(radius);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panelLayout.getLayoutParams();
            // Swapping ALIGN_PARENT_BOTTOM for CENTER_IN_PARENT moves the panel from the bottom
            // edge to the middle of the screen.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The width is the smaller of 380dp in px and 0.8 × AppState2.screenWidth. Example:
            // at density 3, 380dp is 1140px; with screenWidth 1080 the width is 864.
            layoutParams.width = (int) Math.min(DisplayUtils.dpToPx(380), AppState2.screenWidth * 0.8f);

            // In centre mode the dimmed backdrop and the panel colour are applied at once, with
            // white or the night colour depending on nightMode.
            rootView.setBackground(new ColorDrawable(ResourceHelper.getColor(R.color.translucent_black)));
            panelLayout.getHelper().OooOOO0(ResourceHelper.getColor(nightMode ? R.color.settings_item_background_night_mode : R.color.white));
        } else {
            //如果不是居中模式，则需要播放动画
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // In bottom mode the backdrop dims and the panel is coloured only once the
                    // slide-in has finished.
                    getRootView(SharePanel.this).setBackground(new ColorDrawable(ResourceHelper.getColor(R.color.translucent_black)));
                    getPanelLayout(SharePanel.this).getHelper().OooOOO0(ResourceHelper.getColor(nightMode ? R.color.settings_item_background_night_mode : R.color.white));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            panelLayout.setAnimation(enterAnimation);
        }
        // One listener serves both lists, and the view's tag tells the two kinds of item apart.
        final View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 防止快速重复点击
                long currentTimeMillis = System.currentTimeMillis();
                // Clicks less than 1000 ms apart are dropped. For example, a click at 5000 is
                // accepted, one at 5600 is ignored, and one at 6000 is accepted because the gap is
                // not less than 1000.
                if (currentTimeMillis - getLastClickTime(SharePanel.this) < 1000) return;
                setLastClickTime(SharePanel.this, currentTimeMillis);

                final Object tag = v.getTag();
                // A ShareItemConfig tag means an extra or builtin item, and any other tag is cast
                // to Platform.
                if (tag instanceof ShareItemConfig) {
                    ShareItemConfig config = ResHelper.forceCast(v.getTag());
                    SharePanel.this.onCustomItemClicked(v, config);
                } else {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            final Platform platform = ResHelper.forceCast(v.getTag());
                            dismissWithPlatform(platform);
                        }
                    };
                    //如果有点击监听，则调用点击监听
                    if (getPlatformClickListener(SharePanel.this) != null) {
                        // The listener is given the task and decides whether and when to run it.
                        getPlatformClickListener(SharePanel.this).onPlatformSelect(task);
                    }
                    // 无点击监听，直接运行Task
                    else {
                        task.run();
                    }
                }
            }
        };

        // 初始化平台列表
        final ArrayList<ShareItem> shareItems = getAllPlatformItems();
        // The first list gets platforms plus builtin items, and the second gets only the
        // non-builtin items.
        RecyclerView.Adapter<CustomPlatformPageAdapter.ViewHolder> adapter = new CustomPlatformPageAdapter(activity, shareItems, itemClickListener, 0);
        adapter.setHasStableIds(true);
        platformList.setAdapter(adapter);
        if (!showRecent) {
            platformList.setVisibility(View.GONE);
            platformListTitle.setVisibility(View.GONE);
        }
        // 初始化用户扩展平台列表
        final ArrayList<ShareItem> customShareItems = getCustomPlatformItems();
        // The adapter variable is reused for the second list, so each list holds its own adapter
        // instance.
        adapter = new CustomPlatformPageAdapter(activity, customShareItems, itemClickListener, 0);
        adapter.setHasStableIds(true);
        customPlatformList.setAdapter(adapter);
    }

    /**
     * On the first pass this starts the hide sequence and returns true. On the pass after
     * skipFinishAnimation is set, it resets the flag and returns false.
     */
    @Override
    public boolean onFinish() {
        if (skipFinishAnimation) {
            skipFinishAnimation = false;
            return false;
        }

        // The backdrop is cleared at once in both modes, so the dim does not linger during the
        // slide-out.
        if (rootView != null) {
            rootView.setBackground(new ColorDrawable(0x00000000));
        }

        // The window is touched only while the activity is neither destroyed nor finishing.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            Window window = activity.getWindow();
            if (window != null) {
                Drawable background = new ColorDrawable(0x00000000);
                window.setBackgroundDrawable(background);
            }
        }

        if (showCenter) {
            if (rootView != null) rootView.setVisibility(View.GONE);
            // Without a pending action, ShareSDK.logDemoEvent is called with 2 instead.
            if (pendingAction == null) {
                ShareSDK.logDemoEvent(2, null);
            } else {
                pendingAction.run();
                // Clearing pendingAction after running it means a later finish cannot run it
                // twice.
                pendingAction = null;
            }
            panelLayout.setVisibility(View.GONE);
            // The flag must be set before the second finish() so that onFinish returns false on
            // that call.
            skipFinishAnimation = true;
            finish();
        } else {
            // The same 300 ms as set in initAnimations.
            exitAnimation.setDuration(300);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // This is the same follow-up as in centre mode, but deferred until the
                    // slide-out ends.
                    if (getPendingAction(SharePanel.this) == null) {
                        ShareSDK.logDemoEvent(2, null);
                    } else {
                        getPendingAction(SharePanel.this).run();
                        setPendingAction(SharePanel.this, null);
                    }
                    setSkipFinishAnimation(SharePanel.this, true);
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Any enter animation still attached is cleared before the exit animation replaces it.
            panelLayout.clearAnimation();
            panelLayout.setAnimation(exitAnimation);
            panelLayout.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * 初始化动画
     */
    public final void initAnimations() {
        // Slides from one full panel height below its place up to its place, in 300 ms.
        enterAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        enterAnimation.setDuration(300);

        // The reverse slide, from its place down by one panel height.
        exitAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        exitAnimation.setDuration(300);
    }

    /**
     * 点击扩展的item，和内置的动态、聊天等功能
     */
    public final void onCustomItemClicked(final View v, final ShareItemConfig config) {
        // The item's own click listener runs only after the panel has been hidden, through
        // onFinish.
        pendingAction = new Runnable() {
            @Override
            public void run() {
                config.clickListener.onClick(v);
            }
        };
        finish();
    }

    /**
     * Shares at once when direct sharing is enabled, the platform is a CustomPlatform or
     * isPlatformDirect says so. Otherwise it asks for share params first.
     */
    public final void handlePlatformClick(Platform platform) {
        boolean directShare = isDirectShareEnabled();
        boolean isCustom = platform instanceof CustomPlatform;
        boolean isDirect = isPlatformDirect(platform);
        if (directShare || isCustom || isDirect) {
            sharePlatformDirect(platform);
        } else {
            requestParams(platform, params -> shareWithParams(platform, params));
        }
    }

    private void shareWithParams(Platform platform, Platform.ShareParams params) {
        // Null params end the flow with no share and no event.
        if (params != null) {
            ShareSDK.logDemoEvent(3, null);
            // The share callback, if set, is handed the platform and params before the dialog
            // opens.
            if (getShareCallback() != null) {
                getShareCallback().onShare(platform, params);
            }
            // The presenter picks a portrait or landscape dialog by the current orientation.
            presenter.showShare(activity, platform, params);
        }
    }

    /**
     * Maps a UiMode ordinal to a style. PINK reuses the DANQING style and BLUE reuses the QIUHAO
     * style, so PINK's ordinal gives AppDanqingThemeTranslucent.
     */
    public int getThemeResId(int themeId) {
        if (themeId == UiMode.Normal.ordinal()) {
            return R.style.AppTheme;
        } else if (themeId == UiMode.Night.ordinal()) {
            return R.style.AppThemeDarkTranslucent;
        } else if (themeId == UiMode.DANQING.ordinal()) {
            return R.style.AppDanqingThemeTranslucent;
        } else if (themeId == UiMode.QIUHAO.ordinal()) {
            return R.style.AppLihuaTransluent;
        } else if (themeId == UiMode.PINK.ordinal()) {
            return R.style.AppDanqingThemeTranslucent;
        } else if (themeId == UiMode.BLUE.ordinal()) {
            return R.style.AppLihuaTransluent;
        } else if (themeId == UiMode.Green.ordinal()) {
            return R.style.AppTheme2;
        }
        // For an ordinal that matches no listed mode, the style follows isUserScopedFlagB: the
        // dark translucent theme when it is true, AppTheme otherwise.
        if (AppPreferences.isUserScopedFlagB()) {
            return R.style.AppThemeDarkTranslucent;
        } else {
            return R.style.AppTheme;
        }
    }
}
