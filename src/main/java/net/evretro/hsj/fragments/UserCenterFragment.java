/*
 * Shows the signed-in user's own profile page: follower, following, work and album counts,
 * nickname, signature, gender, level, VIP state, head pendant, and a menu of rows that open other
 * screens. initViews looks up every view, colours it and builds a ThemeHelper; initData binds
 * AppState2.currentUser through bindUserInfo; initToolbar registers this fragment as the click
 * listener for every menu row, and onClick dispatches on the view id. EventBus handlers on the
 * main thread redraw parts of the page when the profile, pendant or counts change, or when a
 * refetch event arrives. bindUserInfo and initToolbar dereference fields that initViews assigns,
 * so initViews has to run first. retryCount and retryHandler are shared by refreshAvatarHeight and
 * the lifecycle callbacks that reset them.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.Map;

import net.evretro.hsj.activities.CollectionActivity;
import net.evretro.hsj.activities.CommunityCenterActivity;
import net.evretro.hsj.activities.DraftActivity;
import net.evretro.hsj.activities.DrawIdeaActivity;
import net.evretro.hsj.activities.LevelActivity;
import net.evretro.hsj.activities.MyCloudDeskActivity;
import net.evretro.hsj.activities.SettingActivity;
import net.evretro.hsj.activities.VipCenterActivity;
import net.evretro.hsj.activities.WalletActivity;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.activities.WorkListActivity;
import net.evretro.hsj.activities.YouthClosedActivity;
import net.evretro.hsj.activities.YouthOpenedActivity;
import net.evretro.hsj.album.view.PaintAlbumActivity;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.enums.HeadPendantSize;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.CheckEqualsProfileRet;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.HasScoreWeightResult;
import net.evretro.hsj.model.result.LoginResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.theme.StateDrawableSetter;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.Callback2;
import net.evretro.hsj.view.HeadPendantView;
import net.evretro.hsj.workRating.RatingWorkActivity;
import net.evretro.hsj.workRating.RatingWorkIntroActivity;

import report.CrashReporter;

import app.collect.SocialHelper;

import app.text.TextCodec;

import app.data.model.PendantHolder;
import app.data.model.Marker14;
import app.data.model.Marker17;
import app.data.model.Range;

import app.draft.db.ApiManager;
import app.draft.db.DraftDao;

import app.api.RatingApi;
import app.api.UserApi;

import app.theme2.ThemeDrawables;
import net.evretro.draw.utils.LevelTable;
import app.util3.DigestUtil;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import app.AppState;
import app.AppState2;
import app.StringConstants;
import app.ResultCallback;

import app.theme.ThemeItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class UserCenterFragment extends BaseFragment
        implements View.OnClickListener,
        Callback2 {

    /**
     * The public view fields below are assigned only in initViews and stay null until it has run.
     */
    public TextView worksCountText;
    public View communityItem;
    public View encyclopediaItem;
    public TextView nickText;
    public TextView attentionCountText;
    /**
     * 显示等级
     */
    public ImageView levelIcon;
    public HeadPendantView headPendantView;
    public TextView fansCountText;
    public ImageView refreshIcon;
    public TextView refreshText;
    public ImageView genderIcon;
    public TextView instructionText;
    public ImageView vipIcon;
    public View headerView;

    public View contentView;
    public View editProfileItem;
    public View attentionItem;
    public View fansItem;
    public View workListItem;
    public View paintAlbumItem;
    public View walletItem;
    public View draftItem;
    public View settingItem;
    public View vipItem;
    public View collectionItem;
    public View creationItem;

    public View feedbackItem;
    public View phoneBindItem;

    /**
     * Set to true when updateRefreshStatus starts the rotation on refreshIcon; bindUserInfo reads
     * it to clear that animation before it works out the status again.
     */
    public boolean animating = false;

    public TextView newBadgeText;
    public View statusBarView;
    public TextView youthModeText;
    public View drawIdeaItem;
    public ImageView avatarImage;

    public TextView paintAlbumCountText;
    public TextView albumLabelText;
    public ImageView vipBadgeIcon;
    public TextView followLabelText;
    public TextView fansLabelText;
    public TextView workLabelText;

    public TextView vipLabelText;
    public View vipLabelView;


    public View youthModeItem;
    public View ratingItem;


    // 云创建
    public View cloudDeskItem;
    /**
     * Counts delayed retries of refreshAvatarHeight. initViews, onPageShown and onUiModeChange
     * reset it to 0, so each of them starts a fresh budget of attempts.
     */
    public int retryCount = 0;
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that constructs
     * the fragment. Its only job is to run delayed retries of refreshAvatarHeight, whatever the
     * message.
     */
    public Handler retryHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // The counter goes up before the check, so after a reset the message path calls
            // refreshAvatarHeight at most 9 times: counts 1 to 9 pass and count 10 stops the
            // chain.
            retryCount++;
            if(retryCount < 10)
                refreshAvatarHeight();
            return true;
        }
    });

    /**
     * Shows a loading dialog and asks RatingApi whether the current user has a score weight. True
     * opens RatingWorkActivity with arguments 0 and 2, false opens the intro screen. A null body
     * shows the generic error toast, and a network failure shows the exception's message. Both
     * callbacks dismiss the dialog first, so it never outlives the request.
     */
    public final void checkRatingStatus() {
        showLoadingDialog();
        ApiManager.getInstance().createDefaultService(RatingApi.class)
                .hasScoreWeight(AppState2.currentUser.getId())
                .enqueue(new ApiCallback<HasScoreWeightResult>() {

                    @Override
                    public void onResponse(ApiCall<HasScoreWeightResult> call, Response2<HasScoreWeightResult> response) {
                        dismissProgressDialog();
                        // The body can be null even when onResponse runs, so the error toast
                        // covers that case instead of a NullPointerException.
                        if (response.body() != null) {
                            if (response.body().isData()) {
                                RatingWorkActivity.startWithTypeAndMode(getActivity(), 0, 2);
                            } else {
                                RatingWorkIntroActivity.start(getActivity());
                            }
                        } else {
                            ToastHelper.showToast(ResourceHelper.getString(R.string.toast_common_error),
                                    ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<HasScoreWeightResult> call, Throwable e) {
                        dismissProgressDialog();
                        ToastHelper.showToast(e.getLocalizedMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }
                });
    }

    @Override
    public void initViews(View view) {
        contentView = view.findViewById(R.id.contentView);
        headerView = view.findViewById(R.id.headerView);
        avatarImage = view.findViewById(R.id.avatarImage);

        statusBarView = view.findViewById(R.id.statusBarView);

        editProfileItem = view.findViewById(R.id.editProfileItem);
        phoneBindItem = view.findViewById(R.id.phoneBindItem);
        vipBadgeIcon = view.findViewById(R.id.vipBadgeIcon);


        fansItem = view.findViewById(R.id.fansItem);
        attentionItem = view.findViewById(R.id.attentionItem);
        workListItem = view.findViewById(R.id.workListItem);

        paintAlbumItem = view.findViewById(R.id.paintAlbumItem);

        headPendantView = view.findViewById(R.id.headPendantView);

        vipIcon = view.findViewById(R.id.vipIcon);

        genderIcon = view.findViewById(R.id.genderIcon);
        levelIcon = view.findViewById(R.id.levelIcon);


        nickText = view.findViewById(R.id.nickText);
        instructionText = view.findViewById(R.id.instructionText);

        refreshIcon = view.findViewById(R.id.refreshIcon);

        // The three arrays are read by index. Index 0 pairs the selected state with
        // icon_refreshing, and index 1 pairs the empty state set with icon_refresh; both are
        // tinted from iconCommon. updateRefreshStatus switches between them through
        // refreshIcon.setSelected.
        StateDrawableSetter refreshIconSetter = new StateDrawableSetter(refreshIcon, new int[]{R.attr.iconCommon, R.attr.iconCommon}, new int[][]{{android.R.attr.state_selected}, new int[0]}, new int[]{R.drawable.icon_refresh,
        R.drawable.icon_refreshing,});

        // Applied at once so refreshIcon has its drawable before the ThemeHelper below takes over
        // the setter for later theme switches.
        refreshIconSetter.applyTheme(getActivityTheme(), 0);


        refreshText = view.findViewById(R.id.refreshText);
        fansCountText = view.findViewById(R.id.fansCountText);
        attentionCountText = view.findViewById(R.id.attentionCountText);
        worksCountText = view.findViewById(R.id.worksCountText);
        paintAlbumCountText = view.findViewById(R.id.paintAlbumCountText);

        //菜单
        walletItem = view.findViewById(R.id.walletItem);
        draftItem = view.findViewById(R.id.draftItem);
        creationItem = view.findViewById(R.id.creationItem);
        settingItem = view.findViewById(R.id.settingItem);
        collectionItem = view.findViewById(R.id.collectionItem);
        ratingItem = view.findViewById(R.id.ratingItem);
        communityItem = view.findViewById(R.id.communityItem);
        drawIdeaItem = view.findViewById(R.id.drawIdeaItem);
        encyclopediaItem = view.findViewById(R.id.encyclopediaItem);
        //青少年模式
        youthModeItem = view.findViewById(R.id.youthModeItem);
        youthModeText = view.findViewById(R.id.youthModeText);

        vipItem = view.findViewById(R.id.vipItem);
        feedbackItem = view.findViewById(R.id.feedbackItem);
        // 云创建
        cloudDeskItem = view.findViewById(R.id.cloudDeskItem);

        vipLabelText = view.findViewById(R.id.vipLabelText);
        vipLabelView = view.findViewById(R.id.vipLabelView);

        followLabelText = view.findViewById(R.id.followLabelText);
        fansLabelText = view.findViewById(R.id.fansLabelText);
        workLabelText = view.findViewById(R.id.workLabelText);
        albumLabelText = view.findViewById(R.id.albumLabelText);

        newBadgeText = view.findViewById(R.id.newBadgeText);

        // Rounded badge background in the accent colour; applyTextColors rebuilds the same
        // drawable so a theme change also recolours the badge.
        newBadgeText.setBackground(ThemeDrawables.createSolidDrawable(20,
                net.evretro.hsj.utils.ThemeUtils.getAccentColor(getContext())));

        // The last idea value saved in preferences, with "" as the default. The badge shows only
        // when the dictionary's newest value is non-empty and differs from the stored one, so a
        // value that was never stored shows the badge for any non-empty newest. Otherwise the
        // badge keeps its layout visibility.
        String idea = AppPreferences.getStringByKey(TextCodec.decryptText(""), "");

        String newest = Dictionary.INSTANCE.getIdeaNewest();

        if(!TextUtils.isEmpty(newest) && !newest.equals(idea)){
            newBadgeText.setVisibility(View.VISIBLE);
        }

        
        // Stroke background for the VIP label, built from dp sizes 2.67 and 0.33 and the colour
        // resolved from mineVipBg. onThemeChanged rebuilds the same drawable, because this view is
        // not bound through the ThemeHelper.
        vipLabelText.setBackground(ThemeDrawables.createRoundedStrokeDrawable(DisplayUtils.dpToPx(2.67f), 0, DisplayUtils.dpToPx(0.33f), ThemeUtils.resolveThemeAttr(getContext(), R.attr.mineVipBg).data));



        // Must come after refreshIcon, refreshText and phoneBindItem are looked up, since it
        // writes to all three.
        updateRefreshStatus();

        // Reset before applyTextColors, which calls refreshAvatarHeight and may start the retry
        // chain.
        retryCount = 0;

        applyTextColors();

        // Derived from the contentCaptionColor attribute through getMineTextColor and used to tint
        // the eleven menu icons collected below.
        int textColor = net.evretro.hsj.utils.ThemeUtils.getMineTextColor(ThemeUtils.resolveThemeAttr(getContext(), R.attr.contentCaptionColor).data);

        //矢量图标
        ArrayList<ImageView> imageViews = new ArrayList<>();
        ImageView walletImage = view.findViewById(2131297682);
        ImageView draftImage = view.findViewById(2131297685);
        ImageView creationImage = view.findViewById(2131297681);
        ImageView settingImage = view.findViewById(2131297686);
        ImageView ratingImage = view.findViewById(2131299168);
        ImageView drawIdeaImage = view.findViewById(2131297333);
        ImageView encyclopediaImage = view.findViewById(2131298314);
        ImageView vipImage = view.findViewById(2131297752);
        ImageView collectionImage = view.findViewById(2131297683);
        ImageView communityImage = view.findViewById(2131297684);
        ImageView feedbackImage = view.findViewById(2131297080);
        imageViews.add(walletImage);
        imageViews.add(draftImage);
        imageViews.add(creationImage);
        imageViews.add(settingImage);
        imageViews.add(ratingImage);
        imageViews.add(drawIdeaImage);
        imageViews.add(encyclopediaImage);
        imageViews.add(vipImage);
        imageViews.add(collectionImage);
        imageViews.add(communityImage);
        imageViews.add(feedbackImage);
        ThemeUtils.tintImageViews(imageViews, textColor);

        // Binds the root and the listed containers to mineBg, the menu rows to mineItem, the label
        // text views to their attributes, and the icon backgrounds to contentCaptionColor. It also
        // takes over refreshIconSetter, so a later theme switch applies all of these again without
        // repeating the lookups.
        themeHelper = new ThemeHelper.ThemeBuilder(getActivity()).bindView(view, R.attr.mineBg)
                .bindViews(R.attr.mineBg,
                        view.findViewById(2131298258),
                        view.findViewById(2131298253),
                        view.findViewById(2131298262),
                        view.findViewById(2131298267),
                        view.findViewById(2131298271),
                        view.findViewById(2131298265),
                        view.findViewById(2131298264),
                        view.findViewById(2131298259),
                        view.findViewById(2131298252)
                )
                .bindViews(R.attr.mineItem, walletItem, draftItem, creationItem, settingItem, collectionItem, ratingItem, vipItem, communityItem, drawIdeaItem, encyclopediaItem, feedbackItem, youthModeItem, cloudDeskItem)
                .bindTextViews(2130969251,
                        view.findViewById(2131299933),
                        view.findViewById(2131299934),
                        view.findViewById(2131299937),
                        view.findViewById(2131299935),
                        view.findViewById(2131299936),
                        view.findViewById(2131299170),
                        view.findViewById(2131299938),
                        view.findViewById(2131297335),
                        view.findViewById(2131299211),
                        view.findViewById(2131297081),
                        view.findViewById(2131298315),
                        view.findViewById(2131299945),
                        view.findViewById(2131299953),
                        view.findViewById(2131299932)
                )
                .bindTextViews(2130969845,
                        view.findViewById(2131299946)
                )
                .bindTextView(youthModeText, 2130969845)
                .bindViewBackgrounds(R.attr.contentCaptionColor,
                        walletImage,
                        draftImage,
                        creationImage,
                        settingImage,
                        ratingImage,
                        drawIdeaImage,
                        encyclopediaImage,
                        vipImage,
                        collectionImage,
                        communityImage,
                        feedbackImage)
                .addSetters(refreshIconSetter).build();



        // Pushes the header below the status bar. The cast assumes headerView's parent is a
        // FrameLayout; any other parent type throws ClassCastException here.
        int marginTop = getStatusBarHeight();
        ((FrameLayout.LayoutParams)headerView.getLayoutParams()).topMargin = marginTop;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_usercenter, container, false);
    }

    @Override
    public void initData() {
        // Binds from the shared current user; bindUserInfo returns early when it is null.
        bindUserInfo(AppState2.currentUser);
    }

    /**
     * 动态调整头像背景高度
     */
    public final void refreshAvatarHeight() {
        // Guards calls that arrive before initViews has set the field.
        if (avatarImage == null) {
            return;
        }
        // Drops any pending delayed retry first, so repeated callers such as onPageShown and
        // onUiModeChange never stack several retry chains.
        retryHandler.removeCallbacksAndMessages(null);
        int height = avatarImage.getHeight();
        // A height above 0 means layout has already happened, so the background can be sized right
        // away.
        if (height > 0) {
            net.evretro.hsj.utils.ThemeUtils.applyMineBackground(avatarImage, height);
        } else {
            // Before the first layout the height is 0, so the check waits until the view's message
            // queue runs the posted task. If both the laid-out and the measured height are still
            // 0, it schedules a message 500 ms later. The handler then bumps retryCount and calls
            // back here, which gives at most about 9 further tries, roughly 4.5 seconds, before it
            // stops.
            avatarImage.post(new Runnable() {
                @Override
                public void run() {
                    int height = avatarImage.getHeight();
                    if (height <= 0) {
                        height = avatarImage.getMeasuredHeight();
                    }
                    if (height <= 0) {
                        retryHandler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        net.evretro.hsj.utils.ThemeUtils.applyMineBackground(avatarImage, height);
                    }
                }
            });
        }
    }

    /**
     * Called from initViews and onUiModeChange. It sizes the status bar spacer and the avatar
     * background, then derives two colours from one theme attribute: a text colour for the
     * nickname, counts, labels and tinted icons, and a separate signature colour for
     * instructionText.
     */
    public final void applyTextColors() {

        net.evretro.hsj.utils.ThemeUtils.applyNavBarHeight(statusBarView);
        refreshAvatarHeight();

        int textColor = net.evretro.hsj.utils.ThemeUtils.getMineTextColor(ThemeUtils.resolveThemeAttr(getContext(), 2130969862).data);
        int fontColor = net.evretro.hsj.utils.ThemeUtils.getMineSignatureColor(ThemeUtils.resolveThemeAttr(getContext(), 2130969862).data);
        nickText.setTextColor(textColor);
        refreshText.setTextColor(textColor);
        vipLabelText.setTextColor(textColor);
        // The VIP divider view takes the text colour as its background, so it matches the label
        // beside it.
        vipLabelView.setBackgroundColor(textColor);

        instructionText.setTextColor(fontColor);


        attentionCountText.setTextColor(textColor);
        followLabelText.setTextColor(textColor);

        fansCountText.setTextColor(textColor);
        fansLabelText.setTextColor(textColor);

        worksCountText.setTextColor(textColor);
        workLabelText.setTextColor(textColor);
        paintAlbumCountText.setTextColor(textColor);
        albumLabelText.setTextColor(textColor);

        ThemeUtils.tintImageView(vipBadgeIcon, textColor);

        ThemeUtils.tintImageView(refreshIcon, textColor);

        // Rebuilt here as well as in initViews, so the badge follows an accent colour change.
        newBadgeText.setBackground(ThemeDrawables.createSolidDrawable(20, net.evretro.hsj.utils.ThemeUtils.getAccentColor(getContext())));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void updateRefreshStatus() {

        // Status 0 selects the refreshing icon, starts a linear rotation and sets animating.
        // Status -1 shows the static icon. Any other status hides the phone bind row.
        if (AppState2.currentUser.getStatus() == 0) {
            refreshIcon.setSelected(true);
            refreshText.setText(TextCodec.decryptText(""));
            // The interpolator set next replaces whatever the animation resource declares, so the
            // rotation runs at constant speed.
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_progressbar);
            LinearInterpolator linearInterpolator = new LinearInterpolator();//匀速
            rotate.setInterpolator(linearInterpolator);
            refreshIcon.startAnimation(rotate);
            animating = true;

        } else if(AppState2.currentUser.getStatus() == -1){
            refreshIcon.setSelected(false);
            refreshText.setText(TextCodec.decryptText(""));
        } else {
            phoneBindItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initToolbar() {

        // Every listed view routes to onClick, which tells them apart by id; a view missing here
        // never reaches its case there.
        editProfileItem.setOnClickListener(this);
        fansItem.setOnClickListener(this);
        attentionItem.setOnClickListener(this);
        workListItem.setOnClickListener(this);
        paintAlbumItem.setOnClickListener(this);
        walletItem.setOnClickListener(this);
        draftItem.setOnClickListener(this);
        creationItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        collectionItem.setOnClickListener(this);
        phoneBindItem.setOnClickListener(this);
        ratingItem.setOnClickListener(this);
        communityItem.setOnClickListener(this);
        drawIdeaItem.setOnClickListener(this);
        encyclopediaItem.setOnClickListener(this);
        youthModeItem.setOnClickListener(this);
        vipItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        levelIcon.setOnClickListener(this);
        cloudDeskItem.setOnClickListener(this);
        vipIcon.setOnClickListener(this);

    }

    /**
     * Ignores the event's contents and rebuilds the pendant from AppState2.currentUser, so the
     * shared user has to be updated before this event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userHeadPendantChanged(PendantHolder event) {
        headPendantView.setData(AppState2.currentUser, AppState2.currentUser.getHeadBox(), HeadPendantSize.MAX, true, 3);
    }

    @Override
    public void onFinished() {

    }

    /**
     * Only the text changes; currentUser's counts stay as they were. The event's end value goes to
     * fans and its start value to following, so an event with start 12 and end 30 shows 30 fans
     * and 12 following.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowsAndFansChange(Range event) {
        fansCountText.setText(String.valueOf(event.end));
        attentionCountText.setText(String.valueOf(event.start));
    }


    /**
     * Refetches the current user's profile and merges selected fields into AppState2.currentUser.
     * The phone is sent as an MD5 digest only when it is not hidden and not empty; otherwise an
     * empty string is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferPandaSuccess(Marker17 event) {

        String phoneMd5;
        if (!AppState.isPhoneHidden && !TextUtils.isEmpty(AppState2.currentUser.getPhone())) {
            phoneMd5 = DigestUtil.md5(AppState2.currentUser.getPhone());
        } else {
            phoneMd5 = "";
        }
        ApiManager.getInstance().createDefaultService(UserApi.class)
                .getPersonInfo(AppState2.currentUser.getId(), AppState2.currentUser.getId(), 0, phoneMd5).
                enqueue(new ApiCallback<LoginUser>() {
                    @Override
                    public void onResponse(ApiCall<LoginUser> call, Response2<LoginUser> response) {
                        // The id check drops a response that belongs to a different user, for
                        // example one who is no longer signed in. The listed fields are copied
                        // into the existing object rather than replacing it, so fields not listed
                        // keep their local values. The user is then saved through DraftDao with
                        // argument 1 and the page is bound again.
                        LoginUser user = response.body();
                        if (user != null && user.getId() == AppState2.currentUser.getId()) {
                            AppState2.currentUser.setAttentionCount(user.getAttentionCount());
                            AppState2.currentUser.setFansCount(user.getFansCount());
                            AppState2.currentUser.setWorksCount(user.getWorksCount());
                            AppState2.currentUser.setPaintAlbumCount(user.getPaintAlbumCount());
                            AppState2.currentUser.setFactionCount(user.getFactionCount());
                            AppState2.currentUser.setGiftCount(user.getGiftCount());
                            AppState2.currentUser.setLevel(user.getLevel());
                            AppState2.currentUser.setVipExpireTime(user.getVipExpireTime());
                            AppState2.currentUser.setVipId(user.getVipId());
                            AppState2.currentUser.setVipLevel(user.getVipLevel());
                            AppState2.currentUser.setVipPackage(user.getVipPackage());
                            AppState2.currentUser.setVipStartTime(user.getVipStartTime());

                            AppState2.currentUser.setHeadBox(user.getHeadBox());
                            AppState2.currentUser.setIsFrost(user.getIsFrost());
                            AppState2.currentUser.setApp(user.getApp());
                            DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
                            bindUserInfo(AppState2.currentUser);

                            // A server-reported phone change with a non-empty new number asks the
                            // user to confirm logging out.
                            if (user.getPhoneChanged() == 1 && !TextUtils.isEmpty(user.getNewPhone())) {
                                DialogHelper.showLogoutConfirm(getActivity(), user.getNewPhone());
                            }
                        }
                    }

                    // A failed refetch is ignored, and the page keeps showing the previously bound
                    // values.
                    @Override
                    public void onFailure(ApiCall<LoginUser> call, Throwable e) {

                    }
                });
    }

    @Override
    public void onPageShown() {
        super.onPageShown();

        net.evretro.hsj.utils.ThemeUtils.applyNavBarHeight(statusBarView);
        retryCount = 0;
        refreshAvatarHeight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(LoginUser user) {
        if (user != null && AppState2.currentUser != null && AppState2.currentUser.isSelf(user)) {
            bindUserInfo(user);
        }
    }

    /**
     * Redraws every user-dependent part of the page from the given user; null is ignored.
     */
    public void bindUserInfo(LoginUser user) {
        if (user == null) {
            return;
        }
        // Clears any running rotation before updateRefreshStatus decides again, so a status that
        // is no longer 0 does not keep spinning. A status still at 0 simply starts the animation
        // again.
        if (animating) {
            refreshIcon.clearAnimation();
        }
        updateRefreshStatus();

        fansCountText.setText(String.valueOf(user.getFansCount()));
        attentionCountText.setText(String.valueOf(user.getAttentionCount()));
        worksCountText.setText(String.valueOf(user.getWorksCount()));
        paintAlbumCountText.setText(String.valueOf(user.getPaintAlbumCount()));
        nickText.setText(user.getNick());


        // Sex 2 hides the gender icon. Otherwise the selected state is set exactly when sex is 0,
        // and the icon's state drawable picks the image.
        if (user.getSex() == 2) {
            genderIcon.setVisibility(View.GONE);
        } else {
            genderIcon.setSelected(user.getSex() == 0);
        }

        // An empty or null signature falls back to decoded default text rather than leaving the
        // previous user's text in place.
        if (!TextUtils.isEmpty(user.getInstruction())) {
            instructionText.setText(user.getInstruction());
        } else {
            instructionText.setText(TextCodec.decryptText(""));
        }

        // The VIP id is passed as the drawable level, and the icon's drawable decides what each
        // level shows.
        vipIcon.setImageLevel(user.getVipId());
        // The community row is only ever made visible here, for an identity level of 1 or above;
        // below that it keeps its layout visibility.
        if (user.getIdentityLevel() >= 1) {
            communityItem.setVisibility(View.VISIBLE);
        }
        // The level badge is loaded from the code LevelTable gives for the level, with disk
        // caching off, so every bind fetches it again. A load error shows the placeholder. A
        // GlideException from obtaining the request manager is only printed, and the badge stays
        // unchanged.
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .error(R.mipmap.ic_placeholder_bg)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            GlideUtil.requestWithFragmentActivity(getActivity())
                    .load(LevelTable.getLevelCode(user.getLevel()))
                    .apply(requestOptions)
                    .into(levelIcon);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        youthModeItem.setVisibility(View.VISIBLE);

        //青少年模式开启关闭的文案
        boolean youthStatus = AppState2.currentUser.checkHasOpenYouth();
        youthModeText.setText(TextCodec.decryptText(youthStatus ? "" : ""));

        if(youthStatus){
            feedbackItem.setVisibility(View.GONE);
            walletItem.setVisibility(View.GONE);
        } else {
            feedbackItem.setVisibility(View.VISIBLE);
            walletItem.setVisibility(View.VISIBLE);
        }

        headPendantView.setData(AppState2.currentUser, AppState2.currentUser.getHeadBox(), HeadPendantSize.MAX, true, 3);


        // The VIP label and its divider show only when the current user's app value is 2.
        if (AppState2.currentUser.getApp() == 2) {
            vipLabelText.setVisibility(View.VISIBLE);
            vipLabelView.setVisibility(View.VISIBLE);
        } else {
            vipLabelText.setVisibility(View.GONE);
            vipLabelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Read once and used by several branches. It can be null while the fragment is detached;
        // only the youth-mode branch checks for that before use.
        Activity activity = getActivity();
        switch (v.getId()) {

            case R.id.encyclopediaItem:
                // Most branches first log an analytics event through TalkingData and then open
                // their screen.
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                WebViewActivity.launchWithOptions(getActivity(), "", StringConstants.encyclopediaUrl, true);
                break;
            case R.id.editProfileItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                SocialHelper.openUserCenterDefault(getActivity(),AppState2.currentUser.getId());
                break;
            case R.id.fansItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                SocialHelper.openFollowers(getActivity(), AppState2.currentUser.getId(), true);
                break;
            case R.id.attentionItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                SocialHelper.openFollowing(getActivity(), AppState2.currentUser.getId(), true);
                break;
            case R.id.paintAlbumItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                startActivity(new Intent(getActivity(), PaintAlbumActivity.class));
                break;
            case R.id.workListItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                startActivity(new Intent(getActivity(), WorkListActivity.class));
                break;
            case R.id.walletItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                startActivity(new Intent(activity, WalletActivity.class));
                break;
            case R.id.draftItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                DraftActivity.start(getActivity(),0);
                break;
            case R.id.collectionItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                startActivity(new Intent(activity, CollectionActivity.class));
                break;

            case R.id.settingItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.communityItem:
                startActivity(new Intent(getContext(), CommunityCenterActivity.class));
                break;

            case R.id.ratingItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                checkRatingStatus();
                break;
            case R.id.vipItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                VipCenterActivity.start(getActivity(), 11);
                break;

            case R.id.vipIcon:
                VipCenterActivity.start(getContext(), 11);
                break;
            case R.id.feedbackItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                // The feedback URL is the crash reporter's web host, plus a decoded path, plus 1
                // or 0 from the feedback preference flag.
                int youthFame  = AppPreferences.getFeedbackFlag() ? 1 : 0;
                WebViewActivity.launchWithOptions(getActivity(), "", CrashReporter.getWebHost() + TextCodec.decryptText("") + youthFame, true);
                break;
            case R.id.drawIdeaItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                DrawIdeaActivity.start(getContext(), TextCodec.decryptText(""));
                break;
            // Starts the login-based phone check and then works out the refresh status again. Any
            // exception from either call is swallowed, so the click has no visible effect when one
            // is thrown.
            case R.id.phoneBindItem:
                try {
                    checkPhoneChange();
                    updateRefreshStatus();
                } catch (Exception e) {

                }
                break;
            case R.id.youthModeItem:
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, (Map<String, Object>) null);
                // Shows the loading dialog, then asks SocialHelper to compare the profile with
                // type 17. On success, only a CheckEqualsProfileRet result acts: true updates the
                // user's youth mode and opens YouthOpenedActivity, false updates it and opens
                // YouthClosedActivity. Any other result type only dismisses the dialog.
                showLoadingDialog();
                if(activity != null){
                    SocialHelper.checkSameProfile(17, TextCodec.decryptText(""), new ResultCallback<ResultBase, String>() {
                        @Override
                        public void onError(String error) {
                            dismissProgressDialog();
                            // The error toast appears only when there is a non-empty message; the
                            // dialog is dismissed either way.
                            if(!TextUtils.isEmpty(error)){
                                ToastHelper.showMessage(error);
                            }
                        }

                        @Override
                        public void onSuccess(ResultBase result) {
                            dismissProgressDialog();
                            if(result instanceof CheckEqualsProfileRet){
                                Intent i;
                                if(((CheckEqualsProfileRet)result).isData()){
                                    AppState2.currentUser.updateUserYouthMode(TextCodec.decryptText(""));
                                    i = new Intent(activity, YouthOpenedActivity.class);
                                }else {
                                    AppState2.currentUser.updateUserYouthMode(TextCodec.decryptText(""));
                                    i = new Intent(activity, YouthClosedActivity.class);
                                }
                                activity.startActivity(i);
                            }
                        }
                    });
                }
                break;
            case R.id.cloudDeskItem: //我的云创建
                MyCloudDeskActivity.launch(getActivity());
                break;
            case R.id.levelIcon:
                // Passes the current user's id, level, nickname and avatar so the level screen can
                // show them directly.
                LevelActivity.start(getActivity(), AppState2.currentUser.getId(), AppState2.currentUser.getLevel(), AppState2.currentUser.getNick(), AppState2.currentUser.getAvatar());
                break;
            default:
                break;
        }
    }

    /**
     * Offers to retry the phone check. It is shown only while the activity is alive and not
     * finishing, because building the dialog on a destroyed activity would fail. Cancel passes a
     * null listener and only closes the dialog, while confirm runs checkPhoneChange again.
     */
    public final void showConfirmDialog() {
        final Activity activity = getActivity();
        if(activity != null && !activity.isDestroyed() && !activity.isFinishing()){
            new CommonDialog.Builder(getContext())
                    .setMessage(R.string.fragment_usercenter_phone_change_content)
                    .setNegativeButton(R.string.common_btn_cancel, null)
                    .setPositiveButton(R.string.common_btn_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkPhoneChange();
                        }
                    })
                    .build().show();
        }
    }

    /**
     * Logs in again through LoginHelper. A failure opens showConfirmDialog, whose confirm button
     * calls back here, so retries go on for as long as the user keeps confirming. Cancelling does
     * nothing. On success, a user whose phone changed to a non-empty new number gets the logout
     * confirmation.
     */
    public final void checkPhoneChange() {
        LoginHelper.getInstance().login(new LoginHelper.LoginCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String reason) {
                showConfirmDialog();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {

                BaseUser newUser = loginResult.getUser();
                if (newUser != null && newUser.getPhoneChanged() == 1 && !TextUtils.isEmpty(newUser.getNewPhone())) {
                    DialogHelper.showLogoutConfirm(getActivity(), newUser.getNewPhone());
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawIdeaNewestHidden(Marker14 event) {

        newBadgeText.setVisibility(View.GONE);


    }

    @Override
    public void onUiModeChange(ThemeItem theme) {
        super.onUiModeChange(theme);
        retryCount = 0;
        applyTextColors();
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int unit) {
        vipLabelText.setBackground(ThemeDrawables.createRoundedStrokeDrawable(DisplayUtils.dpToPx(2.67f), 0, DisplayUtils.dpToPx(0.33f), ThemeUtils.resolveThemeAttr(getContext(), R.attr.mineVipBg).data));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removes pending retry messages so a delayed refreshAvatarHeight does not run against a
        // view hierarchy that has been torn down.
        super.onDestroyView();
        retryHandler.removeCallbacksAndMessages(null);
    }

}
