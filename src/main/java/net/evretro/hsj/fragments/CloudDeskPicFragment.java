/*
 * Shows the cloud desk pictures as a grid of folders with pinned headers, where each folder
 * expands to its files, and loads every page through a NetPresenter. initViews binds the views and
 * creates the presenter. initData uses those views to build the adapter and grid, then calls
 * autoRefresh, which fires the refresh listener set in initToolbar. Responses come back to
 * onSuccess or onFail, keyed by request code: 113008 folder pages fill the shared folders list,
 * 113009 file pages fill one folder, and 113003 search pages fill a single synthetic folder in
 * folderCache. Base-class state such as loading, viewMode, pageNo, isNewSearch and moving ties the
 * refresh and load-more gestures to these results.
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

import app.AppState2;
import app.text.TextCodec;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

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

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 云文件-云桌面
 */
public class CloudDeskPicFragment extends CloudBaseFragment {

    /**
     * Set in initViews and drives both pull-to-refresh and load-more; every response branch
     * finishes both gestures so neither spinner is left running.
     */
    public SmartRefreshLayout refreshLayout;
    public PinnedHeaderRecyclerView recyclerView;
    public NoDataAndErrorDataView emptyView;
    /**
     * Anchor for the folder menu when it is opened from a pinned header's action; header actions
     * do nothing when this view is null.
     */
    public View floatButton;

    public static CloudDeskPicFragment newInstance() {
        CloudDeskPicFragment fragment = new CloudDeskPicFragment();
        return fragment;
    }

    @Override
    public void onFolderMenuClick(View view, CloudFolderModel folder, int position) {
        // Opens the same popup menu that pinned header actions open, anchored at the tapped view.
        showFolderMenu(view, folder, position);
    }

    @Override
    public void initToolbar() {
        // Needs refreshLayout and recyclerView from initViews; the refresh listener is also the
        // path for the first load, since initData calls autoRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Stays true until onSuccess or onFail clears it at its end.
                loading = true;
                if (isNewSearch) {
                    // The search success branch increments pageNo after each page, so resetting it
                    // here restarts the search from the beginning.
                    pageNo = 0;
                    requestSearch(2);
                } else {
                    // viewMode is the third argument of the folder request and goes up by one
                    // after each folder page, so resetting it to 1 reloads from the first page;
                    // moving is cleared so refreshed file pages skip removeFiles.
                    viewMode = 1;
                    tailFolderFlag = false;
                    moving = false;
                    loadFolderList();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more resends the current mode's request without resetting any counter, so
                // it asks for the page after the last one received.
                loading = true;
                if (isNewSearch) {
                    requestSearch(2);
                } else {
                    loadFolderList();
                }
            }
        });

        recyclerView.setOnPinnedHeaderClickListener(new PinnedHeaderRecyclerView.OnPinnedHeaderClickListener() {
            @Override
            public void onHeaderClick(int headerPos) {
                Object obj = adapter.getItem(headerPos);
                // Only folder rows react; a tap on any other header item is ignored.
                if (!(obj instanceof CloudFolderModel)) {
                    return;
                }
                CloudFolderModel folder = (CloudFolderModel) obj;
                // Folder id 0 is the root folder, which onSuccess handles as a whole, so it never
                // toggles here.
                if (folders == null || folder.getId() == 0) {
                    return;
                }
                // The matching entry in folders is found by id and flipped; only an expand, not a
                // collapse, also calls onFolderClick(1, folder).
                for (int i=0; i<folders.size(); i++) {
                    if (folders.get(i).getId() == folder.getId()) {
                        folders.get(i).setExpand(!folder.isExpand());
                        if (folders.get(i).isExpand()) {
                            onFolderClick(1, folder);
                        }
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onHeaderActionClick(int headerPos) {
                // Same folder-only filter as header clicks, but the menu is anchored at
                // floatButton rather than at the header.
                Object obj = adapter.getItem(headerPos);
                if (!(obj instanceof CloudFolderModel)) {
                    return;
                }
                if (floatButton == null) {
                    return;
                }
                final CloudFolderModel folder = (CloudFolderModel) obj;
                showFolderMenu(floatButton, folder, headerPos);
            }
        });
    }

    @Override
    public void initData() {
        // The stored value for suffix 2 picks the layout: -1 means unset, 0 means four columns
        // with the flag on, and anything else means two columns. For example, a first launch under
        // the default app name gives 4 columns and stores 0, so the next launch reads 0 and again
        // gets 4.
        int order = AppPreferences.getIntByKeySuffix(2);
        if (order == -1) {
            if (DeviceUtils.isDefaultAppName()) {
                autoLoadEnabled = true;
                spanCount = 4;
            } else {
                autoLoadEnabled = false;
                spanCount = 2;
            }
            AppPreferences.setIntByKeySuffix(2, autoLoadEnabled ? 0 : 1);
        } else {
            autoLoadEnabled = order == 0;
            spanCount = order == 0 ? 4 : 2;
        }
        // The adapter starts on the shared folders list; a search later switches it to folderCache
        // through setFolders.
        adapter = new CloudItemAdapter(getContext(), this, recyclerView,
                2, folders, this);
        adapter.setColumnCount(spanCount);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 1 and 3 take the whole row and every other item takes one cell, so
                // with spanCount 4 a file fills a quarter of the width.
                int type = adapter.getItemViewType(position);
                if (type == 1 ||
                        type == 3) {
                    return spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        new ItemTouchHelper(new CloudBaseFragment.MyItemTouchHelper()).attachToRecyclerView(recyclerView);
        // No data is requested directly; the refresh listener from initToolbar performs the first
        // folder load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View view) {
        // Responses to this presenter's posts arrive in this fragment's onSuccess and onFail;
        // onDestroyView destroys it.
        presenter = new NetPresenter(this);
        refreshLayout = view.findViewById(R.id.srl);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        floatButton = view.findViewById(R.id.float_btn);
        recyclerView.setEmptyMinCount(1);
        recyclerView.setEmptyView(emptyView);
        // The no-data hint is assembled from two TextCodec strings and rendered as HTML.
        StringBuilder str = new StringBuilder(TextCodec.decryptText(""));
        str.append(TextCodec.decryptText(""));
        emptyView.setNoDataTips(Html.fromHtml(str.toString()));
        emptyView.setEmptyDrawable(getResources().getDrawable(R.drawable.emotion_1));
        emptyView.setVisibility(View.GONE);
        emptyView.setNoDataTvListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the no-data text opens a web page at the desk activity's market URL.
                WebViewActivity.launchWithOptions(getActivity(), "", getDeskActivity().getMarketUrl(false), true);
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // initViews looks up srl, recycler_view and empty_view in this layout; float_btn may be
        // missing, because its only use is null-checked.
        View view = inflater.inflate(R.layout.dialog_wallpaper_detail_comment, container, false);
        return view;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public boolean isEditable() {
        // Reports the layout flag: true while the four-column mode is active.
        return autoLoadEnabled;
    }

    @Override
    public boolean isMultiSelect() {
        // Flips between four and two columns, stores the choice and returns the new flag. For
        // example, from two columns the flag becomes true, spanCount becomes 4 and 0 is stored.
        autoLoadEnabled = !autoLoadEnabled;
        spanCount = autoLoadEnabled ? 4 : 2;
        AppPreferences.setIntByKeySuffix(2, autoLoadEnabled ? 0 : 1);
        // The existing grid manager is reused when present, and the adapter is told the new column
        // count so its cells match the grid.
        if (recyclerView.getLayoutManager() != null &&
                recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
            adapter.setColumnCount(spanCount);
            adapter.notifyDataSetChanged();
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = adapter.getItemViewType(position);
                    if (type == 1) {
                        return spanCount;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            adapter.setColumnCount(spanCount);
            adapter.notifyDataSetChanged();
        }
        return autoLoadEnabled;
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int color) {
    }

    public void reloadData() {
        // Hands off to the base-class loadFileList with fixed arguments.
        loadFileList(2, 0, 0, false);
    }

    public final void loadFolderList() {
        // The pageSize and rootPageSize that onSuccess reads back come from this param's two 50s;
        // viewMode sets which folder page is requested.
        GetFolderListParam param = new GetFolderListParam(2, 0, viewMode, 50, 50);
        presenter.post(param);
    }

    public final void showFolderMenu(View view, CloudFolderModel folder, int position) {
        // The menu normally drops 20dp above the anchor's bottom edge. If the anchor's top lies
        // below two thirds of the screen height, it moves up 130dp instead. For example, with a
        // screen height of 1800 and an anchor at y 1300, 1300 > 1200, so -130dp is used.
        int offset = DisplayUtils.dpToPx(-20.0f);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (location[1] > AppState2.screenHeight * 2 / 3) {
            offset = DisplayUtils.dpToPx(-130.0f);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.pop_cloud_folder_manage, null);
        final CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(getContext())
                .setContentView(contentView)
                .setDimBackground(false).setDimAmount(1.0f).setFocusable3(true).setClippingEnabled(true)
                .setUseCustomKeys(true)
                .create()
                .showAsDropDown(view, 0, offset);
        // The tool entry and its divider are hidden, so only rename and delete can be seen.
        View line0 = contentView.findViewById(R.id.line_5);
        TextView tool = contentView.findViewById(R.id.tool);
        tool.setVisibility(View.GONE);
        line0.setVisibility(View.GONE);
        TextView rename = contentView.findViewById(R.id.rename);
        TextView delete = contentView.findViewById(R.id.delete);
        // A single listener serves every entry; it dismisses the popup and dispatches by view id.
        FolderMenuClickListener clickListener = new FolderMenuClickListener(this, popupWindow, folder, position);
        tool.setOnClickListener(clickListener);
        rename.setOnClickListener(clickListener);
        delete.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter that initViews created.
        presenter.destroy();
    }

    @Override
    public void onSuccess(IParam param, ResultBase resultBase) {
        if (param.code() == 113008) {
            GetFolderListParam folderParam = (GetFolderListParam)param;
            // A first page replaces the list: a delayed handler message 500 is queued for 1500 ms,
            // and folders and removedIds are cleared before the page is added.
            if (folderParam.pageNo == 1) {
                handler.sendEmptyMessageDelayed(500, 1500);
                folders.clear();
                removedIds.clear();
            }
            CloudGetFolderListResult folderResult = (CloudGetFolderListResult) resultBase;
            // An empty or missing page ends folder paging, so load-more is turned off.
            if (folderResult.getData() == null || folderResult.getData().size() == 0) {
                refreshLayout.setEnableLoadMore(false);
                tailFolderFlag = true;
            } else {
                //解决去重问题
                List<Integer> dbIds = new ArrayList<>();
                // Ids already in removedIds are gathered. If there are any, folders with those ids
                // are dropped before the page is appended, and each current folder id is recorded
                // in removedIds. For example, with removedIds {5}, a page [5,6] and folders [4,5],
                // folder 5 is removed, removedIds becomes {5,4}, and folders ends as [4,5,6].
                for (int i=0; i<folderResult.getData().size(); i++) {
                    if (removedIds.contains(folderResult.getData().get(i).getId())) {
                        dbIds.add(folderResult.getData().get(i).getId());
                    }
                }
                if (dbIds.size() > 0) {
                    List<CloudFolderModel> removeFolders = new ArrayList<>();
                    if (folders != null) {
                        for (int i = 0; i < folders.size(); i++) {
                            if (dbIds.contains(folders.get(i).getId())) {
                                removeFolders.add(folders.get(i));
                            }
                            if (!removedIds.contains(folders.get(i).getId())) {
                                removedIds.add(folders.get(i).getId());
                            }
                        }
                        folders.removeAll(removeFolders);
                    }
                }
                // A short page is the last one; for example, 30 folders with a pageSize of 50 sets
                // tailFolderFlag.
                if (folderResult.getData().size() < folderParam.pageSize) {
                    tailFolderFlag = true;
                }
                folders.addAll(folderResult.getData());
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            //handle root folder
            if (folderParam.pageNo == 1) {
                selectNearestFile(-1);
                CloudFolderModel rootFolder = null;
                // The root folder is whichever entry of this page has id 0, and it is only looked
                // for on the first page.
                for (int i=0; folderResult.getData() != null && i<folderResult.getData().size(); i++) {
                    if (folderResult.getData().get(i).getId() == 0) {
                        rootFolder = folderResult.getData().get(i);
                        break;
                    }
                }
                if (rootFolder != null) {
                    // Clears the loading marker. hasMore is true only when the root's embedded
                    // files reached rootPageSize, so 50 of 50 means more and 12 means none.
                    rootFolder.setIsLoading(0);
                    if (rootFolder.getFiles() != null) {
                        if (rootFolder.getFiles().size() < folderParam.rootPageSize) {
                            rootFolder.setHasMore(false);
                        } else {
                            rootFolder.setHasMore(true);
                        }
                    } else {
                        rootFolder.setHasMore(false);
                    }
                    rootFolder.setPageNo(1);
                    refreshLoadMoreItem(rootFolder);
                }
            }
            adapter.setFolders(folders);
            // The adapter is attached on the first successful folder page; after that it is only
            // notified.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Advances viewMode so that the next load-more asks for the following folder page.
            viewMode++;
        } else if (param.code() == 113009) {
            //获取文件
            final GetFileListParam fileParam = (GetFileListParam) param;
            CloudGetFileListResult filesResult = (CloudGetFileListResult) resultBase;
            if (folders != null) {
                for (int i = 0; i < folders.size(); i++) {
                    // Only the folder whose id matches the request's folderId is updated, and the
                    // search stops there.
                    if (folders.get(i).getId() == fileParam.folderId) {
                        CloudFolderModel folder = folders.get(i);
                        // Placeholders are removed before merging and padded back by
                        // padFolderFiles after, so they never mix into the real file list.
                        removePlaceholders(folder);
                        if (moving) {
                            removeFiles(folder, filesResult.getData());
                        }
                        // 0 clears the loading marker; onFail sets 2 for the same folder.
                        folder.setIsLoading(0);
                        if (filesResult.getData() == null || filesResult.getData().size() == 0) {
                            folder.setHasMore(false);
                        } else {
                            // A page smaller than pageSize ends that folder's paging; for example,
                            // 8 files with a pageSize of 20 sets hasMore to false.
                            if (filesResult.getData().size() < fileParam.pageSize) {
                                folder.setHasMore(false);
                            } else {
                                folder.setHasMore(true);
                            }
                            if (folder.getFiles() == null) {
                                folder.setFiles(filesResult.getData());
                            } else {
                                // Page 1 replaces the folder's files and later pages append, so a
                                // reload does not duplicate items.
                                if (fileParam.pageNo == 1) {
                                    folder.getFiles().clear();
                                }
                                folder.getFiles().addAll(filesResult.getData());
                            }
                        }
                        folder.setPageNo(fileParam.pageNo);
                        padFolderFiles(folder);
                        refreshLoadMoreItem(folder);
                        adapter.setFolders(folders);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (param.code() == 113003) {
            CloudSearchParam searchParam = (CloudSearchParam) param;
            CloudSearchResult searchResult = (CloudSearchResult) resultBase;
            if (searchParam.pageNo == 1) {
                handler.sendEmptyMessageDelayed(500, 1500);
            }
            // Search results all live in one synthetic folder with id -2 at index 0 of
            // folderCache. It is created on first use and starts expanded so its files can be
            // seen.
            if (folderCache.size() == 0) {
                CloudFolderModel folder0 = new CloudFolderModel();
                folder0.setId(-2);
                folder0.setExpand(true);
                folderCache.add(folder0);
            }
            if (folderCache.get(0).getFiles() == null) {
                folderCache.get(0).setFiles(new ArrayList<>());
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (searchParam.pageNo == 1) {
                folderCache.get(0).getFiles().clear();
            }
            ArrayList<CloudFileModel> files = searchResult.getData();
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    // Each result is tagged with folder id -2 so that it belongs to the synthetic
                    // folder.
                    files.get(i).setFolderId(-2);
                    folderCache.get(0).getFiles().add(files.get(i));
                }
            }
            // The server's hasMore flag decides whether load-more stays available for search.
            refreshLayout.setNoMoreData(!searchResult.isHasMore());
            // Switches the adapter from folders to folderCache; a later folder page switches it
            // back to folders.
            adapter.setFolders(folderCache);
            adapter.notifyDataSetChanged();
            pageNo++;
        }
        // Cleared for every response, including codes no branch handles.
        loading = false;
    }

    @Override
    public void onFail(IParam param, ApiException e) {
        if (param.code() == 113008 ||
                param.code() == 113009) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // The toast is the loading_error text, followed by a TextCodec prefix and the
            // exception message when the exception has one.
            ToastHelper.show(ResourceHelper.getString(R.string.loading_error) +
                    (e != null && !TextUtils.isEmpty(e.getMessage()) ?
                            TextCodec.decryptText("") + e.getMessage() : ""));
            if (param.code() == 113009) {
                // mark the folder's file loading as failed
                GetFileListParam fileParam = (GetFileListParam) param;
                // Every folder whose id matches is marked with load state 2 and has its load-more
                // row refreshed; unlike the success path, the loop does not stop at the first
                // match.
                if (folders != null) {
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i).getId() == fileParam.folderId) {
                            CloudFolderModel folder = folders.get(i);
                            folder.setIsLoading(2);
                            refreshLoadMoreItem(folder);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (param.code() == 113003) {
            // A failed search only finishes the gestures and shows a toast; folderCache and pageNo
            // stay as they were.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            ToastHelper.show(ResourceHelper.getString(R.string.loading_error) +
                    (e != null && !TextUtils.isEmpty(e.getMessage()) ?
                            TextCodec.decryptText("") + e.getMessage() : ""));
        }
        loading = false;
    }
}
