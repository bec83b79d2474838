package net.evretro.hsj.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TalkingDataSDK;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.MainActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.adapters.CommentWithReplyItemAdapter;
import net.evretro.hsj.adapters.WorkDetailMutilPicsAdapter;
import net.evretro.hsj.enums.RecommendTrackType;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.CommentBase;
import net.evretro.hsj.model.CommentWithReplyBean;
import net.evretro.hsj.model.LogModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.RiskWarn;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import app.image.ImageProcessor;

import app.collect.WorkHelper;

import app.text.TextCodec;
import app.data.model.PagingWindow;

import app.net.request.ApiCallback;
import app.util3.DateUtils;

import app.event.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener, ApiCallback<ResultBase>,
        EasyPermissions.PermissionCallbacks, ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {
    public WorkDetailNewActivity detailActivity;
    public TagsView tagsView;
    public LinearLayout infoLayout;
    public View headerView;
    public TextView titleText;
    public RiskWarn riskWarn;
    public TextView authorNameText;
    public View bodyView;
    public Bitmap avatarBitmap;
    public NoDataAndErrorDataView commentEmptyView;
    public Comment topActionComment;
    public String sourceKey;
    public int workPosition;
    public WorkDetailMutilPicsAdapter picsAdapter;
    public int workId;
    public AudioManager audioManager;
    public List<Comment> pendingComments;
    public AppBarLayout appBarLayout;
    public TextView pagesText;
    public TextView descText;
    public TextView authorText;
    public Work work;
    public View footerView;
    public NoDataAndErrorDataView workErrorView;
    public EmptyRecyclerView commentList;
    public CommentWithReplyItemAdapter commentAdapter;
    public RecyclerView picsList;
    public MaskImageView imgCover;
    public SmartRefreshLayout refreshLayout;
    public Comment praiseComment;
    public boolean isLoadingWork = false;
    public boolean isWatching = false;
    public int commentPage = 1;
    public boolean isLoadingComments = false;
    public int topAction = 1;
    public boolean isPaused = false;
    public boolean collapseHeader = false;
    public boolean isPreview = false;
    public boolean allLoaded = false;
    public boolean isPageVisible = false;
    public boolean pendingLoad = false;
    public boolean commentsReady = true;
    public boolean commentsLoaded = false;
    public boolean commentAdapterSet = false;
    public int sourceType = 0;
    public int subSourceType = 2;

    public final void loadWork(int i, boolean scrollToTop) {
        if (isLoadingWork) {
            return;
        }
        isLoadingWork = true;
        WorkHelper.loadWorkDetail(i, sourceKey, isPreview, new WorkHelper.DataCallback<Work>() {
            @Override
            public void onSuccess(Work work) {
                WorkDetailFragment.getReplyCountText(WorkDetailFragment.this).setVisibility(8);
                WorkDetailFragment.getContentView(WorkDetailFragment.this).setVisibility(0);
                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).setLoadFailed(false);
                }
                WorkDetailFragment.setLoadingWork(WorkDetailFragment.this, false);
                if (!WorkDetailFragment.isViewReady(WorkDetailFragment.this)) {
                    WorkDetailFragment.setPendingWork(WorkDetailFragment.this, work);
                    try {
                        // deep copy through a JSON round trip
                        Gson gson = new Gson();
                        WorkDetailFragment fragment = WorkDetailFragment.this;
                        WorkDetailFragment.setWork(fragment,
                                gson.fromJson(gson.toJson(WorkDetailFragment.getPendingWork(fragment)), Work.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                WorkDetailFragment.setWork(WorkDetailFragment.this, work);
                WorkDetailFragment.setAllLoaded(WorkDetailFragment.this, true);
                if ((WorkDetailFragment.getShareWork(WorkDetailFragment.this) == null
                        || WorkDetailFragment.getShareWork(WorkDetailFragment.this).getNoScreenshot() == 0
                        || WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUserId()
                        == app.AppState2.currentUser.getId())
                        && WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).allowScreenshot();
                }
                if (WorkDetailFragment.getCommentAdapter(WorkDetailFragment.this) != null) {
                    if (WorkDetailFragment.getShareWork(WorkDetailFragment.this) != null
                            && WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUser() != null) {
                        WorkDetailFragment.getCommentAdapter(WorkDetailFragment.this)
                                .setTargetWithAuthor(WorkDetailFragment.getCommentTargetId(WorkDetailFragment.this),
                                WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUser().getId());
                    } else {
                        WorkDetailFragment.getCommentAdapter(WorkDetailFragment.this)
                                .setTargetId(WorkDetailFragment.getCommentTargetId(WorkDetailFragment.this));
                    }
                }
                if (WorkDetailFragment.getShareWork(WorkDetailFragment.this) != null
                        && WorkDetailFragment.getShareWork(WorkDetailFragment.this).getTargetType() == 2) {
                    WorkDetailFragment.setCommentLoading(WorkDetailFragment.this, true);
                    WorkDetailFragment.setWatchStartTime(WorkDetailFragment.this, System.currentTimeMillis());
                    if (app.draft.db.LogCache.getInstance()
                            .getLog(app.AppState2.currentUser.getId(),
                            WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId()) == null) {
                        LogModel.LogItem item = new LogModel.LogItem();
                        item.setFactionId(WorkDetailFragment.getCommentOffset(WorkDetailFragment.this));
                        item.setOccurTime(DateUtils.formatTime(System.currentTimeMillis()));
                        item.setTypeId(WorkDetailFragment.getSourceTypeId(WorkDetailFragment.this));
                        item.setUserId(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getUserId());
                        item.setWatchTime(0);
                        item.setWorkId(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId());
                        if (WorkDetailFragment.getShareWork(WorkDetailFragment.this).getPic() != null) {
                            item.setPaintCount(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getPic()
                                    .getTotalLineCount());
                        }
                        app.draft.db.LogCache.getInstance().addLog(app.AppState2.currentUser.getId(), item);
                    }
                }
                WorkDetailFragment.getLoadingView(WorkDetailFragment.this).setVisibility(8);
                WorkDetailFragment.getBodyView(WorkDetailFragment.this).setVisibility(0);
                WorkDetailFragment fragment = WorkDetailFragment.this;
                WorkDetailFragment.bindWork(fragment, WorkDetailFragment.getShareWork(fragment));
                if (scrollToTop) {
                    try {
                        if (WorkDetailFragment.this.getActivity() != null
                                && !WorkDetailFragment.this.getActivity().isDestroyed()
                                && !WorkDetailFragment.this.getActivity().isDestroyed()
                                && WorkDetailFragment.getEmptyRecycler(WorkDetailFragment.this) != null) {
                            ((LinearLayoutManager) WorkDetailFragment.getEmptyRecycler(WorkDetailFragment.this)
                                    .getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        }
                    } catch (Exception e) {}
                }
            }

            @Override
            public void onFailed(String s) {
                WorkDetailFragment.setAllLoaded(WorkDetailFragment.this, true);
                WorkDetailFragment.getLoadingView(WorkDetailFragment.this).setVisibility(8);
                WorkDetailFragment.getErrorView(WorkDetailFragment.this).setVisibility(0);
                WorkDetailFragment.setLoadingWork(WorkDetailFragment.this, false);
                if (!TextUtils.isEmpty(s)) {
                    WorkDetailFragment.getReplyCountText(WorkDetailFragment.this).setText(s);
                    WorkDetailFragment.getReplyCountText(WorkDetailFragment.this).setVisibility(0);
                    WorkDetailFragment.getContentView(WorkDetailFragment.this).setVisibility(8);
                    ToastHelper.showToast(s, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                        WorkDetailFragment.getHostActivity(WorkDetailFragment.this).setLoadFailed(true);
                        WorkDetailFragment.getHostActivity(WorkDetailFragment.this).finish();
                    }
                } else {
                    ToastHelper.showToast(TextCodec.decryptText(""),
                            ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    WorkDetailFragment.getNoDataView(WorkDetailFragment.this).showType(NO_DATA_TYPE.ERROR_DATA);
                }
                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).finish();
                }
            }
        });
    }

    public final void notifyActivityWork() {
        FragmentActivity activity = getActivity();
        if (activity instanceof WorkDetailNewActivity) {
            ((WorkDetailNewActivity) activity).updateWork(work, workPosition);
        }
    }

    public Work getWork() {
        return work;
    }

    public final void notifyActivityState(boolean z) {
        WorkDetailNewActivity activity = detailActivity;
        if (activity != null) {
            activity.notifyStateChanged(z);
        }
    }

    public void reloadWork() {
        int id = workId;
        if (id > 0) {
            scheduleScroll(id);
        } else {
            Work work = this.work;
            if (work != null) {
                scheduleScroll(work.getId());
            } else {
                ToastHelper.showToast(TextCodec.decryptText(""),
                        ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        }
    }

    public final void updateWorkView(Work work) {
        applyWork(work, true);
    }

    public final boolean hasPreviousActivity() {
        int size = app.draft.db.ActivityTracker2.getInstance().activityStack.size();
        return size > 1 && (size != 2
                || app.draft.db.ActivityTracker2.getInstance().activityStack.firstElement() instanceof MainActivity);
    }

    public boolean handleBackPressed() {
        WorkDetailNewActivity activity = detailActivity;
        if (activity != null) {
            boolean popupShowing = activity.isPopupShowing();
            if (popupShowing) {
                detailActivity.dismissPopup();
            }
            return popupShowing;
        }
        return false;
    }

    public final void applyWork(Work work, boolean z) {
        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && getContext() != null
                && work != null) {
            Object tag = riskWarn.getTag();
            boolean isStringTag = tag instanceof String;
            int i = 8;
            boolean z2 = true;
            if (isStringTag) {
                // tag holds "<workId><separator><shown flag>"
                String[] ss = ((String) tag).split(TextCodec.decryptText(""));
                int shown;
                if (ss.length > 1) {
                    try {
                        int parseInt = Integer.parseInt(ss[0]);
                        if (this.work.getId() == parseInt && Integer.parseInt(ss[1]) == 1) {
                            shown = 1;
                        } else {
                            shown = 0;
                        }
                    } catch (Exception e) {
                        shown = 0;
                    }
                } else {
                    shown = 0;
                }
                riskWarn.setVisibility(shown != 0 ? 0 : i);
            } else {
                riskWarn.setVisibility(8);
            }
            if (!TextUtils.isEmpty(this.work.getTips())) {
                riskWarn.setDisplayType(101);
                riskWarn.setRiskText(this.work.getTips());
                riskWarn.setVisibility(0);
                riskWarn.setTag(this.work.getId() + TextCodec.decryptText("") + "1");
            }
            WorkDetailMutilPicsAdapter picsAdapter = this.picsAdapter;
            if (picsAdapter != null) {
                picsAdapter.setRiskWarnShown(riskWarn.getVisibility() != 0 ? false : z2);
            }
            bindWorkViews(z);
            refreshHeader();
            if (collapseHeader) {
                appBarLayout.setExpanded(false);
            }
        }
    }

    public void loadIfNeeded() {
        if (!allLoaded && isPageVisible) {
            prepareReload();
            reloadWork();
            return;
        }
        pendingLoad = true;
    }

    public void updateAudioFocus(Work work) {
        String s = work != null && work.getPic() != null ? work.getPic().getVideoPath() : null;
        if (audioManager == null) {
            audioManager = (AudioManager) DrawApplication.getInstance().getSystemService(TextCodec.decryptText(""));
        }
        if (!TextUtils.isEmpty(s)) {
            if (audioManager.isMusicActive()) {
                audioManager.requestAudioFocus(this, 3, 4);
            }
        } else {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onSuccess(IParam param, ResultBase base) {
        if (103005 == param.code()) {
            int action = topAction;
            if (action == 1) {
                topActionComment.setTopSeq(1);
                updateCommentTop(topActionComment, true);
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
            } else if (action == 2) {
                topActionComment.setTopSeq(0);
                updateCommentTop(topActionComment, false);
                ToastHelper.showToastRes(2131820592, ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
            }
        } else if (105001 == param.code()) {
            trackRecommend(RecommendTrackType.RecommendTrackTypeShareToFans, 0L);
            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
        } else if (param.code() == 103001) {
            CommentWithReplyBean bean = (CommentWithReplyBean) base;
            if (commentPage == 1) {
                commentsLoaded = true;
                if (commentsReady) {
                    commentAdapter.setComments(bean.getData().getComments());
                    commentList.setAdapter(commentAdapter);
                    commentAdapterSet = true;
                } else {
                    this.pendingComments = bean.getData().getComments();
                }
            } else {
                List<Comment> pendingComments = this.pendingComments;
                if (pendingComments != null) {
                    pendingComments.clear();
                    this.pendingComments = null;
                }
                if (bean.getData().getComments() != null && bean.getData().getComments().size() != 0) {
                    commentAdapter.addComments(bean.getData().getComments());
                    commentAdapter.notifyDataSetChanged();
                }
            }
            if (!bean.isHasMore()) {
                refreshLayout.setNoMoreData(true);
            }
            isLoadingComments = false;
            commentPage++;
            refreshLayout.finishLoadMore();
        } else if (param.code() == 103002) {
            Comment comment = praiseComment;
            if (comment != null) {
                comment.setIsPraised(true);
                CommentBase praised = praiseComment;
                praised.setPraiseCount(praised.getPraiseCount() + 1);
                commentAdapter.notifyDataSetChanged();
                praiseComment = null;
                String s = app.text2.StringTable.getSourceName(sourceType, subSourceType);
                if (!TextUtils.isEmpty(s)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(TextCodec.decryptText(""), s);
                    map.put(TextCodec.decryptText(""), app.text2.StringTable.getSourceTypeName(sourceType));
                    map.put(TextCodec.decryptText(""), app.text2.StringTable.getSubTypeName(subSourceType));
                    TalkingDataSDK.onEvent(DrawApplication.getInstance(),
                            TextCodec.decryptText(""), map);
                }
            }
        } else if (param.code() == 103003) {
            Comment comment = praiseComment;
            if (comment != null) {
                comment.setIsPraised(false);
                CommentBase praised = praiseComment;
                praised.setPraiseCount(praised.getPraiseCount() - 1);
                commentAdapter.notifyDataSetChanged();
                praiseComment = null;
            }
        }
    }

    public final void toggleLike() {
        Work work = this.work;
        if (work == null) {
            return;
        }
        int likeState = 1 - work.getIsLike();
        Work currentWork = this.work;
        WorkHelper.likeWork(currentWork, sourceType, subSourceType, currentWork.isWork(), new WorkHelper.ResultCallback() {
            @Override
            public void onFailed(String s) {
                ToastHelper.showToast(s, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }

            @Override
            public void onSuccess() {
                if (likeState > 0) {
                    WorkDetailFragment.getShareWork(WorkDetailFragment.this)
                            .setLikeCount(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getLikeCount() + 1);
                    WorkDetailFragment.getShareWork(WorkDetailFragment.this)
                            .setHotPoint(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getHotPoint() + 1);
                    WorkDetailFragment.trackRecommendAction(WorkDetailFragment.this,
                            RecommendTrackType.RecommendTrackTypeLike, 0L);
                } else {
                    WorkDetailFragment.getShareWork(WorkDetailFragment.this)
                            .setLikeCount(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getLikeCount() - 1);
                    WorkDetailFragment.getShareWork(WorkDetailFragment.this)
                            .setHotPoint(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getHotPoint() - 1);
                }
                WorkDetailFragment.getHotPointText(WorkDetailFragment.this)
                        .setText("" + WorkDetailFragment.getShareWork(WorkDetailFragment.this).getHotPoint());
                WorkDetailFragment.updateLikeState(WorkDetailFragment.this, likeState);
                WorkDetailFragment.refreshLikeView(WorkDetailFragment.this);
                EventBus.getInstance()
                        .post(new PagingWindow(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId(),
                        WorkDetailFragment.getShareWork(WorkDetailFragment.this).getLikeCount(), likeState));
            }
        });
    }

    public final void shareWorkImage() {
        if (avatarBitmap == null) {
            avatarBitmap = BitmapFactory.decodeResource(getResources(), 2131623982);
        }
        drawShareImage();
    }

    public void toggleFollow() {
        if (app.collect.LoginGuard.checkLoginRequired(getActivity())) {
            return;
        }
        if (!checkWorkUser()) {
            return;
        }
        int i = 0;
        if (work.getUser().getIsFollow() < 1 || work.getUser().getIsFollow() == 3) {
            i = 1;
        }
        followUser(work.getUser(), i);
        Map<String, Object> map = new HashMap<>();
        if (i == 1) {
            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0.0, map);
        } else {
            map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0.0, map);
        }
    }
}
