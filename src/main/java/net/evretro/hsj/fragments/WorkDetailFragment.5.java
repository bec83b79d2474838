package net.evretro.hsj.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ruffian.library.widget.RRelativeLayout;
import com.zzhoujay.richtext.RichText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import net.evretro.hsj.activities.ReplayActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.adapters.CommentWithReplyItemAdapter;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.PaintVer;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.collect.CollectFolderModel;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.BaseBottomSheetDialog;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.OtherCollectFolderListView;
import net.evretro.hsj.view.RiskTipsView;
import net.evretro.hsj.view.RiskWarn;
import net.evretro.hsj.view.ScrollSubsamplingScaleImageView;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

import imaging.ImageProcessor;

import app.text.TextCodec;

import app.draft.db.ApiManager;
import app.draft.db.DeepLinkHandler;

import app.net.request.ResultCallback;

import app.api.WorkApi;
import app.api.RatingApi;

import app.util3.ResourceHelper;
import app.util3.LinkRenderer;
import app.util3.DisplayUtils;
import util.ConfirmDialog;

import app.listener2.FailableCallback;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import app.AppState;
import app.UserSession;

import app.collect.CollectManager;
import app.collect.LoginGuard;

import link.UrlClickListener;

import app.theme2.ThemeDrawables;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener,
        ResultCallback<ResultBase>, EasyPermissions.PermissionCallbacks,
        ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {
    private static final int MSG_ID_AUTO_SCROLL = 1032;
    private static final int MSG_ID_DELAYED_LOAD = 1033;
    public WorkDetailNewActivity activity;
    public int workId;
    public Work work, pendingWork;
    public View bubbleView;
    public ViewStub avatarStub, commentStub;
    public RRelativeLayout avatarLayout;
    public MaskImageView maskImage;
    public Bitmap blurBitmap, avatarBitmap;
    public View detailView;
    public View headerView, footerView2, errorView, placeholderView, bottomBarView2;
    public TextView animInfoText, nameText, titleText;
    public AtTextView contentText;
    public ImageView hintImage;
    public Button actionButton;
    public EmptyRecyclerView commentList;
    public RecyclerView recyclerView;
    public View bottomBarView;
    public boolean autoPlayEnabled = false;
    public boolean isTextVisible = true;
    public boolean commentsLoaded = false;
    public boolean commentsShown = false;
    public RiskWarn riskWarn;
    public RiskTipsView riskTipsView;
    public CommentWithReplyItemAdapter commentAdapter;
    public NetContract.Presenter presenter;
    public List<Comment> comments;
    public TagsView tagsView;
    public ScrollSubsamplingScaleImageView scaleImageView;
    public boolean isCollected = false;

    public final void showConfirmDialog() {
        if (LoginGuard.redirectIfNotLoggedIn(getActivity()))
            return;

        new ConfirmDialog(getContext()).show(new FailableCallback() {
            @Override
            public void onSuccess() {
                WorkDetailFragment.setReplyComment(WorkDetailFragment.this, null);
                WorkDetailFragment.refreshPage(WorkDetailFragment.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    public final void loadAvatarBitmap() {
        if (avatarBitmap == null) {
            if (work.getUser() == null) {
                shareWork();
            } else {
                try {
                    RequestOptions requestOptions = new RequestOptions()
                            .fitCenter()
                            .placeholder(2131231697)
                            .error(2131231697)
                            .transform(new CircleCropTransformation());
                    GlideUtil
                            .requestWithFragment(this)
                            .asBitmap()
                            .load(WorkDetailFragment.this.work.getUser().getAvatar())
                            .apply(requestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (WorkDetailFragment.getShareWork(WorkDetailFragment.this) == null) {
                                        return;
                                    }
                                    WorkDetailFragment.setCoverBitmap(WorkDetailFragment.this, resource);
                                    WorkDetailFragment.refreshCover(WorkDetailFragment.this);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    if (errorDrawable instanceof BitmapDrawable) {
                                        WorkDetailFragment.setCoverBitmap(WorkDetailFragment.this,
                                                ((BitmapDrawable) errorDrawable).getBitmap());
                                    }

                                    if (WorkDetailFragment.getCoverBitmap(WorkDetailFragment.this) == null) {
                                        WorkDetailFragment.setCoverBitmap(WorkDetailFragment.this,
                                                BitmapFactory.decodeResource(getResources(), 2131231697));
                                    }
                                    WorkDetailFragment.refreshCover(WorkDetailFragment.this);
                                }
                            });
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                    shareWork();
                }
            }
        } else {
            shareWork();
        }
    }

    public void onOpenClick() {
        if (!checkUserLoadedWithToast())
            return;
        if (footerView2.getVisibility() == View.VISIBLE) {
            if (work.getUserId() == UserSession.currentUser.getId()) {
                ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
            } else {
                showReportPopup();
            }
        } else {
            if (work.getPic() == null && (work.getMultiImages() == null || work.getMultiImages().size() <= 0)) {
                shareWork();
            } else {
                if (blurBitmap == null) { // 图片未加载完
                    loadImage(true, new ImageLoadCallback() {
                        @Override
                        public void onComplete() {
                            if (WorkDetailFragment.getBlurBitmap(WorkDetailFragment.this) == null) {
                                ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                                return;
                            }
                            WorkDetailFragment.updateContent(WorkDetailFragment.this);
                        }
                    });
                } else { // 图片已加载完
                    loadAvatarBitmap();
                }
            }
        }
    }

    public final void openReplay() {
        Work work = this.work;
        if (work != null && work.getPic() != null && !TextUtils.isEmpty(this.work.getPic().getFilePath())) {
            if (this.work.getUser() == null) {
                ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                return;
            }
            Dictionary dictionary = Dictionary.INSTANCE;
            PaintVer paintVer = dictionary.getPaintVer();
            if (32 >= this.work.getPic().getPaintVer()) {
                ReplayActivity.start(getContext(), this.work.getPic(), this.work.getUser(), false,
                        this.work.getIsMultiPaint(), this.work.getUser().getVipId() > 0,
                        String.valueOf(this.work.getId()), this.work.getNoScreenshot());
            } else if (paintVer != null && paintVer.getPaint_data_ver() > 0 && !TextUtils.isEmpty(paintVer.getTips())
                    && this.work.getPic().getPaintVer() > paintVer.getPaint_data_ver()) {
                new CommonDialog.Builder(getContext()).setMessage(dictionary.getPaintVer().getTips())
                        .setPositiveButton(2131821604, null).create().show();
            } else if (getContext() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(true);
                builder.setTitle(TextCodec.decode(""));
                builder.setMessage(TextCodec.decode(""));
                builder.setPositiveButton(TextCodec.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        WorkDetailFragment.getPermissionHelper(WorkDetailFragment.this).setShowRationale(true);
                        WorkDetailFragment.getPermissionHelper(WorkDetailFragment.this).setFinishOnDeny(false);
                        WorkDetailFragment.getPermissionHelper(WorkDetailFragment.this)
                                .request(WorkDetailFragment.this.getActivity());
                    }
                }).setNegativeButton(TextCodec.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
        } else {
            ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
    }

    public final void deleteWork() {
        showLoadingDialog();
        final String errorMessage = ResourceHelper.getString(2131822683);

        ApiManager.getInstance().createDefaultService(WorkApi.class)
                .cancelRecommend(UserSession.currentUser.getId(), work.getId())
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                        WorkDetailFragment.this.dismissProgressDialog();
                        ToastHelper.showToast(errorMessage, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }

                    @Override
                    public void onResponse(ApiCall<ResultBase> call, ApiResponse<ResultBase> response) {
                        ResultBase resultBase = response.body();
                        if (resultBase != null && resultBase.getStatus() == 1) {
                            ToastHelper.showToast(2131822685, ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                        } else {
                            String msg = null;
                            if (resultBase != null && resultBase.getMsg() != null) {
                                msg = resultBase.getMsg();
                            }
                            if (TextUtils.isEmpty(msg)) {
                                msg = errorMessage;
                            } else {
                                msg = errorMessage + TextCodec.decode("") + msg;
                            }
                            ToastHelper.showToast(msg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                        WorkDetailFragment.this.dismissProgressDialog();
                    }
                });
    }

    public final void recommendWork() {
        if (isCollected)
            return;
        isCollected = true;
        Work work = this.work;
        if (work != null && work.getRecommend() != null) {

            ApiManager.getInstance().createDefaultService(RatingApi.class)
                    .recoverWork(UserSession.currentUser.getId(), this.work.getId())
                    .enqueue(new ApiCallback<ResultBase>() {
                        @Override
                        public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                            ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                            WorkDetailFragment.setCollected(WorkDetailFragment.this, false);
                        }

                        @Override
                        public void onResponse(ApiCall<ResultBase> call, ApiResponse<ResultBase> response) {
                            ResultBase resultBase = response.body();
                            if (resultBase != null) {
                                if (resultBase.getStatus() == 1) {
                                    ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                                    WorkDetailFragment.getRetryButton(WorkDetailFragment.this).setText(ResourceHelper.getString(2131822560));
                                    WorkDetailFragment.getRetryButton(WorkDetailFragment.this).setEnabled(false);
                                    WorkDetailFragment.getRetryButton(WorkDetailFragment.this).setSelected(true);
                                } else {
                                    ToastHelper.showToast(resultBase.getMsg(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                                }
                            } else {
                                ToastHelper.showToast(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                            }
                            WorkDetailFragment.setCollected(WorkDetailFragment.this, false);
                        }
                    });
        } else {
            isCollected = false;
        }
    }

    public final void scheduleScroll(int i) {
        if (i > 0) {
            Message message = new Message();
            message.what = MSG_ID_AUTO_SCROLL;
            message.arg1 = i;
            messageHandler.sendMessageDelayed(message, 50L);
        }
    }

    public final void postDelayedLoad() {
        Message message = new Message();
        message.what = MSG_ID_DELAYED_LOAD;
        messageHandler.sendMessageDelayed(message, 50L);
    }

    public void setUserVisible(boolean z) {
        isTextVisible = z;
        if (z) {
            if (pendingWork != null) {
                work = pendingWork;
                bindWork(work);
                placeholderView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                pendingWork = null;
            } else {
                if (!autoPlayEnabled) {
                    scheduleScroll(workId);
                }
            }

            if (comments != null && comments.size() > 0) { // 有评论
                ArrayList<Comment> comments = new ArrayList<>();
                comments.addAll(this.comments);
                commentAdapter.setData(comments);
                commentList.setAdapter(commentAdapter);
                this.comments.clear();
                this.comments = null;
                isTextVisible = false;
            } else if (!commentsLoaded || !commentsShown) {
                postDelayedLoad();
            }
        } else {
            messageHandler.removeMessages(MSG_ID_DELAYED_LOAD);
            messageHandler.removeMessages(MSG_ID_AUTO_SCROLL);
        }
    }

    public final void renderContent(String content) {
        AppState.linkTextView = new WeakReference<>(contentText);
        (content.contains(TextCodec.decode(""))
                ? RichText.OooO0oO(LinkRenderer.processHtml(content))
                : RichText.OooO0oo(LinkRenderer.processText(content.replaceAll("\n", "\n\n"))))
                .OooO0OO(new UrlClickListener() {
                    @Override
                    public boolean onUrlClick(String url) {
                        if (WorkDetailFragment.this.getActivity() != null) {
                            DeepLinkHandler.openLink(WorkDetailFragment.this.getActivity(), url, "", VerifyLinkSource.WORK);
                            return true;
                        }
                        return false;
                    }
                }).into(contentText);
    }

    public final void showCollectDialog(int collectionId) {
        BaseBottomSheetDialog dialog = new BaseBottomSheetDialog(getContext(), 2131886102);
        View view = LayoutInflater.from(getContext()).inflate(2131493222, null);
        Drawable backgroundDrawable = ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(12.0F), 0);
        view.setBackground(backgroundDrawable);
        ImageView ivClose = (ImageView) view.findViewById(com.meishu.sdk.R.id.iv_close);
        View mTvAddNewFolder = view.findViewById(2131296701);
        OtherCollectFolderListView otherCollectFolderListView = (OtherCollectFolderListView) view.findViewById(2131297520);
        TextView tvCommit = (TextView) view.findViewById(2131300379);
        View.OnClickListener onClickListener = v -> {
            int id = v.getId();
            if (id == 2131296701) {
                dialog.dismiss();
                WorkDetailFragment.applyRiskType(WorkDetailFragment.this, collectionId);
            } else if (id == com.meishu.sdk.R.id.iv_close) {
                dialog.dismiss();
            } else if (id == 2131300379) {
                showLoadingDialog();

                ArrayList<CollectFolderModel> list = otherCollectFolderListView.getSelectedList();
                if (list != null && list.size() > 0) {
                    ArrayList<Integer> integers = new ArrayList<>();
                    integers.add(collectionId);
                    CollectManager.addCollectsToFolders(integers, list, new CollectManager.NamesCallback() {
                        @Override
                        public void onSuccess(ArrayList<String> names) {
                            WorkDetailFragment.this.dismissProgressDialog();
                            dialog.dismiss();

                            WorkDetailFragment.getProgressView(WorkDetailFragment.this).setTag(0);
                            WorkDetailFragment.getUiHandler(WorkDetailFragment.this).removeCallbacksAndMessages(null);
                            WorkDetailFragment.getUiHandler(WorkDetailFragment.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    WorkDetailFragment.getMoreView(WorkDetailFragment.this).setVisibility(View.GONE);
                                }
                            }, 5000L);
                            WorkDetailFragment.getMoreView(WorkDetailFragment.this).setVisibility(View.VISIBLE);
                            WorkDetailFragment.getProgressView(WorkDetailFragment.this).setVisibility(View.GONE);
                            StringBuilder content = new StringBuilder(TextCodec.decode(""));
                            for (int i = 0; i < names.size(); i++) {
                                content.append(TextCodec.decode(""));
                                content.append(names.get(i));
                                content.append(TextCodec.decode(""));
                                content.append(TextCodec.decode(""));
                            }
                            String s = content.toString();
                            if (s.endsWith(TextCodec.decode(""))) {
                                s = s.substring(0, s.length() - 1);
                            }
                            WorkDetailFragment.getTitleBarText(WorkDetailFragment.this).setText(s);
                        }

                        @Override
                        public void onFailed(String s) {
                            WorkDetailFragment.this.dismissProgressDialog();
                            ToastHelper.showToast(s);
                        }
                    });
                } else {
                    dismissProgressDialog();
                    ToastHelper.showToast(TextCodec.decode(""));
                }
            }
        };

        ivClose.setOnClickListener(onClickListener);
        mTvAddNewFolder.setOnClickListener(onClickListener);
        tvCommit.setOnClickListener(onClickListener);
        otherCollectFolderListView.setCurFolderId(0, false);

        dialog.setContentView(view);
        ViewParent parent = view.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).setBackgroundColor(Color.TRANSPARENT);

            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
        }
        dialog.show();
    }

    public interface ImageLoadCallback {
        void onComplete();
    }
}
