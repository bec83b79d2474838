/*
 * Hosts one or two PublishFragment pages in a pager, with a tab strip whose indicator follows
 * swipes, and a comment and emoji input bar shared by both pages. initView finds the views and
 * registers the keyboard listener. initData reads the launch intent to choose between a
 * single-title layout and a two-tab layout. Moving to the second page runs an access check of
 * login state, user level, a security query and a level dialog; when access is refused the pager
 * goes back to page 0. Keyboard show and hide callbacks open and close the input bar and hide or
 * restore the current page's title, and ignoreKeyboardClose lets one close caused by switching to
 * the emoji panel pass without effect.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tendcloud.tenddata.TalkingDataSDK;

import net.evretro.hsj.comment.CommentChatInput;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.FansFragment;
import net.evretro.hsj.fragments.PublishFragment;
import net.evretro.hsj.model.LoginUser;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.NoScrollViewPager;

import app.text.TextCodec;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.WalletPaymentGuard;

import app.listener2.CommentListener;


import app.AppState2;

public class PublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared with callers: initData reads the page, source and lock keys, and
     * buildExtraBundle copies a subset of them into each page's fragment arguments.
     */
    public static final String extraSlot = TextCodec.decryptText("");
    public static final String extraWorkType = TextCodec.decryptText("");
    public static final String extraLevelCode = TextCodec.decryptText("");
    public static final String extraName = TextCodec.decryptText("");
    public static final String extraOffset = TextCodec.decryptText("");
    public static final String extraExtra = TextCodec.decryptText("");
    public static final String extraFlagC = TextCodec.decryptText("");
    public static final String extraFlagB = TextCodec.decryptText("");
    public static final String extraIndex = TextCodec.decryptText("");
    public static final String extraBonus = TextCodec.decryptText("");
    public static final String extraOpenKeyboard = TextCodec.decryptText("");
    public static final String extraId = TextCodec.decryptText("");
    public static final String extraImagePath = TextCodec.decryptText("");
    public static final String extraLink = TextCodec.decryptText("");
    public static final String extraFlagA = TextCodec.decryptText("");
    public static final String extraTag = TextCodec.decryptText("");
    public static final String extraMisc = TextCodec.decryptText("");
    public static final String extraSortOrder = TextCodec.decryptText("");
    public static final String extraAutoScroll = TextCodec.decryptText("");
    public static final String extraAuthor = TextCodec.decryptText("");
    public static final String extraContent = TextCodec.decryptText("");
    public static final String extraParcel = TextCodec.decryptText("");
    public static final String extraPayload = TextCodec.decryptText("");
    public static final String extraTitle = TextCodec.decryptText("");
    public static final String extraSourceType = TextCodec.decryptText("");
    public static final String extraReplyId = TextCodec.decryptText("");
    public static final String extraStartPage = TextCodec.decryptText("");
    public static final String extraNote = TextCodec.decryptText("");
    /**
     * 是否拥有完全权限
     */
    public boolean fullAccess = false;

    /**
     * Input bar shared by both pages; registerKeyboardListener and onKeyboardOpen use its panel
     * root, so initView must find it before registering the listener.
     */
    public CommentChatInput chatInput;

    /**
     * 上次记录的屏幕高度
     */
    public int lastHeight;
    /**
     * 上次记录的屏幕宽度
     */
    public int lastWidth;
    /**
     * One-shot flag: while it is true, the next onKeyboardClose only clears it and leaves the
     * input bar open. The panel switch callback sets it when a panel becomes visible, and
     * showChatInput resets it.
     */
    public boolean ignoreKeyboardClose;

    /**
     * When true, showPublishPrompt runs the security query before falling back to the level
     * dialog; a failed query returning code 0 sets it false, so later attempts show the dialog at
     * once.
     */
    public boolean needsLoginPrompt = true;

    public PublishFragmentAdapter pagerAdapter;
    public PublishFragment firstFragment;

    public PublishFragment secondFragment;

    public TextView tabTitleOne;
    public TextView tabTitleTwo;
    public TextView singleTitle;
    public NoScrollViewPager viewPager;
    public View tabContainer;


    /**
     * Last positionOffset seen by onPageScrolled, used to skip moving the indicator when the
     * offset has not changed.
     */
    public float pageOffset = 0;

    /**
     * Tab the indicator was last assigned to by updateIndicator; tab clicks compare against it to
     * avoid reselecting the current page.
     */
    public int currentTab = 0;

    /**
     * Read from extraStartPage, default 1. Modes 2 and 5 show the single title with swiping off,
     * mode 2 also gives the adapter one page, and mode 4 starts on page 1.
     */
    public int publishMode = 0;
    public View indicatorView;
    public View closeButton;
    public View topBar;
    public ImageView backIcon;
    /**
     * From extraFlagB: keeps swiping off in the two-tab layout and makes clicks on the second tab
     * title return without changing page.
     */
    public boolean scrollLocked;
    public boolean keyboardVisible;
    /**
     * Read from extraSourceType, default 1; value 2 gives a single page, alternate titles and no
     * swiping.
     */
    public int sourceType = 1;
    /**
     * Kept so the current listener can be detached before a new one is attached in
     * registerKeyboardListener and onWinSizeChanged.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Code plus per-key counts handed to a page through setAlbumInfo when its fragment is created.
     */
    static public class PublishArgs {
        public int code;
        public SparseIntArray counts;

        public PublishArgs(int code, SparseIntArray counts) {
            this.code = code;
            this.counts = counts;
        }
    }

    /**
     * Static, so it can be set before this activity builds its pages; getItem hands it to the
     * first fragment it creates and then clears it, so the next page receives null.
     */
    public static PublishArgs pendingArgs;

    /**
     * Created with the no-argument constructor while the activity is built, so it posts to that
     * thread's looper; it runs the 50 ms deferred steps below.
     */
    public Handler uiHandler = new Handler();

    @Override
    public void bindListener() {
        // Every one of these clicks lands in onClick, which first hides the input bar.
        closeButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        tabTitleOne.setOnClickListener(this);
        tabTitleTwo.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Records an event with the analytics SDK before anything else; this runs even when the
        // intent is missing.
        TalkingDataSDK.onEvent(mActivity, TextCodec.decryptText(""), 0.0, null);
        Intent intent = getIntent();
        // Without an intent the method returns after the toast, so no adapter is set and the pager
        // stays empty.
        if (intent == null) {
            ToastHelper.show(TextCodec.decryptText(""));
            return;
        }
        publishMode = intent.getIntExtra(extraStartPage, 1);
        sourceType = intent.getIntExtra(extraSourceType, 1);
        scrollLocked = intent.getBooleanExtra(extraFlagB, false);
        pagerAdapter = new PublishFragmentAdapter(getSupportFragmentManager());
        // The listener is added before setAdapter, so page changes triggered during setup already
        // reach it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {
                // Moves the indicator only for offsets strictly between 0 and 1 that differ from
                // the last one. Example: tab one left 100 and width 80, tab two left 240 and width
                // 80, indicator width 40 give startLeft 100+40-20 = 120 and length 240+40-20-120 =
                // 140; offset 0.5 puts leftMargin at 190.
                if (getPageOffset(PublishActivity.this) != positionOffset && positionOffset > 0 && positionOffset < 1) {
                    RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) getIndicator(PublishActivity.this).getLayoutParams();
                    int startLeft = getTabOneTitle(PublishActivity.this).getLeft() + getTabOneTitle(PublishActivity.this).getWidth() / 2 - getIndicator(PublishActivity.this).getWidth() / 2;
                    int length = getTabTwoTitle(PublishActivity.this).getLeft() + getTabTwoTitle(PublishActivity.this).getWidth() / 2 - getIndicator(PublishActivity.this).getWidth() / 2 - startLeft;
                    // Offsets above 0.999 snap to 1, so the indicator lands exactly under tab two
                    // (leftMargin 260 in the example above).
                    if (positionOffset > 0.999) {
                        positionOffset = 1;
                    }
                    indicatorParams.leftMargin = (int) (startLeft + length * positionOffset);
                    getIndicator(PublishActivity.this).setLayoutParams(indicatorParams);
                }
                // Recorded on every callback, including offsets of 0 and 1 that did not move the
                // indicator.
                setPageOffset(PublishActivity.this, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Arriving at page 1 starts the access check, which may switch back to page 0.
                // Both titles are shown again because onKeyboardOpen may have hidden one.
                if (position == 1) PublishActivity.checkPublishAccess(PublishActivity.this);
                if (getFirstFragment(PublishActivity.this) != null) {
                    TextView titleView = getFirstFragment(PublishActivity.this).getTitleView();
                    if (titleView != null) titleView.setVisibility(View.VISIBLE);
                }

                if (getSecondFragment(PublishActivity.this) != null) {
                    TextView titleView = getSecondFragment(PublishActivity.this).getTitleView();
                    if (titleView != null) titleView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When idle, the indicator is laid out under the settled tab; while settling,
                // updateIndicator with animate false only records the target tab in currentTab.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int i = getViewPager(PublishActivity.this).getCurrentItem() == 0 ? 0 : 1;
                    moveIndicator(PublishActivity.this, i, true);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    int i = getViewPager(PublishActivity.this).getCurrentItem() == 0 ? 0 : 1;
                    moveIndicator(PublishActivity.this, i, false);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);

        // Modes 2 and 5 and source type 2 replace the tab strip with the single title and stop
        // swiping. Mode 5 keeps the adapter's two pages but can't reach the second by swiping,
        // while mode 2 and source type 2 leave only one page.
        if (publishMode == 2 || publishMode == 5 || sourceType == 2) {
            tabContainer.setVisibility(View.GONE);
            singleTitle.setVisibility(View.VISIBLE);
            viewPager.setCanScroll(false);
            if (publishMode == 5) {
                singleTitle.setText(ResourceHelper.getString(2131822826));
            }
        } else {
            tabContainer.setVisibility(View.VISIBLE);
            singleTitle.setVisibility(View.GONE);
            viewPager.setCanScroll(true);
            // scrollLocked overrides the swipeable default set on the line above.
            if (scrollLocked) {
                viewPager.setCanScroll(false);
            }
            // Mode 4 opens on the second page and records it in currentTab, so the posted runnable
            // below keeps that page.
            if (publishMode == 4) {
                viewPager.setCurrentItem(1);
                currentTab = viewPager.getCurrentItem();
            }
        }

        // This runs after the layout branch, so source type 2 sets its own titles and stops
        // swiping whatever the mode.
        if (sourceType == 2) {
            tabTitleOne.setText(ResourceHelper.getString(2131821307));
            tabTitleTwo.setText(ResourceHelper.getString(2131821309));
            singleTitle.setText(ResourceHelper.getString(2131821306));

            viewPager.setCanScroll(false);
        } else {
            tabTitleOne.setText(ResourceHelper.getString(2131822477));
        }

        // Posted so it runs after layout, when the tab titles have widths and positions for
        // updateIndicator; it also reselects the page recorded in currentTab.
        tabTitleOne.post(new Runnable() {
            @Override
            public void run() {
                if (getCurrentTab(PublishActivity.this) == 1) {
                    getViewPager(PublishActivity.this).setCurrentItem(1);
                } else {
                    getViewPager(PublishActivity.this).setCurrentItem(0);
                }
                moveIndicator(PublishActivity.this, getCurrentTab(PublishActivity.this), true);
            }
        });
    }

    @Override
    public void initView() {
        // Starting size for onWinSizeChanged, which reacts only when the size in AppState2 differs
        // from these values.
        lastWidth = AppState2.screenWidth;
        lastHeight = AppState2.screenHeight;
        topBar = (View) findViewById(2131299993);
        closeButton = (View) findViewById(2131299351);
        backIcon = (ImageView) findViewById(2131297855);
        tabContainer = (View) findViewById(2131296751);

        indicatorView = (View) findViewById(2131297798);
        tabTitleOne = (TextView) findViewById(2131300298);
        tabTitleTwo = (TextView) findViewById(2131300299);
        singleTitle = (TextView) findViewById(2131300301);
        viewPager = (NoScrollViewPager) findViewById(2131300539);
        chatInput = (CommentChatInput) findViewById(2131297807);
        chatInput.getPanelRoot().setIgnoreRecommendHeight(false);

        // Must follow the chatInput lookup, because the listener is attached to its panel root.
        registerKeyboardListener();

        // Bar, back icon, titles and indicator take their colours from the current theme's
        // attributes, and all three titles share one colour derived from bgColor.
        topBar.setBackgroundColor(ThemeUtils.getNavBarBgColor(net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(this, 2130969886).data));
        ThemeUtils.tintImageView(backIcon, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(this, 2130969887).data);
        int bgColor = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(this, 2130969862).data;
        tabTitleOne.setTextColor(ThemeUtils.getNavBarTitleColor(true, bgColor));
        tabTitleTwo.setTextColor(ThemeUtils.getNavBarTitleColor(true, bgColor));
        singleTitle.setTextColor(ThemeUtils.getNavBarTitleColor(true, bgColor));
        indicatorView.setBackgroundColor(ThemeUtils.getNavBarTitleIndicatorColor(net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(this, 2130969891).data));
    }

    /**
     * True only when the bar exists and is VISIBLE; a bar that is GONE or INVISIBLE counts as
     * hidden.
     */
    public boolean isChatInputShowing() {
        return chatInput != null && chatInput.getVisibility() == View.VISIBLE;
    }

    /**
     * Static accessors and setters used from the anonymous listeners in this class; each setter
     * returns the value it stored.
     */
    public static boolean isKeyboardVisible(PublishActivity activity) {
        return activity.keyboardVisible;
    }

    public static boolean setKeyboardVisible(PublishActivity activity, boolean value) {
        return activity.keyboardVisible = value;
    }

    public static CommentChatInput getChatInput(PublishActivity activity) {
        return activity.chatInput;
    }

    public static void moveIndicator(PublishActivity activity, int tabIndex, boolean animate) {
        activity.updateIndicator(tabIndex, animate);
    }

    public static int getPublishMode(PublishActivity activity) {
        return activity.publishMode;
    }

    public static int getSourceType(PublishActivity activity) {
        return activity.sourceType;
    }

    public static View getIndicator(PublishActivity activity) {
        return activity.indicatorView;
    }

    public static boolean setNeedsLoginPrompt(PublishActivity activity, boolean value) {
        return activity.needsLoginPrompt = value;
    }

    public static TextView getTabOneTitle(PublishActivity activity) {
        return activity.tabTitleOne;
    }

    public static boolean setFullAccess(PublishActivity activity, boolean value) {
        return activity.fullAccess = value;
    }

    public static boolean setIgnoreKeyboardClose(PublishActivity activity, boolean value) {
        return activity.ignoreKeyboardClose = value;
    }

    public static NoScrollViewPager getViewPager(PublishActivity activity) {
        return activity.viewPager;
    }

    public static void showLoginDialog(PublishActivity activity) {
        activity.showLevelDialog();
    }

    public static float getPageOffset(PublishActivity activity) {
        return activity.pageOffset;
    }

    public static int getCurrentTab(PublishActivity activity) {
        return activity.currentTab;
    }


    public static TextView getTabTwoTitle(PublishActivity activity) {
        return activity.tabTitleTwo;
    }

    /**
     * Entry point used by onPageSelected for the page 1 access check.
     */
    public static void checkPublishAccess(PublishActivity activity) {
        activity.checkPublishPermission();
    }

    public static void refreshKeyboardListener(PublishActivity activity) {
        activity.registerKeyboardListener();
    }

    /**
     * Builds a new bundle on every call, so each page gets its own copy to change.
     */
    public static Bundle getExtraBundle(PublishActivity activity) {
        return activity.buildExtraBundle();
    }

    public static float setPageOffset(PublishActivity activity, float value) {
        return activity.pageOffset = value;
    }

    public static PublishFragment getFirstFragment(PublishActivity activity) {
        return activity.firstFragment;
    }

    public static PublishFragment setFirstFragment(PublishActivity activity, PublishFragment fragment) {
        return activity.firstFragment = fragment;
    }

    public static PublishFragment getSecondFragment(PublishActivity activity) {
        return activity.secondFragment;
    }

    public static PublishFragment setSecondFragment(PublishActivity activity, PublishFragment fragment) {
        return activity.secondFragment = fragment;
    }

    public final void checkPublishPermission() {
        // A logged-out user gets a toast and is sent back to page 0. A logged-in user below level
        // 5 goes through showPublishPrompt, and level 5 or higher stays on page 1.
        if (!AppState2.currentUser.hasLogin()) {
            ToastHelper.show(TextCodec.decryptText(""));
            viewPager.setCurrentItem(0);
        } else {
            if (AppState2.currentUser.getLevel() < 5) {
                showPublishPrompt();
            }
        }
    }

    public ViewPager getPagerView() {
        return viewPager;
    }

    /**
     * Hides and dismisses the bar at once; hiding the soft keyboard and showing the current page's
     * title again run 50 ms later on uiHandler.
     */
    public void hideChatInput() {
        if (chatInput != null) {
            chatInput.setVisibility(View.GONE);
            chatInput.dismiss();
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PublishActivity.this.hideSoftInput();
                PublishActivity.this.getCurrentFragment().getTitleView().setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    public void showInputForText(EditText editText) {
        super.showSoftInput(editText);
    }

    // 将指示器移到指定标签下，animate 为 false 时只记录当前标签
    public final void updateIndicator(int tabIndex, boolean animate) {
        // Width is the chosen tab title's width and left margin is its left edge relative to
        // tabContainer. Example: tab two at x 240 inside the container, 80 wide, gives an
        // indicator 80 wide at leftMargin 240. currentTab is updated even when animate is false.
        int indicatorWidth = 0;
        int measuredWidth = 0;
        if (tabIndex == 0) {
            indicatorWidth = tabTitleOne.getWidth();
            measuredWidth = DeviceUtils.getRelativeRect(tabTitleOne, tabContainer).left;
        } else {
            indicatorWidth = tabTitleTwo.getWidth();
            measuredWidth = DeviceUtils.getRelativeRect(tabTitleTwo, tabContainer).left;
        }
        currentTab = tabIndex;
        if (animate) {
            indicatorView.clearAnimation();
            RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indicatorParams.width = indicatorWidth;
            indicatorParams.leftMargin = measuredWidth;
            indicatorView.setLayoutParams(indicatorParams);
        }
    }

    public final void registerKeyboardListener() {
        //add keyboard layout change listener
        if (keyboardListener != null)
            cn.dreamtobe.kpswitch.util.KeyboardUtil.detach(this, keyboardListener);
        // The callback stores the keyboard state, passes it to the input bar, then calls
        // onKeyboardOpen or onKeyboardClose, so every keyboard change goes through those two
        // methods.
        keyboardListener = cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(this, chatInput.getPanelRoot(),
                new cn.dreamtobe.kpswitch.util.KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean isShowing) {
                        setKeyboardVisible(PublishActivity.this, isShowing);
                        if (getChatInput(PublishActivity.this) != null) {
                            getChatInput(PublishActivity.this).setKeyboardShowing(isKeyboardVisible(PublishActivity.this));
                        }
                        if (isKeyboardVisible(PublishActivity.this)) onKeyboardOpen();
                        else onKeyboardClose();
                    }
                });
    }

    /**
     * 显示聊天输入框
     */
    public void showChatInput(int workid, int userId, long replayId, String defaultHint, final boolean focusLeft,
                              boolean defaultVisible, final int maxLength, final int maxBrLength, final CommentListener addCommentListener) {
        // Clears any pending ignore from a panel switch so the next keyboard close is handled
        // normally.
        ignoreKeyboardClose = false;
        chatInput.setVisibility(View.VISIBLE);
        // Configures the bar for a target and reply, sets the hint and the limits on length and
        // line breaks, then shows it; defaultVisible is passed to show.
        chatInput.setWorkId(workid).
                setWorkUsreId(userId).
                setReplayId(replayId).
                setHint(defaultHint).
                setMaxLength(maxLength).
                setMaxBrLength(maxBrLength).
                setAddCommentListener(addCommentListener).
                show(PublishActivity.this, defaultVisible);
        // Focus is applied 50 ms later. With focusLeft it goes to the current page's content
        // field, otherwise to the bar's own field; the at-friend button is then shown and wired to
        // open AtFriendActivity in AT mode.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (focusLeft) {
                    getChatInput(PublishActivity.this).focusWithEditText(getCurrentFragment().getContentEditText(), PublishActivity.this.mActivity);
                } else {
                    getChatInput(PublishActivity.this).focus(PublishActivity.this.mActivity);
                }
                getChatInput(PublishActivity.this).getAt_friend_image_gift().setVisibility(View.VISIBLE);
                getChatInput(PublishActivity.this).getAt_friend_image_gift().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AtFriendActivity.startDefault(getCurrentFragment().getContext(), FansFragment.SHOWING_TYPE.AT);
                    }
                });
            }
        }, 50);
    }

    public PublishFragment getCurrentFragment() {
        // Picks the fragment from the pager's current item; the result is null until the adapter
        // has created that page.
        return viewPager.getCurrentItem() == 0 ? firstFragment : secondFragment;
    }


    @Override
    public void onKeyboardOpen() {
        // Binds the panel root to the current page's content field, with the emoji panel toggled
        // by the emotion-gift button.
        panel.PanelSwitchHelper.initPanelDefault(chatInput.getPanelRoot(),
                getCurrentFragment().getContentEditText(), new panel.PanelSwitchHelper.OnPanelClickListener() {
                    @Override
                    public void onSwitch(View layout, boolean visible) {
                        // A panel becoming visible hides the keyboard, so the flag makes the
                        // resulting onKeyboardClose keep the bar open. Hiding the panel switches
                        // the bar back to plain keyboard input.
                        setIgnoreKeyboardClose(PublishActivity.this, visible);
                        if (visible) {
                            getCurrentFragment().getContentEditText().clearFocus();
                            // The face view is reset only when the switching view is the content
                            // field itself.
                            if (layout.equals(getCurrentFragment().getContentEditText())) {
                                getChatInput(PublishActivity.this).getFaceView().resetStatus();
                            }
                        } else {
                            getChatInput(PublishActivity.this).switchToPanel(false);
                            //显示普通键盘时
                            panel.PanelSwitchHelper.resetToKeyboard(getChatInput(PublishActivity.this).getPanelRoot(), getCurrentFragment().getContentEditText());
                        }

                    }
                }, new panel.PanelSwitchHelper.ViewPair(chatInput.getEmojiPanel(),
                        chatInput.getBtnEmotionGift()));

        // Opens the bar with zero ids, no hint, focus on the page's content field,
        // Integer.MAX_VALUE limits and no listener, then hides the page title while the keyboard
        // is up.
        showChatInput(0, 0, 0, "", true, false, Integer.MAX_VALUE, Integer.MAX_VALUE, null);
        getCurrentFragment().getTitleView().setVisibility(View.GONE);
    }


    @Override
    public void onKeyboardClose() {
        //如果是 表情框，或者编辑输入框 导致的键盘变化，不做处理，而且重置
        if (ignoreKeyboardClose) {
            ignoreKeyboardClose = false;
        } else {
            // A real close restores the title after 50 ms, hides the keyboard from the content
            // field, and hides, dismisses and resets the bar so its state does not carry over.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PublishActivity.this.getCurrentFragment().getTitleView().setVisibility(View.VISIBLE);
                }
            }, 50);
            cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(getCurrentFragment().getContentEditText());
            if (chatInput != null) {
                chatInput.setVisibility(View.GONE);
                chatInput.dismiss();
                chatInput.reset();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Runs for every click before the switch, so the input bar closes even when the click
        // changes nothing else.
        hideChatInput();
        switch (v.getId()) {
            case 2131297855:
                finish();
                break;
            case 2131300298:
                // Switching pages goes through onPageSelected; moving to page 1 this way therefore
                // runs the access check just as a swipe would.
                if (currentTab != 0)
                    viewPager.setCurrentItem(0);
                break;
            case 2131300299:
                // With scrollLocked the second tab is unreachable by click, and the return skips
                // the break.
                if (scrollLocked) {
                    return;
                }
                if (currentTab != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case 2131297808:
                // Closes the keyboard and the bar at once, without the 50 ms title step that
                // hideChatInput posts.
                cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(getCurrentFragment().getContentEditText());
                if (chatInput!=null){
                    chatInput.setVisibility(View.GONE);
                    chatInput.dismiss();
                    chatInput.reset();
                }
                break;
            default:
                break;
        }
    }


    public final void showPublishPrompt() {
        // 优先检查是否拥有完全权限
        if (fullAccess) {
            viewPager.setCurrentItem(1);
            return;
        }
        // 如果需要login prompt，则查询security
        if (needsLoginPrompt) {
            WalletPaymentGuard manager = new WalletPaymentGuard(mActivity);
            // On success the query sets fullAccess, clears needsLoginPrompt and keeps page 1. On
            // failure fullAccess is cleared and the level dialog opens; needsLoginPrompt stays
            // true unless code is 0, so a failure with code 3 is queried again next time.
            manager.querySecurityStatus(new WalletPaymentGuard.SecurityCheckCallback() {
                @Override
                public void onSuccess() {
                    setNeedsLoginPrompt(PublishActivity.this, false);
                    setFullAccess(PublishActivity.this, true);
                    getViewPager(PublishActivity.this).setCurrentItem(1);
                }

                @Override
                public void onFailure(int code, String message) {
                    setNeedsLoginPrompt(PublishActivity.this, code != 0);
                    setFullAccess(PublishActivity.this, false);
                    showLoginDialog(PublishActivity.this);
                }
            });
        } else {
            showLevelDialog();
        }
    }


    @Override
    public boolean isKeyboardStateListen() {
        return false;
    }

    public boolean isKeyboardStateSpecialJudgment() {
        return true;
    }

    @Override
    public void onWinSizeChanged() {
        super.onWinSizeChanged();
        // Acts only when AppState2's screen size differs from the stored one. The listener is
        // detached first and attached again in every branch below.
        if (lastWidth != AppState2.screenWidth || lastHeight != AppState2.screenHeight) {
            lastWidth = AppState2.screenWidth;
            lastHeight = AppState2.screenHeight;
            if (keyboardListener != null)
                cn.dreamtobe.kpswitch.util.KeyboardUtil.detach(this, keyboardListener);
            if (app.update.HandlerUtils.isActivityAlive(mActivity)) {
                if (chatInput.getVisibility() == View.VISIBLE) {
                    // With the bar open, after 50 ms the listener is attached again, the keyboard
                    // is marked visible, onKeyboardOpen rebuilds the panel binding and the bar is
                    // put back in keyboard mode.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshKeyboardListener(PublishActivity.this);
                            setKeyboardVisible(PublishActivity.this, true);

                            // 直接调用显示评论的方法
                            PublishActivity.this.onKeyboardOpen();
                            getChatInput(PublishActivity.this).setKeyboardShowing(true);
                            panel.PanelSwitchHelper.resetToKeyboard(getChatInput(PublishActivity.this).getPanelRoot(), getCurrentFragment().getContentEditText());
                        }
                    }, 50);
                } else {
                    // With the bar closed, the listener is attached again right away and the
                    // page's field loses focus so the keyboard stays down.
                    refreshKeyboardListener(PublishActivity.this);
                    getCurrentFragment().getContentEditText().clearFocus();
                    cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(getCurrentFragment().getContentEditText());
                }
            } else {
                // A dead activity only gets its listener back.
                refreshKeyboardListener(PublishActivity.this);
            }
        }

    }

    public final Bundle buildExtraBundle() {
        // Starts from an empty bundle, so a missing intent gives fragments an empty argument set.
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        if (intent != null) {
            // Ints and booleans are always written, using defaults (1, 0, -1 or false) when the
            // intent lacks them; strings and parcelables are copied only when non-null.
            bundle.putInt(extraSourceType, intent.getIntExtra(extraSourceType, 1));
            if (intent.getParcelableExtra(extraPayload) != null) {
                bundle.putParcelable(extraPayload, intent.getParcelableExtra(extraPayload));
            }
            bundle.putInt(extraStartPage, intent.getIntExtra(extraStartPage, 1));
            if (intent.getStringExtra(extraTitle) != null) {
                bundle.putString(extraTitle, intent.getStringExtra(extraTitle));
            }
            if (intent.getStringExtra(extraContent) != null) {
                bundle.putString(extraContent, intent.getStringExtra(extraContent));
            }
            if (intent.getStringExtra(extraAuthor) != null) {
                bundle.putString(extraAuthor, intent.getStringExtra(extraAuthor));
            }

            bundle.putInt(extraOffset, intent.getIntExtra(extraOffset, 0));
            bundle.putInt(extraSlot, intent.getIntExtra(extraSlot, 0));
            bundle.putInt(extraWorkType, intent.getIntExtra(extraWorkType, 1));
            bundle.putInt(extraSortOrder, intent.getIntExtra(extraSortOrder, 1));
            bundle.putBoolean(extraAutoScroll, intent.getBooleanExtra(extraAutoScroll, false));
            bundle.putInt(extraId, intent.getIntExtra(extraId, -1));
            if (intent.getStringExtra(extraImagePath) != null) {
                bundle.putString(extraImagePath, intent.getStringExtra(extraImagePath));
            }
            bundle.putBoolean(extraOpenKeyboard, intent.getBooleanExtra(extraOpenKeyboard, false));
            bundle.putInt(extraReplyId, intent.getIntExtra(extraReplyId, -1));
            bundle.putInt(extraLevelCode, intent.getIntExtra(extraLevelCode, -1));
            if (intent.getStringExtra(extraNote) != null) {
                bundle.putString(extraNote, intent.getStringExtra(extraNote));
            }

            if (intent.getParcelableExtra(extraParcel) != null) {
                bundle.putParcelable(extraParcel, intent.getParcelableExtra(extraParcel));
            }

            if (intent.getStringExtra(extraLink) != null) {
                bundle.putString(extraLink, intent.getStringExtra(extraLink));
            }
            bundle.putBoolean(extraFlagA, intent.getBooleanExtra(extraFlagA, false));
            bundle.putBoolean(extraFlagB, intent.getBooleanExtra(extraFlagB, false));
            // Name defaults to an empty string rather than being left out, unlike the other
            // strings.
            bundle.putString(extraName, intent.getStringExtra(extraName) == null ? "" : intent.getStringExtra(extraName));
        }
        return bundle;
    }

    /**
     * Supplies the pages and keeps firstFragment and secondFragment pointing at the live
     * fragments.
     */
    public class PublishFragmentAdapter extends FragmentPagerAdapter {
        public PublishFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page when publishMode is 2 or sourceType is 2, otherwise two; mode 5 still
            // reports two.
            return getPublishMode(PublishActivity.this) == 2 || getSourceType(PublishActivity.this) == 2 ? 1 : 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment restored by the FragmentManager without
            // calling getItem, so the fields, page index and activity link are set again here.
            PublishFragment fragment = (PublishFragment) super.instantiateItem(container, position);
            if (position == 0) {
                setFirstFragment(PublishActivity.this, fragment);
            } else {
                setSecondFragment(PublishActivity.this, fragment);
            }
            fragment.setPageIndex(position);
            fragment.setPublishActivity(PublishActivity.this);
            return fragment;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Creates a new fragment for each page and stores it in the matching field; its
            // arguments are a fresh copy of buildExtraBundle.
            PublishFragment fragment = null;
            Bundle bundle = getExtraBundle(PublishActivity.this);
            if (position == 0) {
                setFirstFragment(PublishActivity.this, PublishFragment.newInstance());
                getFirstFragment(PublishActivity.this).setPageIndex(0);
                fragment = getFirstFragment(PublishActivity.this);
            } else {
                // Page 1's copy also carries the value 4 under one more key, which page 0's copy
                // does not get.
                bundle.putInt(TextCodec.decryptText(""), 4);
                setSecondFragment(PublishActivity.this, PublishFragment.newInstance());
                getSecondFragment(PublishActivity.this).setPageIndex(1);
                fragment = getSecondFragment(PublishActivity.this);
            }
            // pendingArgs goes to whichever page is created first and is cleared right after.
            fragment.setAlbumInfo(pendingArgs);
            fragment.setArguments(bundle);
            fragment.setPublishActivity(PublishActivity.this);
            pendingArgs = null;
            return fragment;
        }

        /**
         * Empty, so the default detach of FragmentPagerAdapter never runs and created page
         * fragments stay in place.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }

    public final void showLevelDialog() {
        // The user is captured here and read again when the positive button is pressed.
        LoginUser member = AppState2.currentUser;
        String content = ResourceHelper.getString(2131822481);
        // When the activity is finishing or destroyed, a toast replaces the dialog and the pager
        // returns to page 0.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            ToastHelper.show(TextCodec.decryptText(""));
            viewPager.setCurrentItem(0);
            return;
        }
        // The dialog can't be dismissed by back or an outside tap, so the user must choose a
        // button, and both buttons return the pager to page 0.
        CommonDialog dlg = new CommonDialog.Builder(mActivity)
                .setMessage(content)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(2131820870, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewPager(PublishActivity.this).setCurrentItem(0);
                    }
                })
                .setPositiveButton(2131821603, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the nickname, or the real name when the nickname is null or empty,
                        // before opening LevelActivity with the user's id, level and avatar.
                        String nickName = member.getNick() == null || member.getNick().isEmpty() ? member.getRealName() : member.getNick();
                        LevelActivity.start(mActivity, member.getId(), member.getLevel(), nickName, member.getAvatar());
                        getViewPager(PublishActivity.this).setCurrentItem(0);
                    }
                }).create();
        dlg.show();
    }

    @Override
    public void setActiContentView() {
        setContentView(2131493029);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // 在用户点击back键退出时，若评论输入框正在显示，优先隐藏之
        if (chatInput != null && chatInput.getVisibility() == View.VISIBLE) {
            hideChatInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache directory; any exception is swallowed so a failed delete does not
        // interrupt teardown.
        try {
            FileHelper.deleteFile(FileHelper.getCacheDir());
        } catch (Exception e) {
        }
    }


}
