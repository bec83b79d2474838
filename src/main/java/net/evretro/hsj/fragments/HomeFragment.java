/*
 * Shows one paged list of works or collects in a DynamicAdapter, set up from the arguments read in
 * onCreate. Loading starts in initData when needLoad is set, or later through onLazyLoad,
 * refreshData, onFinished, reload or the refresh layout, and every path goes through loadPage.
 * loadPage resets paging on a refresh, then sends a collect request for COLLECTION or a works
 * request built by buildWorksCall. Subclasses may override buildWorksCall and onFirstPageLoaded.
 * Successful loads end in onLoadDone and failed ones in onLoadFailed. pageNo, pageIndex, loading
 * and loaded are the shared paging state.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.R;
import net.evretro.hsj.adapters.DynamicAdapter;
import net.evretro.hsj.model.result.collect.CollectListResult;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.hsj.view.Callback2;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import app.api.CollectApi;
import app.api.WorkApi;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

/**
 * 作品列表：关注的人的作品、某个用户的作品、动态、回复、收藏。列表由 DynamicAdapter 按 HOME_SHOW_TYPE 显示。
 */
public class HomeFragment extends BaseFragment implements Callback2 {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String ARG_SHOW_TYPE = "home_show_type";
    public static final String ARG_USER_ID = "home_user_id";
    public static final String ARG_VISITOR_ID = "home_visitor_id";
    public static final String ARG_TARGET_TYPE = "home_target_type";
    public static final String ARG_FOLLOW_STATUS = "home_follow_status";
    /**
     * Sent as the page size and used to find the end of the list: fewer than 20 items in a page
     * means no more data.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Stored in the arguments by ordinal, so the order of the constants must stay fixed.
     */
    public enum HOME_SHOW_TYPE {
        DEFAULT,
        FOLLOW,
        GUAN_ZHU,
        USER_WORKS,
        POSTS,
        REPLIES,
        COLLECTION,
        PERSONAL,
        HEADER,
        SEARCH,
        GRID
    }

    public HOME_SHOW_TYPE showType = HOME_SHOW_TYPE.DEFAULT;
    public int userId;
    public int visitorId;
    public int targetType;
    public int followStatus;
    /**
     * -1 means unset, and follow lists then use targetType instead; setSortType can override it
     * with any value of 0 or more.
     */
    public int sortType = -1;
    /**
     * When false, initData skips the first load, though onLazyLoad or a refresh can still load
     * later.
     */
    public boolean needLoad = true;
    /**
     * Set after the first successful page; onLazyLoad loads only while it is false.
     */
    public boolean loaded;
    public boolean loading;
    public int pageNo = 1;
    /**
     * The cursor returned with each works page and sent back by follow-list requests; it is null
     * after a refresh.
     */
    public String pageIndex;

    public SmartRefreshLayout refreshLayout;
    public EmptyRecyclerView recyclerView;
    public NoDataAndErrorDataView noDataView;
    public DynamicAdapter adapter;

    public static HomeFragment newInstance(HOME_SHOW_TYPE showType, int userId, int visitorId) {
        // targetType and followStatus default to 0.
        return newInstance(showType, userId, visitorId, 0, 0);
    }

    public static HomeFragment newInstance(HOME_SHOW_TYPE showType, int userId, int visitorId, int targetType, int followStatus) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SHOW_TYPE, showType.ordinal());
        args.putInt(ARG_USER_ID, userId);
        args.putInt(ARG_VISITOR_ID, visitorId);
        args.putInt(ARG_TARGET_TYPE, targetType);
        args.putInt(ARG_FOLLOW_STATUS, followStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives ordinal 0, which is DEFAULT.
            showType = HOME_SHOW_TYPE.values()[args.getInt(ARG_SHOW_TYPE, 0)];
            userId = args.getInt(ARG_USER_ID);
            visitorId = args.getInt(ARG_VISITOR_ID);
            targetType = args.getInt(ARG_TARGET_TYPE);
            followStatus = args.getInt(ARG_FOLLOW_STATUS);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void initViews(View contentView) {
        refreshLayout = contentView.findViewById(R.id.home_refresh_layout);
        recyclerView = contentView.findViewById(R.id.home_recycler_view);
        noDataView = contentView.findViewById(R.id.home_no_data_view);
        // GRID shows two staggered columns; every other type shows a single column.
        if (showType == HOME_SHOW_TYPE.GRID) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        adapter = new DynamicAdapter(recyclerView);
        adapter.setFragment(this);
        adapter.setShowType(showType);
        adapter.setPageParams(0, PAGE_SIZE);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataView);
        noDataView.setRetryHandler(new HomeRetryHandler(this));
    }

    /**
     * Overridden with an empty body, so no toolbar is set up here.
     */
    @Override
    public void initToolbar() {
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPage(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadPage(false);
            }
        });
    }

    @Override
    public void initData() {
        if (needLoad) {
            loadPage(true);
        }
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int uiMode) {
        if (noDataView != null) {
            noDataView.onUiModeChange(theme, uiMode);
        }
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    @Override
    public void onLazyLoad() {
        // Loads at most once by this path. It is skipped after a page has come in, while a request
        // is running, or before initViews has created the adapter.
        if (!loaded && !loading && adapter != null) {
            loadPage(true);
        }
    }

    /** The tab was chosen again: the list starts over. */
    @Override
    public void onFinished() {
        refreshData();
    }

    public void refreshData() {
        // Does nothing before initViews has run.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            loadPage(true);
        }
    }

    /** Retry from the error view. */
    public void reload() {
        if (noDataView != null) {
            noDataView.showType(NO_DATA_TYPE.LOADING);
        }
        loadPage(true);
    }

    public void loadPage(final boolean refresh) {
        // A refresh is never blocked: it restarts paging even when an earlier request is still
        // out.
        if (loading && !refresh) {
            return;
        }
        loading = true;
        if (refresh) {
            pageNo = 1;
            // pageIndex is cleared so the first follow-list page is requested without a cursor.
            pageIndex = null;
        }
        // Collect lists use their own request and result types, and pageIndex plays no part in
        // them.
        if (showType == HOME_SHOW_TYPE.COLLECTION) {
            loadCollects(refresh);
            return;
        }
        ApiCall<WorksResult> call = buildWorksCall(RetrofitManager.getInstance().createApi(WorkApi.class));
        call.enqueue(new ApiCallback<WorksResult>() {
            @Override
            public void onFailure(ApiCall<WorksResult> call, Throwable t) {
                onLoadFailed();
            }

            @Override
            public void onResponse(ApiCall<WorksResult> call, Response2<WorksResult> response) {
                WorksResult result = response.body();
                // A null body or any status other than 1 counts as a failure.
                if (result == null || result.getStatus() != 1) {
                    onLoadFailed();
                    return;
                }
                // Once the activity is gone, the adapter and views are left alone.
                if (!isActivityAlive()) {
                    return;
                }
                ArrayList<Work> works = result.getWorks();
                if (refresh) {
                    adapter.setWorksResult(result);
                } else if (works != null) {
                    adapter.appendWorks(works);
                }
                // Kept on a refresh too, so the next load-more of a follow list continues from it.
                pageIndex = result.getPageIndex();
                // pageNo is raised only below, so it is still 1 here only for the first page. A
                // null works list reports a count of 0.
                if (pageNo == 1) {
                    onFirstPageLoaded(works == null ? 0 : works.size());
                }
                pageNo++;
                // For example, 20 works mean more may follow, while 12 works or null mean no more
                // data.
                onLoadDone(works == null || works.size() < PAGE_SIZE);
            }
        });
    }

    /** The first page of works has come in. */
    protected void onFirstPageLoaded(int count) {
    }

    /** The request of the list's next page, by the kind of list. */
    protected ApiCall<WorksResult> buildWorksCall(WorkApi api) {
        switch (showType) {
            case GUAN_ZHU:
            case FOLLOW:
                // For follow lists, sortType wins when it is 0 or more and targetType is used
                // otherwise; for example, sortType -1 with targetType 2 sends 2.
                return api.getAttentionsWorks(visitorId, pageNo, sortType >= 0 ? sortType : targetType, PAGE_SIZE, pageIndex, followStatus);
            case POSTS:
                // POSTS and REPLIES differ only in the last argument, 1 or 2.
                return api.getUserWorksV2(visitorId, userId, pageNo, PAGE_SIZE, 1);
            case REPLIES:
                return api.getUserWorksV2(visitorId, userId, pageNo, PAGE_SIZE, 2);
            // Used for every other type; COLLECTION never gets here because loadPage handles it
            // first.
            default:
                return api.getUserWorks(userId, visitorId, pageNo, PAGE_SIZE, targetType);
        }
    }

    private void loadCollects(final boolean refresh) {
        // The page argument is null on a refresh and pageNo as text otherwise; for example, the
        // first load-more after a refresh sends "2".
        RetrofitManager.getInstance().createApi(CollectApi.class)
                .getUserCollects(userId, refresh ? null : String.valueOf(pageNo), PAGE_SIZE, 0)
                .enqueue(new ApiCallback<CollectListResult>() {
                    @Override
                    public void onFailure(ApiCall<CollectListResult> call, Throwable t) {
                        onLoadFailed();
                    }

                    @Override
                    public void onResponse(ApiCall<CollectListResult> call, Response2<CollectListResult> response) {
                        CollectListResult result = response.body();
                        if (result == null || result.getStatus() != 1) {
                            onLoadFailed();
                            return;
                        }
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (refresh) {
                            adapter.setCollectResult(result);
                        } else if (result.getCollect() != null) {
                            adapter.appendCollects(result.getCollect());
                        }
                        pageNo++;
                        // The end of the list is judged by the collect count against PAGE_SIZE,
                        // and a null list counts as the end.
                        onLoadDone(result.getCollect() == null || result.getCollect().size() < PAGE_SIZE);
                    }
                });
    }

    /**
     * Called only after the liveness check, so the adapter and views are in place.
     */
    private void onLoadDone(boolean noMore) {
        loading = false;
        loaded = true;
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadmore_2();
        refreshLayout.setNoMoreData_2(noMore);
    }

    private void onLoadFailed() {
        // loading is cleared before the liveness check, so a later retry is not blocked.
        loading = false;
        if (!isActivityAlive()) {
            return;
        }
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadmore_2();
        noDataView.showType(NO_DATA_TYPE.ERROR_DATA);
    }
}
