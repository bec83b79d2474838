/*
 * Shows one comment thread, with a main-floor comment as header and its replies below in pages,
 * and lets the user praise, copy, reply to, report or remove replies. initData reads ids and flags
 * from the intent once, and loadReplies sends a page request through the presenter. onSuccess and
 * onFailure then branch on the request code to update the adapter and the paging state. The fields
 * clickedComment, targetComment and praisingComment carry the comment an action is about from the
 * click handler to the later dialog or network callback. Added and removed replies are also posted
 * on the default EventBus as CommentNode events.
 */
package net.evretro.hsj.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.MoreReplyAdapter;
import net.evretro.hsj.callback.CompletionCallback;
import app.AppState2;
import app.data.model.CommentNode;
import app.collect.LoginGuard;
import app.collect.WorkHelper;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.MoreReplyBean;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.AddCommentResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract.Presenter;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.comment.CommentPraiseParam;
import net.evretro.hsj.net.param.comment.CommentUnPraiseParam;
import net.evretro.hsj.net.param.comment.ReplyParam;
import app.util3.DateUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.CommentPopUpWindow;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;
import org.greenrobot.eventbus.EventBus;

/**
 * Every presenter response arrives through ResponseCallback, so reply pages and praise toggles all
 * end up in the same onSuccess and onFailure methods.
 */
public class MoreReplyActivity extends BaseActivity implements ResponseCallback<ResultBase> {

    private CourseModel courseModel;
    private EmptyRecyclerView recyclerView;
    private MoreReplyAdapter adapter;
    private NoDataAndErrorDataView emptyView;
    private int commentId;
    private int parentId;
    /**
     * Set from the tag of the reply whose menu was opened. The menu, the removal confirmation and
     * reply-to-reply all read it later, so it must be set before showCommentMenu runs.
     */
    private Comment clickedComment;
    private View commentView;
    private CommentPopUpWindow popUpWindow;
    /**
     * The comment the reply pop-up answers. replyTo chooses it, and the pop-up's success callback
     * reads it again when it builds the new reply.
     */
    private Comment targetComment;
    private Presenter presenter;
    /**
     * Non-null while a praise or unpraise request is pending. It works as a lock that rejects a
     * second praise click, and both the success and the failure branches clear it.
     */
    private Comment praisingComment;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number of the replies, starting at 1. Load-more raises it before requesting, and a
     * refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Stops reply requests from overlapping. Load-more and refresh set it before they request, and
     * every reply-page response or failure clears it.
     */
    private boolean loading = false;
    /**
     * Taken only from the first page's response, so it stays null until that page arrives and
     * replyTo(true) does nothing before then.
     */
    private Comment mainFloorComment;
    /**
     * Defaults to -1 when the intent has no value. It is forwarded to praise, reply and removal
     * calls and to CommentNode events.
     */
    private int position = -1;
    /**
     * Compared with the current user's id so that this user may remove any reply, not only their
     * own.
     */
    private int userId = -1;
    private boolean isOwner = false;

    static {
        StringDecrypter.decrypt("");
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_comment_more_reply);
        // The presenter gets this activity as its callback, so its responses come back to
        // onSuccess and onFailure.
        presenter = new NetPresenter(this);
    }

    @Override
    protected void initView() {
        // initData uses these views, so they must be found here first.
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.emptyView);
        commentView = findViewById(R.id.comment_view);

        recyclerView = findViewById(R.id.commentRecyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing int extras fall back to 0 or -1, and the flag falls back to false.
        Intent intent = getIntent();
        commentId = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        parentId = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        position = intent.getIntExtra(StringDecrypter.decrypt(""), -1);
        userId = intent.getIntExtra(StringDecrypter.decrypt(""), -1);
        isOwner = intent.getBooleanExtra(StringDecrypter.decrypt(""), false);
        courseModel = intent.getParcelableExtra(StringDecrypter.decrypt(""));

        // A zero comment id leaves no thread to show. finish() does not return, so the setup below
        // still runs in this call.
        if (commentId == 0) {
            this.finish();
        }
        adapter = new MoreReplyAdapter();

        adapter.setActivity(this);
        Work work = intent.getParcelableExtra(StringDecrypter.decrypt(""));

        adapter.setWork(work);
        adapter.setCourse(courseModel);
        adapter.setFlag(isOwner);
        // Each reply view carries its Comment as the default tag and its text under the
        // content_text key. The comment is stored before the menu opens because the menu reads it.
        adapter.setReplyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedComment = (Comment) view.getTag();
                String content = (String) view.getTag(R.id.content_text);
                showCommentMenu(content);
            }
        });
        adapter.setPraiseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one praise toggle can run at a time. A click while praisingComment is set
                // only shows a notice.
                if (praisingComment != null) {
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.INFO);
                    return;
                }
                Comment tag = (Comment) v.getTag();
                if (tag != null) {
                    praisingComment = tag;
                    IParam param;
                    // The current isPraised state picks praise or unpraise. The local count
                    // changes only after the success response arrives.
                    if (!tag.getIsPraised()) {
                        param = new CommentPraiseParam(tag.getId(), 2, position, 0, 0, 0);
                    } else {
                        param = new CommentUnPraiseParam(tag.getId(), 2, position);
                    }
                    presenter.get(param);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyTo(true);
            }
        });

        // Skipped while a request is running. Otherwise page goes from, for example, 2 to 3, and
        // page 3 is requested.
        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshLayoutRef) {
                if (loading) {
                    return;
                }
                page += 1;
                loading = true;
                loadReplies();
            }
        });

        emptyView.setRetryHandler(this::reloadFirstPage);

        // The first request uses page 1, so its response fills both the header and the list.
        loadReplies();
    }


    private void loadReplies() {
        // isOwner picks one of two values for the request, and parentId is passed on unchanged.
        ReplyParam param = new ReplyParam(commentId, isOwner ? 4 : 1, page, parentId);
        presenter.post(param);
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // When a reply page fails, the page number steps back so the next load-more asks for the
        // same page again. For example, if page 3 fails, page becomes 2 and the next load-more
        // requests 3 again. Page 1 is never lowered below 1.
        if (param.code() == 103004) {
            if (page > 1) {
                page -= 1;
            }
            loading = false;
            refreshLayout.finishLoadmore_2();
            // Puts the list into its error state, whose retry handler restarts from page 1.
            recyclerView.setError();
        } else if (param.code() == 103002) {

            // A failed praise or unpraise only releases the lock. The comment itself was not
            // changed, so there is nothing to undo.
            praisingComment = null;
        } else if (param.code() == 103003) {

            praisingComment = null;
        }

        // Every failure shows this toast, whatever its code. The server message is appended only
        // when it is non-empty.
        ToastHelper.show(String.format(ResourceHelper.getString(R.string.do_failed_msg), TextUtils.isEmpty(e.getMessage()) ? "" : StringDecrypter.decrypt("") + e.getMessage()));
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        if (param.code() == 103004) {
            MoreReplyBean bean = (MoreReplyBean) result;
            // Page 1 replaces the header and the whole list, so a refresh drops the replies loaded
            // from earlier pages.
            if (page == 1) {
                if (bean != null && bean.getData() != null) {
                    mainFloorComment = bean.getData().getMainFloor();

                    adapter.setHeaderComment(mainFloorComment);
                    adapter.setComments(bean.getData().getChildren());
                    adapter.notifyDataSetChanged();
                }
            } else {

                // A later page that is missing or empty marks the end of the thread. Load-more is
                // switched off instead of anything being appended.
                if (bean != null && bean.getData() != null && bean.getData().getChildren() != null && bean.getData().getChildren().size() != 0) {
                    if (bean.getData() != null) {
                        adapter.addComments(bean.getData().getChildren());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    refreshLayout.setLoadmoreFinished_2(true);
                }

            }
            // Cleared after every reply-page response, whichever branch ran, so the next load-more
            // can start.
            loading = false;
            refreshLayout.finishLoadmore_2();
        } else if (param.code() == 103002) {

            if (praisingComment != null) {

                // Praise succeeded, so for example a count of 5 becomes 6 and the list is redrawn.
                // The unpraise branch below does the reverse.
                praisingComment.setIsPraised(true);
                praisingComment.setPraiseCount(praisingComment.getPraiseCount() + 1);
                adapter.notifyDataSetChanged();
                praisingComment = null;
            }
        } else if (param.code() == 103003) {

            if (praisingComment != null) {

                praisingComment.setIsPraised(false);
                praisingComment.setPraiseCount(praisingComment.getPraiseCount() - 1);
                adapter.notifyDataSetChanged();
                praisingComment = null;
            }
        }
    }

    /**
     * Builds a bottom sheet for clickedComment, and content is the text that Copy puts on the
     * clipboard. clickedComment must already be set, because its author decides which entries are
     * shown.
     */
    public void showCommentMenu(String content) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View menu = LayoutInflater.from(this).inflate(R.layout.dlg_comment_menu, null);

        menu.findViewById(R.id.menu_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(content);
                dialog.dismiss();
            }
        });

        menu.findViewById(R.id.menu_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyTo(false);
                dialog.dismiss();
            }
        });

        View menuReport = menu.findViewById(R.id.menu_report);

        // Users cannot report their own reply, so the report entry and its icon are hidden.
        if (clickedComment.getUser().getId() == AppState2.currentUser.getId()) {
            menuReport.setVisibility(View.GONE);
            menu.findViewById(R.id.iv_report).setVisibility(View.GONE);
        } else {
            menuReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Login is checked again at click time. If it redirects, the sheet closes
                    // without starting a report.
                    if (LoginGuard.redirectIfNotLoggedIn(MoreReplyActivity.this)) {
                        dialog.dismiss();
                        return;
                    }

                    ReportActivity.startWithTargetId(MoreReplyActivity.this, 3, clickedComment.getUser().getNick(), clickedComment.getId(), true);
                    dialog.dismiss();
                }
            });

        }

        View menuDelete = menu.findViewById(R.id.menu_delete);

        // Removal is offered to the user whose id came in as userId and to the reply's author.
        if (AppState2.currentUser.getId() == userId || AppState2.currentUser.getId() == clickedComment.getUser().getId()) {
            menuDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike the report entry, a login redirect here leaves the sheet open.
                    if (LoginGuard.redirectIfNotLoggedIn(MoreReplyActivity.this)) {
                        return;
                    }

                    showDeleteConfirm();
                    dialog.dismiss();
                }
            });
        } else {
            menuDelete.setVisibility(View.GONE);
            menu.findViewById(R.id.iv_delete).setVisibility(View.GONE);
        }


        menu.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(menu);
        dialog.show();
    }

    /**
     * Only the positive button goes on to deleteComment, and it passes clickedComment as it is at
     * that moment.
     */
    private void showDeleteConfirm() {
        new AlertDialog.Builder(this).setTitle(StringDecrypter.decrypt(""))
                .setCancelable(true)
                .setMessage(StringDecrypter.decrypt(""))
                .setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(clickedComment);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Sends the current user's id, position and the comment id through WorkHelper.reportItem. Only
     * on success is the reply removed from the adapter and a CommentNode posted on the EventBus.
     * On failure the list stays as it is and the message is shown.
     */
    private void deleteComment(Comment comment) {

        WorkHelper.reportItem(AppState2.currentUser.getId(), position, comment.getId(), new WorkHelper.SimpleCallback() {
            @Override
            public void onFailed(String message) {
                ToastHelper.show(StringDecrypter.decrypt("") + message, ToastHelper.ToastType.ERROR);
            }

            @Override
            public void onSuccess() {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                EventBus.getDefault().post(new CommentNode(position, comment, 2));

                adapter.removeComment(comment);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The copied text is the content passed from the menu, not read from clickedComment.
     */
    private void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecrypter.decrypt(""));
        ClipData clip = ClipData.newPlainText(StringDecrypter.decrypt(""), content);
        clipboard.setPrimaryClip(clip);
        ToastHelper.show(getString(R.string.remix_copy_success), ToastHelper.ToastType.INFO);
    }

    /**
     * true answers the main floor and false answers the clicked reply. It returns early if login
     * redirects or the target is null, for example before the first page has loaded. Otherwise the
     * pop-up opens only after the wallet check completes.
     */
    private void replyTo(boolean replyMainFloor) {
        if (LoginGuard.redirectIfNotLoggedIn(this)) {
            return;
        }

        if (replyMainFloor) {
            targetComment = mainFloorComment;
        } else {
            targetComment = clickedComment;
        }

        if (targetComment == null) {
            return;
        }

        WalletDialogManager walletDialogManager = new WalletDialogManager(this);
        walletDialogManager.checkLevelAndLoadWallet(new CompletionCallback() {
            @Override
            public void onCompleted() {
                showReplyPopUp();
            }
        });


    }

    private void showReplyPopUp() {
        // Any dialog fragment already shown under this tag is closed before the pop-up is shown
        // again.
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), StringDecrypter.decrypt(""));

        // The pop-up is created once and reused. Its callback reads targetComment at success time,
        // so the new reply is tied to whichever comment was chosen last.
        if (popUpWindow == null) {
            popUpWindow = new CommentPopUpWindow();
            popUpWindow.setCallback(new CommentPopUpWindow.CommentCallback() {
                @Override
                public void onError(String errMsg) {
                    ToastHelper.show(errMsg, ToastHelper.ToastType.ERROR);
                }

                @Override
                public void onSuccess(AddCommentResult result, String content) {
                    // Builds the new reply locally instead of reloading the page. It uses the
                    // server-assigned id and the typed text, keeps the target's main-floor id and
                    // names the target's author as the replied-to user.
                    Comment newComment = new Comment();
                    newComment.setUser(AppState2.currentUser);
                    newComment.setUserId(AppState2.currentUser.getId());
                    newComment.setCreateTime(DateUtils.formatTimestamp(System.currentTimeMillis()));
                    newComment.setId(result.getComment().getId());
                    newComment.setMainFloorId(targetComment.getMainFloorId());

                    newComment.setContent(content);
                    newComment.setRepliedUser(targetComment.getUser());

                    adapter.addComment(newComment);
                    adapter.notifyDataSetChanged();

                    // Posting the reply lets other screens listening on the bus add it as well.
                    EventBus.getDefault().post(new CommentNode(position, newComment, 1));


                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                }
            });
        }

        // targetId stays 0 when there is no target comment.
        int targetId = 0;
        if (targetComment != null) {
            targetId = targetComment.getId();
        }

        popUpWindow.setTargetId(targetId);
        popUpWindow.setSourceId(position);
        Bundle args = new Bundle();
        // The prompt text in the arguments depends on whether a target exists. With a target, it
        // includes the target author's nick.
        args.putBoolean(StringDecrypter.decrypt(""), isOwner);
        if (targetComment == null) {
            args.putString(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        } else {
            args.putString(StringDecrypter.decrypt(""), StringDecrypter.decrypt("") + targetComment.getUser().getNick());
        }

        popUpWindow.setArguments(args);

        popUpWindow.show(getSupportFragmentManager(), StringDecrypter.decrypt(""));

    }

    @Override
    protected void bindListener() {
        // Uses the same load-more rule as initData.
        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshLayoutRef) {
                if (loading) {
                    return;
                }
                page += 1;
                loading = true;
                loadReplies();
            }
        });

        // Retry goes through retryLoad, which, like reloadFirstPage, restarts from page 1.
        emptyView.setRetryHandler(this::retryLoad);
    }

    public void reloadFirstPage() {
        refreshReplies();
    }

    public void retryLoad() {
        refreshReplies();
    }

    /**
     * Ignored while a request is running. Otherwise page 1 is requested, and its success branch
     * replaces the header and the list.
     */
    private void refreshReplies() {
        if (loading) {
            return;
        }
        page = 1;
        loading = true;
        loadReplies();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the EventBus, cancels pending presenter requests and dismisses the
        // reused pop-up, dropping the reference so it is not shown again.
        EventBus.getDefault().unregister(this);
        presenter.cancelAll();
        if (popUpWindow != null) {
            popUpWindow.dismiss();
            popUpWindow = null;
        }
    }

}
