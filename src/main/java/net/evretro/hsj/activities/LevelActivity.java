/*
 * Shows a user's level page. The intent extras give the user id, starting level, name and avatar;
 * initData loads the avatar and posts a TodayLevelInfoParam through the presenter; onSuccess turns
 * the reply into the header level image, progress bar, today's action rows and a ViewPager of ten
 * level cards. The cards live in levelViewList, which MyPagerAdpter serves directly, so the list
 * must be filled before notifyDataSetChanged. A second reply branch, for code 112003, reads queue
 * positions and decides whether the top bar shows its right icon and which page it opens. Views
 * found in initView and the presenter built in setActiContentView must exist before initData or
 * any reply handler runs; onDestroy undoes the EventBus registration and cancels the presenter's
 * requests.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.common.StringTable;
import net.evretro.hsj.dialog.GetItDialog;
import net.evretro.idea.events.RowMixer;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.LevelQueueInfoBean;
import net.evretro.hsj.net.bean.TodayLevelDetailInfoBean;
import net.evretro.hsj.net.bean.TodayLevelInfoBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.level.TodayLevelInfoParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.LevelTable;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.TopBar;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ResponseCallback so the NetPresenter built in setActiContentView reports each
 * request's outcome to onSuccess and onFailure, which tell requests apart by param.code().
 */
public class LevelActivity extends BaseActivity implements ResponseCallback<ResultBase> {
    /**
     * Keys looked up in the today-action map in bindLevelData; only their presence matters, except
     * ACTION_VALUE, whose value is also parsed as an integer.
     */
    public static final String ACTION_EXIST = StringDecrypter.decrypt("");
    public static final String ACTION_GROW = StringDecrypter.decrypt("");
    public static final String ACTION_EARN = StringDecrypter.decrypt("");
    public static final String ACTION_DO = StringDecrypter.decrypt("");
    public static final String ACTION_VALUE = StringDecrypter.decrypt("");

    /**
     * Default target of the top bar's right icon, restored whenever a queue reply gives a position
     * of 0.
     */
    public static final String message = StringTable.BASE_URL + StringDecrypter.decrypt("");

    /**
     * Used as a String.format pattern with one integer argument, the number of places still ahead
     * in the queue; see onSuccess.
     */
    public static final String mdnet = StringTable.BASE_URL + StringDecrypter.decrypt("");

    /**
     * Page opened by the right icon; starts as message and is rewritten only by the queue branch
     * of onSuccess.
     */
    public String rightIconUrl = message;

    private TopBar topbar;
    private AppCompatImageView headView;
    private TextView headTitle;
    private AppCompatImageView levelIv;
    private ProgressBar pbProgress;
    private RelativeLayout layoutQueue;
    private TextView expView;
    private TextView actionV1;
    private TextView actionV2;
    private TextView actionV3;
    private TextView actionV4;
    private TextView textAction;
    private ViewPager viewPager;
    private TextView btnJoin;

    /**
     * Created in initData only after the userId check passes, so it stays null when the page opens
     * with no user id.
     */
    private MyPagerAdpter adpter;
    /**
     * Backing store for the pager: one inflated card per level index, in order, handed to
     * containers by MyPagerAdpter as the same view objects.
     */
    private final List<View> levelViewList = new ArrayList<>();
    /**
     * Starts as the level passed in the intent and is overwritten by the server's level in
     * bindLevelData, which the pager then scrolls to.
     */
    private int level = 0;
    private int userId = 0;
    private String name = "";
    private String imgurl = "";
    /**
     * Created once in initData; bindLevelData and bindData call bindTextView on it before
     * onSuccess calls build().applyUiMode with the user's theme mode.
     */
    private ThemeHelper.ThemeBuilder helper;

    /**
     * Rebuilds all ten cards from scratch; clearing first keeps the list at ten when several level
     * replies arrive, because bindData appends rather than replaces.
     */
    private void initLevelViewList() {
        levelViewList.clear();

        for (int i = 0; i <= 9; i++) {
            // Inflated without a parent because MyPagerAdpter attaches each card to the pager
            // container itself when the page is instantiated.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_level, null);
            bindData(view, i);
        }

        // The adapter's count is the list size, so the pager must be told after the list changes;
        // setCurrentItem then jumps without animation to the level's card, e.g. level 4 shows the
        // fifth card. ViewPager clamps an index past the last page, so a level above 9 lands on
        // card 9.
        adpter.notifyDataSetChanged();
        viewPager.setCurrentItem(level, false);
    }

    /**
     * Posts a level-info request for userId; the reply comes back through onSuccess or onFailure.
     * Called from initData and again on every RowMixer event.
     */
    private void getData() {
        TodayLevelInfoParam param = new TodayLevelInfoParam(userId);
        presenter.post(param);
    }

    /**
     * 绑定等级详情数据
     */
    private void bindLevelData(TodayLevelDetailInfoBean result) {
        // Must run before initLevelViewList, which scrolls the pager to this level.
        level = result.getLevelInfo().getLevel();
        try {
            // A GlideUtil.GlideException only costs the level image; the progress and text updates
            // below still run.
            GlideUtil.requestWithContext(LevelActivity.this)
                    .load(LevelTable.getLevelCode(level))
                    .into(levelIv);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        // The bar's range is the limit of the next level, not the current one: at level 3 the max
        // is getLevelLimit(4) and progress is the raw exp, so exp equal to that limit fills the
        // bar.
        pbProgress.setMax(LevelTable.getLevelLimit(level + 1));
        pbProgress.setProgress(result.getExp());
        // The label pairs current exp with the name of the next level, matching the bar's range
        // above.
        expView.setText(StringDecrypter.decrypt("") + result.getExp() + StringDecrypter.decrypt("") + LevelTable.getLevelName(level + 1));
        Object action = result.getTodayAction();
        // todayAction arrives untyped; anything other than a Map leaves all five action rows with
        // their layout styling.
        if (action != null && action instanceof Map) {
            try {
                // Unchecked cast: values that are not strings fail only when one is used, which
                // here is only the ACTION_VALUE lookup, and the catch below absorbs that along
                // with a bad number.
                Map<String, String> todayAction = (Map<String, String>) action;
                Set<String> keys = todayAction.keySet();
                // Only the presence of each key matters; its value is not read here, and a present
                // key switches its row to the theme_main_text colour.
                if (keys.contains(ACTION_EXIST)) {
                    helper.bindTextView(actionV1, R.attr.theme_main_text);
                }
                if (keys.contains(ACTION_DO)) {
                    helper.bindTextView(actionV2, R.attr.theme_main_text);
                }
                if (keys.contains(ACTION_GROW)) {
                    helper.bindTextView(actionV3, R.attr.theme_main_text);
                }
                if (keys.contains(ACTION_EARN)) {
                    helper.bindTextView(actionV4, R.attr.theme_main_text);
                }
                if (keys.contains(ACTION_VALUE)) {
                    helper.bindTextView(textAction, R.attr.theme_main_text);
                    // Parsed as a decimal integer and scaled by 50, so a value of "3" shows 150
                    // after the prefix; a null or non-numeric value throws NumberFormatException
                    // into the catch.
                    int commentnum = Integer.valueOf(todayAction.get(ACTION_VALUE));
                    textAction.setText(StringDecrypter.decrypt("") + (commentnum * 50));
                }
            } catch (Exception e) {
                // Failures are only logged; the rows styled before the exception keep their new
                // colour and the rest stay as they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定数据
     */
    private void bindData(View view, int index) {
        // Each row in a card has a label view and a right-hand view; the switch below recolours
        // labels and makes right-hand views VISIBLE as the card's index rises.
        RelativeLayout bgView = view.findViewById(R.id.bg_view);
        TextView levelTv = view.findViewById(R.id.level_tv);
        TextView expTv = view.findViewById(R.id.exp_tv);
        TextView tvId = view.findViewById(R.id.tv_1);
        TextView tvAct = view.findViewById(R.id.tv_2);
        TextView tvIntimacy = view.findViewById(R.id.tv_3);
        TextView tvSignIn = view.findViewById(R.id.tv_4);
        TextView tvFollow = view.findViewById(R.id.tv_5);
        TextView tvWork = view.findViewById(R.id.tv_6);
        TextView tvImgroup = view.findViewById(R.id.im_group_tv);

        TextView tvId1 = view.findViewById(R.id.tv_v_1);
        TextView tvAct1 = view.findViewById(R.id.tv_v_2);
        TextView tvIntimacy1 = view.findViewById(R.id.tv_v_3);
        TextView tvSignIn1 = view.findViewById(R.id.tv_v_4);
        TextView tvFollow1 = view.findViewById(R.id.tv_v_5);
        TextView tvWork1 = view.findViewById(R.id.tv_v_6);
        TextView tvImgroup1 = view.findViewById(R.id.im_group_right);

        // rows unlocked from level 0 and from level 1
        TextView tvLevel0 = view.findViewById(0x7f090752);
        TextView tvLevel0Right = view.findViewById(0x7f090751);
        TextView tvLevel1 = view.findViewById(0x7f0908b0);
        TextView tvLevel1Right = view.findViewById(0x7f0908ae);

        TextView tvComment = view.findViewById(R.id.create_topic_tv);
        TextView tvComment1 = view.findViewById(R.id.create_topic_right);
        TextView tvAlone = view.findViewById(R.id.tv_7);
        TextView tvAlone1 = view.findViewById(R.id.tv_v_7);

        // Card title is a prefix followed by the index, e.g. card 5 shows the prefix then "5".
        levelTv.setText(StringDecrypter.decrypt("") + index);
        // Cases are cumulative: a higher index recolours more labels to second_text and shows more
        // right-hand views, e.g. index 2 does everything index 1 does plus recolouring tvAct to
        // second_text and showing tvAct1. Rows a case does not name keep their layout state, and
        // indices outside 0 to 9 match no case.
        switch (index) {
            case 0:
                helper.bindTextView(tvLevel0, R.attr.second_text);
                tvLevel0Right.setVisibility(View.VISIBLE);
                break;
            case 1:
                helper.bindTextView(tvLevel0, R.attr.second_text);
                helper.bindTextView(tvComment, R.attr.second_text);
                helper.bindTextView(tvId, R.attr.second_text);
                helper.bindTextView(tvLevel1, R.attr.second_text);
                helper.bindTextView(tvAct, R.attr.main_text_color);
                helper.bindTextView(tvAlone, R.attr.main_text_color);
                helper.bindTextView(tvIntimacy, R.attr.main_text_color);
                helper.bindTextView(tvSignIn, R.attr.main_text_color);
                helper.bindTextView(tvFollow, R.attr.main_text_color);
                helper.bindTextView(tvWork, R.attr.main_text_color);
                helper.bindTextView(tvImgroup, R.attr.main_text_color);
                tvLevel0Right.setVisibility(View.VISIBLE);
                tvComment1.setVisibility(View.VISIBLE);
                tvLevel1Right.setVisibility(View.VISIBLE);
                tvId1.setVisibility(View.VISIBLE);
                break;
            case 2:
                helper.bindTextView(tvLevel0, R.attr.second_text);
                helper.bindTextView(tvComment, R.attr.second_text);
                helper.bindTextView(tvId, R.attr.second_text);
                helper.bindTextView(tvLevel1, R.attr.second_text);
                helper.bindTextView(tvAct, R.attr.second_text);
                helper.bindTextView(tvAlone, R.attr.main_text_color);
                helper.bindTextView(tvIntimacy, R.attr.main_text_color);
                helper.bindTextView(tvSignIn, R.attr.main_text_color);
                helper.bindTextView(tvFollow, R.attr.main_text_color);
                helper.bindTextView(tvWork, R.attr.main_text_color);
                helper.bindTextView(tvImgroup, R.attr.main_text_color);
                tvLevel0Right.setVisibility(View.VISIBLE);
                tvComment1.setVisibility(View.VISIBLE);
                tvLevel1Right.setVisibility(View.VISIBLE);
                tvId1.setVisibility(View.VISIBLE);
                tvAct1.setVisibility(View.VISIBLE);
                break;
            case 3:
                helper.bindTextView(tvLevel0, R.attr.second_text);
                helper.bindTextView(tvComment, R.attr.second_text);
                helper.bindTextView(tvId, R.attr.second_text);
                helper.bindTextView(tvLevel1, R.attr.second_text);
                helper.bindTextView(tvAct, R.attr.second_text);
                helper.bindTextView(tvAlone, R.attr.second_text);
                helper.bindTextView(tvIntimacy, R.attr.second_text);
                helper.bindTextView(tvSignIn, R.attr.main_text_color);
                helper.bindTextView(tvFollow, R.attr.main_text_color);
                helper.bindTextView(tvWork, R.attr.main_text_color);
                helper.bindTextView(tvImgroup, R.attr.main_text_color);
                tvLevel0Right.setVisibility(View.VISIBLE);
                tvComment1.setVisibility(View.VISIBLE);
                tvLevel1Right.setVisibility(View.VISIBLE);
                tvId1.setVisibility(View.VISIBLE);
                tvAct1.setVisibility(View.VISIBLE);
                tvAlone1.setVisibility(View.VISIBLE);
                tvIntimacy1.setVisibility(View.VISIBLE);
                // From index 3 upward tvIntimacy1 gets text set in code rather than keeping its
                // layout text.
                tvIntimacy1.setText(StringDecrypter.decrypt(""));
                break;
            case 4:
                helper.bindTextView(tvLevel0, R.attr.second_text);
                helper.bindTextView(tvComment, R.attr.second_text);
                helper.bindTextView(tvId, R.attr.second_text);
                helper.bindTextView(tvLevel1, R.attr.second_text);
                helper.bindTextView(tvAct, R.attr.second_text);
                helper.bindTextView(tvAlone, R.attr.second_text);
                helper.bindTextView(tvIntimacy, R.attr.second_text);
                helper.bindTextView(tvSignIn, R.attr.second_text);
                helper.bindTextView(tvFollow, R.attr.second_text);
                helper.bindTextView(tvWork, R.attr.main_text_color);
                helper.bindTextView(tvImgroup, R.attr.main_text_color);
                tvLevel0Right.setVisibility(View.VISIBLE);
                tvComment1.setVisibility(View.VISIBLE);
                tvLevel1Right.setVisibility(View.VISIBLE);
                tvId1.setVisibility(View.VISIBLE);
                tvAct1.setVisibility(View.VISIBLE);
                tvAlone1.setVisibility(View.VISIBLE);
                tvIntimacy1.setVisibility(View.VISIBLE);
                tvSignIn1.setVisibility(View.VISIBLE);
                tvFollow1.setVisibility(View.VISIBLE);
                tvIntimacy1.setText(StringDecrypter.decrypt(""));
                break;
            case 5:
                helper.bindTextView(tvLevel0, R.attr.second_text);
                helper.bindTextView(tvComment, R.attr.second_text);
                helper.bindTextView(tvId, R.attr.second_text);
                helper.bindTextView(tvLevel1, R.attr.second_text);
                helper.bindTextView(tvAct, R.attr.second_text);
                helper.bindTextView(tvAlone, R.attr.second_text);
                helper.bindTextView(tvIntimacy, R.attr.second_text);
                helper.bindTextView(tvSignIn, R.attr.second_text);
                helper.bindTextView(tvFollow, R.attr.second_text);
                helper.bindTextView(tvWork, R.attr.second_text);
                helper.bindTextView(tvImgroup, R.attr.main_text_color);
                tvLevel0Right.setVisibility(View.VISIBLE);
                tvComment1.setVisibility(View.VISIBLE);
                tvLevel1Right.setVisibility(View.VISIBLE);
                tvId1.setVisibility(View.VISIBLE);
                tvAct1.setVisibility(View.VISIBLE);
                tvAlone1.setVisibility(View.VISIBLE);
                tvIntimacy1.setVisibility(View.VISIBLE);
                tvSignIn1.setVisibility(View.VISIBLE);
                tvFollow1.setVisibility(View.VISIBLE);
                tvWork1.setVisibility(View.VISIBLE);
                tvIntimacy1.setText(StringDecrypter.decrypt(""));
                break;
            // 6 and 7 share all styling and differ only in the tvIntimacy1 text chosen below.
            case 6:
            case 7:
                helper.bindTextView(tvLevel0, R.attr.second_text);
                helper.bindTextView(tvComment, R.attr.second_text);
                helper.bindTextView(tvId, R.attr.second_text);
                helper.bindTextView(tvLevel1, R.attr.second_text);
                helper.bindTextView(tvAct, R.attr.second_text);
                helper.bindTextView(tvAlone, R.attr.second_text);
                helper.bindTextView(tvIntimacy, R.attr.second_text);
                helper.bindTextView(tvSignIn, R.attr.second_text);
                helper.bindTextView(tvFollow, R.attr.second_text);
                helper.bindTextView(tvWork, R.attr.second_text);
                helper.bindTextView(tvImgroup, R.attr.second_text);
                tvLevel0Right.setVisibility(View.VISIBLE);
                tvComment1.setVisibility(View.VISIBLE);
                tvLevel1Right.setVisibility(View.VISIBLE);
                tvId1.setVisibility(View.VISIBLE);
                tvAct1.setVisibility(View.VISIBLE);
                tvAlone1.setVisibility(View.VISIBLE);
                tvIntimacy1.setVisibility(View.VISIBLE);
                tvSignIn1.setVisibility(View.VISIBLE);
                tvFollow1.setVisibility(View.VISIBLE);
                tvWork1.setVisibility(View.VISIBLE);
                tvImgroup1.setVisibility(View.VISIBLE);
                if (index == 6) {
                    tvIntimacy1.setText(StringDecrypter.decrypt(""));
                } else {
                    tvIntimacy1.setText(StringDecrypter.decrypt(""));
                }
                break;
            // 8 and 9 apply the same styling as 6 and 7 and again differ only in the tvIntimacy1
            // text.
            case 8:
            case 9:
                helper.bindTextView(tvLevel0, R.attr.second_text);
                helper.bindTextView(tvComment, R.attr.second_text);
                helper.bindTextView(tvId, R.attr.second_text);
                helper.bindTextView(tvLevel1, R.attr.second_text);
                helper.bindTextView(tvAct, R.attr.second_text);
                helper.bindTextView(tvAlone, R.attr.second_text);
                helper.bindTextView(tvIntimacy, R.attr.second_text);
                helper.bindTextView(tvSignIn, R.attr.second_text);
                helper.bindTextView(tvFollow, R.attr.second_text);
                helper.bindTextView(tvWork, R.attr.second_text);
                helper.bindTextView(tvImgroup, R.attr.second_text);
                tvLevel0Right.setVisibility(View.VISIBLE);
                tvComment1.setVisibility(View.VISIBLE);
                tvLevel1Right.setVisibility(View.VISIBLE);
                tvId1.setVisibility(View.VISIBLE);
                tvAct1.setVisibility(View.VISIBLE);
                tvAlone1.setVisibility(View.VISIBLE);
                tvIntimacy1.setVisibility(View.VISIBLE);
                tvSignIn1.setVisibility(View.VISIBLE);
                tvFollow1.setVisibility(View.VISIBLE);
                tvWork1.setVisibility(View.VISIBLE);
                tvImgroup1.setVisibility(View.VISIBLE);
                if (index == 8) {
                    tvIntimacy1.setText(StringDecrypter.decrypt(""));
                } else {
                    tvIntimacy1.setText(StringDecrypter.decrypt(""));
                }
                break;
        }
        // Unlike the header, which names level + 1, each card names its own index.
        expTv.setText(StringDecrypter.decrypt("") + LevelTable.getLevelName(index));

        // Rounded solid background tinted from the theme_main_bg_color attribute, resolved for
        // each card at bind time.
        view.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(10.0F), ThemeUtils.resolveThemeAttr(this, R.attr
                        .theme_main_bg_color)
                .data));

        // Appending here is what fills levelViewList, so cards must be bound in index order for
        // page positions to match levels.
        levelViewList.add(view);
    }

    /**
     * Packs the four values into extras that initData reads back with matching keys; a userId of 0
     * gives a page that skips loading entirely.
     */
    public static void start(Context context, int userId, int level, String name, String imgUrl) {
        Intent intent = new Intent(context, LevelActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), userId);
        intent.putExtra(StringDecrypter.decrypt(""), level);
        intent.putExtra(StringDecrypter.decrypt(""), name);
        intent.putExtra(StringDecrypter.decrypt(""), imgUrl);
        context.startActivity(intent);
    }

    @Override
    public void onFailure(IParam param, ApiException apiException) {
        // Every failed request, whatever its code, shows the same enter_group_failure prefix
        // followed by the exception message.
        ToastHelper.show(ResourceHelper.getString(R.string.enter_group_failure) + apiException.getMessage(), ToastHelper.ToastType.ERROR);
    }

    @Override
    protected void bindListener() {
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the first tap and reused for later taps.
                if (joinDialog == null) {
                    joinDialog = new GetItDialog(mActivity);
                }
                joinDialog.showDialog();
            }
        });
        topbar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens whatever rightIconUrl holds at tap time, so it follows the latest queue
                // reply.
                WebViewActivity.launchWithOptions(mActivity, "", rightIconUrl, true);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Guarded so the theme builder is created once even if initData runs again.
        if (helper == null) {
            helper = new ThemeHelper.ThemeBuilder(this);
        }

        // Int extras default to 0, and a missing string extra leaves name or imgurl null.
        if (getIntent() != null) {
            userId = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
            level = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
            name = getIntent().getStringExtra(StringDecrypter.decrypt(""));
            imgurl = getIntent().getStringExtra(StringDecrypter.decrypt(""));
        }

        // Without a user id nothing below runs: no adapter, no request, no avatar, and the pager
        // stays empty.
        if (userId == 0) {
            return;
        }

        // The queue section is shown only when the page belongs to the signed-in user.
        layoutQueue.setVisibility(userId == AppState2.currentUser.getId() ? View.VISIBLE : View.GONE);

        topbar.setBgColor(getResources().getColor(R.color.theme_main_bg_color));

        // The adapter is attached while the list is empty; cards appear only after a successful
        // level reply fills levelViewList.
        adpter = new MyPagerAdpter();
        viewPager.setAdapter(adpter);
        //获取数据
        getData();

        try {
            // The default icon is shown while loading and on error, and the avatar is cropped to a
            // circle.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable
                            .default_user_icon)
                    .error(R.drawable.default_user_icon)
                    .fitCenter()
                    .transform(new CircleCropTransformation());
            GlideUtil.requestWithContext(LevelActivity.this)
                    .load(imgurl)
                    .apply(requestOptions)
                    .into(headView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        headTitle.setText(name);
        int theme = PreferenceStore.getUserThemeMode();
        // Night mode uses the _n progress drawable, CUSTOM uses the plain one, and every other
        // mode falls through to the last branch.
        if (theme == UiMode.Night.ordinal() || theme == UiMode.Night.ordinal()) {
            pbProgress.setProgressDrawable(getResources().getDrawable(R.drawable
                    .bg_level_progress_bar_top_n));
        } else if (theme == UiMode.CUSTOM.ordinal()) {
            pbProgress.setProgressDrawable(getResources().getDrawable(R.drawable
                    .bg_level_progress_bar_top));
        } else {
            pbProgress.setProgressDrawable(getResources().getDrawable(0x7f0801f4));
        }
    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy; events then reach onLevelQueueInfoChangedEvent
        // on the main thread.
        EventBus.getDefault().register(this);

        topbar = findViewById(R.id.topBar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbar.getLayoutParams();
        // Pushes the top bar down by the status bar height, paired with isStatusBarTranslucent
        // returning true.
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        headView = findViewById(R.id.ivHead);
        headTitle = findViewById(R.id.title_tv);
        levelIv = findViewById(R.id.level_iv);
        pbProgress = findViewById(R.id.pb_progress);
        layoutQueue = findViewById(R.id.layout_queue);
        expView = findViewById(R.id.exp_tv);
        actionV1 = findViewById(R.id.action_exist_tv);
        actionV2 = findViewById(R.id.action_do_tv);
        actionV3 = findViewById(R.id.action_grow_tv);
        actionV4 = findViewById(R.id.action_earn_tv);
        textAction = findViewById(R.id.action_value_tv);
        viewPager = findViewById(R.id.view_pager);
        btnJoin = findViewById(R.id.btn_join);

        // false draws pages in normal order; the transformer only shrinks pages that are more than
        // one page away.
        viewPager.setPageTransformer(false, new MyScalePageTransformer());

        // The pager gets its own rounded background from edit_text_bg, separate from each card's
        // background.
        viewPager.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(10.0F), ThemeUtils.resolveThemeAttr(this, R.attr
                        .edit_text_bg)
                .data));

    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    public void onSuccess(IParam param, ResultBase resultBase) {
        // Replies are routed by request code; status 1 means success, and any other status shows
        // the server's message.
        if (112001 == param.code()) {
            if (resultBase.getStatus() == 1) {
                // Order matters: bindLevelData sets level before initLevelViewList scrolls to it,
                // and the theme is applied after both have called bindTextView on helper.
                bindLevelData(((TodayLevelInfoBean) resultBase).getData());
                initLevelViewList();
                helper.build().applyUiMode(PreferenceStore.getUserThemeMode());
                // Skipped once the activity is finishing or destroyed, since the reply can arrive
                // after the user has left.
                if (!isFinishing() && !isDestroyed()) {
                    topbar.setBgColor(getResources().getColor(R.color.theme_main_bg_color));
                }
            } else {
                ToastHelper.show(resultBase.getMsg(), ToastHelper.ToastType.ERROR);
            }
        } else if (112003 == param.code()) {
            if (resultBase.getStatus() == 1) {
                LevelQueueInfoBean.QueueBean queueBean = ((LevelQueueInfoBean) resultBase)
                        .getData();
                // A position of 0 shows the icon with the default page; otherwise the icon shows
                // only while the user is still behind the running position.
                if (queueBean.getMyIndex() == 0) {
                    rightIconUrl = message;
                    topbar.showRightIcon();
                } else {
                    // e.g. myIndex 10 and runIndex 4 leave 6 ahead, formatted into mdnet; myIndex
                    // 4 and runIndex 6 give -2, so the icon and text are hidden and rightIconUrl
                    // keeps its previous value.
                    if (queueBean.getMyIndex() - queueBean.getRunIndex() > 0) {
                        rightIconUrl = String.format(LevelActivity.mdnet, Math.max(queueBean.getMyIndex() - queueBean.getRunIndex(), 0));

                        topbar.showRightIcon();
                    } else {
                        topbar.hiddenRightIconAndText();
                    }
                }
            } else {
                ToastHelper.show(resultBase.getMsg(), ToastHelper.ToastType.ERROR);
            }
        }
    }

    /**
     * ViewPager calls this for attached pages as they scroll; pages within one page width are left
     * untouched, so they keep the 0.97 scale set in instantiateItem.
     */
    public class MyScalePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                //超过一屏了，描述不可见叫，缩放值设小点
                page.setScaleX(0.97f);
            }

        }
    }

    /**
     * Serves the prebuilt cards in levelViewList by position; the page key object is the view
     * itself, which is why isViewFromObject compares identity.
     */
    public class MyPagerAdpter extends PagerAdapter {

        @Override
        public int getCount() {
            return levelViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = levelViewList.get(position);
            // A card is attached only if it has no parent, so instantiating a page whose view is
            // still attached does not add it twice.
            if (view.getParent() == null) {
                container.addView(view);
            }
            view.setScaleX(0.97f);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the card but keeps it in levelViewList, so the same view is reused when the
            // page comes back into range.
            container.removeView(levelViewList.get(position));

        }
    }


    /**
     * Created in setActiContentView; getData and onDestroy both use it.
     */
    private NetContract.Presenter presenter;
    private GetItDialog joinDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests before dropping the EventBus registration made in initView.
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevelQueueInfoChangedEvent(RowMixer
                                                     changedEvent) {
        // Any RowMixer event triggers a fresh level-info request for the same user, which rebuilds
        // the cards on success.
        getData();
    }


    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_level);
        // The presenter gets this activity as its ResponseCallback, so results land in onSuccess
        // and onFailure.
        presenter = new NetPresenter(this);
    }
}
