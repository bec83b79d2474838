package net.evretro.hsj.fragments;

import dialog.ActionSheet;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.HotDetailActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.enums.RecommendTrackType;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.LogModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.TextWorkPic;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract$Presenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.ImagePreviewActivity;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

import image.ImageProcessor;

import codec.ControlEncoder;
import app.data.model.TopicPage;
import app.data.model.TopicPage2;

import app.draft.db.DeepLinkHandler;
import app.draft.db.LogCache;

import app.net.request.ResultCallback;

import app.util3.ResourceHelper;
import app.util3.DateUtils;

import bus.EventCenter;

import app.AppState;
import state.ViewCache;

import app.collect.LoginGuard;
import app.presenter.SimplePlayerPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener, ResultCallback<ResultBase>, EasyPermissions.PermissionCallbacks, ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {
    public AppBarLayout appBarLayout;
    public View likeBar;

    public ArrayList<String> imageUrls = new ArrayList<>();
    public NetContract$Presenter presenter;
    public EmptyRecyclerView commentList;
    public Work work;

    public Handler delayHandler = new Handler();
    public Handler handler = new Handler();
    public int workId;
    public SmartRefreshLayout refreshLayout;
    public Comment comment;
    public boolean fullscreenActive = false;

    public String keyword = null;
    public boolean isCommentLoading = false;
    public boolean isLoadingMore = false;
    public int page = 1;

    public FrameLayout bannerContainer;
    public FrameLayout imageContainer;

    public FrameLayout bottomContainer;
    public WorkDetailNewActivity activity;
    public AudioManager audioManager;

    public SimplePlayerPresenter audioFocusHelper;

    public long pageStartTime;

    public int linkSourceType = 0;


    public ActionSheet actionSheet = null;

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.function) {
            if (activity != null && activity.isPanelShowing()) {
                activity.hidePanel();
                return;
            }
        }
        switch (view.getId()) {
            case R.id.multishareIV:
                if(view.getTag() instanceof Integer && getContext() != null){
                    int position = (int) view.getTag();
                    if (!checkUserLoadedWithToast()) {
                        return;
                    }
                    if (work != null && work.getMultiImages() != null && work.getMultiImages().size() > 0) {


                        ArrayList<ImageData> imageDataList = new ArrayList<>();
                        String auther = "";
                        if (work.getUser() != null && work.getUserId() != AppState.currentUser.getId()) {
                            auther = work.getUser().getRealName();
                        }

                        for (int i = 0; i < work.getMultiImages().size(); i++) {
                            ImageData imageData = new ImageData();
                            Picture picutre = work.getMultiImages().get(i);
                            if (!TextUtils.isEmpty(picutre.getOrgWmPath())) {
                                imageData.imageUrl = picutre.getOrgWmPath();
                            } else {
                                imageData.imageUrl = picutre.getImgPath();
                            }
                            imageData.auther = auther;
                            imageDataList.add(imageData);
                        }

                        Rect rect = new Rect();
                        ArrayList<ViewData> viewDataList = new ArrayList<>();
                        ViewData viewData = new ViewData();
                        viewData.x = rect.left;
                        viewData.y = rect.top;
                        viewData.dataPos = 0;
                        viewData.width = rect.width();
                        viewData.height = rect.height();
                        viewDataList.add(viewData);
                        if (fullscreenActive && activity != null) {
                            activity.exitFullscreen();
                        }
                        ImagePreviewBuilder.create()
                                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                                .setImageDataList(imageDataList)
                                .setCurrentPosition(position)
                                .setTapToClose(false)
                                .setRestoreStyle(RestoreStyle.RESTORE_TO_ORI)
                                .setViewDataList(viewDataList)
                                .setShowIndicator(false)
                                .showWithAnimation(getContext(), ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.ALPHA);
                    }
                }
                break;
            case R.id.shareIV:
            case R.id.workImage:
                if (!TextUtils.isEmpty(keyword)) {
                    return;
                }
                if (!checkUserLoadedWithToast()) {
                    return;
                }
                if(work == null || (work.getPic() == null && !work.isShuoShuo())){
                    return;
                }

                ArrayList<ImageData> imageDataList = new ArrayList<>();
                String imagePath = null;
                if (work.getPic() != null) {
                    imagePath = work.getPic().getOrgWmPath();
                } else if (work.getPics() != null && work.getPics().size() > 0) {
                    TextWorkPic textWorkPic = work.getPics().get(0);
                    imagePath = textWorkPic.getOrgPath();
                    if (TextUtils.isEmpty(imagePath)) {
                        imagePath = textWorkPic.getImgPath();
                    }
                } else if (work.getMultiImages() != null && work.getMultiImages().size() > 0) {
                    Picture picture = work.getMultiImages().get(0);
                    imagePath = picture.getOrgPath();
                    if (TextUtils.isEmpty(imagePath)) {
                        imagePath = picture.getImgPath();
                    }

                }

                ImageData imageData = new ImageData();
                imageData.imageUrl = imagePath;
                if (work.getUser() != null && work.getUserId() != AppState.currentUser.getId()) {
                    imageData.auther = work.getUser().getRealName();
                }

                imageDataList.add(imageData);
                Rect rect = new Rect();
                ArrayList<ViewData> viewDataList = new ArrayList<>();
                ViewData viewData = new ViewData();
                viewData.x = rect.left;
                viewData.y = rect.top;
                viewData.dataPos = 0;
                viewData.width = rect.width();
                viewData.height = rect.height();
                viewDataList.add(viewData);
                if (fullscreenActive && activity != null) {
                    activity.exitFullscreen();
                }
                if (getContext() != null) {
                    ImagePreviewBuilder.create()
                            .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                            .setImageDataList(imageDataList)
                            .setCurrentPosition(0)
                            .setTapToClose(false)
                            .setRestoreStyle(RestoreStyle.RESTORE_TO_ORI)
                            .setViewDataList(viewDataList)
                            .setShowIndicator(false)
                            .showWithAnimation(getContext(), ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.ALPHA);
                }
                break;
            case R.id.hot:
                if (work != null) {
                    HotDetailActivity.start(getContext(), work.getId(), work.getLikeCount(), work.getGiftCount(), 0);
                }
                break;
            case R.id.commentSend:
                messageHandler.removeCallbacksAndMessages(null);
                likeBar.setVisibility(View.GONE);
                Object object = view.getTag();
                if (object instanceof Integer) {
                    int level = Integer.parseInt("" + object);
                    if (level > 0) {
                        showCollectDialog(level);
                    }
                }
                break;
            case R.id.retry:
                if (work != null) {
                    loadWorkDetail(work.getId(), false);
                }
                break;
            case R.id.likeCancelBtn:
                messageHandler.removeCallbacksAndMessages(null);
                likeBar.setVisibility(View.GONE);
                break;
            case R.id.heart:
                if(LoginGuard.redirectIfNotLoggedIn(getActivity())){
                    return;
                }
                toggleLike();
                break;
            case R.id.editBtn:
                if(LoginGuard.redirectIfNotLoggedIn(getActivity())){
                    return;
                }
                if (checkUserLoadedWithToast()) {
                    BaseUser user = work.getUser();
                    if (AppState.currentUser.isSelf(user)) {
                        ToastHelper.showToast(ResourceHelper.getString(R.string.hsj_topic_toast_cannot_meet_self), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                        return;
                    }
                    pushWorkToActivity();
                }
                break;
            case R.id.function:
                showConfirmDialog();
                break;
            case 2131297974:
                showHintBubble(view);
                break;
            case R.id.replay:
                TalkingDataSDK.onEvent(getContext(), ControlEncoder.decryptControl(""), 0.0, null);
                openReplayOrDialog();
                break;
            case R.id.goAppBar:
                appBarLayout.setExpanded(false);
                break;
            case R.id.titleLink:
                if (view.getTag() != null && view.getTag() instanceof String) {
                    String linkURL = (String) view.getTag();
                    if (TextUtils.isEmpty(linkURL)) {
                        break;
                    }
                    if (!DeepLinkHandler.openUriStringAt(getActivity(), linkURL, null, VerifyLinkSource.WORK, linkSourceType)) {
                        ToastHelper.showToast(R.string.title_jump_fail);
                    }
                }
                break;
            case R.id.recommendFL:
                if(work == null || work.getRecommend() == null){
                    return;
                }
                if(LoginGuard.redirectIfNotLoggedIn(getActivity())){
                    return;
                }
                if(work.getUserId() == AppState.currentUser.getId()) {
                    if (work.getRecommend().getRecommendStyle() == -1) {
                        openRecommendSettings();
                    } else if (work.getUserId() == AppState.currentUser.getId()) {
                        if (work.getRecommend().getRecommendState() == 8) {
                            recommendWork2();
                        }
                    }
                }else{
                    recommendWork();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (audioFocusHelper == null || bannerContainer == null || bottomContainer == null) {
            return;
        }
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
        if (activity != null) {
            activity.landscape = isLand;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomContainer.setBackgroundColor(Color.BLACK);
            audioFocusHelper.attachViewGroup(bottomContainer, false);
            audioFocusHelper.startPlayback(getContext(), 4, true);
            if (activity != null) {
                activity.setFullscreen(true);
            }
        } else {
            bottomContainer.setBackgroundColor(Color.TRANSPARENT);
            audioFocusHelper.attachViewGroup(bannerContainer, false);
            audioFocusHelper.startPlayback(getContext(), 3, true);
            if (activity != null) {
                activity.setFullscreen(false);
            }
        }
        audioFocusHelper.setSessionValue(ControlEncoder.decryptControl(""), isLand);
        audioFocusHelper.setSessionValue(ControlEncoder.decryptControl(""), isLand);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //删除未处理的消息
        messageHandler.removeMessages(1032);
        messageHandler.removeMessages(1033);
        messageHandler.removeMessages(1034);
        EventCenter.getDefault().unregister(this);
        RichText.recycle();
        try {
            if (actionSheet != null) {
                actionSheet.dismiss();
            }
        } catch (Exception ex) {

        }
        try {
            if (getContext() != null) {
                Glide.get(getContext()).clearMemory();
            }
        } catch (Exception ex) {

        }
        if (audioFocusHelper != null) {
            audioFocusHelper.stop();
            audioFocusHelper.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        delayHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        presenter.destroy();
        if (ViewCache.targetTextView != null) {
            ViewCache.targetTextView.clear();
            ViewCache.targetTextView = null;
        }
        long delta = System.currentTimeMillis() - pageStartTime;
        if(delta > 5000){
            reportRecommendTrack(RecommendTrackType.RecommendTrackTypeDetailStay, delta);
        }
        messageHandler.removeCallbacksAndMessages(null);
        imageUrls.clear();
        if (audioManager == null) {
            audioManager = (AudioManager) DrawApplication.getInstance().getSystemService(ControlEncoder.decryptControl(""));
        }
        audioManager.abandonAudioFocus(this);
        audioManager = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditWork(TopicPage event) {
        if (!event.hasMore || work == null || event.sort != work.getId()) {
            return;
        }
        if (event.finished) {
            loadWorkDetail(event.sort,true);
        } else {
            if (work.getTargetType() == 6) {
                work.setContent(event.title);
            } else {
                work.setContent(event.keyword);
            }
            work.setTags(event.description);
            work.setFactionIds(event.tag);
            work.setIdea(event.drawIdea);
            if (event.getTopics() != null && event.getTopics().size() > 0) {
                work.setFaction(event.getTopics());
            }
            updateWorkView(true);
            showShareCard();
        }
    }

    @Override
    public void onFail(IParam param, ApiException exception) {
        if (param.code() == 103005) {
            if (!TextUtils.isEmpty(exception.getDisplayMessage())) {
                ToastHelper.showToast(exception.getDisplayMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            } else {
                ToastHelper.showToast(ControlEncoder.decryptControl("") + exception, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        } else if(param.code() == 103001){
            refreshLayout.finishLoadMore();
            if(exception.getCode() == 401){
                commentList.setEmpty();
            }else {
                commentList.setError();
            }
            isLoadingMore = false;
        } else if (param.code() == 103002) {
            comment = null;
        } else if (param.code() == 103003) {
            comment = null;
        } else {
            ToastHelper.showToast(exception.getDisplayMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isCommentLoading){
            LogModel.LogItem item = LogCache.getInstance().findLogItem(AppState.currentUser.getId(), work.getId());
            if (item != null) {
                int state = (int) ((System.currentTimeMillis() - lastLoadTime) / 1000);
                item.setWatchTime(item.getWatchTime() + state);
                item.setOccurTime(DateUtils.formatTimestamp(System.currentTimeMillis()));
            }
        }
        if (imageContainer.getVisibility() == View.VISIBLE && audioFocusHelper != null) {
            if (audioFocusHelper.getState() == 6) {
                return;
            }
            if (audioFocusHelper.isInPlaybackState()) {
                audioFocusHelper.pause();
            } else {
                audioFocusHelper.stop();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public long lastLoadTime;
    @Override
    public void onResume() {
        super.onResume();
        lastLoadTime = System.currentTimeMillis();
        if (imageContainer.getVisibility() == View.VISIBLE && activity != null
                && !activity.isFinishing() && !activity.isDestroyed() && audioFocusHelper != null) {
            if (audioFocusHelper.getState() == 6) {
                return;
            }
            boolean hasStarted = audioFocusHelper.hasStartedPlay();
            if (audioFocusHelper.isInPlaybackState() && hasStarted) {
                audioFocusHelper.resume();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicBlockListEvent(TopicPage2 topicPage) {
        if (topicPage.index != workId) {
            return;
        }
        List<TopicBean.DataBean> blockList = topicPage.topics;
        ArrayList<TopicBean.DataBean> faction = work.getFaction();
        if (blockList == null || faction == null) {
            return;
        }
        for (int i = 0; i < blockList.size(); i++) {
            TopicBean.DataBean dataBean = blockList.get(i);
            for (int j = 0; j < faction.size(); j++) {
                TopicBean.DataBean blockBean = faction.get(j);
                if (blockBean.getId() == dataBean.getId()) {
                    blockBean.setBlock(dataBean.isBlock());
                    break;
                }
            }
        }
    }
}
