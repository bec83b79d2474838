/*
 * Shows a user's subscribed albums as a three-column grid with pull-to-refresh and load-more
 * paging. initData reads the target user id from the launching intent and starts an automatic
 * refresh. Both refresh listeners call requestPage, which posts the current page through the
 * presenter, and the presenter answers through onSuccess or onFailure. The fields page and
 * isLoading hold the shared paging state: page names the next page to request, and isLoading keeps
 * a second request from starting while one is still in flight.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.SubscribedAlbumAdapter;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.AlbumSubscribedBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumSubscribedParam;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.decoration.GridItemDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class AllSubscribedAlbumActivity extends BaseActivity implements ResponseCallback<AlbumSubscribedBean> {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.view_no_data)
    NoDataAndErrorDataView view_no_data;

    /**
     * Next page to request; starts at 1, is reset to 1 on refresh, and is advanced after each
     * successful response.
     */
    private int page = 1;
    private int targetId;
    /**
     * Set before every request and cleared in both onSuccess and onFailure, so a refresh and a
     * load-more can never overlap.
     */
    private boolean isLoading = false;
    private NetContract.Presenter presenter;
    private SubscribedAlbumAdapter adapter;
    private GridItemDecoration itemDecoration;

    /**
     * Puts userId into the intent under the same extra that initData reads back.
     */
    public static void start(Context context, int userId) {
        Intent starter = new Intent(context, AllSubscribedAlbumActivity.class);
        starter.putExtra(StringDecrypter.decrypt(""), userId);
        context.startActivity(starter);
    }

    @Override
    protected void setActiContentView() {
        setContentView(unscrambleInt(-1411853066));
    }

    @Override
    protected void bindListener() {
        smartRefreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshlayout) {
                if (isLoading) {
                    return;
                }
                isLoading = true;
                requestPage();
            }
        });

        smartRefreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0oO(OooOo refreshlayout) {
                if (isLoading) {
                    return;
                }
                page = 1;
                isLoading = true;
                // Turns load-more back on, since onSuccess switches it off once a later page comes
                // back empty.
                smartRefreshLayout.setLoadmoreFinished_2(false);
                requestPage();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        presenter = new NetPresenter(this);
        targetId = getIntent().getIntExtra(StringDecrypter.decrypt(""), -1);
        // -1 is the default when the extra is missing, so an activity started without a user id
        // closes at once.
        if (targetId == -1) {
            finish();
            return;
        }
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        updateItemDecoration();
        // The span count of 3 must match the column count given to the adapter and to the
        // decoration in updateItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SubscribedAlbumAdapter(this, true, 3);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(view_no_data);
    }

    // 更新间距
    private void updateItemDecoration() {
        // The old decoration is removed first so the spacing is not applied twice if this runs
        // again.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new GridItemDecoration(DisplayUtils.dpToPx(20.0F), 3);
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void requestPage() {
        AlbumSubscribedParam param = new AlbumSubscribedParam(targetId, page);
        presenter.post(param);
    }

    @Override
    public void onSuccess(IParam param, AlbumSubscribedBean response) {
        // Page 1 replaces the list and later pages append to it. Example: the first refresh
        // requests page 1 and page becomes 2; the next load-more requests page 2 and page becomes
        // 3.
        if (page == 1) {
            adapter.setItems(response.getData());
            adapter.notifyDataSetChanged();
        } else {
            if (response.getData() != null && response.getData().size() > 0) {
                adapter.addItems(response.getData());
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page means there is no more data, so load-more is switched off;
                // page is still advanced below.
                smartRefreshLayout.setLoadmoreFinished_2(true);
            }
        }
        isLoading = false;
        smartRefreshLayout.finishLoadmore_2();
        smartRefreshLayout.finishRefresh_2();
        page++;
    }

    @Override
    public void onFailure(IParam param, ApiException exception) {
        // page is not advanced here, so the next attempt requests the same page again.
        smartRefreshLayout.finishLoadmore_2();
        smartRefreshLayout.finishRefresh_2();
        isLoading = false;
        // Network errors put the list into its error state; other errors only show a toast, and
        // only when a message came back.
        if (exception.isNetworkError()) {
            recyclerView.setError();
        } else {
            if (!TextUtils.isEmpty(exception.getErrorMessage())) {
                ToastHelper.show(exception.getErrorMessage(), ToastHelper.ToastType.ERROR);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to cancel its requests once the activity is being destroyed.
        presenter.cancelAll();
    }
    /**
     * Splits n into four bytes, XORs each with the low byte of the constant (the & 0xff masks drop
     * the higher bits), and reassembles them in the same order.
     */
    private static int unscrambleInt(int n){int[] binary=new int[4];binary[3]=n>>24&0xff;binary[2]=n>>16&0xff;binary[1]=n>>8&0xff;binary[0]=n&0xff;for(int i=0;i<binary.length;i++){binary[i]^=0x819915d4;}return binary[0]&0xff|(binary[1]&0xff)<<8|(binary[2]&0xff)<<16|(binary[3]&0xff)<<24;}
}
