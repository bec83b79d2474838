/*
 * Shows one course's introduction page. It displays the title, level, learner count, praise,
 * collect and gift counters, the author's avatar, nick and follow button, and an optional
 * rich-text introduction. setCourse stores the CourseModel and refreshViews copies it into the
 * views looked up in initViews, so initViews has to run before setCourse. onClick checks login
 * before collecting, praising or opening details. Collect requests go out through the NetPresenter
 * and come back through onSuccess and onFail, keyed by request code. Praise and follow go through
 * WorkHelper and SocialHelper callbacks, which change the course model and then redraw the
 * affected views.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.CourseDetailActivity;
import net.evretro.hsj.activities.HotDetailActivity;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.course.CourseCollectParam;
import net.evretro.hsj.net.param.course.CourseUnCollectParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.CircleCropTransformation;

import app.AppState2;
import app.collect.LoginGuard;
import app.collect.SocialHelper;
import app.collect.WorkHelper;
import app.data.model.CourseSelection;
import app.draft.db.DeepLinkHandler;
import app.net.request.ResultCallback;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.VideoPlayChecker;

import density.DensityUtil;

import o000o00.Oooo000_2;

import org.greenrobot.eventbus.EventBus;

public class CourseIntroFragment extends BaseFragment implements View.OnClickListener, ResultCallback<ResultBase> {
    /**
     * Model shared by every update method; it stays null until setCourse. The update methods check
     * for null, but refreshViews, bindUser, toggleCollect, togglePraise and onClick use it
     * directly, so they need setCourse to have run first.
     */
    public CourseModel course;
    public NestedScrollView scrollView;
    public TextView titleView;
    public TextView levelView;
    public TextView learnedCountView;
    public TextView descView;
    public TextView infoView;
    public View detailLayout;
    public TextView giftCountView;

    public View praiseLayout;
    public ImageView praiseIconView;
    public TextView praiseCountView;
    public ImageView collectIconView;
    public TextView collectCountView;
    public TextView nickView;
    public TextView teacherDescView;
    public View followLayout;
    public View collectLayout;
    public ImageView avatarView;
    public Button actionButton;
    /**
     * Created in initViews with this fragment as its result callback, so collect results arrive in
     * onSuccess and onFail; it is released in onDestroy.
     */
    public NetPresenter presenter;

    public AtTextView richTextView;

    /**
     * The bundle carries no arguments; the course is supplied later through setCourse.
     */
    public static CourseIntroFragment newInstance() {
        CourseIntroFragment fragment = new CourseIntroFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initToolbar() {
        // Relies on the view fields assigned in initViews; a listener set before those lookups
        // would fail on null views.
        detailLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void initViews(View view) {
        presenter = new NetPresenter(this);
        scrollView=view.findViewById(R.id.scroll_view);
        titleView = view.findViewById(R.id.title);
        levelView = view.findViewById(R.id.level);
        learnedCountView = view.findViewById(R.id.learned_count);
        descView = view.findViewById(R.id.desc);
        infoView = view.findViewById(R.id.info);
        detailLayout = view.findViewById(R.id.detail_layout);
        giftCountView = view.findViewById(R.id.tv_gift_count);
        collectLayout = view.findViewById(R.id.collect_layout);
        praiseLayout = view.findViewById(R.id.praise_layout);

        avatarView = view.findViewById(R.id.img_avatar);
        praiseIconView = view.findViewById(R.id.iv_info_praised);
        praiseCountView = view.findViewById(R.id.tv_praise_count);
        collectIconView = view.findViewById(R.id.iv_collected);
        collectCountView = view.findViewById(R.id.tv_collect_count);
        nickView = view.findViewById(R.id.tv_info_nick);
        teacherDescView = view.findViewById(R.id.tv_teacher_desc);
        followLayout = view.findViewById(R.id.action_follow_layout);
        // Hidden from the start, and nothing in this class shows it again.
        followLayout.setVisibility(View.GONE);
        actionButton = view.findViewById(R.id.action_button);

        richTextView = view.findViewById(R.id.richTextView);
        // Links in the introduction are opened with the same NONE source in refreshViews.
        richTextView.setLinkSource(VerifyLinkSource.NONE);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_course_intro, container, false);
    }

    /**
     * Picks the request from the current collect flag and leaves the model unchanged here; the
     * flag and count only change when onSuccess gets a result.
     */
    public final void toggleCollect() {
        if (course.isCollect()) {
            CourseUnCollectParam param = new CourseUnCollectParam(course.getId());
            presenter.post(param);
        } else {
            CourseCollectParam param = new CourseCollectParam(course.getId());
            presenter.post(param);
        }
    }
    public final void openCourseDetail() {
        FragmentActivity fragmentActivity = getActivity();
        // Opening details needs the hosting activity; under any other host the click does nothing.
        if (fragmentActivity instanceof CourseDetailActivity) {
            ((CourseDetailActivity) fragmentActivity).handleDetailClick(course);
        }
    }

    public void scrollToTop() {
        if(scrollView!=null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onSuccess(IParam param, ResultBase resultBase) {
        // Each of the two codes sets the collect flag one way, adjusts the count through
        // updateCollectState, and posts a CourseSelection holding this same course object for
        // EventBus subscribers.
        if (114005 == param.code()) {
            ToastHelper.showToast(TextCodec.decryptText(""));
            updateCollectState(true);
            EventBus.getDefault().post(new CourseSelection(true, course));
        } else if (114006 == param.code()) {
            ToastHelper.showToast(TextCodec.decryptText(""));
            updateCollectState(false);
            EventBus.getDefault().post(new CourseSelection(false, course));
        }
    }

    /**
     * Asks SocialHelper to run the follow action for the logged-in user (AppState2.currentUser)
     * against the target user. On success the stored state is flipped in pairs (0 and 1 swap, 2
     * and 3 swap), saved on the user and redrawn on the button. For example, isFollow 3 becomes 2.
     */
    public final void followUser(final BaseUser user, final int follow) {
        SocialHelper.runWithConfirm(getContext(), follow, AppState2.currentUser.getId(), user.getId(), new SocialHelper.ActionListener() {
            @Override
            public void onFailed(String error) {
                ToastHelper.show(error, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }

            @Override
            public int onSuccess() {
                // Defaults to the requested flag, so a stored state outside 0 to 3 is replaced by
                // that flag unchanged.
                int currentFollow = follow;
                if (user.getIsFollow() == 0) {
                    currentFollow = 1;
                } else if (user.getIsFollow() == 1) {
                    currentFollow = 0;
                } else if (user.getIsFollow() == 2) {
                    currentFollow = 3;
                } else if (user.getIsFollow() == 3) {
                    currentFollow = 2;
                }

                user.setIsFollow(currentFollow);
                updateFollowButton(currentFollow);
                // Reports -1 when the request was an unfollow (flag 0 or below) and 1 otherwise.
                return follow < 1 ? -1 : 1;
            }
        });
    }

    public final boolean canFollow() {
        return true;
    }

    public void toggleFollow() {
        if (LoginGuard.redirectIfNotLoggedIn(getActivity())) {
            return;
        }
        if (!canFollow()) {
            return;
        }
        // The flag is 1 when the stored state is negative, 0 or 3, and 0 otherwise; for example, a
        // stored 2 sends 0.
        int followFlag = (course.getUser().getIsFollow() < 1 ||
                course.getUser().getIsFollow() == 3) ? 1 : 0;
        followUser(course.getUser(), followFlag);
    }

    public void setCourse(CourseModel course) {
        this.course = course;
        refreshViews();
    }

    /**
     * Needs a non-null course and bound views; it redraws every section from the model.
     */
    public final void refreshViews() {
        titleView.setText(course.getName());
        levelView.setText(VideoPlayChecker.getPlayHint(course.getCourseLevel()));
        learnedCountView.setText(DeviceUtils.formatCount(course.getLearnedCount()) + TextCodec.decryptText(""));
        // Praise redraw only writes the flag and shows the current count.
        updatePraiseState(course.isIsPraised());
        // updateCollectState also moves the collect count by one, so each call here changes the
        // stored count.
        updateCollectState(course.isCollect());
        updateGiftCount();

        bindUser();

        // An empty introduction skips parsing, and richTextView keeps whatever it showed before.
        if (!TextUtils.isEmpty(course.getRichTextIntroduce())) {

            com.zzhoujay.richtext.OooO00o_2.OooO0oO(course.getRichTextIntroduce()).OooO0OO(new Oooo000_2() {
                @Override
                public boolean OooO00o(String url) {
                    // Link clicks inside the introduction go through DeepLinkHandler with the
                    // current activity.
                    DeepLinkHandler.openUriString(getActivity(), url, "", VerifyLinkSource.NONE);
                    return true;
                }
            }).OooO0O0(richTextView);

        }

    }

    /**
     * Moves the stored count by one in the direction of the new state, with a floor of zero. For
     * example, uncollecting at count 0 gives -1, which is clamped to 0. The icon tint and the
     * label are then redrawn.
     */
    public final void updateCollectState(boolean isCollected) {
        if (course != null) {
            course.setIsCollect(isCollected);
            int count = course.getCollectCount();
            if (isCollected) {
                count++;
            } else {
                count--;
                count = Math.max(count, 0);
            }
            course.setCollectCount(count);

            if (isCollected) {
                ThemeUtils.tintImageView(collectIconView, ResourceHelper.getColor(R.color.qiniu_blue));
            } else {
                ThemeUtils.tintImageView(collectIconView, ResourceHelper.getColor(R.color.tabColorText));
            }
            collectCountView.setText(TextCodec.decryptText("")+DeviceUtils.formatCount(course.getCollectCount()));
        }
    }

    public void updateGiftCount() {
        if (course != null) {
            // The label is a fixed prefix followed by the formatted gift count; nothing happens
            // without a course.
            giftCountView.setText(TextCodec.decryptText("") + DeviceUtils.formatCount(course.getGiftCount()));
        }
    }

    public final void updateFollowButton(int followState) {
        // 0 and 3: the current user does not follow this user yet
        if(followState==0||followState==3){
            actionButton.setText(TextCodec.decryptText("")+ResourceHelper.getString(R.string.has_follow));
            // States 0 and 3 take their colors from theme attributes resolved against the current
            // context. States 1 and 2 use fixed color resources.
            actionButton.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(12.0F), ThemeUtils.resolveThemeAttr(getContext(), R.attr.btnUnfollowBackground).data));
            actionButton.setTextColor(ThemeUtils.resolveThemeAttr(getContext(), R.attr.btnUnfollowTextColor).data);
        } else {
            // Any state other than 0 to 3 also lands here: it gets the colors but keeps its old
            // text.
            actionButton.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(12.0F), getResources().getColor(R.color.btn_follow_background)));
            actionButton.setTextColor(getResources().getColor(R.color.btn_follow_text_color));
            if (followState == 1) {
                actionButton.setText(TextCodec.decryptText(""));
            } else if (followState == 2) {
                actionButton.setText(TextCodec.decryptText(""));
            }
        }
    }

    /**
     * Unlike updateCollectState, this never touches the count, so callers must adjust praiseCount
     * before calling it.
     */
    public final void updatePraiseState(boolean isPraised) {
        if (course != null) {
            course.setIsPraised(isPraised);
            praiseCountView.setText(TextCodec.decryptText("") + DeviceUtils.formatCount(course.getPraiseCount()));
            if (isPraised) {
                ThemeUtils.tintImageView(praiseIconView, ResourceHelper.getColor(R.color.colorPrimary));
            } else {
                ThemeUtils.tintImageView(praiseIconView, ResourceHelper.getColor(R.color.tabColorText));
            }
        }
    }

    public final void bindUser() {
        // With no user, the avatar, nick, teacher text and button keep their previous contents.
        HHUser user = course.getUser();
        if (user != null) {
            updateFollowButton(course.getUser().getIsFollow());

            try {
                // The default avatar serves as both placeholder and error image, and is
                // circle-cropped like loaded avatars. A GlideException thrown while setting up the
                // load is only printed.
                RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.ic_user_default_avatar)
                        .error(R.drawable.ic_user_default_avatar)
                        .transform(new CircleCropTransformation());
                GlideUtil.requestWithFragment(this).load(user.getAvatar())
                        .apply(options).into(avatarView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

            nickView.setText(user.getNick());

            // An empty teacher description is replaced by fixed text.
            teacherDescView.setText(TextUtils.isEmpty(user.getTeacherDesc()) ? TextCodec.decryptText("") : user.getTeacherDesc());
        }
    }

    public final void togglePraise() {
        // The flag is captured before the request, so the new state is the opposite of the state
        // at click time. The callback adjusts the count by one and then writes the new flag.
        final boolean oldIsPraised = course.isIsPraised();

        WorkHelper.toggleCoursePraise(course, 0, 0, 1, new WorkHelper.SimpleCallback() {
            @Override
            public void onSuccess() {
                if (course.isPraised()) {
                    course.setPraiseCount(course.getPraiseCount() - 1);
                } else {
                    course.setPraiseCount(course.getPraiseCount() + 1);
                }
                updatePraiseState(!oldIsPraised);
            }

            @Override
            public void onFailed(String msg) {
                // On failure only a toast is shown; the model and views stay unchanged.
                ToastHelper.show(msg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_layout:
                if (!LoginGuard.redirectIfNotLoggedIn(getActivity())) {
                    toggleCollect();
                }
                break;
            case R.id.action_follow_layout:
                toggleFollow();
                break;
            case R.id.img_avatar:
                SocialHelper.openUserCenterDefault(getContext(), course.getUserId());
                break;
            case R.id.detail_layout:
                if (LoginGuard.redirectIfNotLoggedIn(getActivity())) {
                    return;
                }
                // For the user's own course this opens HotDetailActivity with its praise and gift
                // counts; any other course is handed to the host activity.
                if (AppState2.currentUser.getId() == course.getUserId()) {
                    HotDetailActivity.startHotDetail(getContext(), course.getId(), course.getPraiseCount(), course.getGiftCount(), 1);
                } else {
                    openCourseDetail();
                }
                break;
            case R.id.praise_layout:
                if (LoginGuard.redirectIfNotLoggedIn(getActivity())) {
                    return;
                }
                togglePraise();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and releases the presenter created in initViews.
        presenter.destroy();
    }


    @Override
    public void onFail(IParam param, ApiException ex) {
        // Same two codes as onSuccess; the server message is appended only when it is non-empty.
        if (114005 == param.code()) {
            ToastHelper.showToast(TextCodec.decryptText("") + (TextUtils.isEmpty(ex.getMessage()) ? "" : ex.getMessage()));
        } else if (114006 == param.code()) {
            ToastHelper.showToast(TextCodec.decryptText("") + (TextUtils.isEmpty(ex.getMessage()) ? "" : ex.getMessage()));
        }
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int mode) {
    }
}
