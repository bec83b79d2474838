/*
 * Hosts a search screen for draw ideas, made of a text field, a tab strip and a pager of
 * DrawIdeaFragment pages. initData reads two flags from the intent, then setupTabs builds the tab
 * titles and their numeric types, the navigator and the pager adapter. In search mode there are
 * three typed tabs; otherwise there is one tab and the strip is hidden. The adapter records every
 * page it creates or restores, so performSearch can send the query to each of them. Pages report
 * clicks back here, and onCountChanged rewrites the tab titles.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.DrawIdeaItemAdapter;
import net.evretro.hsj.fragments.DrawIdeaFragment;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.ClearEditText;
import net.evretro.hsj.view.ThemeSimplePagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class IdeaSearchActivity extends BaseActivity implements View.OnClickListener, DrawIdeaItemAdapter.OnDrawIdeaActionListener, DrawIdeaFragment.CountListener {
    /**
     * Both starters put the same two flags; the for-result variant lets the caller receive the
     * idea set as the result in onIdeaClick when returnResult is true.
     */
    public static void startIdeaSearch(Context context, boolean fromWorks, boolean fromTopic) {
        Intent intent = new Intent(context, IdeaSearchActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), fromWorks);
        intent.putExtra(StringDecrypter.decrypt(""), fromTopic);
        context.startActivity(intent);
    }

    public static void startIdeaSearchForResult(Activity activity, boolean fromWorks, boolean fromTopic, int requestCode) {
        Intent intent = new Intent(activity, IdeaSearchActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), fromWorks);
        intent.putExtra(StringDecrypter.decrypt(""), fromTopic);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.search_edittext)
    ClearEditText search_edittext;
    @BindView(R.id.search_back)
    AppCompatImageView search_back;
    @BindView(R.id.beginSearch)
    AppCompatImageView beginSearch;
    /**
     * Kept in parallel, so tabTitles at i labels the page built with tabTypes at i; the pager
     * counts its pages from tabTypes and the navigator counts its tabs from tabTitles.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Integer> tabTypes = new ArrayList<>();
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private CommonNavigator commonNavigator;
    private SearchIdeaTypeAdapter typeAdapter;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Every page fragment the adapter has handed out, without duplicates; performSearch walks this
     * list to reach each page.
     */
    private List<DrawIdeaFragment> fragments = new ArrayList<>();
    /**
     * Read from the intent; when true, a clicked idea is returned to the caller instead of opening
     * its detail screen.
     */
    private boolean returnResult;
    /**
     * Read from the intent; it selects three typed tabs with search-style fragments, rather than a
     * single tab with audit-style fragments.
     */
    private boolean isSearchMode;

    /**
     * Called from initData and needs the bound views; both lists are cleared first, so a repeated
     * call does not duplicate tabs.
     */
    private void setupTabs() {
        tabTitles.clear();
        tabTypes.clear();
        if (isSearchMode) {
            tabTitles.add(StringDecrypter.decrypt(""));
            tabTitles.add(StringDecrypter.decrypt(""));
            tabTitles.add(StringDecrypter.decrypt(""));
            tabTypes.add(1);
            tabTypes.add(2);
            tabTypes.add(3);
        } else {
            tabTitles.add(StringDecrypter.decrypt(""));
            tabTypes.add(1);
            // With only one tab there is nothing to switch between, so the strip is hidden.
            magicIndicator.setVisibility(View.GONE);
        }
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setRoundRadius(DisplayUtils.dpToPx(1f));
                linePagerIndicator.setLineHeight(DisplayUtils.dpToPx(2.7f));
                linePagerIndicator.setColors(ThemeUtils.resolveThemeAttr(mActivity, R.attr.textColorBlue).data);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ThemeSimplePagerTitleView simplePagerTitleView = new ThemeSimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(ThemeUtils.resolveThemeAttr(mActivity, R.attr.textColorSecondary).data);
                simplePagerTitleView.setSelectedColor(ThemeUtils.resolveThemeAttr(mActivity, R.attr.textColorPrimary).data);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        };
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        typeAdapter = new SearchIdeaTypeAdapter(getSupportFragmentManager());
        viewPager.setAdapter(typeAdapter);
        // Page selection and scroll state are forwarded to the indicator by hand, on top of the
        // binding that ViewPagerHelper sets up below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        ViewPagerHelper.bind(magicIndicator,viewPager);
        viewPager.setCurrentItem(0);
    }

    private void performSearch() {

        // Only a non-empty query is sent, and every recorded page gets the same text; pages not
        // yet created pick up the field's current text later in getItem.
        if (!TextUtils.isEmpty(search_edittext.getText()) && !TextUtils.isEmpty(search_edittext.getText().toString())) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).search(search_edittext.getText().toString());
            }
        } else {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
        }
    }

    @Override
    public void onCountChanged(int count) {
        // Rebuilds all three titles from scratch and redraws the strip. The first title gets the
        // count appended only when it is positive, so a count of 7 gives that title's text
        // followed by 7, while 0 or less keeps the plain title.
        tabTitles.clear();
        if (count > 0) {
            tabTitles.add(StringDecrypter.decrypt("") + count);
        } else {
            tabTitles.add(StringDecrypter.decrypt(""));
        }
        tabTitles.add(StringDecrypter.decrypt(""));
        tabTitles.add(StringDecrypter.decrypt(""));
        navigatorAdapter.notifyDataSetChanged();
    }

    public class SearchIdeaTypeAdapter extends FragmentPagerAdapter {

        public SearchIdeaTypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        /**
         * Left empty, so a page that leaves the pager's offscreen range is not removed or detached
         * by the pager.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the FragmentManager already holds for this
            // position, or else calls getItem. A fragment restored after recreation skips getItem,
            // so the listener and the list entry are set here as well.
            DrawIdeaFragment fragment = (DrawIdeaFragment) super.instantiateItem(container, position);
            fragment.setItemListener(IdeaSearchActivity.this);
            if (!fragments.contains(fragment)) {
                fragments.add(fragment);
            }
            return fragment;
        }

        // Created and restored fragments are remembered so that a new search reaches each of them
        @Override
        public Fragment getItem(int position) {
            DrawIdeaFragment fragment;
            if (isSearchMode) {
                // The page is built from the field's current text, so a page first shown after a
                // search starts with that query; note that the two factories take their arguments
                // in different orders.
                fragment = DrawIdeaFragment.newSearchInstance(search_edittext.getText().toString(), true, tabTypes.get(position));
            } else {
                fragment = DrawIdeaFragment.newAuditInstance(tabTypes.get(position), search_edittext.getText().toString(), true);
            }
            fragment.setItemListener(IdeaSearchActivity.this);
            if (!fragments.contains(fragment)) {
                fragments.add(fragment);
            }
            return fragment;
        }

    }

    @Override
    public void onIdeaClick(DrawIdea drawIdea) {
        // In returning mode the clicked idea goes back as the result extra and the screen closes;
        // otherwise its detail screen opens by id, with the search-mode flag passed along.
        if (returnResult) {
            Intent intent = new Intent();
            intent.putExtra(StringDecrypter.decrypt(""), drawIdea);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            DrawIdeaDetailActivity.start(mActivity, drawIdea.getId(), isSearchMode);
        }
    }

    @Override
    public void onIdeaLongClick(DrawIdea drawIdea) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beginSearch:
                performSearch();
                break;
            case R.id.search_back:
                hideSoftInput();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindListener() {
        search_back.setOnClickListener(this);
        beginSearch.setOnClickListener(this);
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索操作
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            returnResult = getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false);
            isSearchMode = getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false);
        }
        setupTabs();
    }

    @Override
    protected void initView() {
        // The keyboard is requested 200 ms after initView runs rather than at once.
        search_edittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(search_edittext);
            }
        }, 200);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_idea_search);
    }


}
