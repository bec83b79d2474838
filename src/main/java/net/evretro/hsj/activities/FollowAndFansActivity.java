/*
 * Shows one user's follows and fans as a two-page ViewPager of FansFragment lists, with two tab
 * labels kept in step with the page. open() puts the start page and user id into the intent.
 * initData reads them, builds the adapter and selects the start page and tab. A tab click moves
 * the pager, and the page-change listener then moves the highlight, so the tabs match the page
 * whether the user swipes or taps.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.FansFragment;

/**
 * 关注和粉丝：两页用户列表，打开时停在调用者要的那一页（0 关注，1 粉丝）。
 */
public class FollowAndFansActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_PAGE = "follow_fans_page";
    public static final String EXTRA_USER_ID = "follow_fans_user_id";

    public int userId;
    public ViewPager viewPager;
    public TextView followTab;
    public TextView fansTab;

    /** The enter animation is the activity's own when withAnim is false. */
    public static void open(Activity activity, int page, int userId, boolean enterAnim, boolean withAnim) {
        Intent intent = new Intent(activity, FollowAndFansActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        intent.putExtra(EXTRA_USER_ID, userId);
        activity.startActivity(intent);
        // The transition is turned off when either flag is false, so the default start animation
        // runs only when both are true. The call must follow startActivity so it applies to this
        // launch.
        if (!enterAnim || !withAnim) {
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_follow_and_fans);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.follow_fans_pager);
        followTab = findViewById(R.id.follow_fans_tab_follow);
        fansTab = findViewById(R.id.follow_fans_tab_fans);
    }

    @Override
    protected void bindListener() {
        findViewById(R.id.follow_fans_back).setOnClickListener(this);
        followTab.setOnClickListener(this);
        fansTab.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe updates the highlight the same way a tab click does, because both end in
                // a page change.
                followTab.setSelected(position == 0);
                fansTab.setSelected(position == 1);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra falls back to 0, which gives user id 0 and the follows page.
        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        int page = getIntent().getIntExtra(EXTRA_PAGE, 0);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return FansFragment.newInstance(userId, position == 0 ? FansFragment.SHOWING_TYPE.FOLLOWS : FansFragment.SHOWING_TYPE.FANS, 0);
            }
        });
        // Any page value other than 1, such as 5 or -1, lands on page 0. The tab states are set
        // directly below so the highlight is right without waiting for a page-change event.
        viewPager.setCurrentItem(page == 1 ? 1 : 0);
        followTab.setSelected(page != 1);
        fansTab.setSelected(page == 1);
    }

    @Override
    public void onClick(View v) {
        // Back closes the page. The two tab clicks only move the pager, and the highlight follows
        // through the page-change listener.
        int id = v.getId();
        if (id == R.id.follow_fans_back) {
            finish();
        } else if (id == R.id.follow_fans_tab_follow) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.follow_fans_tab_fans) {
            viewPager.setCurrentItem(1);
        }
    }
}
