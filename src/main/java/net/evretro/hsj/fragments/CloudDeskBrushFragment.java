/*
 * Lists the user's cloud folders and their files in a grid with pinned folder headers,
 * pull-to-refresh, load-more and a search mode. Every request goes through the NetPresenter built
 * in initViews, whose onSuccess and onFail callbacks branch on the request code. Code 113008 is a
 * page of folders, 113009 a page of one folder's files, and 113003 a page of search results.
 * Folder pages fill the inherited folders list, file pages fill the matching folder's files, and
 * search pages fill one synthetic folder with id -2 in folderCache, which then becomes the
 * adapter's data. initListeners and initData rely on the views and presenter that initViews sets
 * up.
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
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.adapters.CloudItemAdapter;
import app.AppState2;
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
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.cloud.PinnedHeaderItemDecoration;
import net.evretro.hsj.view.cloud.PinnedHeaderRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class CloudDeskBrushFragment extends CloudBaseFragment {
    private NoDataAndErrorDataView emptyView;
    private SmartRefreshLayout refreshLayout;
    private PinnedHeaderRecyclerView recyclerView;
    /**
     * Fixed view used to place the folder menu opened from a pinned header's action button. It is
     * null when the layout has no view with that id, and then the header action does nothing.
     */
    private View anchorView;

    // Decodes an XOR-masked resource id.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        // Each XORed byte is masked back to 8 bits when the int is rebuilt, so only the mask's low
        // byte, 0x58, takes effect. Every input byte is flipped by 0x58 in place; an input of 0
        // gives 0x58585858.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ 0x8E9D2558;
        }
        return (bytes[3] & 0xFF) << 24
                | (bytes[2] & 0xFF) << 16
                | (bytes[1] & 0xFF) << 8
                | (bytes[0] & 0xFF);
    }

    public static CloudDeskBrushFragment newInstance() {
        return new CloudDeskBrushFragment();
    }

    /**
     * Opens a folder whose files are already loaded. A folder with a null or empty file list only
     * gets a toast; otherwise the desk activity moves to it and the adapter redraws the affected
     * row.
     */
    private void openLoadedFolder(CloudFolderModel cloudFolderModel, int i) {
        if (cloudFolderModel.getFiles() == null || cloudFolderModel.getFiles().size() == 0) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return;
        }
        getDeskActivity().moveFolderTo(cloudFolderModel);
        if (this.adapter != null) {
            // A position outside the adapter's range, such as the -1 that onSuccess passes after
            // auto-loading all pages, falls back to redrawing the whole list.
            if (i < 0 || i >= this.adapter.getItemCount()) {
                this.adapter.notifyDataSetChanged();
            } else {
                this.adapter.notifyItemChanged(i);
            }
        }

    }

    private void showFolderMenu(View view, CloudFolderModel cloudFolderModel, int i) {
        // The menu normally drops 20 dp upward over the tapped view. It lifts 170 dp when the
        // view's top edge is in the lower third of the screen; with a 1920 px screen that means y
        // above (1920*2)/3 = 1280.
        int dpToPx = DisplayUtils.dpToPx(-20.0f);
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        if (iArr[1] > (AppState2.screenHeight * 2) / 3) {
            dpToPx = DisplayUtils.dpToPx(-170.0f);
        }
        View inflate = LayoutInflater.from(getContext()).inflate(decodeInt(659839418), null);
        CustomPopupWindow.Builder popupBuilder = new CustomPopupWindow.Builder(getContext());
        popupBuilder.setContentView(inflate);
        popupBuilder.setOutsideTouchable(false);
        popupBuilder.setDimAmount(1.0f);
        popupBuilder.setFocusable3(true);
        popupBuilder.setTouchable(true);
        popupBuilder.setAnimated(true);
        CustomPopupWindow build = popupBuilder.create();
        // The popup is shown before its entries are looked up; the entries come from the inflated
        // content view, not from the popup.
        build.showAsDropDown(view, 0, dpToPx);
        TextView textView = (TextView) inflate.findViewById(decodeInt(659641174));
        TextView textView2 = (TextView) inflate.findViewById(decodeInt(659641098));
        TextView textView3 = (TextView) inflate.findViewById(decodeInt(659641023));
        // A single listener serves all three entries and carries the popup, so any entry tap
        // closes the menu before acting.
        CloudDeskBrushFragment$MenuClickListener menuClickListener =
                new CloudDeskBrushFragment$MenuClickListener(this, build, cloudFolderModel, i);
        textView.setOnClickListener(menuClickListener);
        textView2.setOnClickListener(menuClickListener);
        textView3.setOnClickListener(menuClickListener);
    }

    /**
     * Opens a folder, first fetching any pages the server still has. When hasMore is set, it shows
     * a progress dialog and requests a file page from the folder's stored page number with the
     * auto-load flag true. The 113009 branch of onSuccess then keeps requesting pages until
     * hasMore is false, dismisses the dialog and opens the folder at position -1. Without more
     * pages the folder opens at once.
     */
    final void openFolder(CloudFolderModel cloudFolderModel, int i) {
        if (cloudFolderModel.isHasMore()) {
            showProgressDialog(false, false, StringDecrypter.decrypt(""));
            loadFileList(1, cloudFolderModel.getId(), cloudFolderModel.getPageNo(), true);
            return;
        }
        openLoadedFolder(cloudFolderModel, i);
    }

    private void requestFolderList() {
        // viewMode is passed into the request. onRefresh resets it to 1 and each successful
        // folder-list reply increments it, so repeated load-more calls build different requests.
        net.evretro.hsj.net.param.cloud.GetFolderListParam getFolderListParam = new net.evretro.hsj.net.param.cloud.GetFolderListParam(1, 0, this.viewMode, 50, 50);
        this.presenter.post(getFolderListParam);
    }


    /**
     * Only folder-list, file-page and search failures are handled; failures with any other code
     * are ignored. For these three, both spinners are stopped and a toast shows the error text,
     * with the exception's message appended after a separator when it has one.
     */
    @Override
    public void onFail(IParam iParam, ApiException apiException) {
        int errorMessageRes = decodeInt(659119054);
        if (113008 == iParam.code() || 113009 == iParam.code()) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
            StringBuilder sb = new StringBuilder();
            sb.append(ResourceHelper.getString(errorMessageRes));
            sb.append((apiException == null || TextUtils.isEmpty(apiException.getMessage())) ? "" : StringDecrypter.decrypt("") + apiException.getMessage());
            ToastHelper.show(sb.toString());
            // The request is cast by its code alone, so a 113009 request must be a
            // GetFileListParam.
            if (113009 == iParam.code()) {
                // Every folder whose id matches the failed request is set to load state 2 and has
                // its load-more item rebuilt. The whole list is redrawn even when nothing matched.
                net.evretro.hsj.net.param.cloud.GetFileListParam getFileListParam = (net.evretro.hsj.net.param.cloud.GetFileListParam) iParam;
                if (this.folders != null) {
                    for (int i2 = 0; i2 < this.folders.size(); i2++) {
                        if (this.folders.get(i2).getId() == getFileListParam.folderId) {
                            net.evretro.hsj.model.cloud.CloudFolderModel cloudFolderModel = this.folders.get(i2);
                            cloudFolderModel.setIsLoading(2);
                            refreshLoadMoreItem(cloudFolderModel);
                        }
                    }
                }
                this.adapter.notifyDataSetChanged();
            }
        } else if (113003 == iParam.code()) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(ResourceHelper.getString(errorMessageRes));
            sb2.append((apiException == null || TextUtils.isEmpty(apiException.getMessage())) ? "" : StringDecrypter.decrypt("") + apiException.getMessage());
            ToastHelper.show(sb2.toString());
        }
    }

    @Override
    public void onFolderMenuClick(View view, CloudFolderModel cloudFolderModel, int i) {
        showFolderMenu(view, cloudFolderModel, i);
    }


    /**
     * Wires pull-to-refresh, load-more and pinned-header taps; it needs refreshLayout and
     * recyclerView from initViews.
     */
    @Override
    public void initData() {
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            private final CloudDeskBrushFragment fragment;

            {

                this.fragment = CloudDeskBrushFragment.this;
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayoutRef) {
                // In search mode, refreshing resets the page counter to 0 and searches again.
                // Otherwise it resets viewMode to 1 and clears tailFolderFlag and moving before
                // reloading the folder list.
                if (this.fragment.isNewSearch) {
                    this.fragment.pageNo = 0;
                    this.fragment.requestSearch(1);
                    return;
                }
                this.fragment.viewMode = 1;
                this.fragment.tailFolderFlag = false;
                this.fragment.moving = false;
                this.fragment.requestFolderList();
            }
        });

        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            private final CloudDeskBrushFragment fragment;
            {
                this.fragment = CloudDeskBrushFragment.this;
            }
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more continues whichever mode is active without resetting any counter.
                if (this.fragment.isNewSearch) {
                    this.fragment.requestSearch(1);
                } else {
                    this.fragment.requestFolderList();
                }
            }
        });
        this.recyclerView.setOnPinnedHeaderClickListener(new PinnedHeaderRecyclerView.OnPinnedHeaderClickListener() {
            private final CloudDeskBrushFragment fragment;

            {
                this.fragment = CloudDeskBrushFragment.this;
            }

            @Override
            public void onHeaderClick(int i) {
                // The item at the header's adapter position is looked up, but only its id is used
                // to find the entry in folders that gets toggled.
                Object itemAt = this.fragment.adapter.getItem(i);
                if ((itemAt instanceof CloudFolderModel) && this.fragment.folders != null) {
                    CloudFolderModel cloudFolderModel = (CloudFolderModel) itemAt;
                    // The folder with id 0 is never toggled from its header.
                    if (cloudFolderModel.getId() != 0) {
                        for (int i2 = 0; i2 < this.fragment.folders.size(); i2++) {
                            if (this.fragment.folders.get(i2).getId() == cloudFolderModel.getId()) {
                                // The new state is the opposite of the adapter item's state,
                                // written to the matching entry in folders. Expanding also asks
                                // onFolderClick to load it; collapsing only redraws.
                                this.fragment.folders.get(i2).setExpand(!cloudFolderModel.isExpand());
                                if (this.fragment.folders.get(i2).isExpand()) {
                                    this.fragment.onFolderClick(1, cloudFolderModel);
                                }
                                // Stops at the first folder with that id, so a duplicate id
                                // further down is left unchanged.
                                break;
                            }
                        }
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onHeaderActionClick(int i) {
               Object itemAt = this.fragment.adapter.getItem(i);
               // The menu is anchored to the fixed anchorView rather than the header, because the
               // header callback supplies only a position.
               if ((itemAt instanceof CloudFolderModel) && this.fragment.anchorView != null) {
                   this.fragment.showFolderMenu(this.fragment.anchorView, (CloudFolderModel) itemAt, i);
               }
            }
        });
    }

    @Override
    protected void initListeners() {
        // The adapter wraps the inherited folders list, so changes to that list appear after a
        // notify. It is attached to the view only when the first folder-list reply arrives in
        // onSuccess.
        this.adapter = new CloudItemAdapter(getContext(), this, this.recyclerView, 1, this.folders, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), this.spanCount);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            private final CloudDeskBrushFragment fragment;
            {
                this.fragment = CloudDeskBrushFragment.this;
            }
            @Override
            public int getSpanSize(int i) {
                int itemViewType =  this.fragment.adapter.getItemViewType(i);
                // View types 1 and 3 fill a whole row and every other type takes one cell. With
                // spanCount 3, a type-1 row covers all 3 columns while files sit three to a row.
                return (itemViewType == 1 || itemViewType == 3) ? this.fragment.spanCount : 1;
            }

        });
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        new ItemTouchHelper(new CloudBaseFragment.MyItemTouchHelper()).attachToRecyclerView(this.recyclerView);
        // Triggers the refresh listener registered in initData, which loads the first folder page
        // or reruns a search.
        this.refreshLayout.autoRefresh();
    }
    @Override
    public void initViews(View view) {
        // The presenter is created before anything else, because every request and the cancel in
        // onDestroyView go through it.
        this.presenter = new NetPresenter(this);
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(decodeInt(659640634));
        this.recyclerView = (PinnedHeaderRecyclerView) view.findViewById(decodeInt(659644315));
        this.emptyView = (NoDataAndErrorDataView) view.findViewById(decodeInt(659641255));
        this.anchorView = view.findViewById(R.id.anchorView);
        this.recyclerView.setEmptyMinCount(1);
        this.recyclerView.setEmptyView(this.emptyView);
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecrypter.decrypt(""));
        sb.append(StringDecrypter.decrypt(""));
        this.emptyView.setNoDataTips(Html.fromHtml(sb.toString()));
        this.emptyView.setEmptyDrawable(getResources().getDrawable(decodeInt(659970106)));
        // The empty view starts hidden; recyclerView, which holds it as its empty view, is left to
        // decide when it appears.
        this.emptyView.setVisibility(View.GONE);
        this.emptyView.setNoDataTvListener(new View.OnClickListener() {
            private final CloudDeskBrushFragment fragment;
            {

               this.fragment = CloudDeskBrushFragment.this;
            }
            @Override
            public void onClick(View view) {
              // Tapping the no-data tip opens a web page at the market URL from the desk activity.
              WebViewActivity.launchWithOptions(this.fragment.getActivity(), "", this.fragment.getDeskActivity().getMarketUrl(false), true);
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(decodeInt(659839329), viewGroup, false);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int i) {
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Branches on the request code and casts both the request and the result to the matching
     * types, so each code must pair with those classes.
     */
    @Override
    public void onSuccess(IParam iParam, ResultBase resultBase) {
        if (113008 == iParam.code()) {
            net.evretro.hsj.net.param.cloud.GetFolderListParam getFolderListParam = (net.evretro.hsj.net.param.cloud.GetFolderListParam) iParam;
            // A first page schedules handler message 500 after 1500 ms and empties folders and
            // removedIds, so the reply replaces the list instead of adding to it.
            if (getFolderListParam.pageNo == 1) {
                this.handler.sendEmptyMessageDelayed(500, 1500);
                this.folders.clear();
                this.removedIds.clear();
            }
            CloudGetFolderListResult cloudGetFolderListResult = (CloudGetFolderListResult) resultBase;
            // A null or empty page turns off load-more and marks the folder tail as reached.
            if (cloudGetFolderListResult.getData() == null || cloudGetFolderListResult.getData().size() == 0) {
                this.refreshLayout.setEnableLoadMore(false);
                this.tailFolderFlag = true;
            } else {
                // Collects ids in this page that are already in removedIds. If there are any,
                // existing folders with those ids are dropped so the fresh copies replace them,
                // and every existing folder's id is added to removedIds. Example: folders [5, 7],
                // removedIds {7}, reply [7, 8] gives matches [7] and removedIds {7, 5}; folders
                // become [5], then [5, 7, 8] after addAll.
                List<Integer> arrayList = new ArrayList<>();
                for (int i = 0; i < cloudGetFolderListResult.getData().size(); i++) {
                    if (this.removedIds.contains(cloudGetFolderListResult.getData().get(i).getId())) {
                        arrayList.add(cloudGetFolderListResult.getData().get(i).getId());
                    }
                }
                if (arrayList.size() > 0) {
                    List<CloudFolderModel> arrayList2 = new ArrayList<>();
                    if (this.folders != null) {
                        for (int i2 = 0; i2 < this.folders.size(); i2++) {
                            if (arrayList.contains(this.folders.get(i2).getId())) {
                                arrayList2.add(this.folders.get(i2));
                            }
                            if (!this.removedIds.contains(this.folders.get(i2).getId())) {
                                this.removedIds.add(this.folders.get(i2).getId());
                            }
                        }
                        this.folders.removeAll(arrayList2);
                    }
                }
                // A short page marks the tail, but load-more stays enabled until an empty page
                // arrives.
                if (cloudGetFolderListResult.getData().size() < getFolderListParam.pageSize) {
                    this.tailFolderFlag = true;
                }
                this.folders.addAll(cloudGetFolderListResult.getData());

            }
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
            // On a first page the nearest-file selection is reset, and the root folder with id 0
            // from this reply is prepared for load-more.
            if (getFolderListParam.pageNo == 1) {
                selectNearestFile(-1);
                CloudFolderModel cloudFolderModel = null;
                for (int i3 = 0; cloudGetFolderListResult.getData() != null && i3 < cloudGetFolderListResult.getData().size(); i3++) {
                    if (cloudGetFolderListResult.getData().get(i3).getId() == 0) {
                        cloudFolderModel = cloudGetFolderListResult.getData().get(i3);
                        break;
                    }
                }
                if (cloudFolderModel != null) {
                   cloudFolderModel.setIsLoading(0);
                   if(cloudFolderModel.getFiles()!=null&&cloudFolderModel.getFiles().size()>0){
                       // The root folder has more pages only if its files reach rootPageSize. With
                       // rootPageSize 50, 50 files gives true, 49 gives false, and no files gives
                       // false.
                       if(cloudFolderModel.getFiles().size()< getFolderListParam.rootPageSize){
                           cloudFolderModel.setHasMore(false);
                       }else{
                           cloudFolderModel.setHasMore(true);
                       }
                   }else{
                       cloudFolderModel.setHasMore(false);
                   }
                   cloudFolderModel.setPageNo(1);
                   refreshLoadMoreItem(cloudFolderModel);
                }
            }
            // The first reply attaches the adapter; later replies only redraw.
            if (this.recyclerView.getAdapter() == null) {
                this.recyclerView.setAdapter(this.adapter);
            } else {
                this.adapter.notifyDataSetChanged();
            }
            // Incremented after every successful folder reply, including an empty one.
            this.viewMode++;
        } else if (113009 == iParam.code()) {
            net.evretro.hsj.net.param.cloud.GetFileListParam getFileListParam = (net.evretro.hsj.net.param.cloud.GetFileListParam) iParam;
            CloudGetFileListResult cloudGetFileListResult = (CloudGetFileListResult) resultBase;
            if (this.folders != null) {
                for (int i4 = 0; i4 < this.folders.size(); i4++) {
                    // Only the first folder whose id matches the request is updated, because both
                    // paths below return.
                    if (this.folders.get(i4).getId() == getFileListParam.folderId) {
                        CloudFolderModel cloudFolderModel2 = this.folders.get(i4);
                        // Placeholders are taken out before the new files are merged, and
                        // padFolderFiles runs on the result afterwards.
                        removePlaceholders(cloudFolderModel2);
                        // While moving is set, the reply's files are also passed to removeFiles
                        // for this folder before merging.
                        if(this.moving){
                            removeFiles(cloudFolderModel2,cloudGetFileListResult.getData());
                        }
                        cloudFolderModel2.setIsLoading(0);
                        // hasMore is false for an empty page or one shorter than pageSize. With
                        // pageSize 20, a reply of 20 files sets it true and 12 sets it false.
                        if (cloudGetFileListResult.getData() == null || cloudGetFileListResult.getData().size() == 0) {
                            cloudFolderModel2.setHasMore(false);
                        } else {
                            if (cloudGetFileListResult.getData().size() < getFileListParam.pageSize) {
                                cloudFolderModel2.setHasMore(false);
                            } else {
                                cloudFolderModel2.setHasMore(true);
                            }
                            // A folder without a file list takes the reply list itself. Otherwise
                            // page 1 clears the old files first and later pages append.
                            if (cloudFolderModel2.getFiles() == null) {
                                cloudFolderModel2.setFiles(cloudGetFileListResult.getData());
                            } else {
                                if (getFileListParam.pageNo == 1) {
                                    cloudFolderModel2.getFiles().clear();
                                }
                                cloudFolderModel2.getFiles().addAll(cloudGetFileListResult.getData());
                            }
                        }
                        cloudFolderModel2.setPageNo(getFileListParam.pageNo);
                        padFolderFiles(cloudFolderModel2);
                        refreshLoadMoreItem(cloudFolderModel2);
                        // In an auto-load chain, the next page is requested until none remain.
                        // Then the progress dialog from openFolder is dismissed and the folder
                        // opens with position -1, so the whole list redraws.
                        if (getFileListParam.isAutoLoadMore() ) {
                            if (!cloudFolderModel2.isHasMore()) {
                                dismissProgressDialog();
                                adapter.notifyDataSetChanged();
                                openLoadedFolder(cloudFolderModel2,-1);
                            } else {
                                loadFileList(1, getFileListParam.folderId, cloudFolderModel2.getPageNo(), true);
                            }
                            return;
                        } else {
                            this.adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        } else if (113003 ==iParam.code()) {
            CloudSearchParam cloudSearchParam = (CloudSearchParam) iParam;
            CloudSearchResult cloudSearchResult = (CloudSearchResult) resultBase;
            if (cloudSearchParam.pageNo == 1) {
                this.handler.sendEmptyMessageDelayed(500, 1500);
            }
            if (this.folderCache.size() == 0) {
                CloudFolderModel cloudFolderModel4 = new CloudFolderModel();
                cloudFolderModel4.setId(-2);
                cloudFolderModel4.setExpand(true);
                this.folderCache.add(cloudFolderModel4);
            }
            if (this.folderCache.get(0).getFiles() == null) {
                this.folderCache.get(0).setFiles(new ArrayList<>());
            }
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
            // A first search page clears earlier results but keeps the synthetic folder.
            if (cloudSearchParam.pageNo == 1) {
                this.folderCache.get(0).getFiles().clear();
            }
            if (cloudSearchResult.getData() == null || cloudSearchResult.getData().size() == 0) {
                this.refreshLayout.setEnableLoadMore(false);
            } else {
                List<CloudFileModel>  data=  cloudSearchResult.getData();
                for(int i5=0;i5<data.size();i5++){
                    // Each result is tagged with folder id -2 so it belongs to the synthetic
                    // folder.
                    data.get(i5).setFolderId(-2);
                    this.folderCache.get(0).getFiles().add(data.get(i5));
                }
            }
            // The adapter is switched from folders to folderCache, so search results replace the
            // folder view.
            this.adapter.setFolders(this.folderCache);
            this.adapter.notifyDataSetChanged();
            // Incremented after every search reply, including an empty one.
            this.pageNo++;
        }
    }
    public void reload(){
        // Requests file page 0 of the folder with id 0 with the auto-load flag off, so the reply
        // only merges files and redraws.
        loadFileList(1,0,0,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request still held by the presenter once the view is gone.
        this.presenter.cancelAll();
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }
}
