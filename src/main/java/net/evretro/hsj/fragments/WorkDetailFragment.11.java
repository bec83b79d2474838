package net.evretro.hsj.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.AppState2;
import app.RoundedCornersTransformation;
import app.WebpFallbackListener;
import callback.ApiCallback;
import com.bumptech.glide.request.RequestOptions;
import app.data.model.CommentReply;
import app.data.model.EmptyPayload;
import image.ImageProcessor;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import app.listener2.CommentListener;
import app.collect.LoginGuard;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.ReportActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.enums.RecommendTrackType;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.result.AddCommentResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.TextWorkPic;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract$Presenter;
import net.evretro.hsj.net.param.comment.TopCommentParam;
import net.evretro.hsj.net.param.work.SendToFansParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.UpdateHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.BaseBottomSheetDialog;
import app.presenter.SimplePlayerPresenter;
import app.text.TextCodec;
import app.util3.TextCounterWatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener, ApiCallback<ResultBase>, EasyPermissions.PermissionCallbacks, ImageProcessor.ImageLoadListener, AudioManager.OnAudioFocusChangeListener {
    public WorkDetailNewActivity activity;
    public FrameLayout imageContainer;
    public View contentView;
    public TextView descriptionText;
    public Comment selectedComment;
    public SimplePlayerPresenter audioFocusHelper;
    public int workId;
    public AudioManager audioManager;
    public List<Comment> comments;
    public TextView emptyTipText;
    public TextView countText2;
    public NetContract$Presenter presenter;
    public Work work;
    public Comment replyComment;
    public TextView commentCountText2;
    public int commentPage2 = 1;
    public UpdateHelper permissionHelper = new UpdateHelper();
    public boolean autoPlayEnabled = false;
    public boolean hasPendingRefresh = false;

    public interface Callback2 {
        void onComplete();
    }

    public void pauseMedia() {
        if (imageContainer != null && imageContainer.getVisibility() == View.VISIBLE
                && audioFocusHelper != null && autoPlayEnabled) {
            if (audioFocusHelper.getState() == 6) {
                return;
            }
            audioFocusHelper.pause();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommentActionView(final CommentReply reply) {
        int visible = 0;
        if (reply.expanded) {
            return;
        }
        if (reply.position == workId) {
            selectedComment = reply.comment;
        } else {
            return;
        }
        if (getContext() == null || selectedComment == null) {
            return;
        }
        if (selectedComment.getStatus() == 4) {
            if (selectedComment.getImageInfo() != null) {
                visible = 8;
            }
        }
        final BaseBottomSheetDialog dialog = new BaseBottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_comment, null);
        dialogView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkDetailFragment.copyCommentText(WorkDetailFragment.this, reply.text);
                dialog.dismiss();
            }
        });
        // 自己的作品可以置顶评论
        if (AppState2.currentUser.getId() == work.getUserId()) {
            View topView = dialogView.findViewById(R.id.rl_top_comment);
            TextView topBtn = (TextView) dialogView.findViewById(R.id.tv_top_comment);
            topBtn.setVisibility(visible);
            topView.setVisibility(visible);
            if (selectedComment.getTopSeq() > 0) {
                this.commentPage2 = 2;
                topBtn.setText(TextCodec.decryptText(""));
            } else {
                this.commentPage2 = 1;
                topBtn.setText(TextCodec.decryptText(""));
            }
            topBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopCommentParam param = new TopCommentParam(WorkDetailFragment.getSelectedComment(WorkDetailFragment.this).getId(
                    ), WorkDetailFragment.getCommentPage2(WorkDetailFragment.this),
                            WorkDetailFragment.getSelectedComment(WorkDetailFragment.this).getTargetValue(), 1);
                    WorkDetailFragment.getPresenter(WorkDetailFragment.this).topComment(param);
                    dialog.dismiss();
                }
            });
        }
        View tv_comment_edit = dialogView.findViewById(R.id.tv_comment_edit);
        View v_line1 = dialogView.findViewById(R.id.v_line1);
        tv_comment_edit.setVisibility(visible);
        v_line1.setVisibility(visible);
        tv_comment_edit.setOnClickListener(new DialogDismissClickListener(this, dialog, reply));
        View comment_my_report = dialogView.findViewById(R.id.comment_my_report);

        if (reply.comment.getUser().getId() == AppState2.currentUser.getId()) {//说明这个评论是自己发出的
            comment_my_report.setVisibility(View.GONE);
            dialogView.findViewById(R.id.v_line2).setVisibility(View.GONE);
        } else {
            comment_my_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                        ReportActivity.launch(WorkDetailFragment.this.getContext(), 3,
                                WorkDetailFragment.getSelectedComment(WorkDetailFragment.this).getUser().getNick(),
                                reply.comment.getId(), "", true, false,
                                WorkDetailFragment.getWork(WorkDetailFragment.this).getId());//关于评论的举报就在这里了
                    }
                    dialog.dismiss();
                }
            });
        }
        View tv_comment_copy = dialogView.findViewById(R.id.tv_comment_copy);
        //作者、评论用户属于自己的时候，才可操作
        if ((AppState2.currentUser.getId() == work.getUserId()) || (AppState2.currentUser.getId() == reply.comment.getUser().getId())) {
            tv_comment_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginGuard.redirectIfNotLoggedIn(WorkDetailFragment.this.getActivity())) {
                        return;
                    }
                    WorkDetailFragment.applyOption(WorkDetailFragment.this, reply);
                    dialog.dismiss();
                }
            });
        } else {
            tv_comment_copy.setVisibility(View.GONE); //不属于自己的，直接不可见，不可点。
            dialogView.findViewById(R.id.v_line4).setVisibility(View.GONE);
        }
        View cancel = dialogView.findViewById(R.id.tv_action_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideCoverEvent(EmptyPayload event) {
    }

    public final void showCommentDialog() {
        if (work == null) {
            return;
        }
        Activity hostActivity = activity;
        if (hostActivity == null || hostActivity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        CommentListener listener = new CommentListener() {

            @Override
            public void onCommentAdded(int f_cid, AddCommentResult result, String sc) {
                if (f_cid == WorkDetailFragment.getWork(WorkDetailFragment.this).getId()) {
                    Comment comment = result.getComment();
                    if (comment != null) {
                        comment.setUser(AppState2.currentUser);
                        WorkDetailFragment.this.onCommentAdded(f_cid, comment, 1, sc);
                    }
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                    if (WorkDetailFragment.getScrollPosition(WorkDetailFragment.this) > 0) {
                        WorkDetailFragment.trackRecommend(WorkDetailFragment.this,
                                RecommendTrackType.RecommendTrackTypeComment, 0L);
                    }
                }
            }

            @Override
            public void onSubmitting() {
                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isFinishing()
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isDestroyed()) {
                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).onCommentSubmitting();
                }
            }

            @Override
            public void onCancelled() {
                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isFinishing()
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isDestroyed()) {
                    WorkDetailFragment.getMessageHandler(WorkDetailFragment.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WorkDetailFragment.getHostActivity(WorkDetailFragment.this).hideSoftInput();
                        }
                    }, 50L);
                }
            }

            @Override
            public void onDismiss() {
                if (WorkDetailFragment.getHostActivity(WorkDetailFragment.this) != null
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isFinishing()
                        && !WorkDetailFragment.getHostActivity(WorkDetailFragment.this).isDestroyed()) {
                    WorkDetailFragment.getHostActivity(WorkDetailFragment.this).onCommentDismiss();
                }
            }

            @Override
            public void onFail(String de) {
                ToastHelper.show(de, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        };

        long replyCommentId = 0;
        if (replyComment != null) {
            replyCommentId = replyComment.getId();
        }

        String replyWords;
        if (replyComment == null) {
            replyWords = TextCodec.decryptText("");
            ArrayList<String> commentTips = Dictionary.INSTANCE.getCommentTips();
            if (commentTips != null && commentTips.size() > 0) {
                Random random = new Random();
                random.setSeed(System.nanoTime() + AppState2.getCurrentUser().getId() * 1000L);
                replyWords = commentTips.get(random.nextInt(commentTips.size()));
            }
        } else {
            replyWords = TextCodec.decryptText("") + replyComment.getUser().getNick();
        }


        activity.showCommentInput(work.getId(), work.getUserId(), replyCommentId, replyWords, false, true, work.isWork(), listener);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int mode) {
    }

    public final void showSendToFansDialog() {
        if (getContext() == null) {
            return;
        }
        final AlertDialog dialog;
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_to_fans, null, false);
        dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setCancelable(true)
                .setView(dialogView)
                .create();
        dialog.show();

        ImageView coverView = (ImageView) dialogView.findViewById(R.id.iv_img);
        AtTextView textView = (AtTextView) dialogView.findViewById(R.id.tv_words);
        View textViewContainer = dialogView.findViewById(R.id.rl_words);
        try {
            String imageViewUrl = null;
            Picture illustPicture = work.getPic();
            List<TextWorkPic> textWorkPictures = work.getPics();
            if (illustPicture != null) {
                imageViewUrl = illustPicture.getImgPath();
            } else if (textWorkPictures != null && textWorkPictures.size() > 0) {
                TextWorkPic pic1 = textWorkPictures.get(0);
                if (TextUtils.isEmpty(pic1.getThumbImagePath())) {
                    imageViewUrl = pic1.getImgPath();
                } else {
                    imageViewUrl = pic1.getThumbImagePath();
                }
            }
            if (imageViewUrl != null) {
                textViewContainer.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder);
                RequestOptions trans = options.transform(new RoundedCornersTransformation(4));
                GlideUtil.requestWithFragment(this).load(imageViewUrl).apply(trans).listener(new WebpFallbackListener(trans)).into(coverView);
            } else {
                coverView.setVisibility(View.GONE);
                textView.setAtText(work.getContent() == null ? "": work.getContent(), true,false ,false, false, true);
            }
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        final EditText contentText = (EditText) dialogView.findViewById(R.id.et_content);
        TextView countText = (TextView) dialogView.findViewById(R.id.tv_count);
        final int maxLength = 40;
        TextCounterWatcher textWatcher = new TextCounterWatcher(maxLength, contentText, countText, null);
        contentText.addTextChangedListener(textWatcher);
        contentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                WorkDetailFragment.getHostActivity(WorkDetailFragment.this).showSoftInput(contentText, 1);
            }
        }, 100L);
        ((TextView) dialogView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialogView.findViewById(R.id.tv_sendtofans)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendToFansParam param = new SendToFansParam(WorkDetailFragment.getWork(WorkDetailFragment.this).getId(),
                        contentText.getText().toString());
                WorkDetailFragment.getPresenter(WorkDetailFragment.this).sendToFans(param);
                dialog.dismiss();
            }
        });
    }

}
