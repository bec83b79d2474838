package net.evretro.hsj.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import net.evretro.hsj.activities.RecommendSettingActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.adapters.CommentWithReplyItemAdapter;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.result.CommentResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.ShareDetailResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.param.comment.CommentListParam;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.UpdateHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.RiskWarn;
import net.evretro.hsj.view.ScrollSubsamplingScaleImageView;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.bubbleview.BubblePopup;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

import imaging.ImageProcessor;

import app.collect.WorkHelper;
import app.collect.SocialHelper;

import app.text.TextCodec;
import event.FollowEvent;
import app.data.model.IdList;

import app.draft.db.ApiManager;

import app.net.request.ResultCallback;

import app.api.WorkApi;
import app.api.RatingApi;

import app.util3.ResourceHelper;
import app.util3.WalletPaymentGuard;

import app.drawing.ShareCardBuilder;

import bus.AppEventBus;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import app.AppState2;
import app.StringConstants;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener, ResultCallback<ResultBase>, EasyPermissions.PermissionCallbacks, ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {
    public EmptyRecyclerView commentList;
    public AtTextView contentText;
    public TextView titleText;
    public View detailView;
    public TagsView tagsView;
    public RiskWarn riskWarn;
    public CommentWithReplyItemAdapter commentAdapter;
    public TextView descriptionText;
    public View bottomBar;
    public View headerView;
    public View collectView;
    public ScrollSubsamplingScaleImageView scaleImageView;
    public FrameLayout imageContainer;
    public String keyword = null;
    public int commentPage = 1;
    public int currentPage = 1;
    public UpdateHelper permissionHelper = new UpdateHelper();
    public int workId;
    public boolean autoPlayEnabled = false;
    public boolean commentsLoaded = false;
    public boolean commentsShown = false;
    public Bitmap blurBitmap;
    public Bitmap avatarBitmap;
    public View actionView;
    public BubblePopup bubblePopup;
    public Handler handler = new Handler();
    public Work work;
    public Work pendingWork;
    public NetContract.Presenter presenter;
    public boolean isCollected = false;
    public Comment replyComment;
    public TextView countText;
    public WorkDetailNewActivity activity;
    public WalletPaymentGuard commentPresenter;

    /**
     * 推荐作品
     */
    public final void recommendWork() {
        if (isCollected) {
            return;
        }
        isCollected = true;

        if (work == null || work.getRecommend() == null) {
            isCollected = false;
            return;
        }
        ApiManager.getInstance().createDefaultService(RatingApi.class).recommendWork(
                AppState2.currentUser.getId(), work.getId(), work.getRecommend().getRecommendType()
        ).enqueue(new ApiCallback<ResultBase>() {
            @Override
            public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                WorkDetailFragment.setCollected(WorkDetailFragment.this, false);
            }

            @Override
            public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                ResultBase result = response.body();
                if (result != null) {

                    if (result.getStatus() == 1 || result.getStatus() == 43) {
                        if (result.getStatus() == 1) {
                            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                        }
                        else {
                            ToastHelper.showToast(result.getMsg(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                        WorkDetailFragment.getRetryButton(WorkDetailFragment.this).setText(ResourceHelper.getString(2131822544));
                        WorkDetailFragment.getRetryButton(WorkDetailFragment.this).setEnabled(false);
                        WorkDetailFragment.selectPic(WorkDetailFragment.this, 2);
                    } else {
                        ToastHelper.showToast(result.getMsg(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }
                } else {
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }
                WorkDetailFragment.setCollected(WorkDetailFragment.this, false);
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        dismissPermissionAlert();
        switch (requestCode) {
            case 10000:
                initDefaultCover();
                net.evretro.draw.utils.ImageLoader2.onStoragePermissionDenied();
                break;
        }
        // Let the permission helper handle the denial
        permissionHelper.handlePermissionsDenied(requestCode, perms, getActivity());
    }

    public int getThemeStyleRes(int mode) {
        if (mode == UiMode.Night.ordinal()) {
            return 2131886116;
        }
        else if (mode == UiMode.Normal.ordinal()) {
            return 2131886105;
        }
        else if (mode == UiMode.PINK.ordinal()) {
            return 2131886119;
        }
        else if (mode == UiMode.BLUE.ordinal()) {
            return 2131886110;
        }
        else {
            return 2131886113;
        }
    }

    public void addComment(Comment comment) {
        commentAdapter.addComment(comment);
        commentAdapter.notifyDataSetChanged();

    }

    public void onCommentAdded(int workId, Comment comment, int commentCategory, String content) {
        if (work != null && work.getId() == workId) {
            if (replyComment != null && commentCategory != 3) {
                addComment(comment);
            } else {
                insertComment(null, work.getId(), comment, content, commentCategory);
            }
            work.setCommentCount(work.getCommentCount() + 1);
            updateCommentCount(work.getCommentCount());
        }
    }

    public void insertComment(final BaseUser user, final int workId, final Comment comment, final String content, final int commentCategory) {
        ArrayList<Comment> commentArrayList = new ArrayList<>();
        if (commentAdapter.getComments() == null) {
            CommentResult commentResult = new CommentResult();
            commentResult.setComments(new ArrayList<Comment>());
            commentResult.setCount(0);
            commentAdapter.setComments(commentArrayList);
        }
        commentAdapter.insertComment(comment, currentPage);
        commentAdapter.notifyDataSetChanged();
        commentList.reset();
    }

    public final boolean checkUserLoaded(boolean reporting) {
        if ((work == null) || (work.getUser() == null)) {
            if (reporting) {
                ToastHelper.showToast(ResourceHelper.getString(2131821728), ToastHelper.ToastType.TOAST_TYPE_WARNING);
            }
            return false;
        }
        return true;

    }

    public final boolean checkUserLoadedWithToast() {
        return checkUserLoaded(true);

    }

    public final boolean containsBannedTag() {
        String tags = work.getTags();
        if (!TextUtils.isEmpty(tags)) {
            for (String bannedTag : DeviceUtils.getBlockedTags()) {
                if (tags.contains(bannedTag)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void triggerScreenshot() {
        if (autoPlayEnabled) {
            if (pendingWork != null) {
                if (pendingWork.getNoScreenshot() == 0 || pendingWork.getUserId() == AppState2.currentUser.getId()) {
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        activity.allowScreenshot();
                    }
                }
            } else if (work != null) {
                if (work.getNoScreenshot() == 0 || work.getUserId() == AppState2.currentUser.getId()) {
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        activity.allowScreenshot();
                    }
                }
            }
        }
    }

    public final void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(TextCodec.decryptText(""));
        ClipData clip = ClipData.newPlainText(TextCodec.decryptText(""), content);
        clipboard.setPrimaryClip(clip);
        ToastHelper.showToast(ResourceHelper.getString(2131821099), ToastHelper.ToastType.TOAST_TYPE_INFO);
    }

    public void removeComment(Comment comment) {
        if (commentAdapter.getComments() == null) {
            return;
        }
        commentAdapter.getComments().remove(comment);
        commentAdapter.notifyDataSetChanged();

    }

    public void updateComment(Comment comment) {
        commentAdapter.addReply(comment.getMainFloorId(), comment);
        commentAdapter.notifyDataSetChanged();

    }

    public final void deleteComment(final Comment comment) {
        WorkHelper.deleteComment(AppState2.currentUser.getId(), work.getId(), comment.getId(), new WorkHelper.SimpleCallback() {

            @Override
            public void onFailed(String msg) {
                ToastHelper.showToast(TextCodec.decryptText("") + msg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }

            @Override
            public void onSuccess() {
                WorkDetailFragment.this.removeComment(comment);
                WorkDetailFragment.getShareWork(WorkDetailFragment.this)
                        .setCommentCount(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getCommentCount() - 1);
                WorkDetailFragment fragment = WorkDetailFragment.this;
                WorkDetailFragment.applyCommentPage(fragment, WorkDetailFragment.getShareWork(fragment).getCommentCount());
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
            }
        });
    }

    public final void showDeleteWorkDialog() {
        final ArrayList<Integer> ids = new ArrayList<>();
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity()).setTitle(2131821684).setMessage(2131821184);
        boolean empty = false;
        if (work.getAlbums() != null && work.getAlbums().size() > 0) {
            for (PaintAlbum album : work.getAlbums()) {
                if (album != null) {
                    empty = true;
                    break;
                }
            }
        }
        if (empty) {
            if (work.getStatus() == 8) {
                builder.setMessage(2131821185);
            } else {
                builder.setCheckOption(2131821183, new Runnable() {
                    @Override
                    public void run() {
                        ids.add(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId());
                    }
                });
            }
        }
        builder.setNegativeButton(2131820870, null)
                .setPositiveButton(2131823272, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WorkHelper.deleteWork(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId(), ids, new WorkHelper.SimpleCallback() {
                            @Override
                            public void onFailed(String msg) {
                                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                            }

                            @Override
                            public void onSuccess() {
                                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null) {
                                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).finish();
                                }
                                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                                AppEventBus.getDefault().post(new IdList(Integer.valueOf(WorkDetailFragment.getShareWork(WorkDetailFragment.this).getId())));
                                AppState2.currentUser.setWorksCount(AppState2.currentUser.getWorksCount() - 1);
                                AppEventBus.getDefault().post(AppState2.currentUser);
                            }
                        });
                    }
                });
        builder.build().show();

    }

    public final void openRecommendSettings() {
        boolean useNextActivity = work.getPic() != null && !TextUtils.isEmpty(work.getPic().getVideoPath());
        RecommendSettingActivity.start(getActivity(), work.getId(), useNextActivity);
    }

    public final void dismissPopup() {
        if (bubblePopup != null && bubblePopup.isShowing()) {
            bubblePopup.dismiss();
            bubblePopup = null;
        }
    }

    public final void followUser(final BaseUser user, final int type) {
        SocialHelper.follow(getContext(), type, AppState2.currentUser.getId(), user.getId(), new SocialHelper.ActionListener() {
            @Override
            public void onFailed(String msg) {
                ToastHelper.showToast(msg, ToastHelper.ToastType.TOAST_TYPE_ERROR);

            }

            @Override
            public int onSuccess() {
                int targetState = type;
                if (user.getIsFollow() == 0) {
                    targetState = 1;
                } else if (user.getIsFollow() == 1) {
                    targetState = 0;
                } else if (user.getIsFollow() == 2) {
                    targetState = 3;
                } else if (user.getIsFollow() == 3) {
                    targetState = 2;
                }
                user.setIsFollow(targetState);
                AppEventBus.getDefault().post(new FollowEvent(user.getId(), targetState, WorkDetailFragment.getScrollPosition(WorkDetailFragment.this)));
                return type < 1 ? -1 : 1;
            }
        });
    }

    public void loadComments() {
        CommentListParam commentListParam = new CommentListParam(workId, 1, commentPage, currentPage);
        if (presenter != null) {
            presenter.request(commentListParam);
        }
    }

    public final void createShareImage() {
        int originalWidth = blurBitmap.getWidth(); // 图片原寬度
        int originalHeight = blurBitmap.getHeight(); // 图片原高度

        ShareCardBuilder shareCardBuilder = new ShareCardBuilder(blurBitmap, originalWidth, originalHeight, true, true);

        shareCardBuilder.setLink(String.format(StringConstants.workLinkFormat, "" + work.getId()));
        shareCardBuilder.setAvatar(avatarBitmap, work.getUser().getRealName());
        shareCardBuilder.setContent(work.getTags(), contentText.getText().toString());
        shareCardBuilder.setAuthor(work.getUser().getRealName());
        shareCardBuilder.build();

        boolean writeSuccess = FileHelper.saveBitmap(FileHelper.getSaveDir(), shareCardBuilder.getBitmap(), false, 72, 95);
        if (!writeSuccess) {
            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
    }

    public final void shareWork() {
        showLoadingDialog();
        final String shareFailedMsg = ResourceHelper.getString(2131821573);
        WorkApi workApi = ApiManager.getInstance().createDefaultService(WorkApi.class);
        workApi.getShareDetail(work.getId(), AppState2.currentUser.getId()).enqueue(new ApiCallback<ShareDetailResult>() {
            @Override
            public void onFailure(ApiCall<ShareDetailResult> call, Throwable t) {
                WorkDetailFragment.this.dismissProgressDialog();
                ToastHelper.showToast(shareFailedMsg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }

            @Override
            public void onResponse(ApiCall<ShareDetailResult> call, Response2<ShareDetailResult> response) {
                ShareDetailResult result = response.body();
                if (result != null && result.getStatus() == 1) {
                    WorkDetailFragment.applyShareDetail(WorkDetailFragment.this, result.getData());
                } else {
                    String errorMsg = (result == null || result.getMsg() == null) ? null : result.getMsg();
                    ToastHelper.showToast(
                            TextUtils.isEmpty(errorMsg) ? shareFailedMsg : shareFailedMsg + TextCodec.decryptText("") + errorMsg,
                            ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }
                WorkDetailFragment.this.dismissProgressDialog();
            }
        });
    }
}
