/*
 * Runs a paged keyword search over one of three sources chosen by searchType: the members of a
 * topic, the follows of a user, or the fans of a user. setup must be called before the view is
 * created, because onCreateView reads activity and topic from it. A search starts from the
 * keyboard's search action, from pull-to-refresh or from load-more. search builds a param for the
 * current page and keyword, keeps it in pendingParam and posts it through the presenter. A
 * response whose param is not that pendingParam is dropped, so only the newest request changes the
 * list, page and loading.
 */
package net.evretro.hsj.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.adapters.MembersAdapter;
import net.evretro.hsj.adapters.SearchMembersAdapter;
import net.evretro.hsj.model.SearchMemberBean;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.bean.TopicMemberBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicMembersParam;
import net.evretro.hsj.net.param.user.SearchAttentionParam;
import net.evretro.hsj.net.param.user.SearchFansParam;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

import java.util.List;

import app.net.request.ResultCallback;

/**
 * Searches the members of a topic by keyword (results in a MembersAdapter in search mode), or a member's follows or
 * fans (results in a SearchMembersAdapter).
 */
public class MemberSearchFragment extends Fragment implements ResultCallback<ResultBase>, TextView.OnEditorActionListener {

    /**
     * searchType holds the ordinal of one of these values (MEMBER 0, FOLLOWS 1, FANS 2), and the
     * code compares it against ordinal().
     */
    public enum SEARCH_TYPE {
        MEMBER,
        FOLLOWS,
        FANS
    }

    public Activity activity;
    public int searchType;
    public int topicId;
    public int userId;
    public TopicBean.DataBean topic;
    public EmptyRecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public EditText searchInput;
    public MembersAdapter adapter;
    public SearchMembersAdapter searchAdapter;
    public NetContract.Presenter presenter;
    /**
     * Next page to request: reset to 1 for a fresh search and advanced in onSuccess only when a
     * page came back non-empty.
     */
    public int page = 1;
    /**
     * Set while a request is in flight so refresh and load-more don't start a second one; cleared
     * only by a response whose param matches pendingParam.
     */
    public boolean loading = false;
    /**
     * Param of the latest request; responses are matched to it by identity, so an older request
     * that answers late is ignored.
     */
    private IParam pendingParam;

    /**
     * Must run before onCreateView, which uses activity for the back button and adapters and topic
     * for the member adapter.
     */
    public void setup(Activity activity, int searchType, int topicId, int userId, TopicBean.DataBean topic) {
        this.activity = activity;
        this.searchType = searchType;
        this.topicId = topicId;
        this.userId = userId;
        this.topic = topic;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_member_search, container, false);
        presenter = new NetPresenter(this);
        recyclerView = view.findViewById(R.id.rv_members);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        searchInput = view.findViewById(R.id.et_search);
        view.findViewById(R.id.img_back).setOnClickListener(v -> activity.onBackPressed());
        searchInput.setOnEditorActionListener(this);
        adapter = new MembersAdapter(activity);
        adapter.setSearchMode(true);
        adapter.setTopic(topic);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Both adapters are built, but only the one matching searchType is attached to the list.
        searchAdapter = new SearchMembersAdapter(activity, null, true);
        recyclerView.setAdapter(searchType == SEARCH_TYPE.MEMBER.ordinal() ? adapter : searchAdapter);
        refreshLayout.setOnRefreshListener_2(new MemberSearchRefreshListener(this));
        // Load-more keeps page as it is, so it asks for the page after the last non-empty one.
        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo layout) {
                if (loading) {
                    return;
                }
                loading = true;
                search();
            }
        });
        return view;
    }

    /**
     * Pull-to-refresh restarts from page 1 with the current text, unless a request is already
     * running.
     */
    public void onRefresh(OooOo refreshLayout) {
        if (loading) {
            return;
        }
        page = 1;
        loading = true;
        search();
    }

    /**
     * The keyword is read from the input at call time; FOLLOWS and FANS search by userId, any
     * other type by topicId.
     */
    final void search() {
        String word = searchInput.getText().toString();
        if (searchType == SEARCH_TYPE.FOLLOWS.ordinal()) {
            SearchAttentionParam p = new SearchAttentionParam(userId, page, word);
            pendingParam = p;
            presenter.post(p);
        } else if (searchType == SEARCH_TYPE.FANS.ordinal()) {
            SearchFansParam p = new SearchFansParam(userId, page, word);
            pendingParam = p;
            presenter.post(p);
        } else {
            TopicMembersParam p = new TopicMembersParam(page, topicId, word);
            pendingParam = p;
            presenter.post(p);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Unlike refresh, the search action doesn't check loading; the new param replaces
        // pendingParam, so the earlier request's response is then dropped.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            page = 1;
            loading = true;
            search();
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(IParam param, ResultBase data) {
        if (param != pendingParam) {
            return;
        }
        loading = false;
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        List<?> list;
        // A SearchMemberBean goes to searchAdapter and anything else is cast to TopicMemberBean
        // for the member adapter; on page 1 old items are replaced, later pages are appended.
        if (data instanceof SearchMemberBean) {
            list = ((SearchMemberBean) data).getData();
            if (page == 1) {
                searchAdapter.clearItems();
            }
            searchAdapter.addItems(((SearchMemberBean) data).getData());
        } else {
            TopicMemberBean result = (TopicMemberBean) data;
            list = result.getData();
            if (page == 1) {
                adapter.setData(result.getData());
            } else {
                adapter.addData(result.getData());
            }
        }
        // A null or empty page marks the end so load-more stops; otherwise page advances, e.g.
        // after page 1 returns items the next load-more asks for page 2.
        if (list == null || list.isEmpty()) {
            refreshLayout.setNoMoreData_2(true);
        } else {
            refreshLayout.setNoMoreData_2(false);
            page++;
        }
        // Notifies whichever adapter is attached, which is the one the result was added to for the
        // matching searchType.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onFail(IParam param, ApiException e) {
        if (param != pendingParam) {
            return;
        }
        loading = false;
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        // The error toast is shown only when the exception carries a non-empty message.
        if (!TextUtils.isEmpty(e.getErrorMessage())) {
            ToastHelper.show(e.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter was created in onCreateView and is released here.
        presenter.destroy();
    }
}
