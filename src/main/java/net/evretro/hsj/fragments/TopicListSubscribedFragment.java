/*
 * Shows the current user's subscribed topics as a paged, pull-to-refresh list. initViews creates
 * the presenter and views, and initData builds the adapter and requests page 1. onSuccess reads
 * the page number from the returned param to decide between replacing and appending, and to set
 * the next pageNo. Pull-to-refresh and the empty view's retry both restart from page 1, while
 * drag-up requests the next page. An event-bus handler updates the level of a matching topic in
 * place, or reloads the list when none matches.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.TopicListNewActivity;
import net.evretro.hsj.adapters.TopicListSubscribedAdapter;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.MyTopicListParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.decoration.TopicListDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.text.TextCodec;

import app.data.model.TopicHolder;

import app.net.request.ResultCallback;

import app.util3.DisplayUtils;

import app.AppState2;

import net.evretro.hsj.callback.TopicSelectListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicListSubscribedFragment extends BaseFragment implements ResultCallback<TopicBean>, TopicSelectListener {

    public NoDataAndErrorDataView emptyView;
    public EmptyRecyclerView recyclerView;
    public TopicListSubscribedAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public NetContract.Presenter presenter;
    /**
     * Next page to request. It is set from the param of the response that arrived rather than
     * incremented on its own.
     */
    public int pageNo = 1;
    /**
     * Set by loadMore and refresh and cleared on success and failure. loadTopics itself does not
     * check it, so the first load from initData goes ahead regardless.
     */
    public boolean loadingTopics = false;
    public TopicListDecoration decoration;
    public TopicSelectListener listener;
    public int topicType = 0;

    public static TopicListSubscribedFragment newInstance(int type) {

        TopicListSubscribedFragment fragment = new TopicListSubscribedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TextCodec.decryptText(""), type);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void initToolbar() {
        refreshLayout.setOnLoadMoreListener_2(refreshLayout -> loadMore());
        refreshLayout.setOnRefreshListener_2(this::onRefreshAction);
        // Retry from the empty view calls the layout's autoRefresh, which starts its refresh and
        // with it onRefreshAction.
        emptyView.setRetryHandler(this::autoRefresh);
    }

    @Override
    public void initData() {

        if (getArguments() != null) {
            topicType = getArguments().getInt(TextCodec.decryptText(""));
        }

        adapter = new TopicListSubscribedAdapter(
                (TopicListNewActivity) getActivity(), topicType, this
        );
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        loadTopics();
    }

    @Override
    public void initViews(View rootView) {
        presenter = new NetPresenter(this);
        emptyView = rootView.findViewById(R.id.no_data_or_error);
        recyclerView = rootView.findViewById(R.id.topic_category_recyclerView);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);

        applyDecoration();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_topic_category_list, container, false);
    }

    /**
     * Requests page pageNo for the current user, so AppState2.currentUser must already be set.
     */
    public final void loadTopics() {
        MyTopicListParam param = new MyTopicListParam(
                AppState2.currentUser.getId(),
                pageNo, 0);
        this.presenter.get(param);
    }

    public final void loadMore() {
        if (loadingTopics)
            return;

        loadingTopics = true;
        loadTopics();
    }

    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(IParam params, TopicBean topicBean) {
        loadingTopics = false;
        refreshLayout.finishLoadMore_2();
        refreshLayout.finishRefresh_2();

        // The cast relies on every request from this fragment being the MyTopicListParam built in
        // loadTopics.
        MyTopicListParam param = (MyTopicListParam) params;

        // Example: when page 1 returns, the list is replaced and pageNo becomes 2; when page 2
        // returns, it is appended and pageNo becomes 3.
        if (param.pageNo == 1)
            adapter.setTopics(topicBean.getData());
        else
            adapter.addTopics(topicBean.getData());

        // When the server reports no more pages, load-more stays off until refresh clears the
        // flag.
        if (!topicBean.isHasMore())
            this.refreshLayout.setNoMoreData_2(true);

        adapter.notifyDataSetChanged();

        this.pageNo = param.pageNo + 1;
    }

    @Override
    public void onFail(IParam params, ApiException e) {
        // A network error puts the recycler into its error state, and any server message is shown
        // as an error toast. The indicators and the busy flag are reset in either case so that a
        // retry can run.
        if (e.isNetworkError()) {
            recyclerView.setError();
        }
        if (!TextUtils.isEmpty(e.getErrorMessage()))
            ToastHelper.show(e.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);

        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        loadingTopics = false;
    }

    private void onRefreshAction(RefreshLayout refreshLayout) {
        refresh();
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * Restarts from page 1 unless a request is already in flight, and clears no-more-data so
     * paging resumes.
     */
    public final void refresh() {
        if (loadingTopics)
            return;

        pageNo = 1;
        loadingTopics = true;
        refreshLayout.setNoMoreData_2(false);
        loadTopics();
    }

    public void setListener(TopicSelectListener listener) {
        this.listener = listener;
    }

    public final void applyDecoration() {
        // On a repeat call, the existing decoration is removed and added back rather than rebuilt.
        // Here the 20 dp goes in the first constructor argument, while the all-topics list passes
        // it as the second.
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        } else {
            decoration = new TopicListDecoration(
                    DisplayUtils.dpToPx(20.0F),
                    0);
        }

        recyclerView.addItemDecoration(decoration);
    }

    public void setSelectable(boolean selectable) {
        if (adapter != null) {
            adapter.setSelectMode(selectable);
        }
    }

    @Override
    public void onTopicSelected(TopicBean.DataBean dataBean, int type, boolean loadSuccess) {
        // Passes 1 as the type in place of the adapter's value; the all-topics list passes 0.
        if (listener != null)
            listener.onTopicSelected(dataBean, 1, loadSuccess);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int flag) {

    }

    /**
     * Runs on the main thread for each TopicHolder event. The first topic with a matching id takes
     * the event's level and the list is rebound. If no topic matches, the list reloads from page
     * 1. Events without a topic, or arriving before the adapter holds a list, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(TopicHolder topicHolder) {

        if (topicHolder.topic == null)
            return;

        if (adapter != null && adapter.getTopics() != null) {
            boolean refreshDone = false;
            for (TopicBean.DataBean dataBean: adapter.getTopics()) {
                if (dataBean.getId() == topicHolder.topic.getId()) {
                    dataBean.setLevel(topicHolder.topic.getLevel());
                    refreshDone = true;
                    break;
                }
            }

            if (refreshDone) {
                adapter.notifyDataSetChanged();
            } else {
                refresh();
            }
        }

    }
}
