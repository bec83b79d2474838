/*
 * Shows a tabbed page of recommendation categories with a search button. initViews finds the views
 * and themes the toolbar, then initData creates the presenter and navigator, binds the tab strip
 * to the pager and requests the category list, relying on magicIndicator and viewPager already set
 * by initViews. On success the list is cached to a file and passed to showTypes, which builds a
 * title adapter and a page adapter over that same list; on failure the error view is shown and its
 * retry sends the request again. The loading flag is shared by the request and both callbacks to
 * drop overlapping requests, and theme changes are pushed down to titles, indicator, empty view
 * and every live page.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.meishu.sdk.R;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.activities.MainActivity;
import net.evretro.hsj.activities.SearchActivity;
import net.evretro.hsj.model.result.RecommendType;
import net.evretro.hsj.model.result.RecommendTypesResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.RecommendTypeParam;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.view.AutoDestroyFragmentPagerAdapter;
import net.evretro.hsj.view.Callback2;
import net.evretro.hsj.view.ThemeSimplePagerTitleView;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.net.request.ResultCallback;
import app.text.TextCodec;
import app.collect.LoginGuard;
import navigator.NavigatorAdapter;
import navigator.PagerIndicator;
import navigator.PagerTitleView;
import app.ui.pager.ViewPagerBinder;
import app.theme.ThemeItem;
import app.theme2.UiModeListener;
import app.util3.DisplayUtils;
import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;

public class FoundFragment extends BaseFragment implements View.OnClickListener, Callback2, ResultCallback<RecommendTypesResult> {
    public ImageView searchButton;
    public FoundPagerAdapter pagerAdapter;
    public NetContract.Presenter presenter;
    public MainActivity activity;

    public CommonNavigator commonNavigator;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public NoDataAndErrorDataView emptyView;
    public LinePagerIndicator indicator;

    public View statusBarSpacer;

    /**
     * Indicator colour resolved from a theme attribute in initViews and recomputed in
     * TypeNavigatorAdapter.onUiModeChange; createIndicator reads it, so an indicator built later
     * also gets the latest colour.
     */
    public int themeColor;
    /**
     * True from the moment a request is sent until onSuccess or onFail clears it, so a retry tap
     * during a pending request is ignored.
     */
    public boolean loading = false;

    @Override
    public void onFinished() {
        // pagerAdapter stays null until the first successful load, so before that this does
        // nothing.
        if (pagerAdapter == null) {
            return;
        }
        // This is the page the pager last set as primary, and it may still be null before the
        // first setPrimaryItem call.
        RecommendTypeFragment currentFragment = pagerAdapter.getCurrentFragment();
        if (null != currentFragment) {
            currentFragment.scrollToTopAndRefresh();
        }
    }

    @Override
    public void initToolbar() {
        searchButton.setOnClickListener(this);
    }

    @Override
    public int getToolbarHeight() {
        // Computed lazily and cached, because a value of zero or less means it has not been
        // measured yet; the result is the status bar height plus a dimension resource.
        if (toolbarHeight <= 0) {
            toolbarHeight = getStatusBarHeight() + ResourceHelper.getDimensionPixelSize(2131165445);
        }
        return toolbarHeight;
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int resId) {
        // The adapter is null until showTypes runs, and the cast holds because showTypes is the
        // only place here that sets one.
        if (commonNavigator != null && commonNavigator.getAdapter() != null) {
            ((TypeNavigatorAdapter) commonNavigator.getAdapter()).onUiModeChange(theme, resId);
        }
    }

    @Override
    public void initData() {
        // Creating the presenter is what enables loadRecommendTypes, which returns early while
        // presenter is null.
        presenter = new NetPresenter(this);
        commonNavigator = new CommonNavigator(getContext());
        magicIndicator.setNavigator(commonNavigator);
        // Ties the tab strip to the pager before any adapter exists, so showTypes only has to swap
        // in adapters later.
        ViewPagerBinder.bind(magicIndicator, viewPager);
        loadRecommendTypes();
    }

    @Override
    public void initViews(View rootView) {
        getResources();
        themeColor = net.evretro.hsj.utils.ThemeUtils.getNavBarTitleIndicatorColor(ThemeUtils.resolveThemeAttr(getContext(), 2130969891).data);
        statusBarSpacer = rootView.findViewById(R.id.status_bar_spacer);
        emptyView = rootView.findViewById(R.id.empty_view);
        // Retry goes through the loading guard, so repeated taps during a request send only one.
        emptyView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                loadRecommendTypes();
            }
        });
        viewPager = rootView.findViewById(R.id.view_pager);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        searchButton = rootView.findViewById(R.id.search_button);
        ThemeUtils.tintImageView(searchButton, net.evretro.hsj.utils.ThemeUtils.getNavBarIconColor(ThemeUtils.resolveThemeAttr(getContext(), 2130969887).data));
        // Uses activity, which onAttach sets before views are created.
        themeHelper = new ThemeHelper.ThemeBuilder(activity).bindView(rootView.findViewById(R.id.container), 2130968738).build();
        // Sizing the spacer to the full toolbar height keeps the tabs below the status bar.
        statusBarSpacer.getLayoutParams().height = getToolbarHeight();
        net.evretro.hsj.utils.ThemeUtils.applyNavBarBackground(statusBarSpacer, getToolbarHeight());
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (pagerAdapter != null) {
            // Re-runs lazy loading on every page the adapter still tracks, but only when pages
            // exist.
            pagerAdapter.refreshFragments();
        }
        net.evretro.hsj.utils.ThemeUtils.applyNavBarBackground(statusBarSpacer, getToolbarHeight());
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(2131493307, container, false);
    }

    public final void loadRecommendTypes() {
        if (presenter == null) {
            return;
        }

        // Skip when a request is already in flight
        if (loading) {
            return;
        }

        // The flag is set before the request is sent, so a reentrant call already sees it.
        loading = true;
        RecommendTypeParam param = new RecommendTypeParam();
        presenter.get(param);
    }

    @Override
    public void onSuccess(IParam param, RecommendTypesResult result) {
        loading = false;
        // A null list leaves the screen as it was, although loading is already cleared. Only
        // non-null lists are cached, and the cache is written before the list is shown.
        if (result.getTypes() != null) {
            JsonUtils.writeToAppFile(FileHelper.getRecommendTypesCachePath(), result);
            showTypes(result.getTypes());
            emptyView.showType(NO_DATA_TYPE.NONE);
        }
    }

    /**
     * Each call replaces both adapters with new ones built on the same list, so title index and
     * page index always refer to the same type.
     */
    public final void showTypes(ArrayList<RecommendType> types) {
        this.commonNavigator.setAdapter(new TypeNavigatorAdapter(types));
        pagerAdapter = new FoundPagerAdapter(getChildFragmentManager(), types);
        this.viewPager.setAdapter(pagerAdapter);
        // Opens on the second tab. With a single type, ViewPager clamps the index to 0.
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes hosting this fragment in anything other than MainActivity fail here.
        activity = (MainActivity) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_button) {
            // Order matters: the privacy dialog can stop the click first, then the event is
            // logged, then the login guard may redirect, and only a logged-in user reaches the
            // search screen.
            if (!DialogHelper.showPrivacyDialog(getContext())) {
                return;
            }
            TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0.0, null);
            if (LoginGuard.redirectIfNotLoggedIn(activity)) return;
            Intent SearchActivity = new Intent(activity, SearchActivity.class);
            activity.startActivity(SearchActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if initData never ran.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onFail(IParam param, ApiException exception) {
        // Clearing the flag is what lets the error view's retry send a new request.
        loading = false;
        emptyView.showType(NO_DATA_TYPE.ERROR_DATA);
    }

    @Override
    public void onUiModeChange(ThemeItem item) {
        super.onUiModeChange(item);
        if (emptyView != null) {
            emptyView.onUiModeChange(null, item.theme.getId());
        }
        if (pagerAdapter != null) {
            pagerAdapter.refreshFragments();
        }
        net.evretro.hsj.utils.ThemeUtils.applyNavBarBackground(statusBarSpacer, getToolbarHeight());
        ThemeUtils.tintImageView(searchButton, net.evretro.hsj.utils.ThemeUtils.getNavBarIconColor(ThemeUtils.resolveThemeAttr(getContext(), 2130969887).data));
    }

    /**
     * Pages are created per category. The fragments list mirrors the pages currently instantiated,
     * since they are added in instantiateItem and removed in destroyItem, so refreshes reach only
     * live pages.
     */
    public static class FoundPagerAdapter extends AutoDestroyFragmentPagerAdapter {
        public List<RecommendTypeFragment> fragments = new ArrayList<>();
        public RecommendTypeFragment currentFragment;

        public RecommendTypeFragment getCurrentFragment() {
            return currentFragment;
        }

        public FoundPagerAdapter(FragmentManager fm, ArrayList<RecommendType> types) {
            super(fm);
            this.types = types;
        }

        public ArrayList<RecommendType> types;

        public void refreshFragments() {
            for (RecommendTypeFragment fragment : fragments) {
                if (fragment.isAdded()) {
                    fragment.onLazyLoad();
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            ((RecommendTypeFragment) object).resetAdapter();
            // The page's adapter is reset first, then the page is dropped from tracking so
            // refreshFragments skips it.
            fragments.remove((RecommendTypeFragment) object);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages rather than an exception.
            if (types == null) {
                return 0;
            } else {
                return types.size();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is keyed by its category's id, taken from the same position as its title.
            return RecommendTypeFragment.createForType(1, types.get(position).getId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return types.get(position).getName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object instance = super.instantiateItem(container, position);
            // Track every live page so theme refreshes reach it
            if (!fragments.contains(instance)) {
                fragments.add((RecommendTypeFragment) instance);
            }
            return instance;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Recorded before calling super, so onFinished acts on the page the pager is showing.
            currentFragment = (RecommendTypeFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Non-static because it reads and writes the fragment's themeColor, indicator, viewPager and
     * activity.
     */
    public class TypeNavigatorAdapter extends NavigatorAdapter implements UiModeListener {
        public ArrayList<RecommendType> types;
        /**
         * Every title view handed out is kept so a theme change can recolour all of them.
         */
        public List<ThemeSimplePagerTitleView> titleViews = new ArrayList<>();

        public TypeNavigatorAdapter(ArrayList<RecommendType> types) {
            this.types = types;
        }

        @Override
        public int getCount() {
            // No null check here, because showTypes receives only the non-null lists passed on by
            // onSuccess.
            return types.size();
        }

        @Override
        public PagerIndicator createIndicator(Context context) {
            // Stored in the fragment's field so a theme change can recolour the indicator without
            // rebuilding it.
            indicator = new LinePagerIndicator(context);
            indicator.setMode(1);
            indicator.setRoundRadius(DisplayUtils.dpToPx(1.0f));
            indicator.setLineHeight(DisplayUtils.dpToPx(2.7f));
            indicator.setColors(themeColor);
            return indicator;
        }

        @Override
        public PagerTitleView getTitleView(Context context, final int position) {
            ThemeSimplePagerTitleView simplePagerTitleView = new ThemeSimplePagerTitleView(context, activity.getTheme());
            simplePagerTitleView.setText(types.get(position).getName());
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each title captures its own position, so tapping a title moves the pager to
                    // that page.
                    viewPager.setCurrentItem(position);
                }
            });
            titleViews.add(simplePagerTitleView);
            return simplePagerTitleView;
        }

        @Override
        public void onUiModeChange(Resources.Theme theme, int resName) {
            for (ThemeSimplePagerTitleView titleView : titleViews) {
                titleView.initColors(theme);
            }
            notifyDataSetChanged();
            if (indicator != null) {
                // themeColor is updated as well as the indicator, so an indicator created later
                // matches the new theme.
                themeColor = net.evretro.hsj.utils.ThemeUtils.getNavBarTitleIndicatorColor(ThemeUtils.resolveThemeAttr(FoundFragment.this.getContext(), 2130969891).data);
                indicator.setColors(themeColor);
                indicator.invalidate();
            }
        }
    }
}
