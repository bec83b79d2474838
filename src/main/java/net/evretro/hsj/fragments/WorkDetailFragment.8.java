package net.evretro.hsj.fragments;

import app.share.panel.ActionSheet;

import android.graphics.Bitmap;
import android.graphics.drawable.LevelListDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.kk.taurus.playerbase.entity.DataSource;
import com.tendcloud.tenddata.TalkingDataSDK;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.ReportActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.adapters.CommentWithReplyItemAdapter;
import net.evretro.hsj.adapters.CooperAdapter;
import net.evretro.hsj.adapters.WorkDetailMutilPicsAdapter;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.TipsModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.TeaUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract$Presenter;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ThemeUtils;
import net.evretro.hsj.view.DrawIdeaView;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.RiskTipsView;
import net.evretro.hsj.view.RiskWarn;
import net.evretro.hsj.view.ScrollSubsamplingScaleImageView;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.WaterMarkViewTiny;
import net.evretro.hsj.view.decoration.TeaWorkPlayerItemDecoration;

import app.listener.PlayerEventListener;

import app.image.ImageProcessor;

import app.text.TextCodec;

import app.net.request.ApiCallback;

import app.theme2.ThemeDrawables;
import app.util3.NumberFormatter;

import app.util.DensityUtil;

import app.collect.LoginGuard;

import app.player.NetworkHelper;

import app.presenter.PlayerCallback;
import app.presenter.SimplePlayerPresenter;

import app.UserHelper;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener,
        ApiCallback<ResultBase>, EasyPermissions.PermissionCallbacks,
        ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {
    public WorkDetailNewActivity activity;
    public TagsView tagsView;
    public DrawIdeaView drawIdeaView;
    public View headerView;
    public View collectView;
    public TextView authorNameText;
    public TextView collectCountText;
    public TextView animInfoText;
    public TextView countText;
    public ImageView avatarImage;
    public View cooperationPanel;
    public RiskWarn riskWarn;
    public MaskImageView coverImage;
    public FrameLayout bannerContainer;
    public FrameLayout imageContainer;
    public View contentView;
    public FrameLayout bottomContainer;
    public View footerView;
    public ImageView closeImage;
    public View footerView2;
    public View divider;
    public ScrollSubsamplingScaleImageView scaleImageView;
    public WaterMarkViewTiny watermarkView;
    public LinearLayout bottomLineLayout;
    public TextView countLabelText;
    public TextView commentCountText;
    public TextView collectCountText2;
    public TextView commentCountText2;
    public Button actionButton;
    public View bottomBar2;
    public RiskTipsView riskTipsView;
    public ViewStub commentStub;
    public View emptyView;
    public String authorKey;
    public ActionSheet actionSheet;
    public String coverPath;
    public SimplePlayerPresenter playerHelper;
    public WorkDetailMutilPicsAdapter picsAdapter;
    public int workId;
    public AudioManager audioManager;
    public AppBarLayout appBarLayout;
    public View bubbleView;
    public TextView descriptionText;
    public NetContract$Presenter presenter;
    public Work work;
    public CommentWithReplyItemAdapter commentAdapter;
    public RecyclerView cooperRecyclerView;
    public MaskImageView blurCoverView;
    public String keyword = null;
    public int commentPage2 = 1;
    public int fromType = 0;
    public ArrayList<String> imageUrls = new ArrayList<>();
    public boolean eventReported = false;
    public boolean autoPlayEnabled = false;

    public final void showReportPopup() {
        (actionSheet = new ActionSheet()).init();
        Bitmap bitmap = ImageUtils.decodeResource(getContext(), R.drawable.report_icon);
        actionSheet.addAction(bitmap, TextCodec.decryptText(""),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                            return;
                        }
                        if (WorkDetailFragment.hasPermission(WorkDetailFragment.this)) {
                            ReportActivity.startReport(WorkDetailFragment.this.getContext(), 1,
                                    WorkDetailFragment.getWork(WorkDetailFragment.this).getUser().getNick(),
                                    WorkDetailFragment.getWork(WorkDetailFragment.this).getId(), "", true, false,
                                    WorkDetailFragment.getWork(WorkDetailFragment.this).getId());
                        }
                    }
                });
        actionSheet.show(getContext(), false, true);
    }

    public final void updateWorkView(boolean refresh) {
        footerView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if ((!TextCodec.decryptText("").equals(coverPath) && work.getStatus() == 2) ||
                (!TextCodec.decryptText("").equals(authorKey) && work.getStatus() == 5)) {
            footerView2.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            scaleImageView.setVisibility(View.GONE);
            blurCoverView.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            bubbleView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);
        } else {
            loadImage(true, null);
            if (TextUtils.isEmpty(keyword)) {
                imageContainer.setVisibility(View.GONE);
            } else {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                imageContainer.setVisibility(View.VISIBLE);
                if (playerHelper == null) {
                    playerHelper = SimplePlayerPresenter.create(getActivity());
                }
                final boolean isVideoType = (work.getTargetType() == 5);
                playerHelper.setActivity(getActivity());
                playerHelper.startPlayback(getContext(), 3, isVideoType);
                playerHelper.setPlayStarted(true);
                playerHelper.setSessionValue(TextCodec.decryptText(""), Boolean.FALSE);
                playerHelper.getSessionInfo().put(TextCodec.decryptText(""), true);
                playerHelper.getSessionInfo().put(TextCodec.decryptText(""), false);
                playerHelper.attachView(bannerContainer);
                playerHelper.addPlayerListener(new PlayerEventListener() {
                    @Override
                    public void onEvent(int eventCode, Bundle bundle) {
                        if (eventCode == -99016) {
                            if (!isVideoType) {
                                WorkDetailFragment.getPlayerHelper(WorkDetailFragment.this).start(0, false);
                            }
                        } else if (eventCode == -99015) {
                            WorkDetailFragment.getMessageHandler(WorkDetailFragment.this).removeMessages(1034);
                            WorkDetailFragment.getTipView(WorkDetailFragment.this).setVisibility(View.GONE);
                            WorkDetailFragment.getCoverImage(WorkDetailFragment.this).setVisibility(View.GONE);
                            WorkDetailFragment.getScaleImageView(WorkDetailFragment.this).setVisibility(View.GONE);
                            WorkDetailFragment.getSharedImage(WorkDetailFragment.this).setVisibility(View.GONE);
                        }
                    }
                });
                playerHelper.setPlayerCallback(new PlayerCallback() {
                    @Override
                    public void onPlayStart() {
                        if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                            WorkDetailFragment.getHostActivity(WorkDetailFragment.this).onPlayStart();
                        }
                    }

                    @Override
                    public void onPlayRetry() {
                        WorkDetailFragment.this.onOpenClick();
                    }

                    @Override
                    public void onBack() {
                        if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                            WorkDetailFragment.getHostActivity(WorkDetailFragment.this).onBackPressed();
                        }
                    }
                });
                final DataSource dataSource = new DataSource(keyword, false);
                dataSource.setTitle(work.getRealTitle() != null ? work.getRealTitle() : "");
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (audioManager == null) {
                        audioManager = (AudioManager) DrawApplication.getInstance().
                                getSystemService(TextCodec.decryptText(""));
                    }
                    if (audioManager.isMusicActive() && isVisible()) {
                        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                    }
                }
                if (autoPlayEnabled && getContext() != null) {
                    if (NetworkHelper.getNetworkType(getContext()) != 1
                            && !DrawApplication.tipDismissed) {
                        //非wifi状态 界面提示，用户确定直接播放
                        if (emptyView == null) {
                            commentStub.setLayoutResource(R.layout.view_stub_play_tip);
                            emptyView = commentStub.inflate();
                        }
                        emptyView.setVisibility(View.VISIBLE);
                        TextView tip = (TextView) emptyView.findViewById(R.id.tv_tips);
                        TextView sure = (TextView) emptyView.findViewById(R.id.sure);
                        tip.setText(TextCodec.decryptText(""));
                        sure.setText(TextCodec.decryptText(""));
                        sure.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F),
                                ThemeUtils.getAccentColor(getContext())));
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WorkDetailFragment.getLoadingView(WorkDetailFragment.this).setVisibility(View.GONE);
                                DrawApplication.tipDismissed = true;
                                if (WorkDetailFragment.getPlayerHelper(WorkDetailFragment.this) != null) {
                                    WorkDetailFragment.getTipView(WorkDetailFragment.this).setVisibility(View.GONE);
                                    WorkDetailFragment.getMessageHandler(WorkDetailFragment.this).sendEmptyMessageDelayed(1034, 3L);
                                    WorkDetailFragment.getPlayerHelper(WorkDetailFragment.this).setDataSource(dataSource);
                                }
                            }
                        });
                    } else {
                        footerView.setVisibility(View.GONE);
                        messageHandler.sendEmptyMessageDelayed(1034, 3L);
                        playerHelper.getSessionInfo().put(TextCodec.decryptText(""), true);
                        playerHelper.setDataSource(dataSource);
                    }
                }
            }
        }
        showWorkExtras();
        if (work.getTargetType() == 2) {
            //合作作品显示
            final ArrayList<TeaUser> multiPainter = work.getMultiPainter();
            if (multiPainter != null && multiPainter.size() >= 2) {
                bottomBar2.setVisibility(View.VISIBLE);
                cooperRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                cooperRecyclerView.setAdapter(new CooperAdapter(getContext(), multiPainter));
                cooperRecyclerView.addItemDecoration(new TeaWorkPlayerItemDecoration());
            } else {
                bottomBar2.setVisibility(View.GONE);
            }
        } else {
            //合作控件隐藏
            cooperationPanel.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);
        }
        updateContent();
        updateCommentCount(work.getCommentCount());
        updateCounts();
        Picture pic = work.getPic();
        if (pic != null) {
            boolean hasVideo = !TextUtils.isEmpty(pic.getVideoPath());
            int frameCount = pic.getAnimFrameCount();
            boolean isAnim = hasVideo && frameCount > 0;
            if (isAnim) {
                avatarImage.setImageResource(R.mipmap.profile_anim_icon);
            }
            authorNameText.setText("" + (isAnim ? pic.getAnimFrameCount() : pic.getTotalLineCount()));
            animInfoText.setText(TextCodec.decryptText(isAnim ? "" : ""));
        }
        countText.setText("" + work.getHotPoint());
        if (work.getTargetType() == 2 &&
                work.getPic() != null &&
                work.getPic().getTotalLineCount() != 0) {
            bubbleView.setVisibility(View.VISIBLE);
            updateRecommendState(work.getRecommend(), false);
        } else {
            bubbleView.setVisibility(View.GONE);
        }
        setLikeState(work.getIsLike());
        if (!checkUserLoaded(refresh)) {
            return;
        }
        BaseUser user = work.getUser();
        if (UserHelper.instance.isSelf(user)) {
            updateActivityFlag(true);
            watermarkView.setVisibility(View.GONE);
        } else {
            updateActivityFlag(false);
            updateFollowState(user.getIsFollow());
            if (work.getTargetType() == 6) {
                if (picsAdapter != null) {
                    picsAdapter.setLabel(user.getRealName());
                    picsAdapter.notifyDataSetChanged();
                }
                watermarkView.setVisibility(View.GONE);
            } else {
                watermarkView.setVisibility(View.VISIBLE);
                watermarkView.setText(TextCodec.decryptText("") + user.getRealName());
            }
        }
        if (activity != null) {
            activity.onWorkInfoShown();
        }
        if (!TextUtils.isEmpty(work.getCreateTime())) {
            collectCountText.setVisibility(View.VISIBLE);
            collectCountText.setText(work.getCreateTime());
        } else {
            collectCountText.setVisibility(View.GONE);
        }
        //处理审核提示逻辑
        ArrayList<TipsModel> tips = user.getTips();
        if (tips != null && tips.size() > 0) {
            ArrayList<TipsModel> data = new ArrayList<>();
            for (TipsModel tipsModel : tips) {
                if (tipsModel.getType() == 1) {
                    data.add(tipsModel);
                    break;
                }
            }
            riskTipsView.setDatas(data, work.getUserId());
            if (data.size() > 0) {
                riskTipsView.setVisibility(View.VISIBLE);
            } else {
                riskTipsView.setVisibility(View.GONE);
            }
        } else {
            riskTipsView.setVisibility(View.GONE);
        }
    }

    public void addComment(Comment comment, boolean isTopSet) {
        List<Comment> datas = commentAdapter.getData();
        if (datas == null) {
            commentAdapter.setData(new ArrayList<Comment>());
            datas = commentAdapter.getData();
        }
        datas.remove(comment);
        if (isTopSet) {
            datas.add(0, comment);
        } else {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getTopSeq() == 0) {
                    datas.add(i, comment);
                    commentAdapter.notifyDataSetChanged();
                    return;
                }
            }
            datas.add(comment);
        }
        commentAdapter.notifyDataSetChanged();
    }

    public void resumePlayerIfNeeded() {
        if (playerHelper != null &&
                imageContainer.getVisibility() == View.VISIBLE) {
            if (playerHelper.isPlaying()) {
                return;
            }
            if (playerHelper.getState() == 6) {
                return;
            }
            playerHelper.prepareResume();
            playerHelper.resume();
        }
    }

    public final void setActionButtonLevel(int level) {
        ((LevelListDrawable) actionButton.getCompoundDrawables()[0]).setLevel(level);
        if (level == 0) {
            actionButton.setTextColor(getResources().getColor(R.color.action_button_tint_color));
        } else {
            actionButton.setTextColor(getResources().getColor(R.color.red));
        }
    }

    public final void updateCounts() {
        collectCountText2.setText(work.getGiftCount() > 0 ? NumberFormatter.formatWan(work.getGiftCount()) : TextCodec.decryptText(""));
        commentCountText.setText(work.getCommentCount() > 0 ? NumberFormatter.formatWan(work.getCommentCount()) : TextCodec.decryptText(""));
        countLabelText.setText(work.getLikeCount() > 0 ? NumberFormatter.formatWan(work.getLikeCount()) : TextCodec.decryptText(""));
        int commentTextSize = 13;
        int numTextSize = 12;
        //数字太大时做缩放
        if (work.getGiftCount() > 1000000 || work.getCommentCount() > 1000000 || work.getLikeCount() > 1000000) {
            numTextSize = 11;
            commentTextSize = 12;
        }
        collectCountText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, numTextSize);
        commentCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, numTextSize);
        countLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, numTextSize);
        commentCountText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, commentTextSize);
    }

    public final void reportStatsOnce() {
        if (!eventReported) {
            eventReported = true;
            TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0.0, null);
        }
    }

    public void updateFromWork(Work work) {
        this.work.setHotPoint(work.getHotPoint());
        this.work.setGiftCount(work.getGiftCount());
        countText.setText("" + this.work.getHotPoint());
        collectCountText2.setText(this.work.getGiftCount() > 0 ? NumberFormatter.formatWan(this.work.getGiftCount()) : TextCodec.decryptText(""));
    }

    public final void updateCommentCount(int count) {
        if (commentAdapter != null) {
            commentAdapter.setCommentCount(count);
            commentAdapter.notifyDataSetChanged();
        }
        commentCountText.setText(work.getCommentCount() > 0 ? NumberFormatter.formatWan(work.getCommentCount()) : TextCodec.decryptText(""));
    }
}
