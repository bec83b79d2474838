/*
 * Screen that hosts two CreateAlbumFragment pages in a ViewPager, switched by two tab labels with
 * a sliding indicator beneath them. Callers launch it for a result through start (album type plus
 * entry mode) or startWithAlbum (an optional existing album plus a boolean flag). initData reads
 * those extras, builds the pager adapter and picks the first page and whether swiping is allowed.
 * Page-scroll callbacks move the indicator and recolor the tabs through updateTabs, while tab
 * clicks drive the pager. Fragments report a mode through onPickMode, and onActivityResult
 * forwards results only to the fragment that mode selects.
 */
package net.evretro.hsj.album.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meishu.sdk.R;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.ui.PaintAlbumOptsDialog;
import net.evretro.hsj.fragments.CreateAlbumFragment;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.NoScrollViewPager;

import app.text.TextCodec;

import net.evretro.hsj.utils.ThemeUtils;

import net.evretro.draw.utils.ResourceHelper;

public class CreateAlbumActivity extends BaseActivity implements View.OnClickListener, CreateAlbumFragment.OnPickModeListener {
    public static final String EXTRA_KEY_SOURCE = TextCodec.decryptText("");
    public static final String EXTRA_KEY_MODE = TextCodec.decryptText("");
    public CreateAlbumFragment firstFragment;
    public CreateAlbumFragment secondFragment;

    public static final String EXTRA_KEY_TYPE = TextCodec.decryptText("");
    /**
     * Last page offset seen by onPageScrolled; the indicator is moved only when the offset differs
     * from this value.
     */
    public float scrollOffset = 0.0f;

    /**
     * PaintAlbumActivity refreshes its list only when a result arrives with requestCode equal to
     * createRequestCode and resultCode equal to editRequestCode.
     */
    public static int createRequestCode = 10;
    public static int editRequestCode = 20;

    public View topBar;
    public ImageView backButton;
    public NoScrollViewPager viewPager;
    public View tabContainer;
    public View indicator;

    public TextView tab1;
    public TextView tab2;
    public TextView actionText;

    public PaintAlbum album = null;
    public boolean isEditMode = false;

    public AlbumListAdapter pagerAdapter;
    /**
     * With 0 the user can swipe and tap between pages; 2 opens on the second page; any nonzero
     * value disables swiping and tab switching.
     */
    public int entryMode = 0;
    public int albumType ;

    /**
     * Set by onPickMode; 1 routes activity results to firstFragment, 2 to secondFragment, and any
     * other value drops them.
     */
    public int currentFragmentIndex = 1;
    /**
     * Index of the highlighted tab (0 or 1); onClick uses it to skip page changes to the page
     * already shown.
     */
    public int selectedTab = 0;

    @Override
    public void setActiContentView() {
        // Pans the window rather than resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(2131492932);
    }

    /**
     * The context is cast to Activity for startActivityForResult, so passing any other Context
     * throws ClassCastException.
     */
    public static void start(Context context, int requestCode, int type, int entryMode) {
        Intent intent = new Intent(context, CreateAlbumActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, type);
        intent.putExtra(TextCodec.decryptText(""), entryMode);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    /**
     * A null album is left out of the intent, so initData reads album as null; the boolean true is
     * added next to the entry mode, and context must be an Activity as in start.
     */
    public static void startWithAlbum(Context context, PaintAlbum album, int requestCode, int entryMode) {
        Intent intent = new Intent(context, CreateAlbumActivity.class);
        if(album != null){
            intent.putExtra(PaintAlbumOptsDialog.ARG_ALBUM, album);
        }
        intent.putExtra(TextCodec.decryptText(""), entryMode);
        intent.putExtra(TextCodec.decryptText(""), true);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    @Override
    public void bindListener() {
        backButton.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // album is null when no album extra was passed; albumType defaults to 1 and entryMode to 0
        // when their extras are absent.
        album = getIntent().getParcelableExtra(PaintAlbumOptsDialog.ARG_ALBUM);
        albumType = getIntent().getIntExtra(EXTRA_KEY_TYPE, 1);
        entryMode = getIntent().getIntExtra(TextCodec.decryptText(""), 0);
        isEditMode = getIntent().getBooleanExtra(TextCodec.decryptText(""), false);
        pagerAdapter = new AlbumListAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i1, float v, @Px int i2) {
                // Offsets of exactly 0 or 1 are skipped; settled positions are handled by
                // updateTabs from onPageScrollStateChanged.
                if(scrollOffset != v && 0<v&&v<1){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                    // Left margin that centers the indicator under a tab, e.g. a tab at left 100
                    // and width 80 with a 20-wide indicator gives 100 + 40 - 10 = 130.
                    int offSet0 = tab1.getLeft()+tab1.getWidth()/2-indicator.getWidth()/2;
                    int offSet1 = tab2.getLeft()+tab2.getWidth()/2-indicator.getWidth()/2;
                    // Snaps a nearly finished scroll to the second tab's exact position.
                    if (v > 0.999) {
                        v = 1;
                    }
                    // Linear interpolation between the two centers: with offSet0 130, offSet1 330
                    // and v 0.5 the margin is 130 + 200 * 0.5 = 230.
                    params.leftMargin = (int) (offSet0 + (offSet1-offSet0)*v);
                    indicator.setLayoutParams(params);

                }
                scrollOffset = v;


            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Idle applies both the colors and the indicator position; settling only recolors
                // the tabs, leaving the indicator to onPageScrolled.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    //滚动结束时选择当前页面
                    updateTabs(viewPager.getCurrentItem(), true);

                } else if (i == ViewPager.SCROLL_STATE_SETTLING) {
                    //正在滚动时
                    updateTabs(viewPager.getCurrentItem(), false);
                }
            }
        });

        viewPager.setAdapter(pagerAdapter);
        tab1.setText(ResourceHelper.getString(2131820640));
        // Posted so the tabs are laid out before the first page is chosen and the indicator is
        // placed from their measured widths.
        tab1.post(new Runnable() {
            @Override
            public void run() {
                if (entryMode == 2) {
                    selectedTab = 1;
                    viewPager.setCurrentItem(1);
                } else {
                    selectedTab = 0;
                    viewPager.setCurrentItem(0);
                }
                updateTabs(selectedTab, true);
            }
        });

        // Any entry mode other than 0, or edit mode, locks the pager to its starting page.
        if (entryMode != 0 ||isEditMode) {
            viewPager.setCanScroll(false);
        }

        if(isEditMode){ // 编辑画册
            // Without an album, edit mode shows a toast and returns early, leaving the tab
            // container and action text with the visibility they were inflated with.
            if(album == null){
                ToastHelper.show(TextCodec.decryptText(""));
                return ;
            }
            tabContainer.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
            // The label shown depends only on whether the album's type is 2.
            actionText.setText(ResourceHelper.getString(album.getType() == 2?2131820673:2131820668));
        }else{
            tabContainer.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.top_bar);
        backButton = findViewById(R.id.back_to_album);
        viewPager = findViewById(R.id.album_list_pager);
        tabContainer = findViewById(R.id.tab_container);
        indicator = findViewById(R.id.indicator);
        tab1 = findViewById(R.id.pop);
        tab2 = findViewById(R.id.client);
        actionText = findViewById(R.id.action_save);
        ThemeUtils.setBackgroundColorFromTheme(topBar, ThemeUtils.resolveThemeAttr(this, 2130969886).data);
        ThemeUtils.tintImageView(backButton, ThemeUtils.resolveThemeAttr(this, 2130969887).data);
        int accentColor = ThemeUtils.getNavBarTitleIndicatorColor(ThemeUtils.resolveThemeAttr(this, R.attr.colorAccent).data);
        int themeId = ThemeUtils.getCurrentThemeId();
        int indicatorColor;
        // Themes whose ordinal lies from DANQING through Green get a white indicator (-1 is opaque
        // white as an ARGB int); all others use the color derived from colorAccent.
        if(!(themeId >= UiMode.DANQING.ordinal() && themeId <= UiMode.Green.ordinal())){
            indicatorColor =  accentColor;
        }else{
            indicatorColor =  -1;
        }
        indicator.setBackgroundColor(indicatorColor);
    }
    @Override
    public boolean isKeyboardStateListen() {
        return true;
    }

    /**
     * Colors and bolds the tab for pageIndex (0 means the first tab, any other value the second)
     * and dims the other. Only when selected is true does it also move the indicator, measuring
     * the tab's position relative to tabContainer.
     */
    public final void updateTabs(int pageIndex, boolean selected) {
        //tab颜色更新
        int color1 = ThemeUtils.getNavBarTitleColor(true, ThemeUtils.resolveThemeAttr(mActivity, 2130969890).data);
        int color2 = ThemeUtils.getNavBarTitleColor(false, ThemeUtils.resolveThemeAttr(mActivity, 2130969889).data);

        //更新选项下的横线指示
        int destinationLeftMargin;
        if (pageIndex == 0) {
            tab1.setTextColor(color1);
            tab2.setTextColor(color2);
            tab1.setTypeface(Typeface.create(tab1.getTypeface(), Typeface.BOLD));
            tab2.setTypeface(Typeface.create(tab1.getTypeface(), Typeface.NORMAL));

            //更新选项下的横线指示 - 计算指示器的左边距
            destinationLeftMargin = DeviceUtils.getRelativeRect(tab1, tabContainer).left + tab1.getWidth() / 2 - indicator.getWidth() / 2;
        } else {
            tab1.setTextColor(color2);
            tab2.setTextColor(color1);
            tab1.setTypeface(Typeface.create(tab1.getTypeface(), Typeface.NORMAL));
            tab2.setTypeface(Typeface.create(tab1.getTypeface(), Typeface.BOLD));

            //更新选项下的横线指示 - 计算指示器的左边距
            destinationLeftMargin = DeviceUtils.getRelativeRect(tab2, tabContainer).left + tab2.getWidth() / 2 - indicator.getWidth() / 2;
        }

        // Recorded even when selected is false, so a tap during settling on the incoming tab is
        // ignored by onClick.
        selectedTab = pageIndex;


        if (selected) {
            // Cancels any running animation so the new margin takes effect at once.
            indicator.clearAnimation();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            params.leftMargin = destinationLeftMargin;
            indicator.setLayoutParams(params);
        }

    }


    @Override
    public void onPickMode(int mode) {
        currentFragmentIndex = mode;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for activities started from a fragment arrive here and are forwarded only to the
        // fragment matching the last picked mode.
        if(currentFragmentIndex == 1 && firstFragment != null){
            firstFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(currentFragmentIndex == 2 && secondFragment != null){
            secondFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_album:
                finish();
                break;
            case R.id.pop:
                // Tab taps change pages only in entry mode 0 and only when that tab is not already
                // selected.
                if (entryMode == 0 && selectedTab != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.client:
                if (entryMode == 0 && selectedTab != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Supplies two pages. getItem stores each created fragment in firstFragment or secondFragment
     * so results can be forwarded. Both pages get the same album, edit flag and type and differ
     * only in the third argument, false for page 0 and true for page 1.
     */
    public class AlbumListAdapter extends FragmentPagerAdapter {


        public AlbumListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0){
                firstFragment = CreateAlbumFragment.newInstance(album, isEditMode, false, albumType);
                firstFragment.setModeListener(CreateAlbumActivity.this);
                return firstFragment;
            }
            secondFragment = CreateAlbumFragment.newInstance(album, isEditMode, true, albumType);
            secondFragment.setModeListener(CreateAlbumActivity.this);
            return secondFragment;
        }


        @Override
        public int getCount() {
            return 2;
        }

    }

}
