/*
 * Shows one course's detail screen: it reads a course id from the launching intent, posts a detail
 * request through NetPresenter, and on success builds the video player, the tab strip and the
 * pager of intro, directory (only for type-1 courses), works and comments fragments. The course
 * model, the tab titles and the fragment references are held in fields shared by the tab
 * navigator, the inner PagerAdapter and the callbacks. A fullScreen flag decides whether the
 * shared CoursePlayer draws into the portrait container or the landscape container, and
 * orientation changes rebind the player. Delayed Handler messages, EventBus, a small secure
 * overlay window and the player are set up during start-up and released in finish or onDestroy.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import app.util.activity.TopActivityChecker;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.callback.ViewStateListener;
import app.AppState2;
import net.evretro.hsj.dialog.CourseSubmitDialog;
import net.evretro.idea.events.KeyShuffler;
import app.collect.CourseNavigator;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.fragments.CourseCommentsFragment;
import net.evretro.hsj.fragments.CourseDirectoryFragment;
import net.evretro.hsj.fragments.CourseIntroFragment;
import net.evretro.hsj.fragments.CourseWorkFragment;
import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.CoursePlayer;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.model.course.result.CourseDetailResult;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.course.CourseDetailParam;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.ThemeSimplePagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for the player, the submit dialog and the detail request, so the player and
 * dialogs call back into the same instance that holds the course.
 */
public class CourseDetailActivity extends BaseActivity
        implements ViewStateListener, View.OnClickListener, CourseSubmitDialog.SubmitListener, ResponseCallback<CourseDetailResult> {
    /**
     * Request code used when opening VipCenterActivity; onActivityResult matches it to reload the
     * course after that screen returns.
     */
    public static int requestCode = 60004;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private CourseDirectoryFragment directoryFragment;
    private CourseIntroFragment introFragment;
    private CourseWorkFragment workFragment;
    private CourseCommentsFragment commentsFragment;
    private int courseId;
    private NetPresenter presenter;
    private CourseModel course;
    private ImageView closeButton;
    private CoursePlayer playerManager;
    private FrameLayout videoContainer;
    private FrameLayout videoContainerParent;
    private FrameLayout landscapeVideoContainer;
    /**
     * Backing list for both the tab navigator and the PagerAdapter, so both report the same count;
     * it is cleared and refilled each time setupTabs runs.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private View commentBgView;
    private FrameLayout overlayLayout;
    /**
     * True while the player is drawn into landscapeVideoContainer; onCancel flips it before
     * applyOrientation reads it.
     */
    private boolean fullScreen = false;
    private View bottomLayout;
    private ImageView addCommentImage;
    private View commentView;
    private View submitButton;
    private TextView hintText;
    private ThemeSimplePagerTitleView commentsTitleView;
    private ThemeSimplePagerTitleView workTitleView;
    /**
     * Recorded on every orientation pass; onCancel uses it to decide whether leaving full screen
     * needs a real rotation back to portrait or only an in-place rebind.
     */
    private boolean isOriginallyLandscape = false;
    private WindowManager windowManager;
    /**
     * The first onResume follows initial creation and must not rebind the player, so it is skipped
     * with this flag.
     */
    private boolean firstResume = true;
    /**
     * Set by onNewIntent when a different course id arrives, so the next onResume does not rebind
     * and toggle the player for the old course while the new detail is still loading.
     */
    private boolean skipResumeRefresh = false;
    private RelativeLayout bgViewContainer;
    /**
     * Runs delayed work on the main thread: 60005 is posted 5000 ms after a detail load and
     * collects the course, 60006 is posted 500 ms after onHideHint and hides the hint text.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 60005:
                    // The five-second delay can outlast the screen, so the course is collected
                    // only while the activity is still alive.
                    if (!isFinishing() && !isDestroyed()) {
                        CourseNavigator.collectCourse(course);
                    }

                    // Drops any further copies of the same message still queued, so several quick
                    // loads lead to one collect call per firing.
                    messageHandler.removeMessages(60005);
                    break;
                case 60006:
                    hintText.setVisibility(View.GONE);

                    messageHandler.removeMessages(60006);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected void setActiContentView() {
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays; it
        // is set before the layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_course_detail);
    }

    /**
     * Moves the player between the two containers based on fullScreen, not on the passed
     * orientation, then updates the recorded orientation and tells the player its new size. Does
     * nothing until the player and both containers exist.
     */
    private void applyOrientation(Configuration newConfig) {
        if (playerManager != null && videoContainer != null && landscapeVideoContainer != null) {
            if (fullScreen) {
                landscapeVideoContainer.setBackgroundColor(ResourceHelper.getColor(R.color.black));
                playerManager.bindPlayerView(landscapeVideoContainer, false, false);
                playerManager.refreshPlayback();
                transferScreen(true);
            } else {
                landscapeVideoContainer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                playerManager.bindPlayerView(videoContainer, false, false);
                playerManager.refreshPlayback();
                transferScreen(false);
            }

            // The orientation stored here is from the passed configuration, which may be the
            // synthetic portrait one built in onCancel rather than a real rotation.
            isOriginallyLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

            playerManager.putOption(StringDecrypter.decrypt(""), fullScreen);
            // The size sent matches the container just bound: the landscape container when full
            // screen, otherwise the inline one.
            playerManager.setVideoSize(fullScreen, fullScreen ? landscapeVideoContainer.getWidth() : videoContainer.getWidth(), fullScreen ? landscapeVideoContainer.getHeight() : videoContainer.getHeight());
        }
    }

    /**
     * Rebinds the player after the screen comes back, but only while this activity is on top,
     * since the player is a shared instance that another screen may be using.
     */
    private void resetPlayerView() {
        if (playerManager == null || !TopActivityChecker.isActivityOnTop(mActivity)) {
            return;
        }

        // attach must come before binding and setCourse so the player works against this activity
        // and not a screen it was last attached to.
        playerManager.attach(this);

        FrameLayout targetContainer = fullScreen ? landscapeVideoContainer : videoContainer;
        playerManager.bindPlayerView(targetContainer, false, false);
        playerManager.setCourse(course, false);
        playerManager.setLooping(false);
        playerManager.setListener(this);
        playerManager.refreshPlayback();
    }

    /**
     * Shows the loading dialog and posts the request; the result comes back through onSuccess or
     * onFailure, both of which dismiss the dialog. The flag is passed as the param's second
     * argument.
     */
    private void loadCourseDetail(boolean showDialog) {
        showBaseLoadingDialog(false, false, ResourceHelper.getString(R.string.course_detail_loading));
        final CourseDetailParam param = new CourseDetailParam(courseId, showDialog);
        presenter.post(param);
    }

    /**
     * Rebuilds tabs from the current course, so it needs course to be set. Type-1 courses get four
     * tabs (intro, directory, works, comments) and hide the close button; other types get three
     * (intro, works, comments).
     */
    private void setupTabs() {
        // Cleared so updateCommentCount cannot write into a title view from a previous build
        // before the navigator recreates it.
        commentsTitleView = null;

        tabTitles.clear();
        tabTitles.add(ResourceHelper.getString(R.string.course_tab_intro));

        if (course.getType() == 1) {
            tabTitles.add(ResourceHelper.getString(R.string.course_tab_directory));
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        // Works and comments titles include counts formatted by DeviceUtils.formatCount, and
        // updateCommentCount later rewrites the comments title the same way.
        tabTitles.add(String.format(ResourceHelper.getString(R.string.course_tab_works), DeviceUtils.formatCount(course.getTaskCount())));
        tabTitles.add(String.format(ResourceHelper.getString(R.string.course_tab_comments), DeviceUtils.formatCount(course.getCommentCount())));

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(DisplayUtils.dpToPx(1f));
                indicator.setLineHeight(DisplayUtils.dpToPx(2.7f));
                indicator.setColors(ThemeUtils.resolveThemeAttr(context, R.attr.themeBrushFg1st).data);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ThemeSimplePagerTitleView titleView = new ThemeSimplePagerTitleView(context);
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                titleView.setPadding(0, 0, 0, 0);
                titleView.setNormalColor(ThemeUtils.resolveThemeAttr(context, R.attr.themeTextSecondary).data);
                titleView.setSelectedColor(ThemeUtils.resolveThemeAttr(context, R.attr.themeBrushFg1st).data);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                // Keeps references to the works and comments titles; their indexes move by one
                // because of the extra directory tab, e.g. comments is index 3 for type 1 and
                // index 2 otherwise.
                if (course.getType() == 1) {
                    if (index == 2) {
                        workTitleView = titleView;
                    } else if (index == 3) {
                        commentsTitleView = titleView;
                    }
                } else {
                    if (index == 1) {
                        workTitleView = titleView;
                    } else if (index == 2) {
                        commentsTitleView = titleView;
                    }
                }

                return titleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        // On a reload the pager already has an adapter. Two collections inside the
        // FragmentManager, found by name through reflection, are cleared before the old adapter is
        // notified, so the new adapter below builds its pages against the new tab set; any failure
        // is only printed.
        if (viewPager.getAdapter() != null) {
            Class<? extends FragmentManager> cls = getSupportFragmentManager().getClass();

            try {
                Field field = cls.getDeclaredField(StringDecrypter.decrypt(""));
                field.setAccessible(true);
                ((ArrayList<?>) field.get(getSupportFragmentManager())).clear();

                Field field2 = cls.getDeclaredField(StringDecrypter.decrypt(""));
                field2.setAccessible(true);
                ((HashMap<?, ?>) field2.get(getSupportFragmentManager())).clear();

                viewPager.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());

        // A limit of count minus one keeps every page alive, so the fragment fields set in
        // instantiateItem stay usable for the later setCourse calls.
        int pageLimit = course.getType() == 1 ? 4 : 3;

        viewPager.setOffscreenPageLimit(pageLimit);
        // Each call of setupTabs adds one more listener to the same pager; each one reads the
        // current course when a page is selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                if (course != null) {
                    if (course.getType() == 1) {
                        // For type 1, intro and works show the bottom bar with the submit button,
                        // comments shows the bar with the comment field, and directory hides the
                        // bar. Example: selecting position 3 shows commentBgView and hides
                        // submitButton.
                        if (position == 0 || position == 2) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.VISIBLE);
                            commentBgView.setVisibility(View.GONE);
                        } else if (position == 3) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.GONE);
                            commentBgView.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Without the directory tab, positions 0 and 1 (intro, works) show the
                        // submit button and every other position is the comments tab.
                        if (position == 0 || position == 1) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.VISIBLE);
                            commentBgView.setVisibility(View.GONE);
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.GONE);
                            commentBgView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
        viewPager.setAdapter(pagerAdapter);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Always opens on the intro tab after a rebuild.
        viewPager.setCurrentItem(0);
    }

    /**
     * Takes the shared player, binds it to the inline container with autostart off, and sizes the
     * inline area to the screen width at 16:9. Example: width 1080 gives height 1080 × 0.5625 =
     * 607.5, truncated to 607.
     */
    private void initPlayerLayout() {
        playerManager = CoursePlayer.getInstance();
        playerManager.attach(this);
        playerManager.bindPlayerView(videoContainer, false, true);

        playerManager.setCourse(course, true);
        playerManager.setListener(this);
        playerManager.setAutoStart(false);
        playerManager.refreshPlayback();

        int videoWidth = AppState2.screenWidth;
        int videoHeight = (int) (AppState2.screenWidth * 0.5625f); // 16:9

        ViewGroup.LayoutParams parentLp = videoContainerParent.getLayoutParams();
        parentLp.width = videoWidth;
        parentLp.height = videoHeight;

        ViewGroup.LayoutParams videoLp = videoContainer.getLayoutParams();
        videoLp.width = videoWidth;
        videoLp.height = videoHeight;

        // The landscape container is sized to the full screen in advance so switching to full
        // screen only needs a rebind.
        ViewGroup.LayoutParams landscapeLp = landscapeVideoContainer.getLayoutParams();
        landscapeLp.width = AppState2.screenWidth;
        landscapeLp.height = AppState2.screenHeight;
    }

    /**
     * Adds, at most once, a 10 × 10 pixel translucent window at (200, 200) that is secure, not
     * touchable and not focusable; later calls only make it visible. removeOverlay takes it away
     * in onDestroy.
     */
    private void showOverlay() {
        if (windowManager == null) {
            windowManager = getWindowManager();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (overlayLayout == null) {
                    overlayLayout = new FrameLayout(CourseDetailActivity.this);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    // Copies the activity window's attributes first so the added window shares its
                    // token and type, then overrides size, position and flags.
                    layoutParams.copyFrom(getWindow().getAttributes());
                    layoutParams.format = PixelFormat.TRANSLUCENT;
                    layoutParams.width = 10;
                    layoutParams.height = 10;
                    layoutParams.x = 200;
                    layoutParams.y = 200;
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    layoutParams.windowAnimations = 0;
                    windowManager.addView(overlayLayout, layoutParams);
                }

                overlayLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Releases whatever course the shared player held before initPlayerLayout takes it for the
     * newly loaded course.
     */
    private void stopPlayerManager() {
        if (CoursePlayer.getInstance() != null) {
            CoursePlayer.getInstance().release();
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onStart2() {
        // Opens the VIP screen with requestCode, and its result triggers a reload in
        // onActivityResult.
        VipCenterActivity.startForResult(mActivity, 19, requestCode);
    }

    @Override
    public void onFailure(IParam param, ApiException ex) {
        dismissBaseLoadingDialog();

        // Appends the exception message to the formatted toast only when it is non-empty;
        // otherwise the format gets an empty string.
        ToastHelper.show(String.format(ResourceHelper.getString(R.string.course_detail_load_failure), TextUtils.isEmpty(ex.getMessage()) ? "" : StringDecrypter.decrypt("") + ex.getMessage()));
    }

    @Override
    public void onHideHint() {
        // Hides the hint 500 ms later through message 60006 instead of at once.
        messageHandler.sendEmptyMessageDelayed(60006, 500);
    }

    @Override
    public void setEditMode(boolean editMode) {

    }

    /**
     * Toggles full screen. Leaving full screen rotates back to portrait if the last recorded
     * orientation was landscape, else rebinds in place. Entering full screen rotates to landscape
     * unless the ratio test below keeps portrait.
     */
    @Override
    public void onCancel() {
        com.kk.taurus.playerbase.OooO0Oo.OooOO0O.OooO00o(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));

        if (playerManager != null) {
            if (fullScreen) {
                fullScreen = false;

                // The requested rotation comes back through onConfigurationChanged, which calls
                // applyOrientation with fullScreen already false.
                if (isOriginallyLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Configuration c = new Configuration();
                    c.orientation = Configuration.ORIENTATION_PORTRAIT;
                    applyOrientation(c);
                }
            } else {
                fullScreen = true;

                if (playerManager.getSavedPosition() > 0) {
                    // Ratio of the saved duration to the saved position. Example: 600 and 120 give
                    // 5, above 1, so full screen is shown without rotating; 600 and 600 give 1, so
                    // the screen rotates to landscape. A zero position skips the division and
                    // rotates.
                    float ratio = (playerManager.getSavedDuration() * 1.0f) / playerManager.getSavedPosition();

                    if (ratio > 1f) {
                        Configuration c = new Configuration();
                        c.orientation = Configuration.ORIENTATION_PORTRAIT;
                        applyOrientation(c);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    }

    @Override
    public void onConfirm() {
        ToastHelper.show(StringDecrypter.decrypt(""));
    }

    @Override
    public void onPageSelected2(int index, int total) {

    }

    /**
     * Runs after initView has found these views; all three clicks go to onClick.
     */
    @Override
    protected void bindListener() {
        submitButton.setOnClickListener(this);
        commentBgView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Clears both pending handler messages so no delayed collect or hint update runs after
     * finishing, then stops and releases the player and drops the reference so later callbacks
     * skip it.
     */
    @Override
    public void finish() {
        if (messageHandler != null) {
            messageHandler.removeMessages(60005);
            messageHandler.removeMessages(60006);
        }

        if (playerManager != null) {
            playerManager.stopPlay();
            playerManager.release();
            playerManager = null;
        }
        super.finish();
    }

    @Override
    protected boolean getFullScreen() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The overlay is shown before the id check, so it exists even when the screen returns at
        // once; onDestroy removes it.
        showOverlay();

        if (getIntent() != null) {
            // A missing extra yields 0, and with no intent courseId keeps its default 0.
            courseId = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
        }

        // Zero and negative ids are rejected with a toast and the screen closes through
        // returnToMain without sending a request.
        if (courseId <= 0) {
            ToastHelper.show(StringDecrypter.decrypt(""));

            returnToMain();
            return;
        }

        loadCourseDetail(false);
    }

    @Override
    protected void initView() {
        TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0, null);

        presenter = new NetPresenter(this);
        // Registered here and unregistered in onDestroy so refreshVideoList receives KeyShuffler
        // events for the screen's lifetime.
        EventBus.getDefault().register(this);
        bgViewContainer = (RelativeLayout) findViewById(R.id.bg_view);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        landscapeVideoContainer = (FrameLayout) findViewById(R.id.flVideoContainerLandScape);
        hintText = (TextView) findViewById(R.id.course_detail_operate_hint);
        videoContainerParent = (FrameLayout) findViewById(R.id.flVideoContainer_parent);
        videoContainer = (FrameLayout) findViewById(R.id.flVideoContainer);
        bottomLayout = findViewById(R.id.layout_bottom);
        commentBgView = findViewById(R.id.bg_comment_view);
        commentView = findViewById(R.id.comment_view);
        commentView.setBackground(
                DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(17.0F),
                        ThemeUtils.resolveThemeAttr(mActivity, R.attr.themeBgLv2).data));
        submitButton = findViewById(R.id.btn_chat);
        submitButton.setBackground(
                DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(17),
                        ThemeUtils.resolveThemeAttr(mActivity, R.attr.themeBrushBg).data));
        addCommentImage = (ImageView) findViewById(R.id.iv_add_comment);
        viewPager = (ViewPager) findViewById(R.id.course_detail_viewpager);
        magicIndicator = (MagicIndicator) findViewById(R.id.course_detail_indicator);
    }

    /**
     * Opens the paint screen for this course with request code 60002. It reads course, so it
     * relies on a detail load having succeeded.
     */
    @Override
    public void onLeftAction(boolean isVipWork) {
        if (playerManager != null) {
            playerManager.resumeIfPaused();
        }

        PaintVariables paintVariables = new PaintVariables();
        paintVariables.setLoadMode(1)
                .setFixDraft(false)
                .setActiveId(-1)
                .setActiveName("");

        CourseModelParcelable parcelableObj = new CourseModelParcelable();
        parcelableObj.setId(course.getId());
        parcelableObj.setName(course.getName());
        parcelableObj.setSelect(true);

        // The VIP flag passed in is kept only for type-1 courses; other types always launch with
        // false.
        isVipWork = (course.getType() == 1) ? isVipWork : false;

        PaintActivity.launchForResultWithCourse(mActivity, null, paintVariables, isVipWork, parcelableObj, 60002);
    }

    @Override
    public void onDismiss() {
        hintText.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP when leaving would not land on it, then
     * finishes. Example: a stack of two whose first element is not MainActivity starts it; a stack
     * of one always does.
     */
    public void returnToMain() {
        int activityCount = ActivityTracker2.getInstance().activities.size();
        if (activityCount <= 1
                || activityCount == 2 && !(ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onSuccess(IParam param, CourseDetailResult results) {
        dismissBaseLoadingDialog();

        // Responses whose param code is not 114008 are dropped after the loading dialog is closed.
        if (114008 != param.code()) {
            return;
        }

        CourseDetailParam courseParam = (CourseDetailParam) param;

        CourseModel course = results.getData();
        // A response with no data leaves the previous course and layout as they were.
        if (course == null) {
            return;
        }

        this.course = course;
        // When the param's buyVipSuccess flag is set, only the player and the directory get the
        // new course; tabs, player layout and other fragments are left as they are.
        if (courseParam.buyVipSuccess) {
            if (playerManager != null) {
                hintText.setVisibility(View.VISIBLE);

                playerManager.setCourse(course, false);
                playerManager.startPlayback(true);
            }

            if (directoryFragment != null) {
                directoryFragment.setCourse(this, results.getData());
            }
        } else {
            // Schedules the delayed collect for a normal load; it runs at most once per firing
            // because of the removeMessages in the handler.
            messageHandler.sendEmptyMessageDelayed(60005, 5000);

            if (course.getType() == 1) {
                hintText.setVisibility(View.VISIBLE);

                videoContainerParent.setVisibility(View.VISIBLE);
                // The previous player state is released before initPlayerLayout binds the new
                // course; non-video types hide the video area and create no player here.
                stopPlayerManager();

                initPlayerLayout();
            } else {
                videoContainerParent.setVisibility(View.GONE);
            }

            // Tabs are rebuilt before the fragment calls; the fragment fields may still refer to
            // pages from a previous load until the new adapter instantiates its own.
            setupTabs();

            if (introFragment != null) {
                introFragment.setCourse(results.getData());
            }

            if (directoryFragment != null) {
                directoryFragment.setCourse(this, results.getData());
            }

            if (workFragment != null) {
                workFragment.setCourseAndRefresh(results.getData());
            }

            if (commentsFragment != null) {
                commentsFragment.setCourse(this, results.getData());
            }
        }
    }

    /**
     * 课程简介里点击热度一栏：打开课程的热度明细
     */
    public void handleDetailClick(CourseModel course) {
        HotDetailActivity.startHotDetail(this, course.getId(), course.getPraiseCount(), course.getGiftCount(), 1);
    }

    public void seekPlayerTo(int position) {
        if (playerManager != null) {
            playerManager.selectVideo(position, true);
        }
    }

    /**
     * Safe to call more than once: the field is cleared after removal, so a second call does
     * nothing.
     */
    public void removeOverlay() {
        if (overlayLayout != null && windowManager != null) {
            windowManager.removeViewImmediate(overlayLayout);
            overlayLayout = null;
        }
    }

    /**
     * Negative counts are stored as 0 before the comments tab title is rewritten. It needs course
     * to be loaded.
     */
    public void updateCommentCount(int commentCount) {
        course.setCommentCount(Math.max(commentCount, 0));
        if (commentsTitleView != null) {
            commentsTitleView.setText(String.format(ResourceHelper.getString(R.string.course_tab_comments),
                    DeviceUtils.formatCount(course.getCommentCount())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for the VIP request reloads the detail, with true as the param's flag,
        // whatever the result code.
        if (requestCode == CourseDetailActivity.requestCode) {
            // Update course detail from server
            loadCourseDetail(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen through the same path as the player's cancel button; only
        // outside full screen does it close the screen.
        if (fullScreen) {
            onCancel();
        } else {
            returnToMain();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                returnToMain();
                break;
            case R.id.bg_comment_view:
                // Replying needs both a loaded course and the comments fragment, which exists only
                // after the pager created that page.
                if (course != null && commentsFragment != null) {
                    commentsFragment.checkLoginAndReply();
                }
                break;
            case R.id.btn_chat:
                if (course != null) {
                    Bundle args = new Bundle();
                    // Tells the submit dialog whether the course is type 1, which also decides in
                    // onLeftAction and onRightAction whether the VIP flag is passed on.
                    args.putBoolean(StringDecrypter.decrypt(""),
                            (course.getType() == 1));

                    // Dismisses any dialog already shown under the same tag so a second tap does
                    // not stack two copies.
                    BaseDialogFragment.dismissFragment(getSupportFragmentManager(), StringDecrypter.decrypt(""));

                    CourseSubmitDialog cd = new CourseSubmitDialog();
                    cd.setArguments(args);
                    cd.setSubmitListener(this);
                    cd.show(getSupportFragmentManager(), StringDecrypter.decrypt(""));
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Every configuration change goes through applyOrientation, which is how requested
        // rotations in onCancel end up rebinding the player.
        applyOrientation(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        removeOverlay();
    }

    /**
     * A relaunch with new extras first scrolls every existing page to the top.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (introFragment != null) {
            introFragment.scrollToTop();
        }

        if (directoryFragment != null) {
            directoryFragment.scrollToTop();
        }

        if (workFragment != null) {
            workFragment.scrollToTop();
        }

        if (commentsFragment != null) {
            commentsFragment.scrollToTop();
        }

        if (intent != null) {
            int newCourseId = intent.getIntExtra(StringDecrypter.decrypt(""), 0);

            // A different id triggers a reload and flags the next onResume to skip its player
            // rebind; the same id only returns to the first tab.
            if (newCourseId != courseId) {
                courseId = newCourseId;
                skipResumeRefresh = true;

                // Update course detail from server
                loadCourseDetail(false);
            } else {
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
            }

            com.kk.taurus.playerbase.OooO0Oo.OooOO0O.OooO00o(StringDecrypter.decrypt(""), StringDecrypter.decrypt("") + intent.getIntExtra(StringDecrypter.decrypt(""), 0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Calls the player's resumeIfPaused whenever the screen pauses.
        if (playerManager != null) {
            playerManager.resumeIfPaused();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After the first resume, every return to this screen rebinds the player and toggles
        // playback, unless a new course id is loading, in which case the flag is cleared and
        // nothing else happens.
        if (firstResume) {
            firstResume = false;
        } else {
            if (playerManager != null) {
                if (!skipResumeRefresh) {
                    resetPlayerView();
                    playerManager.togglePlay();
                } else {
                    skipResumeRefresh = false;
                }
            }
        }
    }

    /**
     * Resizes the landscape container to the current screen size and updates the player's video
     * size to match the container in use.
     */
    @Override
    protected void onWinWidthChanged() {
        super.onWinWidthChanged();

        ViewGroup.LayoutParams landscapeLp = landscapeVideoContainer.getLayoutParams();
        landscapeLp.width = AppState2.screenWidth;
        landscapeLp.height = AppState2.screenHeight;

        if (playerManager != null) {
            playerManager.setVideoSize(fullScreen, fullScreen ? landscapeLp.width : videoContainer.getWidth(), fullScreen ? landscapeLp.height : videoContainer.getHeight());
            landscapeVideoContainer.requestLayout();
        }
    }

    /**
     * Opens the draft screen for this course with request code 60002, following the same rules as
     * onLeftAction for course and the VIP flag.
     */
    @Override
    public void onRightAction(boolean isVipWork) {
        if (playerManager != null) {
            playerManager.resumeIfPaused();
        }

        CourseModelParcelable parcelableObj = new CourseModelParcelable();
        parcelableObj.setId(course.getId());
        parcelableObj.setName(course.getName());
        parcelableObj.setSelect(true);

        isVipWork = (course.getType() == 1) ? isVipWork : false;
        DraftActivity.launchDraft(mActivity, 7, 60002, isVipWork, parcelableObj);
    }

    /**
     * Delivered on the main thread because it touches the directory fragment's adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVideoList(KeyShuffler e) {
        if (directoryFragment != null) {
            directoryFragment.notifyAdapterChanged();
        }
    }

    /**
     * Maps tab positions to fragments in the same order setupTabs used for tabTitles, so titles
     * and pages stay aligned.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when no course has loaded.
            if (course != null) {
                if (course.getType() == 1) {
                    if (position == 0) {
                        return CourseIntroFragment.newInstance();
                    } else if (position == 1) {
                        return CourseDirectoryFragment.newInstance();
                    } else if (position == 2) {
                        return CourseWorkFragment.newInstance();
                    } else {
                        return CourseCommentsFragment.newInstance();
                    }
                } else {
                    if (position == 0) {
                        return CourseIntroFragment.newInstance();
                    } else if (position == 1) {
                        return CourseWorkFragment.newInstance();
                    } else {
                        return CourseCommentsFragment.newInstance();
                    }
                }
            }

            return null;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Fragment references are captured here rather than in getItem because this method also
         * returns fragments the FragmentManager already holds, and getItem runs only when none
         * exists.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (course != null) {
                if (course.getType() == 1) {
                    if (position == 0) {
                        introFragment = (CourseIntroFragment) super.instantiateItem(container, position);
                        return introFragment;
                    } else if (position == 1) {
                        directoryFragment = (CourseDirectoryFragment) super.instantiateItem(container, position);
                        return directoryFragment;
                    } else if (position == 2) {
                        workFragment = (CourseWorkFragment) super.instantiateItem(container, position);
                        return workFragment;
                    } else {
                        commentsFragment = (CourseCommentsFragment) super.instantiateItem(container, position);
                        return commentsFragment;
                    }
                } else {
                    if (position == 0) {
                        introFragment = (CourseIntroFragment) super.instantiateItem(container, position);
                        return introFragment;
                    } else if (position == 1) {
                        workFragment = (CourseWorkFragment) super.instantiateItem(container, position);
                        return workFragment;
                    } else {
                        commentsFragment = (CourseCommentsFragment) super.instantiateItem(container, position);
                        return commentsFragment;
                    }
                }
            }

            // With no course loaded there is no fragment to return and null comes back.
            return null;
        }
    }
}
