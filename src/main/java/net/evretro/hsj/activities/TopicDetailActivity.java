/*
 * Shows one topic's detail screen: a collapsing header with cover images, counts, a subscribe
 * button and notice rows, above a tab strip and a pager of TopicDetailFragment pages. The topic
 * arrives as a parcelable extra through start, is bound at once, then refreshed through the
 * NetPresenter. onSuccess handles two kinds of reply: detail replies, which rebind the header and
 * may rebuild notices and tabs, and join or leave replies, which update the subscribe label and
 * post EventBus events. The presenter and the EventBus registration are created in
 * setActiContentView and released in onDestroy, and the requests and subscriptions depend on them.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ruffian.library.widget.RTextView;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.BlurTransformation;
import app.RoundedCornersTransformation;
import net.evretro.idea.events.NamePair;
import app.data.model.TopicHolder;
import net.evretro.idea.events.TopicLeaveEvent;
import net.evretro.idea.events.IntPair3;
import net.evretro.idea.events.ItemInfo;
import net.evretro.hsj.fragments.TopicDetailFragment;
import app.collect.LoginGuard;
import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.DeepLinkHandler;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.bean.TopicItemDetailBean;
import net.evretro.hsj.net.bean.TopicNoticeBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicDetailParam;
import net.evretro.hsj.net.param.topic.TopicJoinParam;
import net.evretro.hsj.net.param.topic.TopicLeaveParam;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AutoDestroyFragmentPagerAdapter;
import net.evretro.hsj.view.ThemeSimplePagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is itself the presenter's response callback and the click listener for the header
 * views, so every network reply and header tap lands in onSuccess, onFailure or onClick below.
 */
public class TopicDetailActivity extends BaseActivity implements ResponseCallback<ResultBase>, View.OnClickListener {
    /**
     * Intent extra keys; start writes both and initData reads both. The EXTRA_POSITION key
     * actually carries the needSubscribe int.
     */
    public static final String EXTRA_TOPIC = StringDecrypter.decrypt("");
    public static final String EXTRA_POSITION = StringDecrypter.decrypt("");
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.layout_top)
    View layout_top;
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.img_detail_bg)
    ImageView img_detail_bg;
    TextView tv_title;
    TextView tv_subTitle;
    @BindView(R.id.iv_detail)
    ImageView iv_detail;
    TextView tv_readCount;
    TextView tv_memberCount;
    TextView tv_workCount;
    RTextView tvSubscribe;
    @BindView(R.id.container_notice)
    ViewGroup container_notice;
    TextView textView_user_name;
    /**
     * Tab labels, indexed by page position in both the navigator's getTitleView and the adapter's
     * getPageTitle. The third label only appears when setupTabs adds a third tab.
     */
    private String[] tabTitles = new String[]{
            StringDecrypter.decrypt(""),
            StringDecrypter.decrypt(""),
            StringDecrypter.decrypt(""),
    };
    /**
     * Mirrors the visibility of textView_user_name, so the offset listener changes visibility only
     * when the threshold is crossed and not on every scroll tick.
     */
    private boolean nameVisible = false;
    private AppBarLayout appBarLayout;
    /**
     * topic and currentTopic are assigned the same object in initData and onSuccess. Join and
     * leave replies change currentTopic's level, and the click handler reads that level to choose
     * between joining and the leave dialog.
     */
    private TopicBean.DataBean topic;
    private TopicBean.DataBean currentTopic;
    private NetContract.Presenter presenter;
    /**
     * URL of the cover last handed to Glide; bindTopic compares against it so that rebinding the
     * same topic does not reload the images.
     */
    private String coverUrl;
    private CommonNavigator navigator;
    private TopicDetailPagerAdapter pagerAdapter;
    /**
     * Set by onActivityResult for request code 11111. The next detail reply then only rebinds the
     * header instead of rebuilding notices and tabs.
     */
    private boolean needsReload = false;

    // 资源 id 按字节异或编码，这里还原
    private static int decodeResId(int encoded) {
        // Splits the int into four bytes, low byte first, XORs each byte with the constant and
        // reassembles them. Because every byte is masked to 8 bits on the way back, only the
        // constant's lowest byte affects the result.
        int[] bytes = new int[4];
        bytes[3] = encoded >> 24 & 0xff;
        bytes[2] = encoded >> 16 & 0xff;
        bytes[1] = encoded >> 8 & 0xff;
        bytes[0] = encoded & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xef2ddad5;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Posts a detail request for the current topic's id; the reply returns to onSuccess as a
     * TopicItemDetailBean. It needs a non-null topic and an existing presenter. initData returns
     * before calling it when the extra is missing.
     */
    private void loadTopicDetail() {
        TopicDetailParam topicDetailParam = new TopicDetailParam(topic.getId());
        presenter.post(topicDetailParam);
    }

    /**
     * Returns early on null. Images are reloaded only when the cover URL differs from coverUrl,
     * while the subscribe label, name, description and counts are rewritten on every call.
     */
    private void bindTopic(TopicBean.DataBean topic) {
        if (topic == null)
            return;
        if (coverUrl == null || !coverUrl.equals(topic.getCoverUrl())) {

            // Each request below uses its own clone of these options, so the rounded-corner and
            // blur transforms are not both applied to one shared options object.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            // A failure here is printed and swallowed, so the blurred background and the text
            // fields are still bound.
            try {
                GlideUtil.requestWithContext(this)
                        .load(topic.getCoverUrl())
                        .apply(options.clone().transform(new RoundedCornersTransformation(8)))
                        .into(img_head);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

            try {
                GlideUtil.requestWithContext(this)
                        .load(topic.getCoverUrl())
                        .apply(options.clone().transform(new BlurTransformation(500)))
                        .into(img_detail_bg);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            // Recorded even when a load threw, so a later bind with the same URL will not try
            // again.
            coverUrl = topic.getCoverUrl();
        }
        // Level 0 is treated as "not joined" throughout: onSuccess sets 0 after leaving and 1
        // after joining, and onClick sends a join only at 0. The not-joined label is a prefix
        // string plus a resource string, the same pair written in onSuccess's leave branch.
        if (topic.getLevel() == 0) {
            tvSubscribe.setText(StringDecrypter.decrypt("") + ResourceHelper.getString(decodeResId(-1429941647)));
        } else {
            tvSubscribe.setText(ResourceHelper.getString(decodeResId(-1429940741)));
        }
        textView_user_name.setText(topic.getName());
        tv_title.setText(topic.getName());
        tv_subTitle.setText(topic.getDescription());//描述
        // Each count is formatted by DeviceUtils.formatCount and then given its suffix string.
        tv_readCount.setText(DeviceUtils.formatCount(topic.getReadCount()) + StringDecrypter.decrypt(""));
        tv_memberCount.setText(DeviceUtils.formatCount(topic.getMemberCount()) + StringDecrypter.decrypt(""));
        tv_workCount.setText(DeviceUtils.formatCount(topic.getWorkCount()) + StringDecrypter.decrypt(""));

    }

    /**
     * 入口
     */
    public static void start(Context context, TopicBean.DataBean topic, int needSubscribe) {
        // needSubscribe is stored under EXTRA_POSITION.
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(EXTRA_TOPIC, topic);
        intent.putExtra(EXTRA_POSITION, needSubscribe);
        context.startActivity(intent);
    }

    private void setupTabs() {
        // Each entry is a page type handed to TopicDetailFragment. Types 1 and 5 are always
        // present, and type 3 is added only when the topic type is above 1. That gives two or
        // three tabs, whose labels are tabTitles[0..2] by position.
        ArrayList<Integer> tabTypes = new ArrayList<>();
        tabTypes.add(1);
        tabTypes.add(5);
        if (topic.getType() > 1) {
            tabTypes.add(3);
        }
        navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            // 主题属性 id 按字节异或编码，这里还原
            private int decodeAttrId(int encoded) {
                // Same byte-wise XOR scheme as decodeResId, with its own constant.
                int[] bytes = new int[4];
                bytes[3] = encoded >> 24 & 0xff;
                bytes[2] = encoded >> 16 & 0xff;
                bytes[1] = encoded >> 8 & 0xff;
                bytes[0] = encoded & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0xa4e74b04;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public int getCount() {
                return tabTypes.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(DisplayUtils.dpToPx(1));
                indicator.setLineHeight(DisplayUtils.dpToPx(2.7f));
                indicator.setColors(ThemeUtils.resolveThemeAttr(context, decodeAttrId(2063598834)).data);//底部横线
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ThemeSimplePagerTitleView titleView = new ThemeSimplePagerTitleView(context);
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(15);
                titleView.setNormalColor(ThemeUtils.resolveThemeAttr(context, decodeAttrId(2063599423)).data);
                titleView.setSelectedColor(ThemeUtils.resolveThemeAttr(context, decodeAttrId(2063599208)).data);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title view, so tapping a title jumps the pager to
                        // that title's own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // The adapter receives the same tabTypes list as the navigator, so tab count and page
        // count always agree.
        pagerAdapter = new TopicDetailPagerAdapter(getSupportFragmentManager(), tabTypes, topic);
        // With at most three pages, a limit of two keeps every page alive from any position. The
        // adapter's fragments list can therefore reach all of them in refreshFragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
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
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Maps defaultTab to a page index: 3 goes to index 2 only when the third tab exists, 2
        // goes to index 1, and anything else goes to index 0. For example, a topic of type 1 with
        // defaultTab 3 has only two tabs and opens on the first.
        if (topic.getDefaultTab() == 3 && tabTypes.size() > 2) {
            viewPager.setCurrentItem(2);
        } else if (topic.getDefaultTab() == 2) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 显示离开的确认对话框
     */
    private void showLeaveConfirmDialog() {
        // Levels other than 1, 2 and 3 leave the message empty, and the dialog still shows.
        String content = "";
        if (currentTopic.getLevel() == 1) {
            content = StringDecrypter.decrypt("");
        } else if (currentTopic.getLevel() == 2) {
            content = StringDecrypter.decrypt("");
        } else if (currentTopic.getLevel() == 3) {
            content = StringDecrypter.decrypt("");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringDecrypter.decrypt(""));
        builder.setMessage(content);
        builder.setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The leave reply comes back to onSuccess's non-detail branch, which recognises it
                // by its message text.
                TopicLeaveParam topicLeaveParam = new TopicLeaveParam(topic.getId());
                presenter.get(topicLeaveParam);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The header height is reset to 220dp on each call, then grows by o00oO0o.OooO0O0(10) once and
     * by o00oO0o.OooO0O0(32) per notice row. For example, two notices give 220dp + OooO0O0(10) + 2
     * × OooO0O0(32). The cast requires the collapsing layout's parent to be an AppBarLayout.
     */
    private void setupNotices(TopicBean.DataBean topic) {

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        params.height = DisplayUtils.dpToPx(220);

        List<TopicNoticeBean> notices = topic.getNotices();
        if (notices == null || notices.isEmpty()) {
            container_notice.setVisibility(View.GONE);
            // Even with no notices, the reset 220dp height is applied, so a header enlarged by an
            // earlier call shrinks back.
            collapsingToolbarLayout.setLayoutParams(params);
            return;
        }
        params.height += o00oO0o.OooO0O0(10);
        container_notice.setVisibility(View.VISIBLE);
        // Cleared first so that a later detail reply rebuilding the notices does not duplicate
        // rows.
        container_notice.removeAllViews();
        TypedValue typedValue = new TypedValue();
        // The theme attribute is resolved once, and its colour is used as the text colour of every
        // row.
        getTheme().resolveAttribute(decodeResId(-1429088327), typedValue, true);
        for (final TopicNoticeBean notice : notices) {
            int height = o00oO0o.OooO0O0(32);
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams textParmas = new
                    LinearLayout.LayoutParams(-1, height);
            textView.setLayoutParams(textParmas);
            textParmas.gravity = Gravity.CENTER_VERTICAL;
            textView.setText(notice.getTitle());
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(typedValue.data);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty clickUrl is first offered to DeepLinkHandler. Only when the URL
                    // is empty or openUriSimple returns false does the notice open in
                    // NoticeDetailActivity, with currentTopic's level.
                    if (!TextUtils.isEmpty(notice.getClickUrl())) {
                        if (DeepLinkHandler.openUriSimple(TopicDetailActivity.this, Uri.parse(notice.getClickUrl()), net.evretro.hsj.enums.VerifyLinkSource.NONE))
                            return;
                    }
                    NoticeDetailActivity.launch(TopicDetailActivity.this, notice, currentTopic.getLevel());
                }
            });
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // 20dp square here, before the drawable is attached.
            Drawable vector = ContextCompat.getDrawable(this, decodeResId(-1428301842));
            vector.setBounds(0, 0, DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(20));
            textView.setCompoundDrawables(vector, null, null, null);
            textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
            container_notice.addView(textView);
            // Each row adds exactly its own fixed height, so the header grows by one row per
            // notice.
            params.height += height;
        }
        collapsingToolbarLayout.setLayoutParams(params);
    }

    @Override
    public void onFailure(IParam param, ApiException exception) {
        // Error replies without a message produce no toast at all.
        if (!TextUtils.isEmpty(exception.getErrorMessage())) {
            ToastHelper.show(exception.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }
    }


    @Override
    protected void bindListener() {
        // Title, subtitle and detail icon all open TopicDetail2Activity. The member count and
        // subscribe button need a login first; see onClick.
        tv_title.setOnClickListener(this);
        tv_subTitle.setOnClickListener(this);
        iv_detail.setOnClickListener(this);
        tv_memberCount.setOnClickListener(this);//成员数
        tvSubscribe.setOnClickListener(this);

        //滑动监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                                    @Override
                                                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                                                        //每次滑动，计算变化百分比
                                                        float per = 1 - 1f * (Math.abs(verticalOffset)) / appBarLayout.getTotalScrollRange();
                                                        // per runs from 1 when fully expanded to 0 when
                                                        // fully collapsed. For example, a total range of 400
                                                        // with an offset of -200 gives 0.5, and the header
                                                        // content and notices fade to half opacity.
                                                        layout_top.setAlpha(per);
                                                        container_notice.setAlpha(per);

                                                        // Below 0.1 the toolbar shows the topic name. For
                                                        // example, an offset of -380 out of 400 gives 0.05,
                                                        // so the name appears; at -300 (0.25) it is hidden
                                                        // again.
                                                        if (per < 0.1) {
                                                            if (!nameVisible) {
                                                                textView_user_name.setVisibility(View.VISIBLE);
                                                                nameVisible = true;
                                                            }
                                                        } else {
                                                            if (nameVisible) {
                                                                textView_user_name.setVisibility(View.GONE);
                                                                nameVisible = false;
                                                            }
                                                        }
                                                    }
                                                }
        );
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent startIntent = getIntent();
        startIntent.getIntExtra(EXTRA_POSITION, 0);
        // Both fields start as the object passed to start. Later detail replies replace them with
        // the server copy.
        topic = startIntent.getParcelableExtra(EXTRA_TOPIC);
        currentTopic = topic;

        // Without a topic there is nothing to show or request, so the screen warns and leaves
        // through the same path as back navigation.
        if (topic == null) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
            returnToMainOrFinish();
            return;
        }
        // The extra's data is bound immediately so the header is filled before the detail reply
        // arrives.
        bindTopic(topic);
        loadTopicDetail();
    }

    @Override
    protected void initView() {
        // The toolbar gets a top margin of the status bar height, because isStatusBarTranslucent
        // returns true and content is drawn beneath the status bar.
        Toolbar toolbar = (Toolbar) findViewById(decodeResId(-1428365377));
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        setSupportActionBar(toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMainOrFinish();
            }
        });

        toolbar.setTitle("");
        // The theme's colour attribute tints the navigation icon.
        int primaryColor = ThemeUtils.resolveThemeAttr(this, decodeResId(-1429089926)).data;
        int tintColor = primaryColor;

        toolbar.setNavigationIcon(ThemeUtils.getTintedDrawable(this, decodeResId(-1428433569), tintColor));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    /**
     * 当前页是栈中唯一页面、栈中另一页面既不是主页也不是闪屏页、或下方只有闪屏页时，先打开主页，随后结束当前页
     */
    public void returnToMainOrFinish() {
        // Opens MainActivity before finishing in three cases. The first is when this is the only
        // tracked activity. The second is a two-activity stack whose bottom is neither
        // MainActivity nor FlashActivity. The third is FlashActivity under a TopicDetailActivity.
        // For example, [FlashActivity, this] opens MainActivity, while [MainActivity, this] or any
        // stack of three or more just finishes.
        Stack<Activity> activities = ActivityTracker2.getInstance().activities;
        int size = activities.size();
        if (size <= 1 || (size == 2
                && !(activities.firstElement() instanceof MainActivity)
                && !(activities.firstElement() instanceof FlashActivity))
                || (size == 2 && activities.firstElement() instanceof FlashActivity && activities.get(1) instanceof TopicDetailActivity)) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity in the task and drops everything above it,
            // instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        // Detail replies are told apart from join and leave replies by their type; every other
        // ResultBase is treated as a join or leave outcome.
        if (result instanceof TopicItemDetailBean) {
            TopicItemDetailBean detailBean = (TopicItemDetailBean) result;
            topic = detailBean.getData();
            currentTopic = topic;
            // Only the 11111 activity-result path sets the flag. A detail reply arriving without
            // it rebuilds notices and tabs, and setupTabs creates a fresh navigator and adapter.
            // That includes the first load, replies to EventBus-triggered reloads and replies to
            // activity results with code 0.
            if (needsReload) {
                needsReload = false;
                bindTopic(topic);
            } else {
                bindTopic(topic);
                setupNotices(currentTopic);
                setupTabs();
            }
        } else {
            // The outcome is read from the message text. One decrypted substring means the user
            // left: the level goes to 0 and a TopicLeaveEvent is posted. A message containing the
            // resource string used in the labels means the user joined: the level goes to 1 and a
            // TopicHolder is posted. The toast below shows for every non-detail reply.
            if (result.getMsg().contains(StringDecrypter.decrypt(""))) {
                tvSubscribe.setText(StringDecrypter.decrypt("") + ResourceHelper.getString(decodeResId(-1429941647)));
                // Updating the level keeps the next subscribe tap consistent: a join when it is 0,
                // otherwise the leave dialog.
                currentTopic.setLevel(0);
                EventBus.getDefault().post(new TopicLeaveEvent(currentTopic.getId()));
            } else if (result.getMsg().contains(ResourceHelper.getString(decodeResId(-1429941647)))) {
                tvSubscribe.setText(ResourceHelper.getString(decodeResId(-1429940741)));
                currentTopic.setLevel(1);
                EventBus.getDefault().post(new TopicHolder(currentTopic));
            }
            ToastHelper.show(result.getMsg(), ToastHelper.ToastType.SUCCESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 11111 both trigger a reload, and only 11111 limits that reload to
        // the header. Other request codes are ignored.
        if (requestCode == 0 || 11111 == requestCode) {
            if (11111 == requestCode) {
                needsReload = true;
            }
            loadTopicDetail();
        }
    }

    @Override
    public void onBackPressed() {
        returnToMainOrFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
            case R.id.tv_subTitle:
            case R.id.iv_detail:
                TopicDetail2Activity.start(this, currentTopic);
                break;
            case R.id.tv_memberCount://专区成员

                // When redirectIfNotLoggedIn returns true, the tap does nothing more.
                if (LoginGuard.redirectIfNotLoggedIn(this))
                    return;
                Intent membersIntent = new Intent(this, TopicMembersActivity.class);
                membersIntent.putExtra(StringDecrypter.decrypt(""), topic);
                startActivity(membersIntent);
                break;
            case R.id.tv_subscribe://订阅
                if (LoginGuard.redirectIfNotLoggedIn(this)) {
                    return;
                }
                if (currentTopic == null) {
                    return;
                }

                // Joining needs no confirmation and goes straight to the presenter; leaving goes
                // through showLeaveConfirmDialog, which sends the leave request only on its
                // positive button.
                if (currentTopic.getLevel() == 0) {
                    TopicJoinParam joinParam = new TopicJoinParam(topic.getId());
                    presenter.get(joinParam);
                } else {
                    showLeaveConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests keeps replies from reaching this finished activity.
        // Unregistering pairs with the register call in setActiContentView.
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onWinWidthChanged() {
        super.onWinWidthChanged();
        // The adapter exists only after the first full detail reply, so earlier width changes are
        // skipped.
        if (pagerAdapter != null) {
            pagerAdapter.refreshFragments();
        }
    }

    @Override
    protected void setActiContentView() {
        // The presenter is created here, and loadTopicDetail, the click handlers and onDestroy all
        // dereference it.
        setContentView(decodeResId(-1428564621));
        presenter = new NetPresenter(this);
        EventBus.getDefault().register(this);
        TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NamePair event) {
        loadTopicDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicNeedSubscribeEvent(IntPair3 event) {
        // The event's second value becomes needSubscribe and its first value becomes
        // minLimitLevel. The event is ignored before a topic is set.
        if (currentTopic != null) {
            currentTopic.setNeedSubsribe(event.getSecond());
            currentTopic.setMinLimitLevel(event.getFirst());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicUpdateEvent(ItemInfo event) {
        loadTopicDetail();
    }

    /**
     * Keeps its own list of live fragments, added in instantiateItem and removed in destroyItem,
     * so refreshFragments can notify the pages currently held.
     */
    public class TopicDetailPagerAdapter extends AutoDestroyFragmentPagerAdapter {

        private ArrayList<Integer> tabTypes;
        private TopicBean.DataBean topic;
        private List<TopicDetailFragment> fragments = new ArrayList<>();

        public TopicDetailPagerAdapter(FragmentManager fm, ArrayList<Integer> tabTypes, TopicBean.DataBean topic) {
            super(fm);
            this.tabTypes = tabTypes;
            this.topic = topic;
        }

        public void refreshFragments() {
            // Pages no longer attached are skipped, so onPageReady only reaches fragments that are
            // added.
            for (TopicDetailFragment f : fragments) {
                if (f.isAdded())
                    f.onPageReady();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object o = super.instantiateItem(container, position);
            // super.instantiateItem may return a fragment the FragmentManager already holds
            // instead of one from getItem; either way it is recorded here.
            fragments.add((TopicDetailFragment) o);
            return o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            TopicDetailFragment fragment = (TopicDetailFragment) object;
            // Removing destroyed pages keeps refreshFragments from calling into fragments the
            // pager has let go.
            fragments.remove(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its tab type and the topic object the adapter was built with. A later
            // detail reply reaches the pages only when a new adapter is built.
            TopicDetailFragment delegate = new TopicDetailFragment();
            delegate.setTopic(tabTypes.get(position), topic);
            return delegate;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            TopicDetailFragment fragment = (TopicDetailFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return tabTypes == null ? 0 : tabTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the activity's array by position, matching the labels in the tab
            // strip.
            return tabTitles[position];
        }
    }
}
