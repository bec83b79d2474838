/*
 * Shows three cache-clearing tabs, each a ClearImCacheFragment for one cache type (TUPIAN, BRUSH,
 * ZITI), in a ViewPager with a MagicIndicator tab strip above it. The layout and view ids are
 * resolved through decodeId, and the indicator colours come from theme attributes resolved through
 * decodeAttr. initData reads magicIndicator and viewPager, which are only set in initView, so
 * initView must run before initData; initView in turn needs the layout set by setActiContentView.
 * Tab titles and page count both come from tabTitles, which keeps the strip and the pages the same
 * length.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.evretro.hsj.fragments.ClearImCacheFragment;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.ThemeSimplePagerTitleView;
import net.evretro.hsj.view.TopBar;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ClearImCacheActivity extends BaseActivity {


    private TopBar topBar;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CommonNavigator commonNavigator;

    // Decodes an encoded integer constant byte by byte.
    private static int decodeId(int value) {
        // The int is split into four bytes, lowest first, each byte is XORed with the same key,
        // and the bytes are put back in the same order.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // Each byte is XORed with the whole 32-bit key, but the 0xff masks on the return line
            // drop everything above the low eight bits, so only the key's low byte changes the
            // result.
            bytes[index] ^= 0xd197450;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public static void launch(Context context) {
        // Only the context is needed and no extras are put on the intent. This works as-is from an
        // Activity context.
        Intent intent = new Intent(context, ClearImCacheActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Built here rather than in initView because the adapter's colour and title lookups need a
        // Context and the tabTitles field.
        commonNavigator = new CommonNavigator(this);
        // In MagicIndicator's adjust mode the titles split the strip's width evenly instead of
        // scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            // Decodes an encoded integer constant byte by byte.
            private static int decodeAttr(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0xd979e90c;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Mode 1 is the library's MODE_WRAP_CONTENT, so the line spans the title text
                // rather than the full tab width.
                indicator.setMode(1);
                indicator.setRoundRadius(DisplayUtils.dpToPx(1.0F));
                indicator.setLineHeight(DisplayUtils.dpToPx(2.7F));
                // The theme attribute is resolved against the current theme, and its data field is
                // used as the colour. This makes the line follow a theme switch without a fixed
                // colour.
                indicator.setColors(ThemeUtils.resolveThemeAttr(context, decodeAttr(1929907450)).data);
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int position) {
                ThemeSimplePagerTitleView simplePagerTitleView = new ThemeSimplePagerTitleView(context);
                // position runs from 0 to getCount() - 1, which is tabTitles.length - 1, so this
                // index stays in range.
                simplePagerTitleView.setText(tabTitles[position]);
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                // The normal and selected title colours both come from theme attributes, just like
                // the indicator line.
                simplePagerTitleView.setNormalColor(ThemeUtils.resolveThemeAttr(context, decodeAttr(1929908023)).data);
                simplePagerTitleView.setSelectedColor(ThemeUtils.resolveThemeAttr(context, decodeAttr(1929907336)).data);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    // Decodes an encoded integer constant byte by byte.
                    private static int decodeClickValue(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int index = 0; index < bytes.length; index++) {
                            bytes[index] ^= 0x5a17ae64;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void onClick(View view) {
                        // position is the final parameter captured when this title view was built.
                        // The pager's page-change callback then moves the indicator.
                        viewPager.setCurrentItem(position);
                    }
                });

                return simplePagerTitleView;
            }
        });

        // The navigator must have its adapter before it is attached, because attaching builds the
        // title views from it.
        magicIndicator.setNavigator(commonNavigator);

        pagerAdapter = new ClearImCachePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages the furthest page is two away, so a limit of 3 keeps every page's
        // fragment alive once created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Decodes an encoded integer constant byte by byte.
            private static int decodePageValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0xe507c9fe;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forwards page changes, including those from swipes, so the selected title and
                // line follow the pager.
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // bind also forwards onPageScrolled, which the listener above leaves empty, so the line
        // moves smoothly during a drag.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Always opens on the first tab, whatever page was showing before.
        viewPager.setCurrentItem(0);

    }

    @Override
    protected void initView() {
        // Each id is decoded at run time. findViewById returns null if the layout from
        // setActiContentView has no such view.
        topBar = findViewById(decodeId(794384957));
        magicIndicator = findViewById(decodeId(794383759));
        viewPager = findViewById(decodeId(794385328));

    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeId(794579043));
    }


    /**
     * Filled when the activity object is constructed, before any lifecycle method runs, so
     * ResourceHelper must already be able to resolve strings at that point. The three entries set
     * the tab count for both the strip and the pager.
     */
    private String[] tabTitles = new String[]{
            ResourceHelper.getString(decodeId(792811589)),
            ResourceHelper.getString(decodeId(792809828)),
            ResourceHelper.getString(decodeId(792811459)),
    };
    private ClearImCachePagerAdapter pagerAdapter;

    /**
     * These are set in instantiateItem to whatever fragment the FragmentManager returns for each
     * position, either a new one or one restored after recreation.
     */
    private ClearImCacheFragment firstFragment;
    private ClearImCacheFragment secondFragment;
    private ClearImCacheFragment thirdFragment;

    public class ClearImCachePagerAdapter extends FragmentPagerAdapter {

        public ClearImCachePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Decodes an encoded integer constant byte by byte.
        private static int decodeAdapterValue(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0xb353c90f;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position of 2 or more falls through to ZITI. A fourth title added to
            // tabTitles would therefore get another third-tab fragment.
            if (position == 0) {
                // FragmentPagerAdapter calls getItem only when no fragment for this position is
                // already attached under its tag. After recreation the restored fragment is reused
                // and this is skipped.
                return ClearImCacheFragment.newInstance(ClearImCacheFragment.CACHE_TYPE.TUPIAN);
            } else if (position == 1){
                return ClearImCacheFragment.newInstance(ClearImCacheFragment.CACHE_TYPE.BRUSH);
            } else {
                return ClearImCacheFragment.newInstance(ClearImCacheFragment.CACHE_TYPE.ZITI);
            }

        }

        @Override
        public int getCount() {
            // Returns the same count as the navigator adapter, so each title has exactly one page.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same array as the title strip, so both show the same text for each
            // position.
            return tabTitles[position];
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The positions split just as in getItem: 0, 1, and anything higher. super reuses an
            // existing fragment or creates one through getItem, and the cast assumes every page is
            // a ClearImCacheFragment.
            if (position == 0) {
                firstFragment = (ClearImCacheFragment) super.instantiateItem(container, position);
                return firstFragment;
            } else if (position == 1) {
                secondFragment = (ClearImCacheFragment) super.instantiateItem(container, position);
                return secondFragment;
            } else {
                thirdFragment = (ClearImCacheFragment) super.instantiateItem(container, position);
                return thirdFragment;
            }
        }
    }
}
