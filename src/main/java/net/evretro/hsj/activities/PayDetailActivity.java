/*
 * Lists the current user's pay items in pages of 20 inside a pull-to-refresh layout. A refresh
 * resets page to 1 and replaces the adapter data, and a load-more increments page and appends;
 * both go through loadPayItems, whose Retrofit callback stops the indicators and clears loading.
 * Because both listeners return while loading is set, only one request is in flight at a time.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.PayItemAdapter;
import app.api.WalletApi;
import app.AppState2;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.PayItemsResult;
import net.evretro.hsj.view.TopBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayDetailActivity extends BaseActivity {

    private TopBar topBar;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private PayItemAdapter adapter;

    /**
     * One-based page number sent with each request; refresh sets it to 1 and load-more increments
     * it before calling loadPayItems.
     */
    private int page = 1;

    /**
     * Set by a listener before a request and cleared on both callback paths; while it is true,
     * further refresh and load-more gestures are dropped.
     */
    private boolean loading = false;

    @Override
    protected void setActiContentView() {
        setContentView(unmaskPayDetailId(542334940));
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(unmaskPayDetailId(542528818));
        topBar.setTitle(StringDecrypter.decrypt(""));
        topBar.setNavigationClickListener(null);
        refreshLayout = findViewById(unmaskPayDetailId(542529085));
        recyclerView = (RecyclerView) findViewById(unmaskPayDetailId(542529692));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayItemAdapter();
        adapter.setContext(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts a refresh from code; the first page-1 request comes from the refresh listener set
        // in bindListener.
        refreshLayout.autoRefresh();
    }

    private void loadPayItems() {
        // Calls getId() on AppState2.currentUser directly, so that user must be set; asks for 20
        // items of the current page, for example page 3 after a refresh and two load-mores.
        RetrofitManager.getInstance().createApi(WalletApi.class).getPayItems(AppState2.currentUser.getId(), page, 20).enqueue(new Callback<PayItemsResult>() {
            @Override
            public void onFailure(Call<PayItemsResult> call, Throwable t) {
                // A failed request leaves the adapter data and page unchanged but still stops both
                // indicators and clears loading, so the next gesture can proceed.
                refreshLayout.finishRefresh_2();
                refreshLayout.finishLoadmore_2();
                loading = false;
            }

            @Override
            public void onResponse(Call<PayItemsResult> call, Response<PayItemsResult> response) {
                PayItemsResult result = response.body();
                // A null body skips all data changes; only the indicator and flag reset below run.
                if (result != null) {
                    // Page 1 replaces the adapter's whole result; later pages append their items.
                    if (page == 1) {
                        adapter.setResult(result);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (result.getItems() != null && result.getItems().size() > 0) {
                            adapter.addItems(result.getItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            // A later page with a missing or empty item list marks load-more as
                            // finished.
                            refreshLayout.setLoadmoreFinished_2(true);
                        }
                    }
                }
                // Both indicators are finished no matter which gesture started the request.
                refreshLayout.finishRefresh_2();
                refreshLayout.finishLoadmore_2();
                loading = false;
            }
        });

    }

    @Override
    protected void bindListener() {
        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshLayout) {
                if (loading) {
                    return;
                }
                loading = true;
                // Incremented before the request, so onResponse sees page > 1 and appends.
                page++;
                loadPayItems();
            }
        });

        refreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0oO(OooOo refreshLayout) {
                if (loading) {
                    return;
                }
                // Reset before the request so onResponse takes the page-1 branch and replaces the
                // list.
                page = 1;
                loading = true;
                loadPayItems();
            }
        });
    }

    // Resource ids are stored XOR-masked; this restores the real id.
    private static int unmaskPayDetailId(int maskedId) {
        int[] bytes = {
                maskedId & 0xFF,
                (maskedId >> 8) & 0xFF,
                (maskedId >> 16) & 0xFF,
                (maskedId >> 24) & 0xFF
        };

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xA4AE7C5F;
        }

        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }
}
