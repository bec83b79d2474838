/*
 * Shows a paged list of topics for one user, plus subscribed albums when mode is 0, and keeps it
 * current through pull-to-refresh, load-more and EventBus events. onCreate reads userId and mode
 * from the arguments, initViews and initToolbar wire the list, adapter and refresh listeners, and
 * initData creates the presenter and starts an automatic refresh. Refresh and load-more call
 * requestTopics through the presenter, and the results come back in onSuccess or onFail, routed by
 * the param's code(). The loading flag and pageNo are shared by all these paths, so only one
 * paging request starts at a time and each success moves the next page forward.
 */
package net.evretro.hsj.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.TopicCreateActivity;
import net.evretro.hsj.activities.TopicDetailActivity;
import net.evretro.hsj.activities.TopicListNewActivity;
import net.evretro.hsj.adapters.ListSimpleAdapter;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.AlbumSubscribedBean;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.MyTopicListParam;
import net.evretro.hsj.net.param.topic.TopicTopParam;
import net.evretro.hsj.net.param.work.album.AlbumSubscribedParam;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.Callback2;
import net.evretro.hsj.view.ContextMenuRecyclerView;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.text.TextCodec;

import app.data.model.CounterHolder;
import app.data.model.ListItemInfo;
import app.data.model.TopicHolder;
import app.data.model.ValueHolder;

import app.net.request.ResultCallback;

import net.evretro.draw.utils.ResourceHelper;

import app.AppState2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriptionFragment extends BaseFragment implements ResultCallback<ResultBase>, Callback2 {
    public static final String ARG_USER_ID = TextCodec.decryptText("");
    public static final String ARG_MODE = TextCodec.decryptText("");
    /**
     * Stays -1 unless the fragment was built with arguments; onUserLoginStateChanged later
     * replaces it with the current user's id.
     */
    public int userId = -1;
    /**
     * Mode 0 adds the context menu, album requests, no-data tips and a no-data click; mode 1
     * instead zeroes the refresh layout's margins.
     */
    public int mode = 0;
    public boolean userVisible;
    /**
     * Next page to request; refreshFirstPage resets it to 1 and each topic-list success sets it
     * one past the page just loaded.
     */
    public int pageNo = 1;
    public boolean loading = false;

    public EmptyRecyclerView recyclerView;
    public ListSimpleAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public NoDataAndErrorDataView noDataView;

    public NetContract.Presenter presenter;
    /**
     * Lets onResume skip its work the first time, while initData's automatic refresh loads the
     * list.
     */
    public boolean firstResume = true;
    /**
     * Set by the TopicHolder event and consumed on the next resume.
     */
    public boolean needRefresh = false;

    public static SubscriptionFragment newInstance(int userId, int mode) {
        SubscriptionFragment fragment = new SubscriptionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, userId);
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshlayout);

        noDataView=rootView.findViewById(R.id.no_data_and_error_data);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Only mode 0 offers the long-press menu built in onCreateContextMenu.
        if(mode==0){
            registerForContextMenu(recyclerView);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ListSimpleAdapter(getContext(),mode);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.topic_background) {
                    TopicBean.DataBean topicInfo = (TopicBean.DataBean) v.getTag();
                    // Level 3 topics with status 3 or 4 open the create screen for editing; every
                    // other topic opens its detail page.
                    if (topicInfo.getLevel() == 3 && (topicInfo.getStatus() == 3 || topicInfo.getStatus() == 4)) {
                        Intent intent = new Intent(getActivity(), TopicCreateActivity.class);
                        intent.putExtra(TextCodec.decryptText(""), topicInfo.getId());
                        intent.putExtra(TextCodec.decryptText(""), topicInfo.getCoverUrl());
                        intent.putExtra(TextCodec.decryptText(""), topicInfo.getName());
                        intent.putExtra(TextCodec.decryptText(""), topicInfo.getDescription());
                        intent.putExtra(TextCodec.decryptText(""), topicInfo.getRange());
                        // Status 3 always passes true here, while status 4 passes the topic's own
                        // wait-audit flag, so level 3 with status 4 and isIsWaitAudit false sends
                        // false.
                        if (topicInfo.getStatus() == 3) {
                            intent.putExtra(TextCodec.decryptText(""), true);
                        } else {
                            intent.putExtra(TextCodec.decryptText(""), topicInfo.isIsWaitAudit());
                        }
                        intent.putExtra(TextCodec.decryptText(""), topicInfo.getRemark());
                        startActivity(intent);
                    } else {
                        TopicDetailActivity.start(getActivity(), topicInfo, 1);
                    }
                }
            }
        });
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataView);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Change animations are turned off so rows don't cross-fade each time notifyDataSetChanged
        // rebinds them.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        if(mode==1){
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)refreshLayout.getLayoutParams();
            params.setMargins(0,0,0,0);
        }

        View decorView=rootView.findViewById(R.id.contentview);
        themeHelper=new ThemeHelper.ThemeBuilder(getActivity())
                .addListener(adapter)
                .addListener(noDataView)
                .bindView(decorView,2130969250)
                .build();
    }


    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(2131493311, container, false);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int mode) {
        if(noDataView!=null){
            // The no-data view gets a null theme and only the mode value.
            noDataView.onUiModeChange(null,mode);
        }

        if(adapter!=null){
            adapter.onUiModeChange(theme,mode);
        }
    }

    @Override
    public void initData() {
        presenter = new NetPresenter(this);
        // The presenter must exist before the refresh below, because the refresh path sends
        // requests through it.
        if(mode==0){
            noDataView.setNoDataTips(ResourceHelper.getString(2131822149));
        }

        refreshLayout.autoRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt(ARG_USER_ID);
            mode = bundle.getInt(ARG_MODE);
        }
    }

    public final void requestTopics() {
        // The topic page is requested on every call using the current pageNo; the album request
        // below is sent only in mode 0 for a logged-in user.
        MyTopicListParam topicListParam = new MyTopicListParam(userId, pageNo, 0);
        presenter.get(topicListParam);

        if (mode == 0) {
            if (AppState2.currentUser.hasLogin()) {
                AlbumSubscribedParam albumSubParam = new AlbumSubscribedParam(userId, 1);
                presenter.post(albumSubParam);
            } else {
                loading = false;
                refreshLayout.finishRefresh_2();
                refreshLayout.finishLoadMore_2();
                adapter.setItems(null);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess(IParam obj, ResultBase resp) {
        // loading is cleared first so that refreshFirstPage, called in the 101018 branch, is not
        // blocked by its own guard.
        loading = false;
        refreshLayout.finishLoadmore_2();
        refreshLayout.finishRefresh_2();
        if (101018 == obj.code()) {
            ToastHelper.show(ResourceHelper.getString(2131822237), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
            refreshFirstPage();
        } else if(101012==obj.code()) {
            // For this code the param is a MyTopicListParam and the response a TopicBean; any
            // other pairing would fail the casts.
            MyTopicListParam topicListParam = (MyTopicListParam) obj;
            TopicBean topicBean = (TopicBean) resp;
            // The no-more-data state stays set until refreshFirstPage or onFinished clears it.
            if (!topicBean.isHasMore()) {
                refreshLayout.setNoMoreData_2(true);
            }
            // Page 1 replaces the rows and later pages append to them.
            if (topicListParam.pageNo == 1) {
                adapter.setItems(topicBean.getData());
            } else {
                adapter.addItems(topicBean.getData());
            }
            // Taken from the page the response answers rather than from the field, so a reply for
            // page 2 sets pageNo to 3.
            pageNo = topicListParam.pageNo + 1;
            adapter.notifyDataSetChanged();
        }else if(107008==obj.code()){
            AlbumSubscribedBean bean=(AlbumSubscribedBean)resp;
            adapter.updateAlbums(bean.getData());
        }
    }

    public final void refreshFirstPage() {
        // Drops the request while another one is still in flight, so overlapping refreshes cannot
        // reset pageNo in the middle of loading a page.
        if(loading){
            return;
        }
        loading=true;
        refreshLayout.setNoMoreData_2(false);
        pageNo=1;
        requestTopics();
    }


    @Override
    public void onFail(IParam obj, ApiException e) {
        loading = false;
        if (!TextUtils.isEmpty(e.getErrorMessage()))
            ToastHelper.show(e.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        // Only a topic-list failure shows the error view and stops the refresh animations; other
        // failures only show the toast and clear loading.
        if (101012 == obj.code()) {
            recyclerView.setError();
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadmore_2();
        }
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Resolves the long-pressed row and, for item id 1 (the only item onCreateContextMenu
        // adds), posts a TopicTopParam carrying the topic's current isIsToped flag.
        ContextMenuRecyclerView.RecyclerContextMenuInfo recyclerInfo = (ContextMenuRecyclerView.RecyclerContextMenuInfo) item.getMenuInfo();
        if (recyclerInfo != null && recyclerInfo.position < adapter.getItemCount()) {
            // Rows before index 3 are not topic items
            if (recyclerInfo.position < 3) {
                return super.onContextItemSelected(item);
            }
            // Adapter position 5, for example, maps to topic index 2.
            TopicBean.DataBean topic = adapter.getItems().get(recyclerInfo.position - 3);
            if (item.getItemId() == 1) {
                TopicTopParam topParam = new TopicTopParam(topic.isIsToped(), topic.getId());
                presenter.post(topParam);
            }
        }
        return super.onContextItemSelected(item);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ContextMenuRecyclerView.RecyclerContextMenuInfo recyclerInfo = (ContextMenuRecyclerView.RecyclerContextMenuInfo) menuInfo;
        // The bound is checked against the adapter's item count, which includes the three leading
        // rows.
        if (recyclerInfo != null && recyclerInfo.position < adapter.getItemCount()) {
            if (recyclerInfo.position < 3) {
                return;
            }
            TopicBean.DataBean topic = adapter.getItems().get(recyclerInfo.position - 3);
            // The menu label depends on whether the topic's isIsToped flag is already set.
            menu.add(0, 1, 0, topic.isIsToped() ? ResourceHelper.getString(2131823396) : ResourceHelper.getString(2131823390));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter that initData created.
        presenter.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            if (needRefresh) {
                needRefresh = false;
                // In mode 1 a pending refresh is cleared without reloading anything.
                if (mode == 0) {
                    onFinished();
                }
            } else {
                // With nothing pending, the rows are only redrawn so that state changed elsewhere
                // is picked up.
                adapter.notifyDataSetChanged();
            }
        }
        firstResume = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStateChanged(CounterHolder loginEvent) {
        // Only a count of 1 triggers a reload, using the now-current user's id.
        if (loginEvent.count == 1) {
            userId = AppState2.currentUser.getId();
            onFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicUpdateEvent(ListItemInfo updateInfo) {
        // Finds the topic whose id equals updateInfo.position and copies the event's fields onto
        // it: size becomes the status, name the cover URL, enabled the wait-audit flag, and count
        // the range.
        List<TopicBean.DataBean> dataBeans = adapter.getItems();
        // Returns early when the list is null or empty, so no lookup runs.
        if (dataBeans == null || dataBeans.size() <= 0) {
            return;
        }
        int updateIndex = -1;
        for (int i = 0; i < dataBeans.size(); i++) {
            if (updateInfo.position == dataBeans.get(i).getId()) {
                updateIndex = i;
                break;
            }
        }
        // updateIndex stays -1 when no topic has that id, and then nothing changes.
        if (updateIndex >= 0 && updateIndex < dataBeans.size()) {
            adapter.getItems().get(updateIndex).setStatus(updateInfo.size);
            adapter.getItems().get(updateIndex).setDescription(updateInfo.description);
            adapter.getItems().get(updateIndex).setCoverUrl(updateInfo.name);
            adapter.getItems().get(updateIndex).setIsWaitAudit(updateInfo.enabled);
            adapter.getItems().get(updateIndex).setRange(updateInfo.count);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initToolbar() {
        refreshLayout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more uses the same guard as refreshFirstPage but keeps pageNo, so it
                // fetches the page after the last one that succeeded.
                if (loading) {
                    return;
                }
                loading = true;
                requestTopics();
            }
        });
        refreshLayout.setOnRefreshListener_2(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshFirstPage();
            }
        });
        // Retrying from the empty or error view goes through refreshFirstPage, so it follows the
        // same in-flight guard.
        noDataView.setRetryHandler(() -> reload());
        if(mode==0){
            noDataView.setNoDataListener((v -> openTopicList(v)));
        }
    }
    private void openTopicList(View view) {
        TopicListNewActivity.start(getContext(),0);
    }

    @Override
    public void onFinished() {
        // Called by login events and onResume, possibly before initViews has run, so a missing
        // refresh layout is skipped instead of dereferenced.
        if(refreshLayout!=null){
            refreshLayout.setNoMoreData_2(false);
            // The automatic refresh reaches refreshFirstPage through the refresh listener set in
            // initToolbar.
            refreshLayout.autoRefresh();
        }
    }

    private void reload(){
        refreshFirstPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSubscription(TopicHolder EventPost){
        // Only marks the list as stale; the reload happens in onResume.
        needRefresh=true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unSubscription(ValueHolder valueHolder){
        // Removes the first topic whose id equals valueHolder.value; a value with no match leaves
        // the list unchanged.
        List<TopicBean.DataBean> dataBeans=adapter.getItems();
        if(dataBeans!=null){
            //退订的话必然删除这个订阅
            int deleteIndex=-1;
            for(int i=0;i<dataBeans.size();i++){
                if(valueHolder.value==dataBeans.get(i).getId()){
                    deleteIndex=i;
                    break;
                }
            }
            if(deleteIndex>=0 && deleteIndex < dataBeans.size()){
                adapter.getItems().remove(deleteIndex);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
