/*
 * Hosts a ViewPager of child fragments whose layout depends on showSubscription. When it is true
 * there are three pages: RecommentFragment, a HomeFragment of followed content and a
 * SubscriptionFragment. Otherwise there are two pages, HomeFragment and SubscriptionFragment.
 * initViews decides showSubscription from preferences, login state and the user's profile. It then
 * builds a MagicIndicator tab strip and the pager, and ViewPagerBinder ties the two together. The
 * HomeFragment tab carries a sort type, selectedType, saved per user in AppPreferences. Tapping
 * that tab while it is current opens a popup that changes the type, saves it and reloads through
 * onFinished. An event bus message can rebuild everything with the other tab set.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.hsj.view.Callback2;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.FocusPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.text.TextCodec;

import app.data.model.FlagHolder;

import app.theme2.ThemeDrawables;

import net.evretro.draw.utils.ResourceHelper;
import common.TipPopup;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;

import app.ui.pager.ViewPagerBinder;

import navigator.NavigatorAdapter;
import navigator.PagerIndicator;

import app.collect.LoginGuard;


import app.AppState2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback for RecommentFragment (registered in the adapter's getItem) and
 * implements Callback2; its onFinished and onCancel overrides act on whichever child page is
 * current.
 */
public class FocusAndSubFragment extends BaseFragment implements Callback2, RecommentFragment.RecommendCallback {
    /**
     * Created and shown in initData, dismissed in onDestroyView.
     */
    public TipPopup tipPopup;
    /**
     * Sized three in initViews. In three-tab mode tab i goes to slot i; in two-tab mode tab i goes
     * to slot i + 1, so slot 1 holds the HomeFragment tab in both modes and slot 0 is only filled
     * in three-tab mode.
     */
    public FocusPagerTitleView[] titleViews = null;
    public ViewPager viewPager;
    /**
     * The three child fragments are created lazily by FocusAndSubAdapter.getItem and reused
     * afterwards; each stays null until the pager first asks for its page.
     */
    public RecommentFragment recommentFragment;
    public HomeFragment homeFragment;
    public SubscriptionFragment subscriptionFragment;
    public MagicIndicator magicIndicator;
    public View headerView;
    /**
     * Sort type for HomeFragment: -1 by default, or 0, 1, 2 or 100 as picked in the popup; 1 and
     * 100 can only be chosen while logged in.
     */
    public int selectedType = -1;
    public CommonNavigator commonNavigator;
    public ArrayList<Integer> tabTypes = new ArrayList<>();
    /**
     * Base tab titles, resolved when the fragment object is constructed and indexed the same way
     * as titleViews; the HomeFragment title is replaced by getTabTitleText(selectedType).
     */
    public String[] tabTitles = { ResourceHelper.getString(R.string.hz), ResourceHelper.getString(R.string.sm), ResourceHelper.getString(R.string.vv)};
    public LinePagerIndicator linePagerIndicator;
    /**
     * Title view whose popup was opened last; TabPopupClickListener rewrites its text after a
     * choice.
     */
    public FocusPagerTitleView selectedTitleView;
    /**
     * True selects the three-page layout with RecommentFragment first; adapter count, navigator
     * count and every position switch in this class read it.
     */
    public boolean showSubscription;
    /**
     * Built once by initArrowAnimations and reused for every popup: forward flips the title's
     * arrow when the popup opens, back restores it on dismiss.
     */
    public Animation arrowForwardAnimation;
    public Animation arrowBackAnimation;

    @Override
    public void initToolbar() {

    }

    /**
     * Shows the tip popup; when it appears, the tip is passed on to RecommentFragment only in
     * three-tab mode with page 0 current, which is where that fragment lives.
     */
    @Override
    public void initData() {
        tipPopup = new TipPopup(getContext());
        tipPopup.setOnShowListener(new TipPopup.OnTipShowListener() {
            @Override public void onShow() {
                if (viewPager != null && showSubscription) {
                    if (viewPager.getCurrentItem() == 0) {
                        if (recommentFragment != null) {
                            recommentFragment.showTip();
                        }
                    }
                }
            }
        });
        tipPopup.show();
    }

    /**
     * Finds the pager and indicator, restores the saved sort type, themes the header, decides the
     * tab layout and then builds tabs and pager, which must come last because both read
     * showSubscription.
     */
    @Override
    public void initViews(View parent) {
        titleViews = new FocusPagerTitleView[3];
        viewPager = parent.findViewById(R.id.B5);
        magicIndicator = parent.findViewById(R.id.f);

        // The preference key is the user id followed by a fixed suffix, so each account keeps its
        // own sort choice; -1 is returned when nothing is stored.
        selectedType = AppPreferences.getIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), -1);
        // Types 1 and 100 sit behind a login check in the popup, so a stored value of either for a
        // logged-out user is reset to -1 and written back, keeping field and preference in
        // agreement.
        if ((selectedType == 1 || selectedType == 100) && !AppState2.currentUser.hasLogin()) {
            selectedType = -1;
            AppPreferences.setIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), selectedType);
        }
        // Reports an event through TalkingDataSDK with no parameters.
        TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, null);

        View header = parent.findViewById(R.id.ox);
        this.headerView = parent.findViewById(R.id.zh);
        ThemeHelper.ThemeBuilder themeBuilder = new ThemeHelper.ThemeBuilder(getActivity());
        // Binds the header view to theme attribute R.attr.sj; the result goes into the themeHelper
        // field the class inherits.
        themeHelper = themeBuilder.bindView(header, R.attr.sj).build();

        // Animations have to exist before a tab tap can reach showTabPopupAt.
        initArrowAnimations();

        // The header gets the toolbar height before the nav bar background is drawn for that same
        // height.
        headerView.getLayoutParams().height = getToolbarHeight();
        net.evretro.hsj.utils.ThemeUtils.applyNavBarBackground(headerView, getToolbarHeight());

        // Three-tab mode starts on only when a stored setting (default 1) is positive and the user
        // is logged in; the profile and first-run flag below can still turn it off.
        showSubscription =
            (AppPreferences.getIntByKey(TextCodec.decryptText(""), 1) > 0)
            && AppState2.currentUser.hasLogin();
        if (showSubscription) {
            // a profile item of type 60 with value 2 turns the recommend tab off
            ArrayList<HHUser.UserPrivateItem> priviteData = AppState2.currentUser.getProfile();
            if (priviteData != null) {
                // Every type-60 item is examined, so the last one with a numeric value decides; a
                // value that fails to parse leaves the flag as it was and only prints the stack
                // trace.
                for (HHUser.UserPrivateItem item : priviteData) {
                    if (item != null && item.getType() == 60) {
                        String id = item.getVal();
                        try {
                            int flag = Integer.parseInt(id);
                            if (flag != 2) {
                                showSubscription = true;
                            } else {
                                showSubscription = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Last gate: even after the profile check, three-tab mode stays on only if
            // AppPreferences.isFirstRunFlag() is true.
            if (showSubscription) {
                showSubscription = AppPreferences.isFirstRunFlag();
            }
        }
        initTabsAndPager();
    }

    /**
     * Forwards lazy loading only to children already attached (isAdded), since a fragment the
     * adapter created may not be in the manager yet; then redraws the header background.
     */
    @Override public void onLazyLoad() {
        super.onLazyLoad();

        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.onLazyLoad();
        }

        if (recommentFragment != null && recommentFragment.isAdded()) {
            recommentFragment.onLazyLoad();
        }

        net.evretro.hsj.utils.ThemeUtils.applyNavBarBackground(headerView, getToolbarHeight());
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.kl, null);
    }

    /**
     * Reports whether the page holding HomeFragment is current, which is position 1 in three-tab
     * mode and position 0 in two-tab mode.
     */
    public boolean isRecommendTabSelected() {
        if (viewPager == null) {
            return false;
        }
        if (showSubscription) {
            return viewPager.getCurrentItem() == 1;
        } else {
            return viewPager.getCurrentItem() == 0;
        }
    }

    /**
     * Forwards completion to the fragment on the current page. For HomeFragment the current
     * selectedType is pushed first so its reload uses the newest sort choice; the popup listener
     * calls this after each pick.
     */
    @Override
    public void onFinished() {
        if (viewPager == null) {
            return;
        }
        if (showSubscription) {
            // Three-tab order: 0 RecommentFragment, 1 HomeFragment, 2 SubscriptionFragment.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    if (recommentFragment != null) {
                        recommentFragment.onFinished();
                    }
                    break;
                case 1:
                    if (homeFragment != null) {
                        homeFragment.setSortType(selectedType);
                        homeFragment.onFinished();
                    }
                    break;
                case 2:
                    if (subscriptionFragment != null) {
                        subscriptionFragment.onFinished();
                    }
                    break;
            }
        } else {
            // Two-tab order: 0 HomeFragment, 1 SubscriptionFragment.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    if (homeFragment != null) {
                        homeFragment.setSortType(selectedType);
                        homeFragment.onFinished();
                    }
                    break;
                case 1:
                    if (subscriptionFragment != null) {
                        subscriptionFragment.onFinished();
                    }
                    break;
            }
        }
    }

    /**
     * Removes the home and subscription children, but not RecommentFragment, in one transaction
     * that runs at once and is allowed after state has been saved.
     */
    public void removeChildFragments() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (homeFragment != null) {
            transaction.remove(homeFragment);
        }
        if (subscriptionFragment != null) {
            transaction.remove(subscriptionFragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Builds the text colours for the popup items: white for state_selected and the theme colour
     * R.attr.bj for the empty state set, which is passed last so it acts as the fallback for views
     * that aren't selected.
     */
    public final ColorStateList getTabTextColors(Context context) {
        int accentColor = ThemeUtils.resolveThemeAttr(context, R.attr.bj).data;

        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_selected };
        states[1] = new int[] {};

        int[] colors = new int[2];
        colors[0] = Color.WHITE;
        colors[1] = accentColor;
        return ThemeUtils.createColorStateList(colors, states[0], states[1]);
    }

    /**
     * In three-tab mode moves the pager to the HomeFragment page at position 1; in two-tab mode
     * nothing happens.
     */
    @Override
    public void onCancel() {
        if (showSubscription) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Marks RecommentFragment and HomeFragment as hidden; SubscriptionFragment is not told.
     */
    public void refreshFragments() {
        if (recommentFragment != null) {
            recommentFragment.onPageHidden();
        }

        if (homeFragment != null) {
            homeFragment.onPageHidden();
        }
    }

    /**
     * Turns a sort type into the tab title. It falls back to the application instance when the
     * fragment has no context, so it still works before attach or after detach. -1 and any unknown
     * type take the default branch, the same string the ct popup item sets.
     */
    public final String getTabTitleText(int type) {
        Context context = getContext();
        if (context == null) {
            context = DrawApplication.getInstance();
        }

        switch (type) {
            case 0:
                return context.getString(R.string.u);
            case 1:
                return context.getString(R.string.p);
            case 2:
                return context.getString(R.string.vu);
            case 100:
                return context.getString(R.string.bx);
            default:
                return context.getString(R.string.sm);
        }
    }

    /**
     * Two 150 ms linear rotations about the view's centre, 0 to -180 degrees and -180 back to 0;
     * fillAfter keeps the end angle, so the arrow stays flipped while the popup is open.
     */
    public final void initArrowAnimations() {
        arrowForwardAnimation =
            new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        arrowForwardAnimation.setInterpolator(linearInterpolator);
        arrowForwardAnimation.setDuration(150);
        arrowForwardAnimation.setFillAfter(true);

        arrowBackAnimation =
            new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowBackAnimation.setInterpolator(linearInterpolator);
        arrowBackAnimation.setDuration(150);
        arrowBackAnimation.setFillAfter(true);
    }

    /**
     * Passes the filter position on to RecommentFragment if it has been created.
     */
    public void setRecommendFilter(int position) {
        if (recommentFragment != null) {
            recommentFragment.setFilter(position);
        }
    }

    /**
     * Opens the sort popup under the tab strip for the given title view, wires its five items and
     * its background to one listener, and highlights the item for the stored sort type.
     */
    public final void showTabPopupAt(FocusPagerTitleView titleView) {
        Context context = getContext();
        selectedTitleView = titleView;
        // Clearing first drops any back rotation still running from an earlier dismiss, so the
        // forward rotation starts cleanly.
        selectedTitleView.getPointView().clearAnimation();
        selectedTitleView.getPointView().startAnimation(arrowForwardAnimation);

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.kt, null);
        // The popup spans the full screen width, and its height is the screen height minus dimen
        // ou and the status bar; for example 2340 - 150 - 80 gives 2110 px.
        CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(context).setContentView(popupView)
            .setDimBackground(false)
            .setDimAmount(1.0f)
            .setFocusable3(true)
            .setClippingEnabled(true)
            .setUseCustomKeys(true)
            .setSize(AppState2.screenWidth, AppState2.screenHeight - ResourceHelper.getDimensionPixelSize(R.dimen.ou) - getStatusBarHeight())
            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                // Runs however the popup closes (item tap, background tap or another dismiss path)
                // and rotates the arrow back.
                @Override public void onDismiss() {
                    titleView.getPointView().clearAnimation();
                    titleView.getPointView().startAnimation(arrowBackAnimation);
                }
            })
            .create()
            .showAsDropDown(magicIndicator);

        TextView txtFanleyZd = popupView.findViewById(R.id.ct);
        TextView txtRecommend = popupView.findViewById(R.id.cy);
        TextView txtHot = popupView.findViewById(R.id.cu);
        TextView txtLatest = popupView.findViewById(R.id.cw);
        TextView txtTimeFilter = popupView.findViewById(R.id.cz);

        // Each item gets its own ColorStateList, so whichever item is set selected below is drawn
        // in white.
        txtFanleyZd.setTextColor(getTabTextColors(context));
        txtRecommend.setTextColor(getTabTextColors(context));
        txtHot.setTextColor(getTabTextColors(context));
        txtLatest.setTextColor(getTabTextColors(context));
        txtTimeFilter.setTextColor(getTabTextColors(context));

        // The popup root gets the same listener, so a tap outside the items also dismisses; its id
        // matches no case, so only the dismiss and an event with an empty tag follow.
        TabPopupClickListener listener = new TabPopupClickListener(popupWindow);
        txtFanleyZd.setOnClickListener(listener);
        txtRecommend.setOnClickListener(listener);
        txtHot.setOnClickListener(listener);
        txtLatest.setOnClickListener(listener);
        txtTimeFilter.setOnClickListener(listener);
        popupView.setOnClickListener(listener);

        // Selected and unselected backgrounds differ only in colour (accent colour or theme
        // attribute ba); both are made with the same 15 dp size argument.
        Drawable selectedDrawable = ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(15.f), net.evretro.hsj.utils.ThemeUtils.getAccentColor(getContext()));
        Drawable unselectedDrawable = ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(15.f), ThemeUtils.resolveThemeAttr(getContext(), R.attr.ba).data);

        // Reads the stored value instead of selectedType; each popup choice writes both, so they
        // match.
        int selectedIndex = AppPreferences.getIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""),-1);
        // Mapping of type to item: 0 goes to cz, 1 to cw, 2 to cu, 100 to cy and -1 to ct. Any
        // other stored value leaves every item unselected and without a background.
        switch (selectedIndex) {
            case 0:
                txtTimeFilter.setSelected(true);

                txtFanleyZd.setBackground(unselectedDrawable);
                txtRecommend.setBackground(unselectedDrawable);
                txtHot.setBackground(unselectedDrawable);
                txtLatest.setBackground(unselectedDrawable);
                txtTimeFilter.setBackground(selectedDrawable);
                break;
            case 1:
                txtLatest.setSelected(true);

                txtFanleyZd.setBackground(unselectedDrawable);
                txtRecommend.setBackground(unselectedDrawable);
                txtHot.setBackground(unselectedDrawable);
                txtLatest.setBackground(selectedDrawable);
                txtTimeFilter.setBackground(unselectedDrawable);
                break;
            case 2:
                txtHot.setSelected(true);

                txtFanleyZd.setBackground(unselectedDrawable);
                txtRecommend.setBackground(unselectedDrawable);
                txtHot.setBackground(selectedDrawable);
                txtLatest.setBackground(unselectedDrawable);
                txtTimeFilter.setBackground(unselectedDrawable);
                break;
            case 100:
                txtRecommend.setSelected(true);

                txtFanleyZd.setBackground(unselectedDrawable);
                txtRecommend.setBackground(selectedDrawable);
                txtHot.setBackground(unselectedDrawable);
                txtLatest.setBackground(unselectedDrawable);
                txtTimeFilter.setBackground(unselectedDrawable);
                break;
            case -1:
                txtFanleyZd.setSelected(true);
                txtFanleyZd.setBackground(selectedDrawable);
                txtRecommend.setBackground(unselectedDrawable);
                txtHot.setBackground(unselectedDrawable);
                txtLatest.setBackground(unselectedDrawable);
                txtTimeFilter.setBackground(unselectedDrawable);
                break;
        }
    }

    /**
     * Handles every tap in the sort popup; it keeps the popup so each click can dismiss it first.
     */
    public class TabPopupClickListener implements View.OnClickListener {
        public CustomPopupWindow popupWindow;

        public TabPopupClickListener(CustomPopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override public void onClick(View v) {
            popupWindow.dismissPopup();
            // With no title view recorded, the click only dismisses; no preference is written and
            // no event is sent.
            if (selectedTitleView == null) {
                return;
            }

            String tag = "";
            // Each branch sets selectedType, sets the title to the same text getTabTitleText gives
            // for that type, saves the type under the per-user key and calls onFinished so the
            // current page reloads with the new sort.
            switch (v.getId()) {
                case R.id.ct:
                    tag = ResourceHelper.getString(R.string.sm);
                    selectedType = -1;
                    selectedTitleView.setText(ResourceHelper.getString(R.string.sm));
                    AppPreferences.setIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), selectedType);
                    onFinished();
                    break;
                case R.id.cu:
                    tag = ResourceHelper.getString(R.string.vu);
                    selectedType = 2;
                    selectedTitleView.setText(ResourceHelper.getString(R.string.vu));
                    AppPreferences.setIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), selectedType);
                    onFinished();
                    break;
                case R.id.cw:
                    // cw and cy need login; when the guard redirects, the break leaves
                    // selectedType, title and preference unchanged, and the event below goes out
                    // with an empty tag.
                    if (LoginGuard.redirectIfNotLoggedIn(getActivity())) {
                        break;
                    }
                    tag = ResourceHelper.getString(R.string.p);
                    selectedType = 1;
                    selectedTitleView.setText(ResourceHelper.getString(R.string.p));

                    AppPreferences.setIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), selectedType);
                    AppPreferences.setIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), selectedType);
                    onFinished();
                    break;
                case R.id.cy:
                    if (LoginGuard.redirectIfNotLoggedIn(getActivity())) {
                        break;
                    }
                    tag = ResourceHelper.getString(R.string.bx);
                    selectedTitleView.setText(ResourceHelper.getString(R.string.bx));
                    selectedType = 100;
                    AppPreferences.setIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), selectedType);
                    onFinished();
                    break;
                case R.id.cz:
                    tag = ResourceHelper.getString(R.string.u);
                    selectedType = 0;
                    selectedTitleView.setText(ResourceHelper.getString(R.string.u));

                    AppPreferences.setIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), selectedType);
                    AppPreferences.setIntByKey(AppState2.currentUser.getId() + TextCodec.decryptText(""), selectedType);
                    onFinished();
                    break;
            }

            // Sent for every click that gets past the null check, carrying the chosen item's text
            // as the tag, or an empty tag for background taps and blocked items.
            HashMap<String, Object> map = new HashMap<>();
            map.put(TextCodec.decryptText(""), tag);
            TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, map);
        }
    }

    /**
     * The tab strip is built before the pager is bound to it in initViewPager.
     */
    public final void initTabsAndPager() {
        // 初始化顶部导航
        initMagicIndicator();

        // 初始化ViewPager
        initViewPager();
    }

    /**
     * Can run more than once (onRecommendWorkChanged calls it again), so a previous navigator is
     * detached before the new one is created.
     */
    public final void initMagicIndicator() {
        int accentColor = ThemeUtils.resolveThemeAttr(getContext(), R.attr.bd).data;
        int titleAccentColor = net.evretro.hsj.utils.ThemeUtils.getNavBarTitleIndicatorColor(accentColor);

        if (commonNavigator != null) {
            commonNavigator.onDetachFromMagicIndicator();
        }
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Has to match FocusAndSubAdapter.getCount, or the tabs and pages would no longer
                // line up.
                return showSubscription ? 3 : 2;
            }

            @Override
            public PagerIndicator createIndicator(Context context) {
                // Kept in a field so onThemeChanged can recolour the line later.
                linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setRoundRadius(DisplayUtils.dpToPx(1.0f));
                linePagerIndicator.setLineHeight(DisplayUtils.dpToPx(2.7f));
                linePagerIndicator.setColors(titleAccentColor);
                return linePagerIndicator;
            }

            @Override
            public navigator.PagerTitleView createTitleView(Context context, final int index) {
                final FocusPagerTitleView pagerTitleView = (FocusPagerTitleView) LayoutInflater.from(
                    context).inflate(R.layout.jt, null);
                pagerTitleView.init(getActivity().getTheme());
                pagerTitleView.setTextSize(17);

                // Three-tab example: tab 0 shows tabTitles[0], tab 1 shows the sort-type title,
                // tab 2 shows tabTitles[2]. In two-tab mode tab 0 is stored in slot 1 with the
                // sort-type title and tab 1 in slot 2 with tabTitles[2].
                if (showSubscription) {
                    titleViews[index] = pagerTitleView;
                    pagerTitleView.setText(tabTitles[index]);
                    if (index == 1) {
                        String typeText = getTabTitleText(selectedType);
                        pagerTitleView.setText(typeText);

                        HashMap<String, Object> error = new HashMap<>();
                        error.put(TextCodec.decryptText(""), typeText);
                        TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, error);
                    }
                    pagerTitleView.shouldShowSign(index == 1, 1);

                    int focusPage = 1;
                    pagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the HomeFragment tab while it is already current opens the
                            // sort popup; any other tap only switches to that page.
                            if (index == focusPage && index == viewPager.getCurrentItem()) {
                                showTabPopupAt(pagerTitleView);
                            } else {
                                viewPager.setCurrentItem(index);
                            }
                        }
                    });
                } else {
                    titleViews[index + 1] = pagerTitleView;
                    pagerTitleView.setText(tabTitles[index + 1]);
                    if (index == 0) {
                        // 首页标题根据选择类型切换
                        String typeText = getTabTitleText(selectedType);
                        pagerTitleView.setText(typeText);

                        HashMap<String, Object> error = new HashMap<>();
                        error.put(TextCodec.decryptText(""), typeText);
                        TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, error);
                    }
                    pagerTitleView.shouldShowSign(index == 0, 0);

                    int focusPage = 0;
                    pagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (index == focusPage && index == viewPager.getCurrentItem()) {
                                showTabPopupAt(pagerTitleView);
                            } else {
                                viewPager.setCurrentItem(index);
                            }
                        }
                    });
                }
                return pagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Registers page-change handling, binds the indicator, installs a fresh adapter and starts on
     * the HomeFragment page; it also runs again after onRecommendWorkChanged.
     */
    public final void initViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Slot 1 holds the HomeFragment tab in both layouts, and its arrow is shown only
                // while that page is selected.
                FocusPagerTitleView identifyPagerTitleView = titleViews[1];
                if (showSubscription) {
                    // Three-tab visibility: position 0 shows RecommentFragment and hides
                    // HomeFragment, 1 does the reverse, 2 hides both; SubscriptionFragment gets no
                    // callback here.
                    if (position == 0) {
                        if (recommentFragment != null) {
                            recommentFragment.onPageShown();
                        }

                        if (homeFragment != null) {
                            homeFragment.onPageHidden();
                        }
                    }
                    if (position == 1) {
                        TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, null);

                        if (recommentFragment != null) {
                            recommentFragment.onPageHidden();
                        }

                        if (homeFragment != null) {
                            homeFragment.onPageShown();
                        }
                    } else if (position == 2) {
                        TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, null);
                        if (recommentFragment != null) {
                            recommentFragment.onPageHidden();
                        }

                        if (homeFragment != null) {
                            homeFragment.onPageHidden();
                        }
                    }
                    identifyPagerTitleView.showArrow(position == 1);
                } else {
                    // Two-tab visibility: position 0 shows HomeFragment, position 1 hides it.
                    if (position == 0) {
                        TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, null);
                        if (homeFragment != null) {
                            homeFragment.onPageShown();
                        }
                    } else if (position == 1) {
                        TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, null);
                        if (homeFragment != null) {
                            homeFragment.onPageHidden();
                        }
                    }
                    identifyPagerTitleView.showArrow(position == 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ViewPagerBinder.bind(magicIndicator, viewPager);

        FocusAndSubAdapter pagerAdapter = new FocusAndSubAdapter(getChildFragmentManager());
        // With a limit of 2, every page within two positions of the current one is kept, so all
        // three pages stay created in either layout.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // The HomeFragment page is position 1 in three-tab mode and 0 in two-tab mode.
        viewPager.setCurrentItem(showSubscription ? 1 : 0);
    }

    /**
     * True for position 0, which holds RecommentFragment in three-tab mode and HomeFragment in
     * two-tab mode.
     */
    public boolean isFirstPageSelected() {
        return  (viewPager != null) && (viewPager.getCurrentItem() == 0);
    }

    /**
     * Infers the layout from the pager's child view count: 2 means HomeFragment is at 0, 3 means
     * it is at 1; any other count returns false.
     */
    public boolean isSubscriptionPageVisible() {
        if (viewPager != null) {

            if (viewPager.getChildCount() == 2) {
                return viewPager.getCurrentItem() == 0;
            } else if (viewPager.getChildCount() == 3) {
                return viewPager.getCurrentItem() == 1;
            }
        }
        return false;
    }

    /**
     * Sends onPageShown again to the fragment on the current page; the subscription page gets
     * nothing.
     */
    public void reloadCurrentPage() {
        if (viewPager == null) {
            return;
        }
        if (showSubscription) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                if (recommentFragment != null) {
                    recommentFragment.onPageShown();
                }
            } else if (viewPager.getCurrentItem() == 1) {
                if (homeFragment != null) {
                    homeFragment.onPageShown();
                }
            }
        } else {
            if (viewPager.getCurrentItem() == 0) {
                if (homeFragment != null) {
                    homeFragment.onPageShown();
                }
            }
        }
    }

    /**
     * Supplies pages in the same order as the tabs and caches each fragment in the outer fields,
     * so getItem returns the same instance every time.
     */
    public class FocusAndSubAdapter extends FragmentStatePagerAdapter {
        public FocusAndSubAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            return fragment;
        }

        @Override
        public Fragment getItem(int i) {
            // The branches mirror the tab order: RecommentFragment, HomeFragment,
            // SubscriptionFragment in three-tab mode; HomeFragment, SubscriptionFragment
            // otherwise.
            if (showSubscription) {
                if (i == 0) {
                    // 推荐
                    if (recommentFragment == null) {
                        recommentFragment = RecommentFragment.newInstance();
                        recommentFragment.setCallback(FocusAndSubFragment.this);
                    }
                    return recommentFragment;
                } else if (i == 1) {
                    // 已关注
                    if (homeFragment == null) {
                        homeFragment = HomeFragment.newInstance(HomeFragment.HOME_SHOW_TYPE.GUAN_ZHU,
                            AppState2.currentUser.getId(), AppState2.currentUser.getId(), 4, 1);
                        // Set at creation so the first load already uses the restored sort type,
                        // and flagged to load.
                        homeFragment.setSortType(selectedType);
                        homeFragment.setNeedLoad(true);
                    }
                    return homeFragment;
                } else {
                    // 订阅
                    if (subscriptionFragment == null) {
                        subscriptionFragment = SubscriptionFragment.newInstance(AppState2.currentUser.getId(), 0);
                    }
                    return subscriptionFragment;
                }
            } else {
                if (i == 0) {
                    // 已关注
                    if (homeFragment == null) {
                        homeFragment = HomeFragment.newInstance(HomeFragment.HOME_SHOW_TYPE.GUAN_ZHU,
                            AppState2.currentUser.getId(), AppState2.currentUser.getId(), 4, 1);
                        homeFragment.setSortType(selectedType);
                        homeFragment.setNeedLoad(true);
                    }
                    return homeFragment;
                } else {
                    // 订阅
                    if (subscriptionFragment == null) {
                        subscriptionFragment = SubscriptionFragment.newInstance(AppState2.currentUser.getId(), 0);
                    }
                    return subscriptionFragment;
                }
            }
        }

        @Override
        public int getCount() {
            // Has to stay equal to the navigator's getCount.
            return showSubscription ? 3 : 2;
        }
    }

    public static FocusAndSubFragment newInstance() {
        return new FocusAndSubFragment();
    }

    /**
     * Event bus handler on the main thread that switches between layouts. It tears down the
     * current pages using the old count, flips showSubscription, rebuilds the tab strip and pager,
     * then asks the children to refresh. If the pager or its adapter is missing, showSubscription
     * keeps its value, but the strip and pager are still rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendWorkChanged(FlagHolder flag) {
        boolean hasWork = flag.enabled;
        if ((viewPager != null) && (viewPager.getAdapter() != null)) {
            FocusAndSubAdapter adapter = (FocusAndSubAdapter)viewPager.getAdapter();

            for (int i=0; i<adapter.getCount(); i++) {
                // getItem returns the cached fragments, or creates any that are missing, so
                // destroyItem gets the fragment object for each position.
                adapter.destroyItem(viewPager, i, adapter.getItem(i));
            }

            // Changed only after the loop, so the loop ran over the old page count.
            showSubscription = flag.enabled;
            adapter.notifyDataSetChanged();
        }
        initMagicIndicator();
        initViewPager();

        // After the rebuild RecommentFragment is refreshed only in three-tab mode; HomeFragment is
        // refreshed and SubscriptionFragment is marked visible in either mode.
        if (showSubscription) {
            if (recommentFragment != null) {
                recommentFragment.refreshData();
            }
        }

        if (homeFragment != null) {
            homeFragment.refreshData();
        }

        if (subscriptionFragment != null) {
            subscriptionFragment.setUserVisible(true);
        }
    }

    /**
     * Dismisses the tip popup together with the view it was shown over.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }

    /**
     * Re-applies the new theme to each existing title view and redraws the tabs, recolours the
     * indicator line the same way initMagicIndicator computes it, and redraws the header
     * background.
     */
    @Override
    public void onThemeChanged(Resources.Theme theme, int themeId) {
        if ((commonNavigator != null) && (commonNavigator.getAdapter() != null)) {
            NavigatorAdapter adapter = (NavigatorAdapter)commonNavigator.getAdapter();

            for (FocusPagerTitleView view : titleViews) {
                if (view != null) {
                    view.init(theme);
                    view.invalidate();
                }
            }
            adapter.notifyDataSetChanged();
        }

        if (linePagerIndicator != null) {
            int accentColor = ThemeUtils.resolveThemeAttr(getContext(), R.attr.bd).data;
            int titleAccentColor = net.evretro.hsj.utils.ThemeUtils.getNavBarTitleIndicatorColor(accentColor);
            linePagerIndicator.setColors(titleAccentColor);
            linePagerIndicator.invalidate();
        }

        net.evretro.hsj.utils.ThemeUtils.applyNavBarBackground(headerView, getToolbarHeight());
    }
}
