package net.evretro.hsj.fragments;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.adapters.WorkDetailMutilPicsAdapter;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.enums.RecommendTrackType;
import net.evretro.hsj.model.TagVo;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Recommend;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.UpdateHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.CourseView;
import net.evretro.hsj.view.DrawIdeaView;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.RiskWarn;
import net.evretro.hsj.view.ScrollSubsamplingScaleImageView;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.TopicsView;
import net.evretro.hsj.view.WaterMarkViewTiny;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

import imaging.ImageProcessor;

import app.text.TextCodec;

import app.data.model.TrackRecord;

import network.ApiCallback;

import app.theme2.ThemeUtils;

import app.theme2.ThemeDrawables;

import app.util3.ResourceHelper;

import app.util3.DisplayUtils;

import dimen.DensityUtil;

import event.EventDispatcher;

import app.presenter.SimplePlayerPresenter;

import video.player.BasePlayer;

import app.AppState2;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener, ApiCallback<ResultBase>, EasyPermissions.PermissionCallbacks, ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {
    public TextView nameText;
    public AtTextView contentText;
    public Work work;
    public Button actionButton;
    public ImageView hintImage;
    public TagsView tagsView;
    public DrawIdeaView drawIdeaView;
    public LinearLayout actionContainer;
    public View bottomBar;
    public FrameLayout imageContainer;
    public CourseView courseView;
    public MaskImageView coverImage;
    public ScrollSubsamplingScaleImageView scaleImageView;
    public WaterMarkViewTiny watermarkView;
    public RecyclerView recyclerView;
    public WorkDetailMutilPicsAdapter picsAdapter;
    public View divider;
    public WorkDetailNewActivity activity;
    public View collectView;
    public int pageSourceType;
    public View followLayout;
    public View bottomDivider;
    public TextView authorNameText;
    public SimplePlayerPresenter audioFocusHelper;
    public TextView titleText;
    public RiskWarn riskWarn;
    public MaskImageView blurCoverView;
    public SmartRefreshLayout refreshLayout;
    public EmptyRecyclerView commentList;
    public int commentPage = 1;
    public boolean isLoadingMore = false;
    public int commentPage2 = 1;
    public int commentOffset = 0;
    public UpdateHelper permissionHelper = new UpdateHelper();
    public ArrayList<String> imageUrls = new ArrayList<>();

    public final void updateRecommendState(Recommend recommend, boolean force) {
        hintImage.setVisibility(View.GONE);
        if (work == null || (recommend == null && !force)) {
            return;
        }
        if (work.getPic() != null && work.getPic().getTotalLineCount() >= 300) {
            if (recommend == null || recommend.getRecommendStyle() < 0 || recommend.getRecommendType() == -1) {
                if (work.getUserId() == AppState2.currentUser.getId()) {
                    if (containsBannedTag()) {
                        actionButton.setText(ResourceHelper.getString(2131822553));
                        setLikeState2(0);
                    } else {
                        actionButton.setText(ResourceHelper.getString(2131822547));
                        actionButton.setEnabled(false);
                        setLikeState2(0);
                    }
                } else {
                    actionButton.setText(ResourceHelper.getString(2131822548));
                    actionButton.setEnabled(false);
                    setLikeState2(0);
                }
            } else {
                if (recommend.getRecommendState() < 0 || recommend.getRecommendState() > 2) {
                    if (recommend.getRecommendState() >= 3 && recommend.getRecommendState() <= 7) {
                        if (recommend.getRecommendState() == 3 || recommend.getRecommendState() == 4) {
                            actionButton.setText(ResourceHelper.getString(2131822555));
                            setLikeState2(0);
                        } else {
                            actionButton.setText(String.format(ResourceHelper.getString(2131822559), recommend.getRecommendTypeName()));
                            setLikeState2(5);
                        }
                        actionButton.setEnabled(false);
                    } else if (recommend.getRecommendState() == 8) {
                        if (work.getUserId() == AppState2.currentUser.getId()) {
                            actionButton.setText(ResourceHelper.getString(2131822546));
                            actionButton.setEnabled(true);
                            setLikeState2(3);
                        } else {
                            actionButton.setText(ResourceHelper.getString(2131822555));
                            actionButton.setEnabled(false);
                            setLikeState2(0);
                        }
                    } else if (recommend.getRecommendState() == 9) {
                        if (work.getUserId() == AppState2.currentUser.getId()) {
                            actionButton.setText(ResourceHelper.getString(2131822560));
                            setLikeState2(4);
                        } else {
                            actionButton.setText(ResourceHelper.getString(2131822555));
                            setLikeState2(0);
                        }
                        actionButton.setEnabled(false);
                    } else if (recommend.getRecommendState() == 10) {
                        if (work.getUserId() == AppState2.currentUser.getId() && 1 == recommend.getRecommendStyle()) {
                            actionButton.setText(ResourceHelper.getString(2131822550));
                            hintImage.setVisibility(View.VISIBLE);
                        } else {
                            actionButton.setText(ResourceHelper.getString(2131822548));
                        }
                        actionButton.setEnabled(false);
                        setLikeState2(0);
                    } else {
                        actionButton.setText(ResourceHelper.getString(2131822548));
                        actionButton.setEnabled(false);
                        setLikeState2(0);
                    }
                } else if (recommend.getRecommendState() == 0 && work.getStatus() != 1) {
                    if (work.getUserId() == AppState2.currentUser.getId() && 1 == recommend.getRecommendStyle()) {
                        actionButton.setText(ResourceHelper.getString(2131822551));
                        hintImage.setVisibility(View.VISIBLE);
                    } else {
                        actionButton.setText(ResourceHelper.getString(2131822548));
                    }
                    actionButton.setEnabled(false);
                    setLikeState2(0);
                } else if (recommend.isHasRecommended()) {
                    if (work.getUserId() == AppState2.currentUser.getId() && recommend.getRecommendStyle() == 0) {
                        actionButton.setText(ResourceHelper.getString(2131822557));
                    } else {
                        actionButton.setText(ResourceHelper.getString(2131822544));
                    }
                    actionButton.setEnabled(false);
                    setLikeState2(2);
                } else if (recommend.getRecommendStyle() == 0) {
                    if (work.getUserId() == AppState2.currentUser.getId()) {
                        actionButton.setText(ResourceHelper.getString(2131822557));
                        actionButton.setEnabled(false);
                        setLikeState2(2);
                    } else {
                        setLikeState2(1);
                    }
                } else {
                    if (work.getUserId() == AppState2.currentUser.getId()) {
                        actionButton.setText(ResourceHelper.getString(2131822220));
                    }
                    setLikeState2(1);
                }
            }
        } else {
            actionButton.setText(ResourceHelper.getString(2131822547));
            actionButton.setEnabled(false);
            setLikeState2(0);
        }
    }

    public final void showWorkExtras() {
        ArrayList<TagVo> tagList;
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        if (work.getIdea() != null) {
            drawIdeaView.setDrawIdea(work.getIdea(), true);
            drawIdeaView.setVisibility(View.VISIBLE);
        } else {
            drawIdeaView.setVisibility(View.GONE);
        }

        if (work.getCourse() != null) {
            courseView.setCourseView(getActivity(), work.getCourse(), true);
            courseView.setVisibility(View.VISIBLE);
        } else {
            courseView.setVisibility(View.GONE);
        }

        if (work.getFaction() != null && work.getFaction().size() > 0) {
            tagList = TopicsView.ConvertTagVoList(null, null, work.getFaction());
            tagsView.setTagsAndListener(tagList, true);
            tagsView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(work.getTags())) {
            tagList = TopicsView.ConvertTagVoList(Arrays.asList(work.getTags().split(TextCodec.decryptText(""))), null, null);
            tagsView.setTagsAndListener(tagList, true);
            tagsView.setVisibility(View.VISIBLE);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ArrayList<PaintAlbum> paintAlbums = work.getAlbums();
        if (paintAlbums != null && getContext() != null) {
            actionContainer.setVisibility(paintAlbums.size() > 0 ? View.VISIBLE : View.GONE);
            actionContainer.removeAllViews();
            Iterator<PaintAlbum> it = paintAlbums.iterator();
            while (it.hasNext()) {
                PaintAlbum paintAlbum = it.next();
                RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.layout_action_card, null);
                item.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dp2px(4.0f), ThemeUtils.resolveThemeAttr(getContext(), R.attr.bgActionBGView).data));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        ReadAlbumActivity.o000oo0(WorkDetailFragment.this.getContext(), paintAlbum);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = DensityUtil.dp2px(7.0f);
                layoutParams.bottomMargin = DensityUtil.dp2px(7.0f);
                actionContainer.addView(item, layoutParams);
                ImageView imageView = (ImageView) item.findViewById(R.id.icon);
                TextView titleView = (TextView) item.findViewById(R.id.title);
                TextView subTitleView = (TextView) item.findViewById(R.id.subTitle);
                View leftIcon = item.findViewById(R.id.leftIcon);
                View gradientView = item.findViewById(R.id.gradient);
                leftIcon.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dp2px(1.5f), getResources().getColor(R.color.theme_color)));
                float radius = DensityUtil.dp2px(2.6f);
                gradientView.setBackground(ThemeDrawables.createRoundedDrawable(new float[]{0.0f, 0.0f, radius, radius, radius, radius, 0.0f, 0.0f}, ThemeUtils.resolveThemeAttr(getContext(), R.attr.bgActionSubCardView).data));
                RequestOptions requestOptions = new RequestOptions();
                try {
                    GlideUtil.requestWithFragment(this).asBitmap().load(paintAlbum.getPicUrl()).apply(requestOptions).into(imageView);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                String realName = paintAlbum.getAlbumName();
                if (realName == null) {
                    realName = "";
                }
                titleView.setText(realName);
                String introduction = paintAlbum.getIntroduction();
                if (introduction == null) {
                    introduction = "";
                }
                subTitleView.setText(introduction);
            }
        }
    }

    public final void reportRecommendTrack(RecommendTrackType recommendTrackType, long value) {
        if (this.pageSourceType > 0) {
            EventDispatcher.getInstance().post(new TrackRecord(recommendTrackType, pageSourceType, value));
        }
    }

    public final void updateContent() {
        String realContent = work.getContent();
        String realTitle2 = work.getRealTitle();
        int type = work.getTargetType();
        if (type == 6) {
            if (!TextUtils.isEmpty(realContent)) {
                contentText.setVisibility(View.VISIBLE);
                if (contentText.getWidth() > 0) {
                    loadRichText(realContent);
                } else {
                    // wait for layout so the text view has a width
                    contentText.post(new Runnable() {
                        @Override
                        public void run() {
                            WorkDetailFragment.setPageSource(WorkDetailFragment.this, realContent);
                        }
                    });
                }
            } else {
                contentText.setVisibility(View.GONE);
            }
            if (work.getMultiImages() != null && work.getMultiImages().size() > 0) {
                int totalHeight = 0;
                for (int i = 0; i < work.getMultiImages().size(); i++) {
                    Picture picture = work.getMultiImages().get(i);

                    if (picture.getCoverWidth() > 0 && picture.getCoverHeight() > 0) {
                        totalHeight = (int) (totalHeight + (picture.getCoverHeight() * 1.0f / picture.getCoverWidth() * AppState2.pendingCount));
                    } else if (picture.getWidth() > 0 && picture.getHeight() > 0) {
                        totalHeight = (int) (totalHeight + (picture.getHeight() * 1.0f / picture.getWidth() * AppState2.pendingCount));
                    } else {
                        totalHeight += AppState2.pendingCount;
                    }
                }
                int listHeight = totalHeight + ((work.getMultiImages().size() - 1) * DisplayUtils.dpToPx(8.0f));
                if (this.picsAdapter == null) {
                    WorkDetailMutilPicsAdapter workDetailMutilPicsAdapter = new WorkDetailMutilPicsAdapter(getContext(), imageUrls);
                    picsAdapter = workDetailMutilPicsAdapter;
                    workDetailMutilPicsAdapter.setPictures(work.getMultiImages());
                    picsAdapter.setWorkInfo(work.getUser() != null ? work.getUser().getId() : -1, work.getId(), this);
                    picsAdapter.setLabel(work.getUser() != null ? work.getUser().getRealName() : "");
                    picsAdapter.setReadOnly(riskWarn != null && riskWarn.getVisibility() == View.VISIBLE);
                    picsAdapter.setHasStableIds(true);
                    recyclerView.setAdapter(picsAdapter);
                    picsAdapter.setItemClickListener(this);
                } else {
                    picsAdapter.setPictures(work.getMultiImages());
                    picsAdapter.notifyDataSetChanged();
                }
                ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
                layoutParams.width = AppState2.pendingCount;
                layoutParams.height = listHeight - 2;
                recyclerView.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.GONE);
                scaleImageView.setVisibility(View.GONE);
                blurCoverView.setVisibility(View.GONE);
                watermarkView.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(realContent)) {
            contentText.setAtText(realContent, true, false, false, false, true);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(realTitle2)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(realTitle2);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(work.getRiskFlag())) {
            nameText.setText(work.getRiskFlag());
            nameText.setVisibility(View.VISIBLE);
        } else {
            nameText.setVisibility(View.GONE);
        }
    }

    public final void scrollToTopAndReload() {
        if (commentList != null) {
            commentList.scrollToPosition(0);
            commentPage = 1;
            refreshLayout.setNoMoreData(false);
            isTextVisible = true;
            loadComments();
        }
    }

    public boolean isTextVisible = true;

    public final void startReload() {
        if (isLoadingMore) {
            return;
        }
        commentPage = 1;
        isLoadingMore = true;
        commentList.setLoading();
        refreshLayout.setNoMoreData(false);
        isTextVisible = true;
        loadComments();
    }

    public void setActivity(WorkDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        permissionHelper.onActivityResult(requestCode, resultCode, intent, getActivity());
        if (requestCode == 2002 && work != null && work.getRecommend() != null) {
            if (intent != null && intent.getIntExtra(TextCodec.decryptText(""), 0) == work.getId()) {
                work.getRecommend().setRecommendState(1);
                work.getRecommend().setRecommendStyle(intent.getIntExtra(TextCodec.decryptText(""), 0));
                work.getRecommend().setRecommendType(intent.getIntExtra(TextCodec.decryptText(""), 3));
                updateRecommendState(work.getRecommend(), true);
            }
        }
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public void onAudioFocusChange(int focusChange) {
        if (focusChange < 0) {
            BasePlayer player = audioFocusHelper;
            if (player != null && imageContainer != null && player.isPlaying()) {
                audioFocusHelper.pause();
            }
        }
    }
}
