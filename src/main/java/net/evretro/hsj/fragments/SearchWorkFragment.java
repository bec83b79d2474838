/*
 * Shows paged search results for works in a two-column staggered grid, requesting 20 works per
 * page through SearchApi for the current keyword. The refresh, load-more and retry listeners lead
 * to refresh or loadWorks, and both use the shared loading flag to avoid overlapping requests.
 * requestWorks clears that flag in its callbacks. Page 1 replaces the adapter contents and later
 * pages append to them. setKeyword marks a refresh as pending, but onCreateView only sets created,
 * so the host must call autoRefreshIfPending after the view exists to start the search.
 */
package net.evretro.hsj.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.OooO0OO.OooOo;

import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.RecommendAdapter;
import app.api.SearchApi;
import app.AppState2;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.view.decoration.TwoLineItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchWorkFragment extends Fragment {
    SmartRefreshLayout refreshLayout;
    EmptyRecyclerView recyclerView;
    private NoDataAndErrorDataView emptyView;
    RecommendAdapter adapter;

    private String keyword;
    /**
     * Reset to 1 by refresh and incremented after every response that was not cancelled, whatever
     * its status.
     */
    private int page = 1;
    /**
     * Cleared in the request callbacks and in autoRefreshIfPending; while it is true, refresh and
     * loadWorks do nothing.
     */
    private boolean loading = false;
    boolean created = false;
    boolean pendingRefresh = true;
    /**
     * Holds the most recently enqueued request.
     */
    Call<WorksResult> call;
    private void bindListeners() {
        refreshLayout.setOnLoadMoreListener_2(new SearchWorkLoadMoreListener(this));

        refreshLayout.setOnRefreshListener_2(new SearchWorkRefreshListener(this));

        emptyView.setRetryHandler(new SearchWorkRetryListener(this));
    }

    private void requestWorks() {
        BaseUser user = AppState2.currentUser;


        // Sends the current user's id, the page number, a page size of 20 and the keyword, without
        // checking whether the keyword is empty.
        call = RetrofitManager.getInstance().createApi(SearchApi.class).searchWorks(user.getId(),page, 20,keyword);
        call.enqueue(new Callback<WorksResult>() {
            @Override
            public void onResponse(Call<WorksResult> call, Response<WorksResult> response) {

                // Responses to cancelled calls are ignored entirely, leaving page, loading and the
                // list untouched.
                if(!call.isCanceled()){
                    WorksResult result = response.body();
                    // On status 1, page 1 replaces the result, later pages append their works, and
                    // an empty later page marks load-more as finished.
                    if(result != null && result.getStatus() == 1){
                        if(page==1){
                            adapter.setWorksResult(result);
                            adapter.notifyDataSetChanged();
                        }else{
                            if(result.getWorks()==null || result.getWorks().size() ==0){
                                refreshLayout.setLoadmoreFinished_2(true);
                            }else{
                                adapter.appendWorks(result.getWorks());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else if(result != null && result.getStatus() == 43){
                        // Status 43 shows the server message as an error tip in the empty view, or
                        // a fallback text when the message is empty.
                        emptyView.setNoDataTips(TextUtils.isEmpty(result.getMsg()) ? StringDecrypter.decrypt("")
                                : result.getMsg());
                        emptyView.showErrorTips(true);
                        recyclerView.setError();
                    }
                    // Both indicators are stopped, since the same callback handles refresh and
                    // load-more.
                    refreshLayout.finishRefresh_2();
                    refreshLayout.finishLoadmore_2();
                    loading = false;
                    page ++;
                }
            }

            @Override
            public void onFailure(Call<WorksResult> call, Throwable throwable) {
                // A failure does not advance page, so the next load-more retries the same page.
                if(!call.isCanceled()) {
                    refreshLayout.finishRefresh_2();
                    refreshLayout.finishLoadmore_2();
                    loading = false;
                }
                    // The error state is set whether or not the call was cancelled.
                    recyclerView.setError();

            }
        });
    }

    private void loadWorks() {
        if(loading) return;
        loading = true;
        requestWorks();
    }

    /**
     * Only records the keyword and marks a refresh as pending.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        pendingRefresh = true;
    }

    /**
     * Does nothing until onCreateView has created the adapter; afterwards it clears the grid with
     * a null result.
     */
    public void clearAdapter(){
        if(adapter!=null){
            adapter.setWorksResult(null);
            adapter.notifyDataSetChanged();
        }
    }
    public void onLoadMore(OooOo refreshLayout) {
        loadWorks();
    }

    public void onRefresh(OooOo refreshLayout) {
        refresh();
    }

    public void retry() {
        refresh();
    }

    /**
     * Starts again from page 1, re-enables load-more and resets the list view before requesting.
     */
    public void refresh() {
        if(loading) return;
        loading = true;
        page = 1;
        refreshLayout.setLoadmoreFinished_2(false);
        recyclerView.reset();
        requestWorks();
    }

    /**
     * Stops both indicators and clears loading so that the refresh started next is not blocked by
     * an earlier request. Unlike the loading flag, the earlier call itself is left running.
     */
    public void autoRefreshIfPending() {

        if (pendingRefresh && created) {
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadmore_2();
            loading = false;
            pendingRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        // layout, view and attribute ids are raw resource values
        View view = inflater.inflate(0x7f0c015f,null);
        refreshLayout = view.findViewById(0x7f090962);
        emptyView = view.findViewById(0x7f090bff);

        recyclerView = view.findViewById(0x7f0907d5);
        // Two columns laid out vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new TwoLineItemSpaceDecoration());
        // The background colour comes from a theme attribute resolved against this context.
        recyclerView.setBackgroundColor(ThemeUtils.resolveThemeAttr(getContext(), 0x7f04007f).data);
        adapter = new RecommendAdapter(1);
        adapter.attachHost(getContext(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        bindListeners();
        // From here on, autoRefreshIfPending can act; pendingRefresh is still true unless it was
        // cleared earlier.
        created = true;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's leak watcher.
        DrawApplication.getLeakWatcher().watch(this);
    }
}
