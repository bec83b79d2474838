/*
 * Shows a two-page detail screen for one work: a like page and a gift page under a tab strip whose
 * titles carry the like and gift counts. startHotDetail packs the work id, both counts and a tab
 * index into the launching intent. initView reads the counts back to build the tab titles and
 * binds the strip to the pager. initData reads the id and tab index, builds both fragments and
 * hands them to the pager, so it relies on viewPager already being assigned by initView. The
 * screen closes itself when no work id was passed.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.WorkDetailPagerAdapter;
import net.evretro.hsj.fragments.WorkDetail_Gift_Fragment;
import net.evretro.hsj.fragments.WorkDetail_Like_Fragment;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.hsj.view.FocusPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class HotDetailActivity extends BaseActivity {

    /**
     * Callers must pass all four values, because initData and initView read them back from the
     * intent under the same keys; a missing count simply shows as zero.
     */
    public static void startHotDetail(Context context, int workId,int likeCount, int giftCount, int tab) {
        Intent intent = new Intent(context, HotDetailActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), workId);
        intent.putExtra(StringDecrypter.decrypt(""), likeCount);
        intent.putExtra(StringDecrypter.decrypt(""), giftCount);
        intent.putExtra(StringDecrypter.decrypt(""), tab);
        context.startActivity(intent);
    }

    private ViewPager viewPager;
    private CommonNavigator commonNavigator;
    private LinePagerIndicator linePagerIndicator;
    /**
     * One slot per tab, filled by getTitleView for its own index, so the size has to match the two
     * titles built in initView.
     */
    private FocusPagerTitleView[] titleViews = new FocusPagerTitleView[2];
    private ArrayList<Fragment> fragments;
    private int workId;
    private int tabIndex = 0;

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // -1 is the missing-id marker checked just below, while a missing tab index falls back to
        // 0; the tab index is only passed on to the fragments.
        workId = getIntent().getIntExtra(StringDecrypter.decrypt(""), -1);
        tabIndex = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
        if (workId == -1) {
            finish();
            return;
        }
        // The like page is added first and the gift page second, matching the order of the titles
        // array in initView so each tab opens its own page.
        fragments = new ArrayList<>();
        WorkDetail_Like_Fragment likeFragment = WorkDetail_Like_Fragment.newInstance(workId,tabIndex,true);
        fragments.add(likeFragment);
        WorkDetail_Gift_Fragment giftFragment = WorkDetail_Gift_Fragment.newInstance(workId,tabIndex,true);
        fragments.add(giftFragment);
        WorkDetailPagerAdapter adapter = new WorkDetailPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive while the other one is shown, so switching tabs does
        // not rebuild either page.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initView() {
        MagicIndicator magicIndicator = (MagicIndicator) this.findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the strip's highlight and scroll position in step with the pager as pages change.
        ViewPagerHelper.bind(magicIndicator,viewPager);
        Intent intent = getIntent();
        int likeCount = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        int giftCount = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        // Each title is a format string filled with its count; for example, a likeCount of 12 goes
        // into the placeholder of like_rank_count.
        final String[] titles = new String[]{
                String.format(getString(R.string.like_rank_count), likeCount),
                String.format(getString(R.string.gift_rank_count), giftCount)
        };
        // Resolved once, outside the adapter, so every indicator the adapter creates uses the same
        // theme colour.
        final int color = ThemeUtils.resolveThemeAttr(this, R.attr.textColorBlue).data;
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                FocusPagerTitleView simplePagerTitleView = (FocusPagerTitleView) LayoutInflater.from(context).inflate(R.layout.navigator_focus_title, null);
                simplePagerTitleView.init(getTheme());
                titleViews[index] = simplePagerTitleView;
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.shouldShowSign(false, index);
                // The listener captures index, so tapping a title moves the pager to exactly that
                // page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setRoundRadius(DisplayUtils.dpToPx(1f));
                linePagerIndicator.setLineHeight(DisplayUtils.dpToPx(2.7f));
                linePagerIndicator.setColors(color);
                return linePagerIndicator;
            }
        });
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_hot_detail);
    }


}
