/*
 * Shows a paged grid of paint albums in three staggered columns, fetching pages of 20 through a
 * NetPresenter and receiving the answers through the ResponseCallback methods. initViews must run
 * before initData and initListeners, since both use the views and adapter it assigns.
 * initListeners reads the newInstance arguments, wires the top bar and starts an automatic
 * refresh. The page counter is shared state: refresh sets it to 1, loadPage sends it, and
 * onSuccess advances it, replacing the adapter contents for page 1 and appending for later pages.
 * EventBus handlers on the main thread either reload the list or patch one album's work count.
 */
package net.evretro.hsj.album.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.callback.CompletionCallback;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.album.adapter.PaintAlbumItemAdapter;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumResult;
import net.evretro.hsj.album.view.CreateAlbumActivity;
import net.evretro.hsj.album.view.PaintAlbumGroupActivity;
import net.evretro.idea.events.IntPair;
import app.data.model.BoolPair;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumListParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.WalletDialogManager;
import app.util3.DisplayUtils;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.decoration.GridItemDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaintAlbumFragment extends BaseFragment implements ResponseCallback<PaintAlbumResult> {

    /**
     * Bundle keys written by newInstance and read back by initListeners, so both sides must keep
     * using these same constants.
     */
    private static final String ARG_KEY_ONE = StringDecrypter.decrypt("");
    private static final String ARG_KEY_TWO = StringDecrypter.decrypt("");
    private static final String ARG_KEY_THREE = StringDecrypter.decrypt("");
    /**
     * Stays -1 until initListeners reads the argument, and is sent as the album id in every list
     * request.
     */
    private int albumId = -1;
    //当前页
    private int page = 1;

    /**
     * Created in initListeners, and its requests are cancelled in onDestroy.
     */
    private NetContract.Presenter presenter;
    /**
     * Sent with every AlbumListParam, and only this initializer assigns it.
     */
    private int filterType = 0;
    /**
     * A value of 2 hides the top bar and bottom bar in initListeners.
     */
    private int viewMode = 1;
    private EmptyRecyclerView recyclerView;
    private NoDataAndErrorDataView emptyView;
    private TopBar topBar;
    private View bottomView;
    private PaintAlbumItemAdapter adapter;
    /**
     * Set by resetAndLoad and cleared by onSuccess or onFailure, so only one list request is in
     * flight at a time.
     */
    private boolean loading = false;
    private SmartRefreshLayout refreshLayout;

    public static PaintAlbumFragment newInstance(int viewMode, int albumId, int filterType) {
        PaintAlbumFragment fragment = new PaintAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_KEY_ONE, viewMode);
        bundle.putInt(ARG_KEY_TWO, albumId);
        bundle.putInt(ARG_KEY_THREE, filterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Drops the call while a request is pending, and does nothing before initViews has run,
     * leaving loading false. It does not touch page, so a load-more call asks for the page after
     * the last successful one.
     */
    private void resetAndLoad() {
        if (loading){
            return;
        }
        if (recyclerView != null) {
            loading = true;
            recyclerView.reset();
            loadPage();
        }
    }

    /**
     * Stops both the refresh and load-more indicators. Only a failed first page switches the list
     * to its error state, so a failed later page keeps the rows already shown. page is not
     * advanced, so the next attempt asks for the same page. The toast falls back to the generic
     * string when the server message is empty.
     */
    @Override
    public void onFailure(IParam param, ApiException e) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (page == 1) {
            recyclerView.setError();
        }
        loading = false;
        ToastHelper.show(TextUtils.isEmpty(e.getErrorMessage()) ? ResourceHelper.getString(R.string.load_failed_tip) : e.getErrorMessage());
    }

    @Override
    public void initData() {
        // Load-more goes straight to resetAndLoad without resetting page, so it continues from the
        // current page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                PaintAlbumFragment.this.resetAndLoad();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PaintAlbumFragment.this.refresh();
            }
        });
        emptyView.setRetryHandler(new PaintAlbumRetryListener(this));
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is expected to tag each item view with its PaintAlbum. Type 2 opens
                // the group screen, and any other type opens the reader.
                PaintAlbum album = (PaintAlbum) view.getTag(R.id.tag_data);
                if (album.getType() == 2) {
                    PaintAlbumGroupActivity.launch(getContext(), album);
                } else {
                    ReadAlbumActivity.launchAlbum(getContext(), album);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // Assumes the arguments bundle from newInstance is present; getArguments() returning null
        // would crash here.
        Bundle bundle = getArguments();
        viewMode = bundle.getInt(ARG_KEY_ONE);
        albumId = bundle.getInt(ARG_KEY_TWO);
        // the third argument is read but not applied
        bundle.getInt(ARG_KEY_THREE);
        presenter = new NetPresenter(this);
        if (viewMode == 2) {
            topBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else {
            topBar.setNavigationClickListener(null);
            // The right action first runs loadWalletThen and opens CreateAlbumActivity only from
            // its completion callback.
            topBar.setRightText(StringDecrypter.decrypt(""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletDialogManager manager = new WalletDialogManager(getActivity());
                    manager.loadWalletThen(new CompletionCallback() {
                        @Override
                        public void onCompleted() {
                            CreateAlbumActivity.start(getContext(), CreateAlbumActivity.createRequestCode, 1, 0);
                        }
                    });
                }
            });
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        // Triggers the refresh listener set in initData, which calls refresh and loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        topBar = rootView.findViewById(R.id.topBar);
        bottomView = rootView.findViewById(R.id.bottomBar);
        refreshLayout =  rootView.findViewById(R.id.refreshLayout);
        ((RelativeLayout.LayoutParams) refreshLayout.getLayoutParams()).setMargins(0,0,0,0);
        emptyView = rootView.findViewById(R.id.noDataAndErrorDataView);
        // Three columns, matching the span passed to GridItemDecoration and PaintAlbumItemAdapter
        // below.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new GridItemDecoration(DisplayUtils.dpToPx(18f), 3));
        adapter = new PaintAlbumItemAdapter(getContext(), 3);
        // RecyclerView rejects this call once an adapter has observers, so it must stay before
        // setAdapter in initListeners.
        adapter.setHasStableIds(true);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_paint_album, container, false);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeResId) {
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        // Clears the no-more-data state left by an empty page and restarts from page 1. page is
        // reset even when resetAndLoad then returns early because a load is running.
        refreshLayout.setNoMoreData(false);
        page = 1;
        resetAndLoad();
    }

    public void onRetryClick() {
        refresh();
    }

    @Override
    public void onSuccess(IParam param, PaintAlbumResult result) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        loading = false;
        // Only code 107001 is handled, and other codes just stop the indicators. Example: after
        // refresh, page is 1; a response with pageNo 1 replaces the contents and page becomes 2;
        // the next load-more sends 2, appends, and page becomes 3.
        int code = param.code();
        switch (code) {
            case 107001:
                AlbumListParam listParam = (AlbumListParam) param;
                if (listParam.pageNo == 1) {
                    adapter.setResult(result);
                } else {
                    adapter.appendResult(result);
                }
                // A null or empty page stops further load-more, yet page is still incremented
                // below.
                if (result == null || result.getData() == null || result.getData().size() == 0) {
                    refreshLayout.setNoMoreData(true);
                }
                page++;
                break;
        }
    }

    public void loadPage() {
        // Requests 20 albums per page for the current album id, filter and page.
        AlbumListParam param = new AlbumListParam(albumId, filterType, page, 20, 0);
        presenter.post(param);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding requests made through this presenter.
        presenter.cancelAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(BoolPair flag) {
        // A pair whose first value is false is ignored.
        if (flag.first) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkCountChange(IntPair countRecord) {
        // first is matched against album ids and second becomes the new work count; ids of 0 or
        // below are ignored. Example: (12, 5) sets album 12's count to 5. The whole adapter is
        // redrawn even when no album matches.
        if (countRecord.first > 0 && adapter != null && adapter.getAlbums() != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (countRecord.first == adapter.getAlbums().get(i).getId()) {
                    adapter.getAlbums().get(i).setWorkCount(countRecord.second);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

    }
}
