/*
 * Shows the comments of one work as a paged list and lets the user praise or unpraise them.
 * newInstance stores the ids in the arguments; onCreateView then finds views, wires listeners and
 * sets up the adapter, which either sends the first list request at once or waits until the page
 * becomes visible. Every request goes through one presenter, and replies come back to onSuccess or
 * onFail, where they are told apart by request code. pageNumber, loadingMore and pendingComment
 * carry state from a request to its reply, and the public methods change the shown list without a
 * new request.
 */
package net.evretro.hsj.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.OooO00o.OooOo;
import com.scwang.smartrefresh.layout.OooO0Oo.OooO0O0_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.adapters.CommentWithReplyItemAdapter;
import app.AppState2;
import app.util3.DateUtils;
import java.util.ArrayList;
import java.util.List;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.CommentWithReplyBean;
import net.evretro.hsj.model.result.ResultBase;
import app.net.request.ResultCallback;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.comment.CommentListParam;
import net.evretro.hsj.net.param.comment.CommentPraiseParam;
import net.evretro.hsj.net.param.comment.CommentUnPraiseParam;
import app.util3.AppPreferences;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.ScrollHelper;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * 作品信息评论页面
 */
public class WorkDetail_Com_Fragment extends Fragment implements ResultCallback<ResultBase>, ScrollHelper.ViewProvider {

    /**
     * Bundle keys shared by newInstance and initContent.
     */
    private static final String ARG_WORK_ID = StringDecoder.decode("");
    private static final String ARG_ITEM_ID = StringDecoder.decode("");
    private static final String ARG_SHOW_INPUT = StringDecoder.decode("");

    private CommentWithReplyItemAdapter adapter;
    private EmptyRecyclerView recyclerView;
    private NoDataAndErrorDataView emptyView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request: reset to 1 for a reload and raised after each successful list reply,
     * so it is 2 once the first page has arrived.
     */
    private int pageNumber = 1;
    /**
     * 评论排序方式
     */
    private int selectedSort = 1;
    /**
     * Set by the load-more listener and retryLoad to block a second request; cleared when a list
     * reply arrives, whether it succeeds or fails.
     */
    private boolean loadingMore = false;

    /**
     * Stays -1 until initContent copies the values from the arguments.
     */
    private int workId = -1;
    private int itemId = -1;

    private NetContract.Presenter presenter;
    /**
     * Comment whose praise change is in flight; while it is set, further clicks are refused until
     * the praise reply clears it.
     */
    private Comment pendingComment;
    private boolean viewCreated = false;
    private boolean showInput = false;
    /**
     * Set by every list request and never reset, so becoming visible triggers at most one load,
     * and only when nothing has been requested yet.
     */
    private boolean requested = false;

    /**
     * Gives ScrollHelper the list; null before onCreateView.
     */
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Provides the arguments that initContent reads without a null check.
     */
    public static WorkDetail_Com_Fragment newInstance(int workId, int itemId, boolean showInput) {
        WorkDetail_Com_Fragment fragment = new WorkDetail_Com_Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_WORK_ID, workId);
        bundle.putInt(ARG_ITEM_ID, itemId);
        bundle.putBoolean(ARG_SHOW_INPUT, showInput);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workdetial_com, container, false);
        // Order matters: the presenter and views must exist before initContent, which may send the
        // first request and uses the list, the empty view and the refresh layout.
        presenter = new NetPresenter(this);
        findViews(view);
        setListeners();
        initContent();
        return view;
    }

    private void setListeners() {
        refreshLayout.setOnLoadMoreListener_2(new OooO0O0_2() {
            @Override
            public void OooO(OooOo refreshLayout) {
                // Drops extra load-more triggers while a request is out; the page requested is the
                // current pageNumber.
                if (loadingMore) return;
                loadingMore = true;
                loadComments();
            }
        });
        emptyView.setRetryHandler(() -> {
            retryLoad();
        });
    }

    private void initContent() {
        Bundle bundle = getArguments();
        workId = bundle.getInt(ARG_WORK_ID);
        itemId = bundle.getInt(ARG_ITEM_ID);
        showInput = bundle.getBoolean(ARG_SHOW_INPUT);

        // Stored in the field before any request is sent, so that replies have an adapter to fill.
        CommentWithReplyItemAdapter adapter = new CommentWithReplyItemAdapter(getContext());
        this.adapter = adapter;
        adapter.setSourceIds(workId, itemId);
        adapter.setOrderListener(new CommentWithReplyItemAdapter.OrderChangeListener() {
            @Override
            public void onOrderChanged(int sort) {
                // Picking the current sort again does nothing; a new sort is saved for later
                // openings and the list reloads from page 1.
                if (selectedSort == sort) return;
                selectedSort = sort;
                AppPreferences.setIntByKey(StringDecoder.decode(""), sort);
                reloadFromTop();
            }
        });
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One praise request at a time: a click while one is pending only shows a warning.
                if (pendingComment != null) {
                    ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.WARNING);
                    return;
                }
                // The clicked view's tag carries its comment; a view without a tag is ignored.
                Comment comment = (Comment) v.getTag();
                if (comment != null) {
                    pendingComment = comment;
                    IParam param = null;
                    // Toggles the praise: an unpraised comment sends a praise request, a praised
                    // one an unpraise request. The count only changes when the reply succeeds.
                    if(!comment.getIsPraised()){
                        param = new CommentPraiseParam(comment.getId(), 2, workId);
                    }else {
                        param = new CommentUnPraiseParam(comment.getId(), 2, workId);
                    }
                    presenter.get(param);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        //读取保存的排序方式，默认值是1
        selectedSort = AppPreferences.getIntByKey(StringDecoder.decode(""), 1);
        // With showInput false the list loads at once; otherwise it loads only if the page is
        // already visible, and setUserVisibleHint loads it later.
        if(!showInput){
            loadComments();
        }else if (getUserVisibleHint()) {
            loadComments();
        }
    }

    private void findViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setNoDataTips(getString(R.string.tips_no_comment));
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewCreated = true;
    }

    /**
     * Starts over from page 1 after a failure, shows the loading state and re-enables load-more,
     * which an empty page may have switched off.
     */
    void retryLoad() {
        if (loadingMore) return;
        pageNumber = 1;
        loadingMore = true;
        recyclerView.setLoading();
        refreshLayout.setLoadmoreFinished_2(false);
        loadComments();
    }

    private void reloadFromTop() {
        // Before onCreateView nothing is reloaded. Unlike retryLoad, this does not set
        // loadingMore.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            pageNumber = 1;
            refreshLayout.setLoadmoreFinished_2(false);
            loadComments();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released with the fragment, not with its view.
        presenter.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //视图已创建且尚未请求过时，变为可见即加载
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a page created with showInput true while hidden loads on the first call that
        // makes it visible after the views exist.
        if (viewCreated && isVisibleToUser && !requested) {
            loadComments();
        }
    }

    public void setCommentCount(int count) {
        // Needs the adapter, so it only works after onCreateView.
        adapter.setTotalCount(count);
        adapter.notifyDataSetChanged();
    }

    /** A new comment on the work: it goes in after the comments set on top. */
    public void addNewComment(BaseUser repliedUser, int workId, int id, String content, int targetType) {
        Comment comment = new Comment();
        // The author is the signed-in user from AppState2, which must be set; the time is the
        // current moment, formatted by DateUtils.
        comment.setUser(AppState2.currentUser);
        comment.setUserId(AppState2.currentUser.getId());
        comment.setId(id);
        comment.setCreateTime(DateUtils.formatTimestamp(System.currentTimeMillis()));
        comment.setTargetType(targetType);
        // The workId parameter becomes the target, not the field of the same name.
        comment.setTargetValue(workId);
        comment.setContent(content);
        comment.setRepliedUser(repliedUser);
        // Placed as not on top, so it lands right after any comments that are on top.
        updateCommentTop(comment, false);
    }

    /** A new reply: it joins the replies of its main floor. */
    public void insertCommentAtHead(Comment comment) {
        adapter.addReply(comment);
        adapter.notifyDataSetChanged();
    }

    /** A reply deleted on the replies page: it leaves its main floor. */
    public void insertCommentAtTail(Comment comment) {
        adapter.removeReply(comment.getMainFloorId(), comment);
        adapter.notifyDataSetChanged();
    }

    public void removeComment(Comment comment) {
        // With no list loaded, there is nothing to remove.
        if (adapter.getComments() == null) {
            return;
        }
        // Removal goes by Comment equality; a comment that is not in the list leaves it unchanged.
        adapter.getComments().remove(comment);
        adapter.notifyDataSetChanged();
    }

    /** Set on top: first in the list; taken off: after the comments still on top. */
    public void updateCommentTop(Comment comment, boolean top) {
        if (adapter.getComments() == null) {
            // Creates the list when none is loaded, so a comment can be shown before the first
            // page arrives.
            adapter.setComments(new ArrayList<Comment>());
        }
        List<Comment> comments = adapter.getComments();
        // Removing first keeps the comment in the list only once when it is moved.
        comments.remove(comment);
        int index = 0;
        // Example: for [A(topSeq 2), B(1), C(0)], D with top false gets index 2, giving [A, B, D,
        // C]; with top true it goes to index 0. The scan stops at the first comment with topSeq 0
        // or less, so it relies on comments on top coming first.
        while (!top && index < comments.size() && comments.get(index).getTopSeq() > 0) {
            index++;
        }
        comments.add(index, comment);
        adapter.notifyDataSetChanged();
    }

    //## 开始请求加载
    public void loadComments() {
        requested = true;
        // Requests the current page in the saved sort order; pageNumber only moves in the reply
        // handler.
        CommentListParam param = new CommentListParam(workId, 1, pageNumber, selectedSort);
        presenter.post(param);
    }

    //# 接收数据
    @Override
    public void onSuccess(IParam param, ResultBase result) {
        // A 103001 reply is read as a comment page: page 1 replaces the list, later pages are
        // appended.
        if (param.code() == 103001) {
            CommentWithReplyBean bean = (CommentWithReplyBean) result;
            if (pageNumber == 1) {
                adapter.setComments(bean.getData().getComments());
                adapter.notifyDataSetChanged();
            } else {
                if (bean.getData().getComments() != null && bean.getData().getComments().size() != 0) {
                    adapter.addComments(bean.getData().getComments());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty later page ends load-more; pageNumber is still raised below.
                    refreshLayout.setLoadmoreFinished_2(true);
                }
            }
            // Runs for every successful list reply, so the next load asks for the following page.
            loadingMore = false;
            pageNumber++;
            refreshLayout.finishLoadmore_2();
        } else if (param.code() == 103002) {
            // On a 103002 reply the pending comment is marked praised, its count goes up by 1, and
            // clicks are allowed again.
            if (pendingComment != null) {
                pendingComment.setIsPraised(true);
                pendingComment.setPraiseCount(pendingComment.getPraiseCount() + 1);
                adapter.notifyDataSetChanged();
                pendingComment = null;
            }
        } else if (param.code() == 103003) {
            // On a 103003 reply the pending comment loses the praise, its count goes down by 1,
            // and clicks are allowed again.
            if (pendingComment != null) {
                pendingComment.setIsPraised(false);
                pendingComment.setPraiseCount(pendingComment.getPraiseCount() - 1);
                adapter.notifyDataSetChanged();
                pendingComment = null;
            }
        }
    }

    @Override
    public void onFail(IParam param, ApiException e) {
        if (param.code() == 103001) {
            // Failure keeps pageNumber as it was, so the next load asks for the same page again.
            refreshLayout.finishLoadmore_2();
            // 401 shows the empty state; any other error shows the error state, whose retry calls
            // retryLoad.
            if (e.getCode() == 401) {
                recyclerView.setEmpty();
            } else {
                recyclerView.setError();
            }
            loadingMore = false;
        } else if (param.code() == 103002) {
            // A failed praise or unpraise only allows clicks again; the comment itself is left
            // unchanged.
            pendingComment = null;
        } else if (param.code() == 103003) {
            pendingComment = null;
        }
    }

}
