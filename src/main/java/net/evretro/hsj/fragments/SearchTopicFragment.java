/*
 * Shows one category of topic search results inside a search screen, with paged loading,
 * pull-to-refresh and item selection. The keyword comes from outside through setKeyword, and
 * autoRefreshIfNeeded reloads only once the view exists and the keyword has changed. Each request
 * carries page and cursor, and a successful response advances both. When a short list can still
 * load more, a placeholder row with id -2 is appended, and it is removed again before the next
 * result is merged. loading guards against overlapping requests, and the selected rows are read
 * back through getItems.
 */
package net.evretro.hsj.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.activities.SearchActivity;
import net.evretro.hsj.adapters.ListAdapter;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicListParam;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import o000O0O0.OooOo_2;

import app.text.TextCodec;

import app.net.request.ResultCallback;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;

import app.AppState2;

public class SearchTopicFragment extends Fragment implements ResultCallback<TopicBean> {
    public SmartRefreshLayout refreshLayout;
    public EmptyRecyclerView recyclerView;
    public ListAdapter adapter;
    public NoDataAndErrorDataView emptyView;
    public NetContract.Presenter presenter;

    /**
     * Next page to request; it advances only after a successful, non-empty response.
     */
    public int page = 1;
    /**
     * Value from the previous response's getPageIndex, sent along with the next request; refresh
     * resets it.
     */
    public String cursor = TextCodec.decryptText("");
    public boolean loading = false;
    /**
     * Becomes true at the end of onCreateView; until then autoRefreshIfNeeded does nothing,
     * because the views it touches don't exist yet.
     */
    public boolean ready = false;
    public boolean needsRefresh = true;

    public String keyword;

    public int listType = 0;

    /**
     * Stores the category in the arguments, and onCreateView reads it back under the same key.
     */
    public static SearchTopicFragment newInstance(int listType) {
        SearchTopicFragment fragment = new SearchTopicFragment();
        Bundle args = new Bundle();
        args.putInt(TextCodec.decryptText(""), listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One shared row, given id -2 in onCreateView and recognised by that id when it is removed; no
     * real topic is expected to carry that id.
     */
    public TopicBean.DataBean placeholder = new TopicBean.DataBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131493310, null);

        if (getArguments() != null) {
            // 获取类别
            listType = getArguments().getInt(TextCodec.decryptText(""));
        }
        // 获取视图
        refreshLayout = rootView.findViewById(2131299689);
        emptyView = rootView.findViewById(2131300567);
        recyclerView = rootView.findViewById(2131299234);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter = new NetPresenter(this);

        // 设置adapter
        FragmentActivity activity = getActivity();
        adapter = new ListAdapter(activity, listType);
        // 设置选择模式
        if (activity instanceof SearchActivity) {
            adapter.setSelectMode(((SearchActivity)activity).getTopicsLoaded());
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        int top = ResourceHelper.getDimensionPixelSize(2131166007);
        // Estimates how many 80dp rows fit below the top offset, capped at 20, then subtracts one.
        // Example: a 1920px screen, a 200px offset and 240px rows give 1720 / 240 = 7, so
        // maxVisibleItems is 6.
        int h = (AppState2.screenHeight - top) / DisplayUtils.dpToPx(80.0F);
        maxVisibleItems = Math.min(h, 20) - 1;

        placeholder.setId(-2);

        ready = true;
        bindListeners();

        // 下载最前面的话题
        if (listType == 1) {
            refresh();
        }
        return rootView;
    }

    public int maxVisibleItems;

    /**
     * The list isn't reloaded here; the change only marks it for the next autoRefreshIfNeeded.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        needsRefresh = true;
    }

    public final void bindListeners() {
        refreshLayout.setOnLoadMoreListener_2(refreshLayout -> handleLoadMore(refreshLayout));
        refreshLayout.setOnRefreshListener_2(refreshLayout -> handleRefresh(refreshLayout));
        emptyView.setRetryHandler(() -> retry());
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }
    }

    private void handleLoadMore(OooOo_2 refreshLayout) {
        loadMore();
    }

    private void handleRefresh(OooOo_2 refreshLayout) {
        refresh();
    }

    private void retry() {
        refresh();
    }

    public final void requestTopics() {
        TopicListParam param = new TopicListParam(page, keyword, cursor, 1);
        presenter.get(param);
    }

    /**
     * Returns the rows the adapter marks as selected, or null before the view is built.
     */
    public ArrayList<TopicBean.DataBean> getItems() {
        if (adapter != null) {
            // 调用getSelectedBeans就行
            return adapter.getSelectedBeans();
        }
        return null;
    }

    public final void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        requestTopics();
    }

    /**
     * Resets paging, re-enables load-more and resets the list view before requesting the first
     * page; a request already in flight makes this a no-op.
     */
    public void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        page = 1;
        cursor = TextCodec.decryptText("");
        refreshLayout.setLoadmoreFinished_2(false);
        recyclerView.reset();
        requestTopics();
    }

    @Override
    public void onSuccess(IParam param, TopicBean result) {
        loading = false;
        refreshLayout.finishLoadMore_2();
        refreshLayout.finishRefresh_2();
        // The cursor is updated even when the page turns out to be empty.
        cursor = String.valueOf(result.getPageIndex());

        // 先移除末尾的占位符
        List<TopicBean.DataBean> dataBeans = adapter.getItems();
        if (dataBeans != null && dataBeans.size() > 0) {
            TopicBean.DataBean endItem = dataBeans.get(dataBeans.size() - 1);
            if (placeholder.getId() == endItem.getId()) {
                dataBeans.remove(dataBeans.size() - 1);
            }
        }

        // An empty page ends load-more and redraws, which also shows the placeholder's removal.
        if (result.getData() == null || result.getData().size() == 0) {
            refreshLayout.setNoMoreData_2(true);
            adapter.notifyDataSetChanged();
            return;
        }

        if (page == 1) {
            adapter.setItems(result.getData());
        } else {
            adapter.addItems(result.getData());
        }

        // 列表未填满一屏且还能加载更多时，在末尾追加占位项
        dataBeans = adapter.getItems();
        // Example: if maxVisibleItems is 6 and the list now holds 4 rows with more still loadable,
        // the placeholder becomes a 5th row; at 7 or more rows, or once no more data is flagged,
        // nothing is added.
        if (dataBeans != null && !refreshLayout.isLoadmoreFinished() && dataBeans.size() > 0 && dataBeans.size() <= maxVisibleItems) {
            dataBeans.add(placeholder);
        }

        adapter.notifyDataSetChanged();
        // Advancing only here means a failed or empty response asks for the same page next time.
        page++;
    }

    @Override
    public void onFail(IParam param, ApiException e) {
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        loading = false;

        // For error code 43, the empty view shows the exception message as its tip, or a fallback
        // string when the message is empty.
        if (e.getCode() == 43) {
            emptyView.setNoDataTips(TextUtils.isEmpty(e.getMessage()) ? TextCodec.decryptText("") : e.getMessage());
            emptyView.showErrorTips(true);
        }

        recyclerView.setError();
    }

    /**
     * Clears any pending refresh or load-more state and the loading flag first, so that refresh,
     * which autoRefresh reaches through the refresh listener, isn't blocked by an earlier request.
     */
    public void autoRefreshIfNeeded() {
        if (ready && needsRefresh) {
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadMore_2();
            loading = false;
            needsRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
