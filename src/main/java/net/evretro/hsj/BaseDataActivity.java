/*
 * Base screen for a paged list. It binds a top bar, a pull-to-refresh container and a list that
 * shows an empty-state view, then drives loading through the abstract loadData. Pull-down resets
 * page to 1 and pull-up increments it. Both set loading, so a second gesture is ignored until the
 * subclass calls finishLoading, which stops both spinners and clears the flag. initData attaches
 * the subclass's adapter and starts an automatic refresh, so subclasses must assign adapter before
 * initData and must end every loadData with finishLoading, or no further loads can start.
 */
package net.evretro.hsj;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.adapters.BaseAdapter;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public abstract class BaseDataActivity extends BaseActivity {

    @BindView(0x7f090a6d)
    protected TopBar topBar;

    @BindView(0x7f09090e)
    protected SmartRefreshLayout smart_refresh_layout;

    @BindView(0x7f090bff)
    NoDataAndErrorDataView view_no_data;

    @BindView(0x7f0907c3)
    protected EmptyRecyclerView recyclerView;

    /**
     * title and rightText are read only once, in initView, so subclasses must set them before that
     * call for the top bar to show them.
     */
    protected String title, rightText;
    protected BaseAdapter adapter;
    private View.OnClickListener navigationClickListener;
    /**
     * page starts at 1 and is changed only by the two gesture listeners; loading is set when a
     * load starts and is cleared only by finishLoading.
     */
    protected int page = 1;
    protected boolean loading = false;

    // 按字节异或还原布局资源 ID
    private static int decodeLayoutId(int hash) {
        int[] bytes = new int[4];
        bytes[3] = (hash >> 24) & 0xff;
        bytes[2] = (hash >> 16) & 0xff;
        bytes[1] = (hash >> 8) & 0xff;
        bytes[0] = hash & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is masked to 0–255 when extracted and again when reassembled, so only the
            // key's lowest byte changes the result, e.g. byte 0x12 becomes 0x12 ^ 0x72 = 0x60.
            bytes[i] = bytes[i] ^ 0x5bd38e72;
        }
        return (bytes[0] & 0xff) |
                ((bytes[1] & 0xff) << 8) |
                ((bytes[2] & 0xff) << 16) |
                ((bytes[3] & 0xff) << 24);
    }

    @Override
    protected void setActiContentView() {
        int id = decodeLayoutId(226390613);
        // The layout must be set before initContentViews, so the subclass finds its views already
        // inflated.
        setContentView(id);
        initContentViews();
    }

    protected abstract void initContentViews();

    @Override
    protected void initView() {
        topBar.setTitle(title);
        topBar.setRightText(rightText);
        topBar.setNavigationClickListener(navigationClickListener);
    }

    @Override
    protected void bindListener() {
        smart_refresh_layout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshLayout) {
                // A pull-up during a pending load returns before page++, so the page number only
                // advances when a load really starts and no page is skipped.
                if (loading) {
                    return;
                }
                loading = true;
                page++;
                loadData();
            }
        });
        smart_refresh_layout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0oO(OooOo refreshLayout) {
                if (loading) {
                    return;
                }
                // A refresh always restarts from the first page, discarding any page reached by
                // earlier pull-ups.
                page = 1;
                loading = true;
                loadData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(view_no_data);
        // The first data request comes through the refresh listener set in bindListener, so it
        // runs with page 1.
        smart_refresh_layout.autoRefresh();
    }

    protected abstract void loadData();

    protected void finishLoading() {
        // Both the refresh and the load-more animation are stopped, so one call ends whichever
        // gesture started the load.
        smart_refresh_layout.finishRefresh_2();
        smart_refresh_layout.finishLoadmore_2();
        loading = false;
        dismissBaseLoadingDialog();
    }
}
