/*
 * Shows the current user's recycle-bin works in a pull-to-refresh list that loads more pages on
 * demand. Pull-to-refresh, load-more and the retry button all end up in requestWorks. The shared
 * loading flag lets only one request run at a time. Refresh resets page to 1 first, so the
 * response replaces the adapter's data; otherwise the response is appended. initView must run
 * before bindListener and initData, because both use the views it looks up.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.StringUtil;
import app.draft.db.ApiManager;
import app.api.RatingApi;
import net.evretro.hsj.R;
import net.evretro.hsj.adapters.RecoveryItemAdapter;
import app.AppState2;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 回收站页面
 */
public class RecoveryListActivity extends BaseActivity {

    private TopBar topBar;
    private EmptyRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RecoveryItemAdapter adapter;
    private NoDataAndErrorDataView noDataView;
    //标记翻页时使用
    private String pageIndex = StringUtil.decode("RUQ=");
    //标记翻页，默认从1开始
    private int page = 1;
    //设置标记，正在加载时，保证其他操作不执行
    private boolean loading = false;

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.common_list_layout);
    }

    @Override
    protected void bindListener() {
        // Refresh moves paging back to the first page so the next response replaces the list. It
        // is skipped while a request is running, so two requests never share or advance the same
        // page counter.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (loading)
                    return;
                pageIndex = StringUtil.decode("RUQ=");
                page = 1;
                //正在刷新或者加载
                loading = true;
                requestWorks();
            }
        });
        // Load-more keeps the current page, which the last successful response has already moved
        // past the pages shown.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (loading)
                    return;
                loading = true;
                requestWorks();
            }
        });

        // Retry goes through autoRefresh, so it takes the same refresh path and obeys the same
        // loading guard as a manual pull.
        noDataView.setRetryHandler(() -> {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new RecoveryItemAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataView);
        // Triggers onRefresh, which loads the first page.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.rl_top_content);
        topBar.setTitle(R.string.recovery_work);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recylerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        noDataView = (NoDataAndErrorDataView) findViewById(R.id.view_no_data);
    }


    /**
     * One request serves both gestures and is keyed by page. Trace: refresh with page=1 replaces
     * the data, and page becomes 2. Load-more then asks for page 2; if that page has works they
     * are appended and page becomes 3. If it is empty, load-more is marked finished, but page is
     * still advanced.
     */
    private void requestWorks() {
        // AppState2.currentUser must be non-null here, or getId throws before the request is
        // queued.
        ApiManager.getInstance().createDefaultService(RatingApi.class).getRecoveryList(AppState2.currentUser.getId(), 1, page).enqueue(new Callback<WorksResult>() {
            @Override
            public void onResponse(Call<WorksResult> call, Response<WorksResult> response) {
                WorksResult result = response.body();
                if (result != null) {
                    pageIndex = result.getPageIndex();
                    // Page 1 comes only from a refresh, so its result replaces whatever the
                    // adapter held.
                    if (page == 1) {
                        adapter.setWorksResult(result);
                        adapter.notifyDataSetChanged();
                    } else {
                        //没有更多数据就不再加载
                        if (result.getWorks() == null || result.getWorks().size() == 0) {
                            // Marks load-more finished so the layout stops offering further pages.
                            refreshLayout.setLoadmoreFinished(true);
                        } else {
                            adapter.addWorks(result.getWorks());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Advances only when a body was parsed, so a response with no body leaves page
                    // as it was and the next load-more asks for the same page.
                    page++;
                }
                //关闭刷新
                refreshLayout.finishRefresh();
                // Both finish calls run because this callback cannot tell whether a refresh or a
                // load-more started the request.
                refreshLayout.finishLoadmore();
                // Cleared last, so no new request can start until the list and refresh layout are
                // updated.
                loading = false;
            }

            @Override
            public void onFailure(Call<WorksResult> call, Throwable t) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Puts the empty view into its error state, whose retry handler triggers
                // autoRefresh.
                recyclerView.setError();
                loading = false;
            }
        });
    }

}
