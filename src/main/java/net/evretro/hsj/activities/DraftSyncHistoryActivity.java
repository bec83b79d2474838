/*
 * Shows a grid of cloud draft sync logs for the current user, for one page number taken from the
 * launch intent. Pull-to-refresh, which initData starts automatically, and the empty view's retry
 * button both call loadLogs. loadLogs requests CloudApi2.getDraftLog through Retrofit and gives
 * the result, or null on error, to CloudDraftAdapter. initData relies on initView having already
 * set refreshLayout. The column count comes from DeviceUtils.getDeviceType and is recomputed when
 * the window width changes.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.CloudDraftAdapter;
import net.evretro.hsj.api.CloudApi2;
import app.AppState2;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.CloudSyncLogsResult;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.hsj.view.decoration.TwoLineItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DraftSyncHistoryActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private NoDataAndErrorDataView noDataView;
    private EmptyRecyclerView emptyRecyclerView;
    /**
     * Set while a request is pending and cleared in both callbacks, so an overlapping retry or
     * refresh starts no second request.
     */
    private boolean loading = false;
    /**
     * Stays -1 when the intent has no page extra. In that case loadLogs only stops the refresh
     * animation.
     */
    private int page;
    private CloudDraftAdapter adapter;
    private int spanCount = 2;

    /**
     * Never null after initData, because a missing extra becomes an empty string.
     */
    private String source = "";

    /**
     * The extra keys come from StringDecrypter.decrypt and must match the calls initData uses to
     * read them back.
     */
    public static void launch(Context context, int page, String source) {
        Intent intent = new Intent(context, DraftSyncHistoryActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), page);
        intent.putExtra(StringDecrypter.decrypt(""), source);
        context.startActivity(intent);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_draft_sync_history);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        page = getIntent().getIntExtra(StringDecrypter.decrypt(""), -1);
        source = getIntent().getStringExtra(StringDecrypter.decrypt(""));
        if (source == null)
            source = "";
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        emptyRecyclerView = findViewById(R.id.recyclerView);
        noDataView = findViewById(R.id.noData);
        emptyRecyclerView.setEmptyView(noDataView);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is off, so only the single requested page is ever fetched.
        refreshLayout.setEnableLoadMore(false);

        // The same span count goes to both the adapter and the layout manager, and
        // onWinWidthChanged keeps the two in step.
        spanCount = DeviceUtils.getDeviceType(DraftSyncHistoryActivity.this);
        adapter = new CloudDraftAdapter(this, null, CloudDraftAdapter.CLOUD_DRAFT_TYPE.TYPE_DRAFT, spanCount);
        adapter.setHasStableIds(true);
        adapter.setDraftListener(null);
        emptyRecyclerView.setHasFixedSize(true);
        emptyRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        emptyRecyclerView.addItemDecoration(new TwoLineItemSpaceDecoration());
        emptyRecyclerView.setAdapter(adapter);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    protected void bindListener() {
        // Retry passes true, which shows the LOADING state first. Pull-to-refresh passes false,
        // which shows NO_DATA while waiting.
        noDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                loadLogs(true);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadLogs(false);
            }
        });
    }

    private void loadLogs(final boolean isFirstLoad) {
        if (page == -1) {
            refreshLayout.finishRefresh();
            return;
        }
        if (loading)
            return;
        loading = true;

        if (isFirstLoad) {
            noDataView.showType(NO_DATA_TYPE.LOADING);
        } else {
            noDataView.showType(NO_DATA_TYPE.NO_DATA);
        }
        // Retrofit delivers these callbacks on the Android main thread. Each one clears loading
        // and stops the refresh first, so a later refresh is never blocked.
        RetrofitManager.getInstance().createApi(CloudApi2.class).getDraftLog(AppState2.currentUser.getId(), page).enqueue(new Callback<CloudSyncLogsResult>() {
            @Override
            public void onFailure(Call<CloudSyncLogsResult> call, Throwable t) {
                loading = false;
                refreshLayout.finishRefresh();
                adapter.setData(null);
                noDataView.showType(NO_DATA_TYPE.ERROR_DATA);
            }

            @Override
            public void onResponse(Call<CloudSyncLogsResult> call, Response<CloudSyncLogsResult> response) {
                loading = false;
                refreshLayout.finishRefresh();
                // DeviceUtils.toOperationResult decides success. A failed result is treated like a
                // network failure: the list is emptied and ERROR_DATA is shown.
                if (DeviceUtils.toOperationResult(response).success) {
                    noDataView.showType(NO_DATA_TYPE.NO_DATA);
                    CloudSyncLogsResult result = response.body();
                    adapter.setData(result.getData());
                } else {
                    adapter.setData(null);
                    noDataView.showType(NO_DATA_TYPE.ERROR_DATA);
                }
            }
        });
    }

    /**
     * Returns the source extra, or an empty string when none was passed.
     */
    public String getSource() {
        return source;
    }

    /**
     * Recomputes the span count and applies it to the layout manager and the adapter, then redraws
     * every item. Nothing changes if the layout manager is not staggered.
     */
    @Override
    public void onWinWidthChanged() {
        super.onWinWidthChanged();
        spanCount = DeviceUtils.getDeviceType(DraftSyncHistoryActivity.this);
        if (emptyRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) emptyRecyclerView.getLayoutManager()).setSpanCount(spanCount);
            if (adapter != null) {
                adapter.setSpanCount(spanCount);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
