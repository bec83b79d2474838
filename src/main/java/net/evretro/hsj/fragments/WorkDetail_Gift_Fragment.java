/*
 * Shows a paged list of gifts for one user, fetched from GiftApi and shown through a
 * FanItemAdapter in an EmptyRecyclerView inside a SmartRefreshLayout. onCreateView runs initView,
 * setupListeners and initData in that order, because the listeners and the first load use the
 * views that initView looks up. Pull-to-refresh starts again at page 1, load-more asks for the
 * current page, and a successful non-empty response moves page forward. The loading flag allows
 * one request at a time, and isInit/isLoad hold the first load back until the fragment is
 * initialised and visible.
 */
package net.evretro.hsj.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.adapters.FanItemAdapter;
import net.evretro.hsj.model.result.GiftResult;
import net.evretro.hsj.view.ScrollEdgeChecker;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import refreshlistener.LoadMoreCallback;
import refreshlistener.RefreshCallback;

import refreshlayout.RefreshContainer;

import app.text.TextCodec;

import app.draft.db.ApiManager;

import app.api.GiftApi;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

public class WorkDetail_Gift_Fragment extends Fragment implements ScrollEdgeChecker.ViewProvider {
    /**
     * Next page to request, starting at 1; it only moves forward after a response that the adapter
     * accepts.
     */
    public int page = 1;
    public EmptyRecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public FanItemAdapter adapter;
    public NoDataAndErrorDataView noDataErrorView;
    //每页数据条数
    public final int pageNum = 20;
    //是否正在加载中
    public boolean loading = false;
    //用户ID
    public int userId = -1;
    /**
     * Read from the mShowPmButton argument; when true, the first load waits until the fragment is
     * visible to the user.
     */
    public boolean disablePm = false;
    public boolean isInit = false;
    /**
     * Set on the first loadData call and never cleared, so setUserVisibleHint starts at most one
     * lazy first load.
     */
    public boolean isLoad = false;
    /**
     * Tab type from the arguments; 0 requests gift type 1 and any other value requests type 2.
     */
    public int type;

    public static final String UID = TextCodec.decryptText("");

    public static final String mShowPmButton = TextCodec.decryptText("");
    public static final String TAB_TYPE = TextCodec.decryptText("");

    public WorkDetail_Gift_Fragment() {
        // Required empty public constructor
    }

    /**
     * The arguments are required, since initData reads them without a null check.
     */
    public static WorkDetail_Gift_Fragment newInstance(int uid, int type,boolean showMessage) {
        WorkDetail_Gift_Fragment fragment = new WorkDetail_Gift_Fragment();
        Bundle args = new Bundle();
        args.putInt(UID, uid);
        args.putBoolean(mShowPmButton, showMessage);//showMessageButton
        args.putInt(TAB_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }



    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt(UID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(2131493323, container, false);
        initView(view);
        setupListeners();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Load-more and refresh both skip while a request is running; the running request's callbacks
     * finish both indicators.
     */
    public final void setupListeners(){
        refreshLayout.setOnLoadMoreListener_2(new LoadMoreCallback() {
            @Override
            public void onLoadMore(RefreshContainer refreshLayout) {
                if (loading) {
                    return;
                }
                loadData(false);
            }
        });
        noDataErrorView.setRetryHandler(this::retry);
        refreshLayout.setOnRefreshListener_2(new RefreshCallback() {
            @Override
            public void onRefresh(RefreshContainer refreshLayout) {
                if (loading) {
                    // Ends the refresh animation at once, or it would keep spinning with no
                    // request of its own to finish it.
                    WorkDetail_Gift_Fragment.this.refreshLayout.finishRefresh_2();
                    return;
                }
                reload(false);
            }
        });
    }

    /**
     * When your is true the list shows its loading state (retry), otherwise its state is reset.
     */
    public final void loadData(final boolean your) {
        if (loading) {
            return;
        }
        loading = true;
        isLoad = true;
        if (your) {
            recyclerView.setLoading();
        } else {
            recyclerView.reset();
        }
        // For example, type 0 sends 1 and type 3 sends 2.
        int type = 1;
        if (this.type!=0){
            type = 2;
        }
        ApiManager.getInstance().createDefaultService(GiftApi.class).getWorkGifts(type,userId,page,pageNum).enqueue(new ApiCallback<GiftResult>() {
            @Override
            public void onResponse(ApiCall<GiftResult> call, ApiResponse<GiftResult> response) {
                GiftResult giftResult = response.body();
                if (null != giftResult){
                    // Page 1 replaces the adapter's whole result and moves page to 2, even if it
                    // holds no gifts.
                    if (page == 1){
                        adapter.setGiftResult(giftResult);
                        adapter.notifyDataSetChanged();
                        page++;
                    }else {
                        if (giftResult.getGifts() != null && giftResult.getGifts().size() > 0) {
                            adapter.addGifts(giftResult.getGifts());
                            adapter.notifyDataSetChanged();
                            page++;
                        } else {
                            refreshLayout.setLoadmoreFinished_2(true);
                        }
                    }
                }
                // A null body changes no data; only the flag and indicators are reset.
                loading = false;
                refreshLayout.finishLoadmore_2();
                refreshLayout.finishRefresh_2();
            }

            @Override
            public void onFailure(ApiCall<GiftResult> call, Throwable t) {
                loading = false;
                refreshLayout.finishLoadmore_2();
                refreshLayout.finishRefresh_2();
                // Only a failed call puts the list into its error state.
                recyclerView.setError();
            }
        });
    }

    public final void initData(){
        Bundle args = getArguments();
        userId = args.getInt(UID);
        type = args.getInt(TAB_TYPE);
        disablePm = args.getBoolean(mShowPmButton);
        adapter = new FanItemAdapter(getContext());
        adapter.setShowingType(FansFragment.SHOWING_TYPE.GIFT_LIST);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataErrorView);
        // With disablePm false the first page loads at once; otherwise it loads only if already
        // visible, and setUserVisibleHint handles later visibility.
        if (!disablePm){
            loadData(false);
        }else {
            if (getUserVisibleHint()){
                loadData(false);
            }
        }
    }
    public final void initView(View view){
        refreshLayout = (SmartRefreshLayout) view.findViewById(2131299689);
        noDataErrorView = view.findViewById(2131300567);
        recyclerView = (EmptyRecyclerView) view.findViewById(2131299213);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new FansDecoration());
        // Lets setUserVisibleHint know the views exist before it loads.
        isInit = true;
    }

    public final void reload(boolean your) {
        if (loading){
            return;
        }
        // Ignored while loading, so page is never reset under a running request.
        page = 1;
        loadData(your);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // For example, a hidden tab becoming visible after initView and before any load starts its
        // first page here.
        if (isInit && isVisibleToUser && !isLoad){
            loadData(false);
        }
    }

    private void retry() {
        reload(true);
    }

}
