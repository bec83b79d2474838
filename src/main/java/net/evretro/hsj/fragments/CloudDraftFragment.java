/*
 * Shows the signed-in user's cloud drafts in a staggered grid, and shows a login prompt in place
 * of the list when no user is logged in. initViews builds the views and adapter, initListeners
 * wires the delete button, retry and pull-to-refresh to loadCloudDrafts, and initData chooses
 * whether the login prompt or the refresh layout is visible. Refreshes are started from
 * onLazyLoad, from onResume through the static needsRefresh flag, and from the login-state event.
 * The hosting DraftActivity drives edit mode: startEditMode shows the bottom bars and sets the
 * adapter's operation type. The delete button asks for confirmation, then sends the selected draft
 * ids to the server and removes them from the adapter.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.DraftActivity;
import net.evretro.hsj.adapters.CloudDraftAdapter;
import net.evretro.hsj.adapters.DraftAdapter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.model.result.CloudDraftResult;
import net.evretro.hsj.model.result.CloudItem;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.paint.DRAFT_OPT_TYPE;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.decoration.TwoLineItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import refresh.RefreshCallback;

import refreshkit.RefreshContainer;

import app.util3.DisplayUtils;

import app.collect.LoginGuard;

import app.data.model.CounterHolder;

import app.draft.db.ApiManager;

import app.api.CloudApi2;

import app.theme2.ThemeDrawables;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import app.AppState2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudDraftFragment extends MLazyLoadFragment implements View.OnClickListener {

    /**
     * Set in onAttach, before any view exists; it is the context for the login redirect, the
     * confirm dialog, the loading dialog and the delete toasts.
     */
    public BaseActivity baseActivity;
    public SmartRefreshLayout refreshLayout;
    public EmptyRecyclerView recyclerView;
    public View emptyLoginView;
    public CloudDraftAdapter adapter;

    public NoDataAndErrorDataView noDataView;

    public View editBottomBar;
    public View deleteButton;
    public View normalBottomBar;

    /**
     * Defaults to 2 columns; initViews replaces it only when an activity is available, and the
     * same value goes to both the adapter and the layout manager so they agree on the column
     * count.
     */
    public int spanCount = 2;

    /**
     * True while a draft-list request is in flight, so pull-to-refresh and retry cannot start a
     * second request; it is cleared in the request callbacks.
     */
    public boolean loading = false;

    public static CloudDraftFragment newInstance() {
        CloudDraftFragment fragment = new CloudDraftFragment();
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.layout_cloud_draft_fragment, parent, false);
    }

    @Override
    public void initViews(View view) {
        if (getActivity() != null)  {
            // The value returned for the device type is used directly as the grid's column count.
            spanCount = DeviceUtils.getDeviceType(getActivity());
        }

        recyclerView = (EmptyRecyclerView) (view.findViewById(R.id.id_recyclerview));
        // The adapter starts with no data; loadCloudDrafts fills it later through setData.
        adapter = new CloudDraftAdapter((BaseActivity)getActivity(), null,
                CloudDraftAdapter.CLOUD_DRAFT_TYPE.CLOUD_DRAFT, spanCount);
        // Stable ids let the RecyclerView keep item views across the notifyDataSetChanged calls
        // used for selection and edit mode.
        adapter.setHasStableIds(true);
        adapter.setDraftListener(new DraftAdapter.OnDraftItemListener() {
            @Override
            public void onFolderLongClick(DraftFolderModel draftFolder) {

            }

            @Override
            public void onSelectionChanged(int size) {
                // Keeps the activity's select-all box in step with the selection: with 4 items,
                // selecting 4 checks it and selecting 3 clears it; with 0 items and 0 selected it
                // is also checked.
                DraftActivity draftActivity = (DraftActivity)getActivity();
                if (draftActivity != null) {
                    draftActivity.setSelectAllChecked(size == adapter.getItemCount());
                }
            }

            @Override
            public void onFolderClick(DraftFolderModel draftFolder, boolean ensureVisible) {

            }

            @Override
            public void onDraftClick(DrawInfo model) {

            }

            @Override
            public void onEditModeEntered() {

            }

            @Override
            public void onEditModeExited() {

            }

            @Override
            public void onItemLongClick(int pos) {

            }
        });

        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new TwoLineItemSpaceDecoration());

        //添加empty view
        editBottomBar = view.findViewById(R.id.id_bottomBar);
        noDataView = (NoDataAndErrorDataView) view.findViewById(R.id.id_no_data_view);
        // The RecyclerView shows noDataView itself when the adapter is empty; it starts hidden
        // until a load sets a state on it.
        recyclerView.setEmptyView(noDataView);
        noDataView.setVisibility(View.GONE);

        deleteButton = view.findViewById(R.id.id_delete);
        normalBottomBar = view.findViewById(R.id.id_danmaku_container);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.id_refresh_layout);
        // Load-more is disabled because one request returns the whole draft list.
        refreshLayout.setEnableLoadMore(false);

        //登录框
        emptyLoginView = view.findViewById(R.id.id_need_login_view);
        emptyLoginView.setVisibility(View.GONE);
        Button goToLoginButton = (Button) view.findViewById(R.id.id_go_to_login);
        goToLoginButton.setBackground(ThemeDrawables.createSolidDrawable(
                DisplayUtils.dpToPx(5.0F), ThemeUtils.getAccentColor(getContext())));
        goToLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginGuard.redirectIfNotLoggedInForResult(baseActivity, 11111);
            }
        });
    }

    @Override
    public void initListeners() {
        deleteButton.setOnClickListener(this);
        noDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                // Retry passes true so the empty view shows its loading state; pull-to-refresh
                // passes false because the refresh layout already shows progress.
                loadCloudDrafts(true);
            }
        });

        refreshLayout.setOnRefreshListener_2(new RefreshCallback() {
            @Override
            public void onRefresh(RefreshContainer refreshContainer) {
                loadCloudDrafts(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    /**
     * Static, so it is shared by every instance and can be raised from elsewhere; it is consumed
     * once on the next onResume.
     */
    public static boolean needsRefresh;

    @Override
    public void onThemeChanged(Resources.Theme theme,
            int color) {
    }

    /**
     * Clears the flag before refreshing, so one request to refresh triggers exactly one
     * autoRefresh.
     */
    public void refreshIfNeeded() {
        if (needsRefresh) {
            needsRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStateChanged(CounterHolder counter) {
        // The list is shown and refreshed when the event's count is 1 or the current user is
        // logged in; otherwise the login prompt replaces the list.
        if (counter.count == 1 || AppState2.currentUser.hasLogin()) {
            emptyLoginView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.autoRefresh();
        } else {
            emptyLoginView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Drops any refresh request raised before the data was initialized, so the next onResume
        // does not refresh again.
        needsRefresh = false;

        if (AppState2.currentUser.hasLogin()) {
            emptyLoginView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLoginView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLazyLoad() {
        // The pending flag is cleared before refreshing, so repeated lazy-load calls refresh only
        // once.
        if (pendingLazyRefresh) {
            pendingLazyRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    public final void loadCloudDrafts(boolean loadMask) {
        // A second call while a request is running returns at once; it does not queue another
        // request.
        if (loading) {
            return;
        }

        loading = true;

        if (loadMask) {
            noDataView.showType(NO_DATA_TYPE.LOADING);
        } else {
            noDataView.showType(NO_DATA_TYPE.NONE);
        }

        ApiManager.getInstance().createDefaultService(CloudApi2.class).getDrafts(AppState2.currentUser.getId())
                .enqueue(new ApiCallback<CloudDraftResult>() {

                    @Override
                    public void onFailure(ApiCall<CloudDraftResult> call, Throwable t) {
                        // The callback can arrive after the fragment is detached; the isAdded
                        // check keeps it from touching views or state that are no longer shown.
                        if (isAdded()) {
                            loading = false;
                            refreshLayout.finishRefresh_2();
                            adapter.setData(null);
                            noDataView.showType(NO_DATA_TYPE.ERROR_DATA);
                        }
                    }

                    @Override
                    public void onResponse(ApiCall<CloudDraftResult> call, Response2<CloudDraftResult> response) {
                        if (isAdded()) {
                            loading = false;
                            refreshLayout.finishRefresh_2();
                            // Failure, a non-success result and a success with no body all end the
                            // same way: data is cleared and the error view is shown.
                            DeviceUtils.OperationResult result = DeviceUtils.toOperationResult(response);

                            if (result.success) {
                                noDataView.showType(NO_DATA_TYPE.NONE);
                                CloudDraftResult cloudDraftResult = response.body();
                                if (cloudDraftResult != null) {
                                    // getData may hold an empty list, and in that case the
                                    // registered empty view appears with the NONE type set just
                                    // above.
                                    adapter.setData(cloudDraftResult.getData());
                                } else {
                                    adapter.setData(null);
                                    noDataView.showType(NO_DATA_TYPE.ERROR_DATA);
                                }
                            } else {
                                adapter.setData(null);
                                noDataView.showType(NO_DATA_TYPE.ERROR_DATA);
                            }
                        }
                    }
                });
    }

    /**
     * Selects or clears every item and redraws the whole list; it does nothing if the views have
     * not been built yet.
     */
    public void setAllSelected(boolean allSelected) {
        if (adapter != null) {
            if (allSelected) {
                adapter.selectAll();
            } else {
                adapter.unselectAll();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both bars are toggled together; only editBottomBar is null-checked, since both are found in
     * initViews.
     */
    public final void setBottomBarVisible(boolean visible) {
        if (editBottomBar != null) {
            editBottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            normalBottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void startEditMode(DRAFT_OPT_TYPE type) {
        setBottomBarVisible(true);

        if (adapter != null) {
            adapter.setOptType(type);
            // Clears every check mark, so each edit session starts with nothing selected.
            adapter.setAllChecked(false);
            adapter.notifyDataSetChanged();
        }
    }

    public void exitEditMode() {
        // When the fragment has no activity nothing is reset, including the bottom bars.
        DraftActivity draftActivity = (DraftActivity)getActivity();
        if (draftActivity != null) {
            draftActivity.resetEditState();

            setBottomBarVisible(false);

            // Redraws only when an operation type was active, which avoids a full redraw when edit
            // mode was never entered.
            if (adapter != null && adapter.getOptType() != DRAFT_OPT_TYPE.NONE) {
                adapter.setOptType(DRAFT_OPT_TYPE.NONE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(deleteButton)) {
            confirmDelete();
        }
    }

    public final void confirmDelete() {
        if (adapter != null) {
            List<CloudItem> selected = adapter.getSelectedItems();
            // With an empty selection the user sees a warning toast and no dialog opens.
            if (selected.size() == 0) {
                ToastHelper.showToast(getString(R.string.choose_one_to_delete), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                return;
            }

            new CommonDialog.Builder(baseActivity)
                    .setTitle(R.string.sure_to_delete)
                    .setMessageGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .setPositiveButton(R.string.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the list captured when the dialog was built, not the selection
                            // at the moment the button is clicked.
                            deleteCloudDrafts(selected);
                        }
                    }).setNegativeButton(R.string.cancel, null)
                    .build()
                    .show();
        }
    }

    public final void deleteCloudDrafts(final List<CloudItem> selected) {
        // Edit mode is left before the request is sent, so the bars are hidden while the loading
        // dialog is shown.
        exitEditMode();

        baseActivity.showBaseLoadingDialog(false, true, getString(R.string.under_operation));

        // The server takes draft ids: for selected items with ids 7 and 9 the request carries [7,
        // 9], and the same list is later passed to removeItems.
        List<Integer> drafts = new ArrayList<>();
        for(CloudItem cloudItem : selected) {
            drafts.add(cloudItem.getId());
        }

        ApiManager.getInstance().createDefaultService(CloudApi2.class)
                .deleteDrafts(AppState2.currentUser.getId(), drafts)
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                        DeviceUtils.OperationResult result = DeviceUtils.toOperationResult(response);

                        if (result.success) {
                            if (adapter != null) {
                                // Removes items locally by id instead of reloading the list from
                                // the server.
                                adapter.removeItems(drafts);
                            }

                            ToastHelper.showToast(baseActivity.getString(R.string.delete_success), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                        } else {
                            ToastHelper.showToast(String.format(baseActivity.getString(R.string.deleted_fail_format), result.message), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }

                        // The loading dialog is dismissed on every response, whether it succeeds
                        // or not.
                        baseActivity.dismissBaseLoadingDialog();
                    }

                    @Override
                    public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                        // On a transport failure the network-error text is put into the same
                        // failure format used for server-side errors.
                        ToastHelper.showToast(String.format(baseActivity.getString(R.string.deleted_fail_format), baseActivity.getString(R.string.network_error)), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        baseActivity.dismissBaseLoadingDialog();
                    }
                });
    }
}
