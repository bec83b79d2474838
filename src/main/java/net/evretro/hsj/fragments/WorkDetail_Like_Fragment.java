/*
 * Shows a paged list of users that PraiseApi.getPraiseList returns, 20 per request, in a
 * FanItemAdapter inside a SmartRefreshLayout. onCreateView binds the views, then wires the
 * listeners, then reads the arguments and loads page 1, either at once or, for lazy fragments,
 * when the fragment becomes visible. Pull-to-refresh resets the page to 1 and load-more fetches
 * the next page. A shared loading flag allows only one request at a time. EventBus delivers
 * Dimensions events that update follow state in the adapter; the fragment registers in onCreate
 * and unregisters in onDestroy.
 */
package net.evretro.hsj.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.FanItemAdapter;
import app.api.PraiseApi;
import app.AppState2;
import app.data.model.Dimensions;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.user.UserListResult;
import net.evretro.hsj.view.ScrollHelper;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 喜欢的人
 */
public class WorkDetail_Like_Fragment extends Fragment implements ScrollHelper.ViewProvider {

    /**
     * Bundle keys written by newInstance and read by initData; both must use the same constants.
     */
    private static final String ARG_USER_ID = StringDecrypter.decrypt("");
    private static final String ARG_LAZY_LOAD = StringDecrypter.decrypt("");
    private static final String ARG_LIST_TYPE = StringDecrypter.decrypt("");


    private EmptyRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private NoDataAndErrorDataView emptyView;

    private FanItemAdapter adapter;
    /**
     * The 1-based page to request next. It rises only after a successful page 1, or after a later
     * page that returned users.
     */
    private int page = 1;
    /**
     * True while a request is in flight. Every entry point checks it, so overlapping requests
     * never start.
     */
    private boolean loading = false;
    private int userId = -1;

    /**
     * Set at the end of bindViews, so setUserVisibleHint never loads before the views exist.
     */
    private boolean viewCreated = false;
    private boolean lazyLoad = false;
    /**
     * Set as soon as any load starts, so becoming visible again does not trigger a second initial
     * load.
     */
    private boolean requested = false;


    /**
     * A listType of 0 is sent to the API as type 1; any other value is sent as type 2.
     */
    private int listType = 0;

    private void setupListeners() {
        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshLayout) {
                // Load-more is ignored while a request runs; that request's callback later
                // finishes the load-more animation.
                if (loading) return;
                loadData(false);
            }
        });
        refreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0oO(OooOo layout) {
                // Closes the refresh spinner at once instead of starting a second request
                // alongside the running one.
                if (loading) {
                    refreshLayout.finishRefresh_2();
                    return;
                }
                refreshData(false);
            }
        });

        emptyView.setRetryHandler(new WorkDetailLikeRetryListener(this));

    }



    /**
     * Only this factory sets the arguments; initData reads them without a null check.
     */
    public static WorkDetail_Like_Fragment newInstance(int userId, int listType,
            boolean lazyLoad){
        WorkDetail_Like_Fragment fragment = new WorkDetail_Like_Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, userId);
        args.putBoolean(ARG_LAZY_LOAD, lazyLoad);
        args.putInt(ARG_LIST_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        Bundle args = getArguments();
        userId = args.getInt(ARG_USER_ID);
        lazyLoad = args.getBoolean(ARG_LAZY_LOAD);
        listType = args.getInt(ARG_LIST_TYPE);
        adapter = new FanItemAdapter(getContext());
        // The adapter must exist before any Dimensions event arrives, because onFocusUser uses it
        // without a check.
        adapter.setShowingType(FansFragment.SHOWING_TYPE.LIKE_LIST);
        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyView(emptyView);

        // A non-lazy fragment loads immediately. A lazy one loads now only if it is already
        // visible; otherwise setUserVisibleHint loads it later.
        if (!lazyLoad) {
            loadData(false);
        } else if (getUserVisibleHint()){
            loadData(false);
        }
    }

    /**
     * When style is true the recycler view shows its loading state; when false it calls reset.
     */
    private void loadData(boolean style) {

        if (loading) return;
        loading = true;
        requested = true;
        /**
         * Load data
         */
        if (style) {
            recyclerView.setLoading();
        } else {
            recyclerView.reset();
        }
        // Example: with listType 0 and page 1, the call is getPraiseList(1, userId, current user
        // id, 1, 20).
        RetrofitManager.getInstance().createApi(PraiseApi.class)
                .getPraiseList(listType == 0 ? 1 : 2, userId,
                        AppState2.currentUser.getId(), page, 20)
                .enqueue(new Callback<UserListResult>() {
                    @Override
                    public void onFailure(Call<UserListResult> call, Throwable t) {
                        /**
                         * Notify UI Data load failed
                         */
                        loading = false;
                        refreshLayout.finishLoadmore_2();
                        refreshLayout.finishRefresh_2();
                        // On failure, page is unchanged, so a retry asks for the same page again.
                        recyclerView.setError();
                    }

                    @Override
                    public void onResponse(Call<UserListResult> call, Response<UserListResult> response) {
                        /**
                         * Handle Data Response (page == 1 or page > 1)
                         */
                        UserListResult userListResult = response.body();
                        // A null body, such as from a non-2xx response, leaves the adapter
                        // untouched, but the flags and animations below are still cleared.
                        if (userListResult != null) {
                            // Page 1 replaces the whole result; later pages append. Example: after
                            // page 1, page becomes 2; a page 2 with 20 users appends them and
                            // makes page 3.
                            if (page == 1) {
                                adapter.setUserListResult(userListResult);
                                adapter.notifyDataSetChanged();
                                page++;
                            } else {
                                if (userListResult.getUsers() != null
                                        && userListResult.getUsers().size() > 0) {
                                    adapter.addUsers(userListResult.getUsers());
                                    adapter.notifyDataSetChanged();
                                    page++;
                                } else {
                                    /**
                                     * Page > 1 means it is 'OnLoadMore', if the result data
                                     * is empty, we need to set Load more finished to avoid
                                     * 'OnLoadMore' to be called repeatedly
                                     */
                                    refreshLayout.setLoadmoreFinished_2(true);
                                }
                            }
                        }
                        /**
                         *  Always remember to finish async task
                         */
                        loading = false;
                        refreshLayout.finishLoadmore_2();
                        refreshLayout.finishRefresh_2();
                    }
                });
    }

    private void bindViews(View root) {
        // These ids must exist in fan_fragment_general_list, which onCreateView inflates just
        // before this call.
        refreshLayout = root.findViewById(R.id.fan_sl_refresh_layout);
        emptyView = root.findViewById(R.id.no_data_error_view);

        recyclerView = root.findViewById(R.id.fan_rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new FansDecoration());
        viewCreated = true;
    }

    /**
     * Refresh the data of recycleView
     * @param showLoading Decide whether to display the progress bar on the screen
     */
    private void refreshData(boolean showLoading) {
        // Resetting page to 1 before loading makes the response take the replace branch instead of
        // the append branch.
        if (loading) return;
        page = 1;
        loadData(showLoading);
    }

    /**
     * Returns null if called before onCreateView has bound the views.
     */
    public View getScrollableView() {
        return recyclerView;
    }

    public void reload() {
        refreshData(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment over its
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fan_fragment_general_list, container, false);
        /**
         * View binding
         */
        bindViews(root);
        /**
         * Bind UI event listeners
         */
        setupListeners();
        /**
         * Notify UI to load data
         */
        initData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Hands the destroyed fragment to the application's leak watcher after unregistering.
        DrawApplication.getLeakWatcher().watch(this);
    }

    /**
     * notify UI data if user's following data is changed
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusUser(Dimensions event) {
        // Runs on the main thread, as the adapter update needs.
        adapter.updateFollowState(event);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser) {
                /**
                 * if fragment is visible to user and has not been requested data
                 */
                if (!requested) {
                    loadData(false);
                }
            }
        }
    }
}
