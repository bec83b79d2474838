/*
 * Builds a screen of three swipeable pages of draw ideas, with a tab strip above the pager and a
 * search button in the toolbar. initData fills the parallel titles and typeIds lists first,
 * because the tab adapter counts titles and the pager adapter counts typeIds. Each page is a
 * DrawIdeaFragment that reports idea clicks and a result count back to this activity. The count
 * rewrites the tab titles, and the tab strip is then refreshed. Integer resource and attribute ids
 * in this class are run through a byte-wise XOR decoder before use.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import net.evretro.hsj.view.ThemeSimplePagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 看获取创意界面
 */
public class CheckIdeaActivity extends BaseActivity implements DrawIdeaItemAdapter.OnDrawIdeaActionListener, DrawIdeaFragment.CountListener {
    @BindView(R.id.iv_search)
    AppCompatImageView iv_search;
    @BindView(R.id.top_back)
    View top_back;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Kept as a field so the tab strip can be bound to the indicator in initData.
     */
    private CommonNavigator navigator;
    /**
     * Kept so onCountChanged can call notifyDataSetChanged after rebuilding titles.
     */
    private CommonNavigatorAdapter navigatorAdapter;
    private CheckIdeaTypeAdapter typeAdapter;
    /**
     * Tab labels, one per page; index i labels pager page i.
     */
    private List<String> titles = new ArrayList();
    /**
     * Only the size of this list is read, and it sets the pager's page count, so it must stay the
     * same length as titles.
     */
    private List<Integer> typeIds = new ArrayList();

    // Resource ids are stored with every byte XORed with the key's low byte
    private static int decodeResId(int encoded) {
        // The bytes are split low to high and joined back in the same order, so byte positions are
        // kept.
        int[] bytes = new int[4];
        bytes[3] = encoded >> 24 & 0xff;
        bytes[2] = encoded >> 16 & 0xff;
        bytes[1] = encoded >> 8 & 0xff;
        bytes[0] = encoded & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x83d46231;
        }
        // Masking with 0xff drops the high bits that the full int XOR put into each element, so
        // only the key's low byte changes the result.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        // setContentView takes a layout resource id, so the decoded value must be one.
        setContentView(decodeResId(1312633118));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both lists are cleared first so a repeated initData call does not add a second set of
        // three.
        titles.clear();
        titles.add(StringDecrypter.decrypt(""));
        titles.add(StringDecrypter.decrypt(""));
        titles.add(StringDecrypter.decrypt(""));

        typeIds.clear();
        typeIds.add(1);
        typeIds.add(2);
        typeIds.add(3);

        navigatorAdapter = new CommonNavigatorAdapter() {
            // Theme attribute ids are stored with every byte XORed with the key's low byte
            private int decodeAttrId(int encoded) {
                // Same byte-wise scheme as decodeResId, with its own key.
                int[] bytes = new int[4];
                bytes[3] = encoded >> 24 & 0xff;
                bytes[2] = encoded >> 16 & 0xff;
                bytes[1] = encoded >> 8 & 0xff;
                bytes[0] = encoded & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x8fede708;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public int getCount() {
                // Tab count follows titles, so onCountChanged must keep three entries or tabs and
                // pages will disagree.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setRoundRadius(DisplayUtils.dpToPx(1.0f));
                linePagerIndicator.setLineHeight(DisplayUtils.dpToPx(2.7f));
                // The line color is the data field of the resolved theme value, so it follows the
                // active theme.
                linePagerIndicator.setColors(ThemeUtils.resolveThemeAttr(mActivity, decodeAttrId(1997278372)).data);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ThemeSimplePagerTitleView simplePagerTitleView = new ThemeSimplePagerTitleView(context);
                // position indexes titles directly; it is valid because getCount returns
                // titles.size().
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(16);
                // Normal and selected text colors come from two different theme attributes.
                simplePagerTitleView.setNormalColor(ThemeUtils.resolveThemeAttr(mActivity, decodeAttrId(1997278370)).data);
                simplePagerTitleView.setSelectedColor(ThemeUtils.resolveThemeAttr(mActivity, decodeAttrId(1997278371)).data);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final so this click handler can capture it; a tab tap
                        // switches the pager to the same index.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        };

        navigator = new CommonNavigator(this);
        // Adjust mode makes the tabs share the strip's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);


        typeAdapter = new CheckIdeaTypeAdapter(getSupportFragmentManager());
        viewPager.setAdapter(typeAdapter);
        // Forwards page selection and scroll-state changes from the pager to the indicator.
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
        // Links the indicator to the pager's scrolling as well.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Opens on the first page, which holds type 1.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void bindListener() {
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are passed as they stand to IdeaSearchActivity.
                IdeaSearchActivity.startIdeaSearch(mActivity, false,true);
            }
        });
        // The back view's click is handled by a CheckIdeaClickListener given this activity.
        top_back.setOnClickListener(new CheckIdeaClickListener(this));
    }

    @Override
    protected void initView() {
        // The search icon tint comes from a theme value, looked up with the same decoder as the
        // layout id.
        int color = ThemeUtils.resolveThemeAttr(mActivity, decodeResId(1312109977)).data;
        iv_search.setColorFilter(color);
    }

    /**
     * Public and taking a View so it can serve as a click callback; it closes the screen.
     */
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCountChanged(int count) {
        // All three titles are rebuilt, because only the first one changes with the count.
        titles.clear();
        // A positive count is added to the first title's text, so a count of 5 gives that text
        // followed by "5". Zero or a negative count gives the plain text.
        if (count>0){
            titles.add(StringDecrypter.decrypt("")+count);
        }else{
            titles.add(StringDecrypter.decrypt(""));
        }
        titles.add(StringDecrypter.decrypt(""));
        titles.add(StringDecrypter.decrypt(""));
        // Rebuilds the tab views so the new first title is shown.
        navigatorAdapter.notifyDataSetChanged();
    }

    /**
     * Static launcher that opens this screen from the given context.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, CheckIdeaActivity.class));
    }

    @Override
    public void onIdeaClick(DrawIdea idea) {
        // Opens the clicked idea's detail screen by its id.
        DrawIdeaDetailActivity.start(mActivity, idea.getId(),true);
    }

    @Override
    public void onIdeaLongClick(DrawIdea idea) {

    }

    /**
     * An inner class so that each fragment can be given CheckIdeaActivity.this as its listener.
     */
    public class CheckIdeaTypeAdapter extends FragmentPagerAdapter {


        public CheckIdeaTypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page type is position + 1, so pages 0, 1 and 2 load types 1, 2 and 3. Every page
            // registers as the count listener, so whichever page reports last sets the first tab's
            // number.
            DrawIdeaFragment drawIdeaFragment = DrawIdeaFragment.newSearchInstance("", false, position + 1);
            drawIdeaFragment.setItemListener(CheckIdeaActivity.this);
            drawIdeaFragment.setCountListener(CheckIdeaActivity.this);
            return drawIdeaFragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds without
            // calling getItem, so both listeners are set again here.
            DrawIdeaFragment drawIdeaFragment = (DrawIdeaFragment) super.instantiateItem(container, position);
            drawIdeaFragment.setItemListener(CheckIdeaActivity.this);
            drawIdeaFragment.setCountListener(CheckIdeaActivity.this);
            return drawIdeaFragment;
        }

        @Override
        public int getCount() {
            return typeIds.size();
        }
    }
}
