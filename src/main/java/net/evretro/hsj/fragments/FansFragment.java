/*
 * Shows one paged user list. onCreate reads the arguments written by newInstance, and initViews
 * builds a FanItemAdapter with the showing type mapped through adapterType. initData,
 * pull-to-refresh and reload request page 1, and load-more requests the next page. loadPage gets
 * its request from buildRequest by showingType. On success it replaces the adapter's data on a
 * refresh or appends the users otherwise, then advances pageNo. pageNo and loading are shared by
 * every load path. Failures close the refresh and load-more indicators and switch the empty view
 * to its error state.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.R;
import net.evretro.hsj.adapters.FanItemAdapter;
import net.evretro.hsj.model.result.user.UserListResult;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import app.AppState2;
import app.api.UserApi;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

/**
 * 用户列表：粉丝、关注（也用于 @ 好友、选择好友）、屏蔽和拉黑的人。FanItemAdapter 按 SHOWING_TYPE 显示每一项。
 */
public class FansFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String ARG_USER_ID = "fans_user_id";
    public static final String ARG_SHOWING_TYPE = "fans_showing_type";
    public static final String ARG_GIFT_ID = "fans_gift_id";
    public static final String ARG_AT_MODE = "fans_at_mode";
    /**
     * Sent as the page size with the fans and attention requests. Every list also uses it to
     * decide where the list ends: a page with fewer than 20 users means no more data.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Stored in the arguments by ordinal, so the order of the constants must stay fixed.
     */
    public enum SHOWING_TYPE {
        FANS,
        FOLLOWS,
        FOLLOWING,
        FOCUS,
        MEM_FOCUS,
        AT,
        AT_USER,
        SELECT,
        SELECT_FRIEND,
        GIVE_VIP,
        BLACK,
        BLOCKED,
        ALL_BLACK,
        BLACK_LIST,
        BLOCK_LIST,
        SPECIAL_LIST,
        LIKE,
        LIKE_LIST,
        GIFT_LIST
    }

    public int userId;
    public SHOWING_TYPE showingType = SHOWING_TYPE.FANS;
    public int giftId;
    public boolean atMode;
    /**
     * The next page to request: set back to 1 on refresh and raised by one after each successful
     * page.
     */
    public int pageNo = 1;
    /**
     * True while a request is out; load-more is skipped during that time, but refresh is not.
     */
    public boolean loading;

    public SmartRefreshLayout refreshLayout;
    public EmptyRecyclerView recyclerView;
    public NoDataAndErrorDataView noDataView;
    public FanItemAdapter adapter;

    /**
     * Leaves atMode false.
     */
    public static FansFragment newInstance(int userId, SHOWING_TYPE showingType, int giftId) {
        return newInstance(userId, showingType, giftId, false);
    }

    public static FansFragment newInstance(int userId, SHOWING_TYPE showingType, int giftId, boolean atMode) {
        FansFragment fragment = new FansFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, userId);
        args.putInt(ARG_SHOWING_TYPE, showingType.ordinal());
        args.putInt(ARG_GIFT_ID, giftId);
        args.putBoolean(ARG_AT_MODE, atMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getInt(ARG_USER_ID);
            // A missing key gives ordinal 0, which is FANS.
            showingType = SHOWING_TYPE.values()[args.getInt(ARG_SHOWING_TYPE, 0)];
            giftId = args.getInt(ARG_GIFT_ID);
            atMode = args.getBoolean(ARG_AT_MODE);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_fans, container, false);
    }

    /** The adapter's own name for the lists whose items can be taken off again. */
    public static SHOWING_TYPE adapterType(SHOWING_TYPE type) {
        // For example, ALL_BLACK becomes BLACK_LIST; every type not named here reaches the adapter
        // unchanged.
        if (type == SHOWING_TYPE.BLACK || type == SHOWING_TYPE.ALL_BLACK) {
            return SHOWING_TYPE.BLACK_LIST;
        }
        if (type == SHOWING_TYPE.BLOCKED) {
            return SHOWING_TYPE.BLOCK_LIST;
        }
        return type;
    }

    @Override
    public void initViews(View contentView) {
        refreshLayout = contentView.findViewById(R.id.fans_refresh_layout);
        recyclerView = contentView.findViewById(R.id.fans_recycler_view);
        noDataView = contentView.findViewById(R.id.fans_no_data_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FanItemAdapter(getActivity());
        adapter.setShowingType(adapterType(showingType));
        adapter.setGiftId(giftId);
        // In @ mode the adapter is told to show nicknames.
        adapter.setShowNickname(atMode);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataView);
        noDataView.setRetryHandler(new FansRetryHandler(this));
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPage(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadPage(false);
            }
        });
    }

    @Override
    public void initData() {
        loadPage(true);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int uiMode) {
        if (noDataView != null) {
            noDataView.onUiModeChange(theme, uiMode);
        }
    }

    /** Retry from the error view. */
    public void reload() {
        if (noDataView != null) {
            noDataView.showType(NO_DATA_TYPE.LOADING);
        }
        loadPage(true);
    }

    public ApiCall<UserListResult> buildRequest(int page) {
        UserApi api = RetrofitManager.getInstance().createApi(UserApi.class);
        // Reads the signed-in user from AppState2 on each call, so currentUser must be set before
        // any page loads.
        int visitorId = AppState2.currentUser.getId();
        // BLACK and BLOCKED both use getMaskList, told apart by "1" and "2". Every type not named
        // here, such as FOLLOWS, AT or GIFT_LIST, falls through to the attention list.
        switch (showingType) {
            case FANS:
                return api.getFans(userId, visitorId, page, PAGE_SIZE);
            case BLACK:
                return api.getMaskList(userId, page, "1");
            case BLOCKED:
                return api.getMaskList(userId, page, "2");
            case ALL_BLACK:
                return api.getAllBlackUsers(userId, page);
            default:
                return api.getAttention(userId, visitorId, page, PAGE_SIZE);
        }
    }

    public void loadPage(final boolean refresh) {
        // A refresh is never blocked: it resets pageNo and sends a request even when an earlier
        // one is still out.
        if (loading && !refresh) {
            return;
        }
        loading = true;
        if (refresh) {
            pageNo = 1;
        }
        buildRequest(pageNo).enqueue(new ApiCallback<UserListResult>() {
            @Override
            public void onFailure(ApiCall<UserListResult> call, Throwable t) {
                onLoadFailed();
            }

            @Override
            public void onResponse(ApiCall<UserListResult> call, Response2<UserListResult> response) {
                UserListResult result = response.body();
                // A null body or any status other than 1 counts as a failure.
                if (result == null || result.getStatus() != 1) {
                    onLoadFailed();
                    return;
                }
                // Once the activity is gone, the adapter and views are left alone.
                if (!isActivityAlive()) {
                    return;
                }
                if (refresh) {
                    adapter.setUserListResult(result);
                } else if (result.getUsers() != null) {
                    adapter.addUsers(result.getUsers());
                }
                // pageNo moves on even when a load-more brought back no users.
                pageNo++;
                loading = false;
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh_2();
                refreshLayout.finishLoadmore_2();
                // For example, 20 users mean more may follow, while 7 users or null make the
                // layout report no more data.
                refreshLayout.setNoMoreData_2(result.getUsers() == null || result.getUsers().size() < PAGE_SIZE);
            }
        });
    }

    private void onLoadFailed() {
        // loading is cleared before the liveness check, so a later retry is not blocked.
        loading = false;
        if (!isActivityAlive()) {
            return;
        }
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadmore_2();
        noDataView.showType(NO_DATA_TYPE.ERROR_DATA);
    }
}
