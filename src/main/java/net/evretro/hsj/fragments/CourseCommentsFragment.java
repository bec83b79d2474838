/*
 * Shows the paged comment list for one course and handles the actions taken on it. setCourse
 * stores the course and starts a refresh; the refresh and load-more listeners call loadComments,
 * which posts a list request through NetPresenter, and onSuccess and onFailure route every reply
 * by its request code to list paging, praise toggling or pinning. An action sheet opened by a
 * CommentReply EventBus event offers copy, pin, reply, report and delete, and the results are
 * written straight into the adapter's list. The fields page, loading, praiseTarget,
 * selectedComment and topAction carry state between a request and its reply.
 */
package net.evretro.hsj.fragments;

import app.util3.AppPreferences;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.CourseDetailActivity;
import net.evretro.hsj.activities.ReportActivity;
import net.evretro.hsj.adapters.CommentWithReplyItemAdapter;
import net.evretro.hsj.callback.CompletionCallback;
import app.AppState2;
import app.data.model.CommentReply;
import app.collect.LoginGuard;
import app.collect.WorkHelper;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.CommentWithReplyBean;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.AddCommentResult;
import net.evretro.hsj.model.result.CommentResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.comment.CommentListParam;
import net.evretro.hsj.net.param.comment.CommentPraiseParam;
import net.evretro.hsj.net.param.comment.CommentUnPraiseParam;
import net.evretro.hsj.net.param.comment.TopCommentParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import app.util3.DateUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.CommentPopUpWindow;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the response callback for its own presenter, so every request it sends, whatever its
 * kind, comes back to the same onSuccess and onFailure.
 */
public class CourseCommentsFragment extends BaseFragment implements View.OnClickListener, ResponseCallback<ResultBase> {

    /**
     * Holds the displayed list; placeComment, insertComment and removeComment edit
     * adapter.getComments() directly and then notify the adapter.
     */
    private CommentWithReplyItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private NoDataAndErrorDataView emptyView;
    private EmptyRecyclerView commentList;
    private CommentPopUpWindow popUpWindow;
    private CourseModel courseModel;

    /**
     * Next page to request: starts at 1, is reset to 1 by refresh and by a sort change, and goes
     * up after every successful list reply, including an empty one.
     */
    private int page = 1;
    private NetPresenter presenter;
    /**
     * 1 pins and 2 unpins; chosen from the comment's topSeq when the action sheet opens and read
     * again in onSuccess to decide where the comment moves, so it must not change between the
     * request and its reply.
     */
    private int topAction = 1;
    /**
     * Order sent with each list request; initViews replaces it with the stored preference,
     * defaulting to 1.
     */
    private int sortType = 1;
    /**
     * Stays 0 until setCourse; used in list and praise requests and to filter action-sheet events.
     */
    private int courseId = 0;
    /**
     * Comment whose praise request is in flight; while it is non-null, further praise taps are
     * refused until a success or failure clears it.
     */
    private Comment praiseTarget;
    /**
     * Comment being replied to; null means the next posted text becomes a new top-level comment.
     */
    private Comment replyTarget;
    /**
     * Comment whose action sheet was opened last; it is the target of pin and unpin and the parent
     * of a reply.
     */
    private Comment selectedComment;
    /**
     * Set while a list request is pending so refresh and load-more cannot send overlapping list
     * requests.
     */
    private boolean loading = false;
    /**
     * May be null; every use below checks it first.
     */
    private CourseDetailActivity detailActivity;

    /**
     * The argument bundle is empty; the course is supplied later through setCourse.
     */
    public static CourseCommentsFragment newInstance() {
        CourseCommentsFragment courseCommentsFragment = new CourseCommentsFragment();
        Bundle args = new Bundle();
        courseCommentsFragment.setArguments(args);
        return courseCommentsFragment;
    }

    // 解码资源 ID
    private static int decodeResId(int value) {
        // Splits the int into four bytes, XORs each with the same constant and masks it back to 8
        // bits, so only the constant's low byte affects the result; the bytes are then reassembled
        // in the same order. Every layout, view, string and style id in this class goes through
        // here.
        int[] bytes = new int[4];
        bytes[0] = value & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[3] = (value >> 24) & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ 0x68556958;
        }
        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }

    /**
     * Creates the presenter, views and adapter; must run before initData and setCourse, which both
     * use refreshLayout and the adapter.
     */
    @Override
    public void initViews(View view) {
        // 构建请求
        presenter = new NetPresenter(this);
        refreshLayout = view.findViewById(decodeResId(659640634));
        emptyView = view.findViewById(decodeResId(659641255));
        emptyView.setNoDataTips(getString(decodeResId(659119115)));
        commentList = view.findViewById(decodeResId(659644315));
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentWithReplyItemAdapter(getContext(), 1);
        // 设置排序
        adapter.setOrderListener(new CommentWithReplyItemAdapter.OrderChangeListener() {
            @Override
            public void onOrderChanged(int order) {
                // Picking the order already in use is ignored, so the list is not reloaded for
                // nothing.
                if (sortType == order)
                    return;
                sortType = order;
                // 缓存当前排序类型
                AppPreferences.setIntByKey(StringDecrypter.decrypt(""), order);
                refreshList();
            }
        });
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one praise request may be in flight; a second tap gets a toast instead of a
                // queued request.
                if (praiseTarget != null) {
                    ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.INFO);
                    return;
                }
                // The adapter puts the tapped Comment on the view's tag; a view without a tag does
                // nothing.
                Comment comment = (Comment) v.getTag();
                if (comment != null) {
                    praiseTarget = comment;
                    IParam param;
                    // The current isPraised flag chooses praise or unpraise, so each tap toggles;
                    // the count itself changes only when the reply arrives.
                    if (!comment.getIsPraised()) {
                        param = new CommentPraiseParam(comment.getId(), 2, courseId);
                    } else {
                        param = new CommentUnPraiseParam(comment.getId(), 2, courseId);
                    }
                    presenter.get(param);
                }
            }
        });
        // Read before any load happens, so the first request started by setCourse already uses the
        // stored order.
        sortType = AppPreferences.getIntByKey(StringDecrypter.decrypt(""), 1);

        commentList.setAdapter(adapter);
        commentList.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        commentList.setItemAnimator(null);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(decodeResId(659839335), container, false);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        // Pull-to-refresh resets to page 1 first; load-more keeps page, which onSuccess has
        // already moved past the last loaded page.
        refreshLayout.setOnRefreshListener_2(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                page = 1;
                loadComments();
            }
        });
        refreshLayout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadComments();
            }
        });
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int i) {
    }

    @Override
    public void onClick(View view) {
        // No view id is handled; every click falls through to default.
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onSuccess(IParam req, ResultBase result) {
        // Clears loading and finishes both refresh indicators for every reply code, not only the
        // list reply.
        loading = false;
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        // List reply. Example: the first refresh sends page 1; on success the list is replaced and
        // page becomes 2, so the next load-more asks for page 2 and appends.
        if (103001 == req.code()) {
            CommentWithReplyBean bean = (CommentWithReplyBean) result;
            // A missing or empty page marks the list as having no more data.
            if (bean.getData() == null || bean.getData().getComments() == null
                    || bean.getData().getComments().size() == 0) {
                refreshLayout.setNoMoreData_2(true);
                refreshLayout.setEnableLoadMore(true);
            }
            // Page 1 replaces the list and pushes the total count to the activity and the adapter
            // header; later pages only append.
            if (page == 1) {
                if (bean.getData() != null) {
                    if (detailActivity != null)
                        detailActivity.updateCommentCount(bean.getData().getCount());
                    adapter.setTotalCount(bean.getData().getCount());
                    // A page-1 reply with an empty list leaves the previously shown comments in
                    // the adapter.
                    if (bean.getData().getComments().size() > 0) {
                        adapter.setComments(bean.getData().getComments());
                    }
                } else {
                    adapter.setComments(new ArrayList<Comment>());
                }
                commentList.setAdapter(adapter);
            } else {
                if (bean.getData() != null && bean.getData().getComments().size() > 0) {
                    adapter.addComments(bean.getData().getComments());
                    adapter.notifyDataSetChanged();
                }
            }
            loading = false;
            // Advances even when the page came back empty.
            page++;
        } else if (req.code() == 103002) {
            // Praise reply: marks the comment praised and raises its count locally, for example 5
            // to 6, without reloading the list.
            if (praiseTarget != null) {
                praiseTarget.setIsPraised(true);
                praiseTarget.setPraiseCount(praiseTarget.getPraiseCount() + 1);
                adapter.notifyDataSetChanged();
                praiseTarget = null;
            }
        } else if (req.code() == 103003) {
            // Unpraise reply: clears the flag and lowers the count, for example 6 to 5.
            if (praiseTarget != null) {
                praiseTarget.setIsPraised(false);
                praiseTarget.setPraiseCount(praiseTarget.getPraiseCount() - 1);
                adapter.notifyDataSetChanged();
                praiseTarget = null;
            }
        } else if (103005 == req.code()) {
            // Pin reply: topAction still holds the choice made when the sheet opened; pinning sets
            // topSeq 1 and moves the comment to the front, unpinning sets topSeq 0 and moves it
            // behind the pinned ones.
            if (topAction == 1) {
                selectedComment.setTopSeq(1);
                placeComment(selectedComment, true);
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            } else if (topAction == 2) {
                selectedComment.setTopSeq(0);
                placeComment(selectedComment, false);
                ToastHelper.showToastRes(decodeResId(659118199),
                        ToastHelper.ToastType.SUCCESS);
            }
        }
    }

    /**
     * Example: list A(topSeq 1), B(1), C(0), D(0) and B is unpinned; B is removed, the first
     * topSeq-0 entry is C at index 1, so B goes back in at index 1 giving A, B, C, D.
     */
    public void placeComment(Comment comment, boolean isTop) {
        List<Comment> comments = adapter.getComments();
        // A null list is replaced with an empty one so the remove and add below work.
        if (comments == null) {
            adapter.setComments(new ArrayList<Comment>());
            comments = adapter.getComments();
        }
        // Removing first keeps the comment from appearing twice; if it is not in the list, remove
        // does nothing and it is simply added.
        comments.remove(comment);
        if (isTop) {
            comments.add(0, comment);
        } else {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).getTopSeq() == 0) {
                    comments.add(i, comment);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            // Reached when every remaining comment is pinned or the list is empty, so the comment
            // goes at the end.
            comments.add(comment);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(IParam req, ApiException ex) {
        // List failure: code 401 shows the empty state, any other code the error view; the toast
        // appends the message only when it is non-empty.
        if (103001 == req.code()) {
            loading = false;
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadMore_2();
            if (ex.getCode() == 401)
                commentList.setEmpty();
            else
                commentList.setError();
            ToastHelper.showToast(
                    ResourceHelper.getString(decodeResId(659119054))
                            + (!TextUtils.isEmpty(ex.getMessage())
                            ? StringDecrypter.decrypt("") + ex.getMessage() : ""),
                    ToastHelper.ToastType.ERROR);
        } else if (103002 == req.code() || 103003 == req.code()
                || req.code() == 103005) {
            // Clearing praiseTarget lets the user tap again; counts and topSeq stay as they were
            // because they only change on success.
            praiseTarget = null;
            ToastHelper.show(String.format(ResourceHelper.getString(decodeResId(659119318)),
                    !TextUtils.isEmpty(ex.getMessage())
                            ? StringDecrypter.decrypt("") + ex.getMessage() : ""));
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels outstanding presenter requests when the view goes away, since their callbacks
        // touch refreshLayout and commentList.
        super.onDestroyView();
        presenter.cancelAll();
    }

    /**
     * The adapter places the reply under its parent comment itself; this method only adds it and
     * redraws.
     */
    public void addComment(Comment comment) {
        adapter.addReply(comment);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a local copy of a just-posted comment from the id the server returned. With
     * replyTarget set and stepType other than 3 it becomes a reply under selectedComment;
     * otherwise insertComment puts it at the top. Either way the course count goes up by one and
     * is pushed to the adapter and the activity. Needs setCourse to have run and
     * AppState2.currentUser to be set.
     */
    public void addNewComment(int id, int stepType, String content) {
        BaseUser repliedUser = null;
        if (replyTarget != null && stepType != 3) {
            Comment comment = new Comment();
            comment.setUser(AppState2.currentUser);
            comment.setUserId(AppState2.currentUser.getId());
            comment.setId(id);
            comment.setCreateTime(DateUtils.formatTimestamp(System.currentTimeMillis()));
            comment.setContent(content);
            comment.setTargetType(stepType);
            comment.setTargetValue(courseModel.getId());
            comment.setRepliedUser(repliedUser);
            // The parent is selectedComment, which the sheet's reply button sets together with
            // replyTarget.
            comment.setMainFloorId(selectedComment.getId());
            addComment(comment);
        } else {
            insertComment(
                    repliedUser,
                    courseModel.getId(),
                    id,
                    content,
                    stepType
            );
        }
        courseModel.setCommentCount(courseModel.getCommentCount() + 1);
        updateCommentCount(courseModel.getCommentCount());

        if (detailActivity != null)
            detailActivity.updateCommentCount(courseModel.getCommentCount());
    }

    /**
     * Puts the new comment at index 0 of the adapter's list, creating an empty list first when
     * there is none.
     */
    public void insertComment(BaseUser repliedUser, int stepId, int id, String content, int stepType) {
        if (adapter.getComments() == null) {
            List<Comment> comments = new ArrayList<>();
            CommentResult result = new CommentResult();
            result.setComments(new ArrayList<>());
            result.setCount(0);
            adapter.setComments(comments);
        }
        Comment comment = new Comment();
        comment.setUser(AppState2.currentUser);
        comment.setUserId(AppState2.currentUser.getId());
        comment.setId(id);
        comment.setCreateTime(DateUtils.formatTimestamp(System.currentTimeMillis()));
        comment.setTargetType(stepType);
        comment.setTargetValue(stepId);
        comment.setContent(content);
        comment.setRepliedUser(repliedUser);
        adapter.getComments().add(0, comment);
        adapter.notifyDataSetChanged();
        commentList.reset();
    }

    /**
     * Removes the comment from the adapter's list by equality; with no list there is nothing to
     * remove.
     */
    public void removeComment(Comment comment) {
        if (adapter.getComments() == null) {
            return;
        }
        adapter.getComments().remove(comment);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends one list request for courseId, the current page and sortType, with the fixed value 4;
     * returns at once while another list request is pending.
     */
    public void loadComments() {
        if (loading)
            return;
        loading = true;
        CommentListParam param = new CommentListParam(
                courseId,
                4,
                page,
                sortType);
        if (presenter != null) {
            presenter.post(param);
        }
    }

    /**
     * A null model is ignored. Must run after initViews, since it uses refreshLayout and the
     * adapter; autoRefresh starts the pull-to-refresh whose listener from initData loads page 1.
     */
    public void setCourse(CourseDetailActivity courseDetail, CourseModel model) {
        if (model == null)
            return;
        courseId = model.getId();
        detailActivity = courseDetail;
        courseModel = model;
        refreshLayout.autoRefresh();
        adapter.setSourceIds(courseId, model.getUserId());
    }

    /**
     * Scrolls to the top, goes back to page 1 and re-enables load-more before loading, so the new
     * order starts from its first page; does nothing before the views exist.
     */
    private void refreshList() {
        if (commentList != null) {
            commentList.scrollToPosition(0);
            page = 1;
            refreshLayout.setNoMoreData_2(false);
            loadComments();
        }
    }

    // 删除确认框
    private void showDeleteConfirm(final CommentReply entry) {
        // The positive button deletes entry.comment; the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringDecrypter.decrypt(""))
                .setCancelable(true)
                .setMessage(StringDecrypter.decrypt(""))
                .setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(entry.comment);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    // 复制文本到剪切板
    private void copyToClipboard(String text) {
        // Copies the text as a plain-text clip, then shows an info toast.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(StringDecrypter.decrypt(""));
        ClipData clipData = ClipData.newPlainText(StringDecrypter.decrypt(""), text);
        clipboard.setPrimaryClip(clipData);
        ToastHelper.showToast(getString(decodeResId(659118534)), ToastHelper.ToastType.INFO);
    }

    // 删除评论
    private void deleteComment(final Comment comment) {
        // Sends the current user, course and comment ids through WorkHelper.reportItem; only on
        // success is the comment removed locally and the count lowered, and on failure a toast
        // shows the message.
        WorkHelper.reportItem(AppState2.currentUser.getId(),
                courseModel.getId(),
                comment.getId(),
                new WorkHelper.SimpleCallback() {
                    @Override
                    public void onFailed(String msg) {
                        ToastHelper.showToast(StringDecrypter.decrypt("") + msg, ToastHelper.ToastType.ERROR);
                    }

                    @Override
                    public void onSuccess() {
                        removeComment(comment);
                        // Lowers the course count by one, for example 12 to 11, and pushes it to
                        // the header and the activity.
                        courseModel.setCommentCount(courseModel.getCommentCount() - 1);
                        updateCommentCount(courseModel.getCommentCount());
                        if (detailActivity != null)
                            detailActivity.updateCommentCount(courseModel.getCommentCount());

                        ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                    }
                });
    }

    private void showReplyPopUp() {
        // Any dialog fragment already shown under the tag is dismissed first; the pop-up is
        // created once and reused, so its callback is set only on first creation.
        BaseDialogFragment.dismissFragment(getFragmentManager(), StringDecrypter.decrypt(""));
        if (popUpWindow == null) {
            popUpWindow = new CommentPopUpWindow();
            popUpWindow.setCallback(new CommentPopUpWindow.CommentCallback() {
                @Override
                public void onError(String msg) {
                    ToastHelper.showToast(msg, ToastHelper.ToastType.ERROR);
                }

                @Override
                public void onSuccess(AddCommentResult result, String commentText) {
                    // Passes 4 as stepType, so addNewComment chooses between reply and new comment
                    // by replyTarget alone.
                    addNewComment(result.getComment().getId(), 4, commentText);
                    ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                }
            });
        }
        // Target id 0 is sent when there is no comment being replied to.
        int targetId = replyTarget == null ? 0 : replyTarget.getId();
        popUpWindow.setTargetId(targetId);
        popUpWindow.setSourceId(courseModel.getId());
        Bundle args = new Bundle();
        args.putBoolean(StringDecrypter.decrypt(""), true);
        // The hint text differs: a reply adds the replied user's nick.
        if (replyTarget == null) {
            args.putString(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        } else {
            args.putString(StringDecrypter.decrypt(""), StringDecrypter.decrypt("") + replyTarget.getUser().getNick());
        }
        popUpWindow.setArguments(args);
        popUpWindow.show(getFragmentManager(), StringDecrypter.decrypt(""));
    }

    /**
     * Returns early after a login redirect; otherwise the pop-up opens only once the wallet check
     * completes, with replyTarget cleared so the text posts as a top-level comment.
     */
    public void checkLoginAndReply() {
        if (LoginGuard.redirectIfNotLoggedIn(getActivity())) {
            return;
        }
        WalletDialogManager dialogManager = new WalletDialogManager(getContext());
        dialogManager.checkLevelAndLoadWallet(new CompletionCallback() {
            @Override
            public void onCompleted() {
                replyTarget = null;
                showReplyPopUp();
            }
        });
    }

    /**
     * Runs on the main thread through EventBus. Events not expanded, or whose position differs
     * from courseId, are ignored, so only events for this course open the sheet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommentActionView(final CommentReply entry) {
        if (!entry.expanded)
            return;
        if (entry.position == courseId) {
            selectedComment = entry.comment;
            final BottomSheetDialog dialog = new BottomSheetDialog(getContext(), decodeResId(659183691));
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View content = inflater.inflate(decodeResId(659839327), null);
            content.findViewById(decodeResId(659640715)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(entry.text);
                    dialog.dismiss();
                }
            });
            // Pin controls are shown only when the current user owns the course.
            if (AppState2.currentUser.getId() == courseModel.getUserId()) {
                content.findViewById(decodeResId(659641263)).setVisibility(View.VISIBLE);
                TextView topButton = content.findViewById(decodeResId(659640738));
                topButton.setVisibility(View.VISIBLE);
                // topSeq above 0 means the comment is pinned, so the button unpins (2); otherwise
                // it pins (1).
                if (selectedComment.getTopSeq() > 0) {
                    topAction = 2;
                    topButton.setText(StringDecrypter.decrypt(""));
                } else {
                    topAction = 1;
                    topButton.setText(StringDecrypter.decrypt(""));
                }
                topButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request uses the comment's targetValue and the fixed value 4; its
                        // reply is handled in onSuccess.
                        TopCommentParam param = new TopCommentParam(
                                selectedComment.getId(),
                                topAction,
                                selectedComment.getTargetValue(),
                                4);
                        presenter.get(param);
                        dialog.dismiss();
                    }
                });
            }
            content.findViewById(decodeResId(659640746))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LoginGuard.redirectIfNotLoggedIn(getActivity())) {
                                return;
                            }
                            // selectedComment was set to this same comment when the sheet opened,
                            // so addNewComment uses it as the reply's parent.
                            replyTarget = entry.comment;
                            showReplyPopUp();
                            dialog.dismiss();
                        }
                    });

            View report = content.findViewById(decodeResId(659640747));
            // Your own comments hide the report button and the view next to it.
            if (entry.comment.getUser().getId() == AppState2.currentUser.getId()) {
                report.setVisibility(View.GONE);
                content.findViewById(decodeResId(659641262)).setVisibility(View.GONE);
            } else {
                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report screen opens only for a logged-in user; the sheet closes
                        // either way.
                        if (!LoginGuard.redirectIfNotLoggedIn(getActivity())) {
                            ReportActivity.startWithTargetId(getContext(),
                                    3,
                                    selectedComment.getUser().getNick(), entry.comment.getId(),
                                    true);
                        }
                        dialog.dismiss();
                    }
                });
            }
            View delete = content.findViewById(decodeResId(659640718));
            // Delete is offered to the course owner or the comment's author; for anyone else it
            // and its neighbouring view are hidden.
            if (AppState2.currentUser.getId() == courseModel.getUserId() || AppState2.currentUser.getId() == entry.comment.getUser().getId()) {
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginGuard.redirectIfNotLoggedIn(getActivity())) {
                            return;
                        }
                        showDeleteConfirm(entry);
                        dialog.dismiss();
                    }
                });
            } else {
                delete.setVisibility(View.GONE);
                content.findViewById(decodeResId(659641260)).setVisibility(View.GONE);
            }
            content.findViewById(decodeResId(659640735)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.setContentView(content);
            dialog.show();
        }
    }

    /**
     * The null check covers calls that arrive before initViews has created the adapter.
     */
    public void updateCommentCount(int count) {
        if (adapter != null) {
            adapter.setTotalCount(count);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Scrolls only when the list has items; any exception is printed and not rethrown.
        try {
            if (commentList != null && commentList.getAdapter() != null) {
                int countIt = commentList.getAdapter().getItemCount();
                if (countIt > 0) {
                    commentList.scrollToPosition(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
