/*
 * Shows collected courses on two pages of a ViewPager, with a left and a right text tab and an
 * indicator view that slides under the selected tab. Callers launch it through start with a type;
 * initData reads that type, treats a missing value or -1 as 6, and after layout opens page 1 for
 * type 7 or page 0 otherwise. Page scrolls move the indicator between the tab centres, and when
 * scrolling settles or stops, updateTabState restyles the tabs and stores currentType. initView
 * must assign the view fields before bindListener and initData use them.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.AllCollectedCourseFragment;
import net.evretro.draw.utils.DeviceUtils;

import app.text.TextCodec;

import net.evretro.draw.utils.ResourceHelper;

public class CourseAllCollectedActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public ViewPager viewPager;
    public View tabContainer;
    public TextView tabLeft;
    public TextView tabRight;
    public View indicator;

    public CourseListAdapter pagerAdapter;
    /**
     * Holds 6 when the left page is selected and 7 for the right; before the first updateTabState
     * it holds the type from the launch intent.
     */
    public int currentType = 0;
    /**
     * Offset from the previous onPageScrolled call, used to skip callbacks that report no
     * movement.
     */
    public float lastOffset = 0f;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CourseAllCollectedActivity.class);
        // Uses the same extra key that initData reads back.
        intent.putExtra(TextCodec.decryptText(""), type);
        context.startActivity(intent);
    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(this);
        tabLeft.setOnClickListener(this);
        tabRight.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            currentType = getIntent().getIntExtra(TextCodec.decryptText(""),
                    6);
        }
        if (currentType == -1) {
            currentType = 6;
        }

        pagerAdapter = new CourseListAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {
                // An unchanged offset would only reapply the same margin.
                if (lastOffset == positionOffset) {
                    return;
                }
                // Only mid-scroll offsets move the indicator here; the resting positions at 0 and
                // 1 are set by updateTabState when the pager goes idle.
                if (positionOffset > 0 && positionOffset < 1) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                    // left and right are margins that centre the indicator under each tab. For
                    // example, with tabLeft at 0 and 200 wide, tabRight at 200 and 200 wide, and
                    // an indicator 40 wide, left is 80 and right is 280, so an offset of 0.5 gives
                    // a margin of 180.
                    int left = tabLeft.getLeft() + tabLeft.getWidth() / 2 - indicator.getWidth() / 2;
                    int right = tabRight.getLeft() + tabRight.getWidth() / 2 - indicator.getWidth() / 2;
                    // Snaps offsets just below 1 to the full right position.
                    if (positionOffset > 0.999) {
                        positionOffset = 1;
                    }
                    layoutParams.leftMargin = (int) (left + (right - left) * positionOffset);
                    indicator.setLayoutParams(layoutParams);
                }
                lastOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On idle the tabs and the indicator are set for the page the pager stopped on.
                // While settling, only the tab styles change, so the indicator keeps following
                // onPageScrolled.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateTabState(viewPager.getCurrentItem() == 0 ? 6 : 7, true);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    updateTabState(viewPager.getCurrentItem() == 0 ? 6 : 7, false);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);

        tabLeft.setText(ResourceHelper.getString(2131821667));

        // wait for textView be ready, or we can't get left and right value
        tabLeft.post(new Runnable() {
            @Override
            public void run() {
                if (currentType == 7) {
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(0);
                }
                // Also stores currentType and places the indicator, since setCurrentItem on the
                // page that is already shown may not trigger any scroll callbacks.
                updateTabState(currentType, true);
            }
        });
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.backButton);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabContainer = findViewById(R.id.tabContainer);
        tabLeft = (TextView) findViewById(R.id.tabLeft);
        tabRight = (TextView) findViewById(R.id.tabRight);
        indicator = findViewById(R.id.indicator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.tabLeft:
                // Taps on the tab that is already selected are ignored; other taps scroll the
                // pager, and the scroll-state callback then restyles the tabs.
                if (currentType != 6)
                    viewPager.setCurrentItem(0);
                break;
            case R.id.tabRight:
                if (currentType != 7)
                    viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * A value of 6 styles the left tab as selected, and any other value styles the right tab. The
     * indicator margin is measured against tabContainer through DeviceUtils, and it is applied
     * only when isNeedUpdateIndicator is true.
     */
    public final void updateTabState(int currentType, boolean isNeedUpdateIndicator) {
        int left;
        if (currentType == 6) {
            tabLeft.setTextColor(ThemeUtils.resolveThemeAttr(mActivity, 2130969472).data);
            tabRight.setTextColor(ThemeUtils.resolveThemeAttr(mActivity, 2130969845).data);
            tabLeft.setTypeface(Typeface.create(tabLeft.getTypeface(), Typeface.BOLD));
            tabRight.setTypeface(Typeface.create(tabLeft.getTypeface(), Typeface.NORMAL));

            left = DeviceUtils.getRelativeRect(tabLeft, tabContainer).left + tabLeft.getWidth() / 2 - indicator.getWidth() / 2;
        } else {
            tabLeft.setTextColor(ThemeUtils.resolveThemeAttr(mActivity, 2130969845).data);
            tabRight.setTextColor(ThemeUtils.resolveThemeAttr(mActivity, 2130969472).data);
            tabLeft.setTypeface(Typeface.create(tabLeft.getTypeface(), Typeface.NORMAL));
            tabRight.setTypeface(Typeface.create(tabLeft.getTypeface(), Typeface.BOLD));
            left = DeviceUtils.getRelativeRect(tabRight, tabContainer).left + tabRight.getWidth() / 2 - indicator.getWidth() / 2;
        }
        this.currentType = currentType;
        if (isNeedUpdateIndicator) {
            // Cancels any running animation on the indicator so it cannot override the new margin.
            indicator.clearAnimation();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            layoutParams.leftMargin = left;
            indicator.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setActiContentView() {
        setContentView(2131492924);
    }

    /**
     * Provides two pages and passes each position to AllCollectedCourseFragment.newInstance.
     */
    public class CourseListAdapter extends FragmentPagerAdapter {

        public CourseListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return AllCollectedCourseFragment.newInstance(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AllCollectedCourseFragment fragment = (AllCollectedCourseFragment) super.instantiateItem(container, position);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // pages are kept, nothing is destroyed
        }

        @Override
        public int getCount() {
            // Must stay at 2 to match the two tabs and the page 0 and 1 mapping used throughout.
            return 2;
        }
    }
}
