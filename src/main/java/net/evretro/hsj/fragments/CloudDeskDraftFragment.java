/*
 * Shows the cloud drafts as a grid of folders and their files, with pinned folder headers,
 * pull-to-refresh, load-more and a search mode. initViews binds the views and creates the
 * presenter, initToolbar wires refresh, load-more and header clicks, and initData picks the column
 * count, builds the adapter and grid, then calls autoRefresh so the first request goes out.
 * Requests go through presenter.post and come back in onSuccess or onFail, which tell folder-list,
 * file-list and search replies apart by iParam.code(). Folder replies fill the shared folders
 * list, while search replies fill a single synthetic folder in folderCache, and the adapter is
 * pointed at whichever list was loaded last. The refresh and load-more listeners raise the loading
 * flag before asking, and both callbacks clear it at their end.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.adapters.CloudItemAdapter;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.cloud.CloudGetFileListResult;
import net.evretro.hsj.model.result.cloud.CloudGetFolderListResult;
import net.evretro.hsj.model.result.cloud.CloudSearchResult;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.cloud.CloudSearchParam;
import net.evretro.hsj.net.param.cloud.GetFileListParam;
import net.evretro.hsj.net.param.cloud.GetFolderListParam;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.cloud.PinnedHeaderItemDecoration;
import net.evretro.hsj.view.cloud.PinnedHeaderRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import o000O.OooO00o_2;
import o000O.OooO0OO_2;

import o000O0O0.OooOo_2;

import app.AppState2;
import app.text.StringResources;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

/**
 * Column mode lives in autoLoadEnabled and spanCount: true means 4 columns and false means 2,
 * persisted under preference key suffix 3 as 0 or 1 respectively.
 */
public class CloudDeskDraftFragment extends CloudBaseFragment {

    public SmartRefreshLayout refreshLayout;
    public PinnedHeaderRecyclerView recyclerView;
    public NoDataAndErrorDataView emptyView;
    /**
     * Anchor for the folder menu opened from a pinned header's action; while it is null that
     * action does nothing.
     */
    public View footerView;

    public static CloudDeskDraftFragment newInstance() {
        CloudDeskDraftFragment fragment = new CloudDeskDraftFragment();
        return fragment;
    }

    @Override
    public void onFolderMenuClick(View itemView, CloudFolderModel folder, int pos) {

        // Item menu taps open the popup anchored at the tapped item view.
        showFolderMenu(itemView, folder, pos);
    }

    /**
     * 编辑文件夹菜单
     */
    public final void showFolderMenu(View itemView, final CloudFolderModel folder, final int pos) {
        int showDialogY = DisplayUtils.dpToPx(-20.0f);
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        // Rows in the lower third of the screen get a -130dp offset so the popup opens upward and
        // stays on screen, others keep -20dp; e.g. on a 1920px screen the threshold is 1280px, so
        // an item whose top is at 1400px uses -130dp.
        if (location[1] > AppState2.screenHeight * 2 / 3) {
            showDialogY = DisplayUtils.dpToPx(-130.0f);
        }else {
            showDialogY = DisplayUtils.dpToPx(-20.0f);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.menu_cloud_folder, null);
        CustomPopupWindow customPopWindow = new CustomPopupWindow.Builder(getContext())
                .setContentView(view)
                .setDimBackground(false)
                .setDimAmount(1.0f)
                .setFocusable3(true)
                .setClippingEnabled(true)
                .setUseCustomKeys(true)
                .create()
                .showAsDropDown(itemView,0, showDialogY);
        TextView tvAddIntoMobile = view.findViewById(R.id.tv_add_into_mobile);
        // The add-into-mobile entry is hidden here and has no case in FolderMenuListener, so it
        // would only dismiss the popup.
        tvAddIntoMobile.setVisibility(View.GONE);
        TextView tvRename = view.findViewById(R.id.tv_rename);
        TextView tvDelete = view.findViewById(R.id.tv_delete);
        // One listener serves every entry and dismisses the popup before acting, so it needs the
        // popup created above.
        FolderMenuListener folderMenuListener = new FolderMenuListener(this, customPopWindow, folder, pos);
        tvAddIntoMobile.setOnClickListener(folderMenuListener);
        tvRename.setOnClickListener(folderMenuListener);
        tvDelete.setOnClickListener(folderMenuListener);
    }



    @Override
    public void initToolbar() {

        // Pull-to-refresh starts over: in search mode pageNo goes back to 0 before requestSearch,
        // otherwise viewMode returns to 1 and tailFolderFlag and moving are cleared before
        // requestFolderList asks again.
        refreshLayout.setOnRefreshListener(new OooO0OO_2() {
            @Override
            public void OooO0Oo(OooOo_2 refreshLayout) {
                loading = true;
                if (isNewSearch) {
                    pageNo = 0;
                    requestSearch(3);
                }else {
                    viewMode = 1;
                    tailFolderFlag = false;
                    moving = false;
                    requestFolderList();
                }
            }
        });


        // Load-more repeats the current mode's request without resetting anything, so it continues
        // from the pageNo or viewMode left by the last successful reply.
        refreshLayout.setOnLoadMoreListener(new OooO00o_2() {
            @Override
            public void OooOO0o(OooOo_2 refreshLayout) {
                loading = true;
                if (isNewSearch) {
                    requestSearch(3);
                }else {
                    requestFolderList();
                }
            }
        });

        recyclerView.setOnPinnedHeaderClickListener(new PinnedHeaderRecyclerView.OnPinnedHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                // Only folder headers react; other item types are ignored.
                Object o = adapter.getItem(position);
                if (o instanceof CloudFolderModel) {
                    CloudFolderModel folder = (CloudFolderModel) o;
                    // A null folders list and the root folder (id 0) cannot be collapsed or
                    // expanded.
                    if (folders == null || folder.getId() == 0) {
                        return;
                    }
                    // The flag is flipped on the entry in folders with the same id, using the
                    // clicked folder's current state, and expanding it also calls onFolderClick to
                    // load its files.
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i).getId() == folder.getId()) {
                            folders.get(i).setExpand(!folder.isExpand());
                            if (folders.get(i).isExpand()) {
                                onFolderClick(3, folder);
                            }
                            break;
                        }
                    }
                    // Redraws even when no entry matched the id.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHeaderActionClick(int position) {
                Object o = adapter.getItem(position);
                if (o instanceof CloudFolderModel) {
                    // The menu is anchored to footerView rather than to the header, and is skipped
                    // when that view is missing.
                    if (footerView != null) {
                        CloudFolderModel folder = (CloudFolderModel) o;
                        showFolderMenu(footerView, folder, position);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

        // A value of -1 is treated as nothing stored yet: the default then comes from
        // DeviceUtils.isDefaultAppName (true gives 4 columns and stores 0, false gives 2 and
        // stores 1); a stored 0 restores 4 columns and any other value 2.
        int oldValue = AppPreferences.getIntByKeySuffix(3);
        if (oldValue == -1) {
            if (DeviceUtils.isDefaultAppName()) {
                autoLoadEnabled = true;
                spanCount = 4;
            }else {
                autoLoadEnabled = false;
                spanCount = 2;
            }
            int newValue = autoLoadEnabled ? 0 : 1;
            AppPreferences.setIntByKeySuffix(3, newValue);
        }else {
            autoLoadEnabled = oldValue == 0;
            spanCount = autoLoadEnabled ? 4 : 2;
        }

        // The adapter must exist before the span lookup below, which reads view types from it each
        // time the grid lays out.
        adapter = new CloudItemAdapter(getContext(), this, recyclerView, 3, folders, this);
        adapter.setColumnCount(spanCount);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //设置跨度大小
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //通过判断不同的itemType设置不同的GridView中的列
                switch (adapter.getItemViewType(position)) {
                    case 1:
                    case 3:
                        return spanCount;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        // ItemTouchHelper routes drag and swipe gestures on the list to the MyItemTouchHelper
        // callback.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MyItemTouchHelper());
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Triggers the refresh listener set in initToolbar, which sends the first request.
        refreshLayout.autoRefresh();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cloud_desk_draft, container, false);
    }

    @Override
    public void initViews(View rootView) {

        // This presenter is the one requestFolderList posts through, and onDestroyView destroys
        // it.
        presenter = new NetPresenter(this);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.freshLayout);
        recyclerView = (PinnedHeaderRecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (NoDataAndErrorDataView) rootView.findViewById(R.id.ndev_no_data_and_error);
        footerView = rootView.findViewById(R.id.footer_view);
        recyclerView.setEmptyMinCount(1);
        recyclerView.setEmptyView(emptyView);
        String noDataTips = StringResources.decode("");
        noDataTips += StringResources.decode("");
        emptyView.setNoDataTips(Html.fromHtml(noDataTips));
        emptyView.setEmptyDrawable(getResources().getDrawable(R.drawable.img_cloud_empty_tip));
        emptyView.setVisibility(View.GONE);
        // Tapping the no-data text opens the desk activity's market URL in WebViewActivity.
        emptyView.setNoDataTvListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.launchWithOptions(getActivity(), "", getDeskActivity().getMarketUrl(false),
                        true);
            }
        });
    }


    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public boolean isEditable() {
        // The 4-column mode is what this fragment reports as editable.
        return autoLoadEnabled;
    }

    @Override
    public boolean isMultiSelect() {
        // Flips between the 4-column and 2-column layouts, stores 0 or 1 under key suffix 3,
        // updates the grid and returns the new autoLoadEnabled; e.g. from 2 columns it switches to
        // 4, stores 0 and returns true.
        autoLoadEnabled = !autoLoadEnabled;
        spanCount = autoLoadEnabled ? 4 : 2;
        AppPreferences.setIntByKeySuffix(3, autoLoadEnabled ? 0 : 1);
        // An existing GridLayoutManager is reused with the new span count and lookup; otherwise a
        // new vertical grid is created and installed.
        if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanCount(spanCount);
            //设置跨度大小
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //通过判断不同的itemType设置不同的GridView中的列
                    switch (adapter.getItemViewType(position)) {
                        case 1:
                        case 3:
                            return spanCount;
                        default:
                            return 1;
                    }
                }
            });
        }else {
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            //设置跨度大小
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //通过判断不同的itemType设置不同的GridView中的列
                    switch (adapter.getItemViewType(position)) {
                        case 1:
                            return spanCount;
                        default:
                            return 1;
                    }
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        // The adapter also keeps the column count, then a full redraw lays every row out again.
        adapter.setColumnCount(spanCount);
        adapter.notifyDataSetChanged();
        return autoLoadEnabled;
    }

    public void reloadData() {
        loadFileList(3, 0, 0, false);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int i) {

    }

    public final void requestFolderList() {
        // Asks for a folder page with the current viewMode; the reply is handled in the 113008
        // branches, which cast the param back to GetFolderListParam.
        GetFolderListParam param = new GetFolderListParam(3, 0, viewMode, 50, 50);
        presenter.post(param);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter created in initViews once the views are gone.
        presenter.destroy();
    }

    @Override
    public void onFail(IParam iParam, ApiException e) {
        // Folder-list (113008) and file-list (113009) failures stop both refresh indicators and
        // toast a generic error, with the exception message appended when there is one.
        if (113008 == iParam.code() || 113009 == iParam.code()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            String message = "";
            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                message = StringResources.decode("") + e.getMessage();
            }
            ToastHelper.show(ResourceHelper.getString(R.string.view_string_40008) + message);
            // For a failed file page, the folder whose id matches param.folderId gets loading
            // state 2 and its load-more item is rebuilt before the redraw.
            if (113009 == iParam.code()) {
                GetFileListParam param = (GetFileListParam) iParam;
                if (folders != null) {
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i).getId() == param.folderId) {
                            CloudFolderModel folder = folders.get(i);
                            folder.setIsLoading(2);
                            refreshLoadMoreItem(folder);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }else if (113003 == iParam.code()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            String message = "";
            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                message = StringResources.decode("") + e.getMessage();
            }
            ToastHelper.show(ResourceHelper.getString(R.string.view_string_40008) + message);
        }
        // Cleared for every code, including ones not handled above.
        loading = false;
    }

    @Override
    public void onSuccess(IParam iParam, ResultBase resultBase) {

        // Folder-list reply; a first page restarts the list by emptying folders and removedIds and
        // posting handler message 500 after 1500 ms.
        if (113008 == iParam.code()) {
            GetFolderListParam param = (GetFolderListParam) iParam;
            if (param.pageNo == 1) {
                handler.sendEmptyMessageDelayed(500, 1500);
                folders.clear();
                removedIds.clear();
            }
            CloudGetFolderListResult result = (CloudGetFolderListResult) resultBase;
            // An empty page ends paging: load-more is disabled and tailFolderFlag is set.
            if (result.getData() == null || result.getData().size() == 0) {
                refreshLayout.setEnableLoadMore(false);
                tailFolderFlag = true;
            }else {
                // Incoming ids already in removedIds replace their old entries: e.g. with
                // removedIds {5}, folders [3,5] and a page [5,7], id 5 is collected, folder 5 is
                // dropped, id 3 is recorded, and the append leaves [3,5,7].
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < result.getData().size(); i++) {
                    if (removedIds.contains(result.getData().get(i).getId())) {
                        ids.add(result.getData().get(i).getId());
                    }
                }
                if (ids.size() > 0) {
                    List<CloudFolderModel> removedFolders = new ArrayList<>();
                    if (folders != null) {
                        for (int i = 0; i < folders.size(); i++) {
                            if (ids.contains(folders.get(i).getId())) {
                                removedFolders.add(folders.get(i));
                            }
                            if (!removedIds.contains(folders.get(i).getId())) {
                                removedIds.add(folders.get(i).getId());
                            }
                        }
                        folders.removeAll(removedFolders);
                    }
                }
                // A page shorter than pageSize is the last one, e.g. 30 folders against a page
                // size of 50 sets tailFolderFlag, but load-more stays enabled until an empty page
                // arrives.
                if (result.getData().size() < param.pageSize) {
                    tailFolderFlag = true;
                }
                folders.addAll(result.getData());
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // On a first page the root folder (id 0) from the reply gets its own paging state:
            // hasMore is true only when its files reach rootPageSize, e.g. with 50 that means 50
            // files keep it true while 49 or none clear it, and its page number starts at 1.
            if (param.pageNo == 1) {
                selectNearestFile(-1);
                CloudFolderModel rootFolder = null;
                for (int i = 0; result.getData() != null && i < result.getData().size(); i++) {
                    if (result.getData().get(i).getId() == 0) {
                        rootFolder = result.getData().get(i);
                        break;
                    }
                }
                if (rootFolder != null) {
                    rootFolder.setIsLoading(0);
                    if (rootFolder.getFiles() != null && rootFolder.getFiles().size() > 0) {
                        if (rootFolder.getFiles().size() < param.rootPageSize) {
                            rootFolder.setHasMore(false);
                        }else {
                            rootFolder.setHasMore(true);
                        }
                    }else {
                        rootFolder.setHasMore(false);
                    }
                    rootFolder.setPageNo(1);
                    refreshLoadMoreItem(rootFolder);
                }
            }
            // The adapter is attached only on the first successful folder reply; later replies
            // just redraw.
            adapter.setFolders(folders);
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
            // viewMode advances after each successful folder page, so the next requestFolderList
            // sends the following value.
            viewMode++;
        }else if (113009 == iParam.code()) {
            // File-list reply; only the folder whose id matches param.folderId changes, its
            // placeholders are removed first and, while moving, removeFiles is applied with the
            // reply's files before the merge.
            GetFileListParam param = (GetFileListParam) iParam;
            CloudGetFileListResult result = (CloudGetFileListResult) resultBase;
            if (folders != null) {
                for (int i = 0; i < folders.size(); i++) {
                    if (folders.get(i).getId() == param.folderId) {
                        CloudFolderModel folder = folders.get(i);
                        removePlaceholders(folder);
                        if (moving) {
                            removeFiles(folder, result.getData());
                        }
                        folder.setIsLoading(0);
                        // E.g. with a pageSize of 20, a 20-file reply keeps hasMore true, 12 files
                        // clear it, and an empty reply clears it without touching the current
                        // files.
                        if (result.getData() == null || result.getData().size() == 0) {
                            folder.setHasMore(false);
                        }else {
                            if (result.getData().size() < param.pageSize) {
                                folder.setHasMore(false);
                            }else {
                                folder.setHasMore(true);
                            }
                            // A folder with no list takes the reply's list itself; otherwise page
                            // 1 replaces the existing files and later pages append.
                            if (folder.getFiles() == null) {
                                folder.setFiles(result.getData());
                            }else {
                                if (param.pageNo == 1) {
                                    folder.getFiles().clear();
                                }
                                folder.getFiles().addAll(result.getData());
                            }
                        }
                        // The page number is recorded even for empty replies, then padFolderFiles
                        // and refreshLoadMoreItem rebuild the trailing items before the redraw.
                        folder.setPageNo(param.pageNo);
                        padFolderFiles(folder);
                        refreshLoadMoreItem(folder);
                        adapter.setFolders(folders);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }else if (113003 == iParam.code()) {
            // Search reply; results live in folderCache as one expanded synthetic folder with id
            // -2, created on first use.
            CloudSearchParam param = (CloudSearchParam) iParam;
            CloudSearchResult result = (CloudSearchResult) resultBase;
            if (param.pageNo == 1) {
                handler.sendEmptyMessageDelayed(500, 1500);
            }
            if (folderCache.size() == 0) {
                CloudFolderModel searchFolder = new CloudFolderModel();
                searchFolder.setId(-2);
                searchFolder.setExpand(true);
                folderCache.add(searchFolder);
            }
            if (folderCache.get(0).getFiles() == null) {
                folderCache.get(0).setFiles(new ArrayList<>());
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Page 1 clears the earlier results, and every new file is tagged with folderId -2
            // before being appended.
            if (param.pageNo == 1) {
                folderCache.get(0).getFiles().clear();
            }
            ArrayList<CloudFileModel> files = result.getData();
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    files.get(i).setFolderId(-2);
                    folderCache.get(0).getFiles().add(files.get(i));
                }
            }
            // Search paging follows the result's hasMore flag rather than the page size, and the
            // adapter is switched to folderCache.
            refreshLayout.setNoMoreData(!result.isHasMore());
            adapter.setFolders(folderCache);
            adapter.notifyDataSetChanged();
            // pageNo advances after each search page; pull-to-refresh resets it to 0.
            pageNo++;
        }
        // Cleared after every code, handled or not.
        loading = false;
    }
}
