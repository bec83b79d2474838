/*
 * Shows paged user search results for a keyword in a refreshable list, fetching 20 users per
 * request through SearchApi. The refresh, load-more and retry listeners call back into refresh or
 * onLoadMore, which set the shared loading flag to keep requests from overlapping. requestUsers
 * clears that flag in its callbacks. A refresh starts again at page 1, which replaces the adapter
 * contents, while later pages are appended. setKeyword only marks a refresh as pending;
 * autoRefreshIfPending starts it once the view exists and cancels any call still in flight.
 */
package net.evretro.hsj.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.OooO0OO.OooOo;

import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.FanItemAdapter;
import app.api.SearchApi;
import app.AppState2;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.UserListResult;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUserFragment extends Fragment {
    SmartRefreshLayout refreshLayout;
    EmptyRecyclerView recyclerView;
    private NoDataAndErrorDataView emptyView;
    FanItemAdapter adapter;

    /**
     * Next page to request. refresh resets it to 1, and every response that was not cancelled
     * increments it, including responses with a non-success status.
     */
    private int page = 1;
    /**
     * Set before a request starts and cleared in its callbacks; while it is true, refresh and
     * onLoadMore return without requesting.
     */
    private boolean loading = false;
    /**
     * Becomes true at the end of onCreateView; before that, autoRefreshIfPending does nothing.
     */
    boolean created = false;
    /**
     * setKeyword sets this again, and onCreateView overwrites it with the autoRefresh argument.
     */
    boolean pendingRefresh = true;
    private String keyword;
    /**
     * The most recently enqueued request, kept so that autoRefreshIfPending can cancel it.
     */
    private Call<UserListResult> call;

    private void bindListeners() {
        refreshLayout.setOnLoadMoreListener_2(new SearchUserLoadMoreListener(this));

        refreshLayout.setOnRefreshListener_2(new SearchUserRefreshListener(this));

        emptyView.setRetryHandler(new SearchUserRetryListener(this));
    }

    private void requestUsers() {
        // No request is sent for a null or empty keyword.
        if(TextUtils.isEmpty(keyword)) return;
        BaseUser user = AppState2.currentUser;
        // Sends the current user's id, the page number, a page size of 20 and the keyword.
        call = RetrofitManager.getInstance().createApi(SearchApi.class).searchUsers(user.getId(),page, 20,keyword);
        call.enqueue(new Callback<UserListResult>() {
            @Override
            public void onResponse(Call<UserListResult> call, Response<UserListResult> response) {

                // Responses to cancelled calls are dropped, so a search superseded in
                // autoRefreshIfPending cannot overwrite newer results or change page and loading.
                if(!call.isCanceled()){
                    UserListResult result = response.body();
                    // Status 1 is a success: page 1 replaces the whole result, a later page
                    // appends its users, and an empty later page marks load-more as finished.
                    if(result != null && result.getStatus() == 1){
                        if(page==1){
                            adapter.setUserListResult(result);
                            adapter.notifyDataSetChanged();
                        }else{
                            if(result.getUsers()==null || result.getUsers().size() ==0){
                                refreshLayout.setLoadmoreFinished_2(true);
                            }else{
                                adapter.addUsers(result.getUsers());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else if(result != null && result.getStatus() == 43){
                        // For status 43, the empty view shows the server message as an error tip,
                        // or a fallback text when that message is empty.
                        emptyView.setNoDataTips(TextUtils.isEmpty(result.getMsg()) ? StringDecrypter.decrypt("")
                                : result.getMsg());
                        emptyView.showErrorTips(true);
                        recyclerView.setError();
                    }
                    // Both indicators are stopped because this callback serves refresh and
                    // load-more requests alike.
                    refreshLayout.finishRefresh_2();
                    refreshLayout.finishLoadmore_2();
                    loading = false;
                    page ++;
                }
            }

            @Override
            public void onFailure(Call<UserListResult> call, Throwable throwable) {
                // A failure leaves page unchanged, so the next load-more asks for the same page
                // again.
                if(!call.isCanceled()){
                    refreshLayout.finishRefresh_2();
                    refreshLayout.finishLoadmore_2();
                    loading = false;
                }
                recyclerView.setError();

            }
        });
    }

    /**
     * Creates the fragment and stores its arguments.
     *
     * @param source      source passed on to the adapter
     * @param showingType index into {@link FansFragment.SHOWING_TYPE}
     * @param autoRefresh whether to refresh once the view is created
     * @return new instance of fragment
     */
    public static SearchUserFragment newInstance(int source,int showingType,boolean autoRefresh) {
        // The three values are stored under keys from StringDecrypter, and onCreateView reads them
        // back with the same calls.
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecrypter.decrypt(""), showingType);
        bundle.putInt(StringDecrypter.decrypt(""), source);
        bundle.putBoolean(StringDecrypter.decrypt(""), autoRefresh);

        SearchUserFragment fragment = new SearchUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only stores the keyword and marks a refresh as pending; the search itself starts in
     * autoRefreshIfPending.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        pendingRefresh = true;
    }

    /**
     * Does nothing before onCreateView, while adapter is still null; otherwise it empties the list
     * by passing a null result.
     */
    public void clearAdapter(){
        if(adapter!=null){
            adapter.setUserListResult(null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests whatever page value the previous response left.
     */
    public void onLoadMore(OooOo refreshLayout) {
        if(loading) return;
        loading = true;
        requestUsers();
    }

    public void onRefresh(OooOo refreshLayout) {
        refresh();
    }

    public void retry() {
        refresh();
    }

    /**
     * Goes back to page 1, re-enables load-more and resets the list view before requesting.
     */
    public void refresh() {
        if(loading) return;
        loading = true;
        page = 1;
        refreshLayout.setLoadmoreFinished_2(false);
        recyclerView.reset();
        requestUsers();
    }

    /**
     * Ends any running request by stopping the indicators, clearing loading and cancelling the
     * call so that its late response is ignored. It then asks the layout to refresh automatically.
     */
    public void autoRefreshIfPending() {
        if (pendingRefresh && created) {
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadmore_2();
            loading = false;
            if(call!=null){
                call.cancel();
            }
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
        // layout and view ids are raw resource values
        View view = inflater.inflate(0x7f0c015f,null);
        refreshLayout = view.findViewById(0x7f090962);
        emptyView = view.findViewById(0x7f090bff);

        recyclerView = view.findViewById(0x7f0907d5);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new FansDecoration());
        adapter = new FanItemAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        Bundle bundle = getArguments();
        int showingType = bundle.getInt(StringDecrypter.decrypt(""));
        int source = bundle.getInt(StringDecrypter.decrypt(""));
        // Replaces any pending flag set by setKeyword before the view existed.
        pendingRefresh = bundle.getBoolean(StringDecrypter.decrypt(""));

        // showingType must be a valid ordinal of FansFragment.SHOWING_TYPE; otherwise indexing
        // values() throws.
        adapter.setShowingType(FansFragment.SHOWING_TYPE.values()[showingType]);
        adapter.setGiftId(source);
        bindListeners();
        // Set only after the listeners are bound, so the call below can start a refresh
        // immediately.
        created = true;
        autoRefreshIfPending();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's leak watcher.
        DrawApplication.getLeakWatcher().watch(this);
    }
}
