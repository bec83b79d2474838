/*
 * Shows recently deleted draws and draft folders in a staggered grid and lets the user empty the
 * recycle bin or act on a selection of items. A pull-to-refresh, a retry on the empty view, or a
 * ProcessDelDraftEvent calls reloadDrafts, which runs LoadDraftsTask on a new thread.
 * ReloadDoneTask then pushes the sorted lists into the adapter. The package-visible loading flag
 * is shared by reloadDrafts, emptyRecycleBin and ReloadDoneTask, so neither starter begins work
 * while another job is running. The top-bar menu either purges the bin after a confirmation dialog
 * or switches the adapter into selection mode, where the bottom bar's delete button acts on the
 * chosen items.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.DraftAdapter;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.ProcessDelDraftEvent;
import app.draft.db.DraftDao;
import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.paint.DRAFT_OPT_TYPE;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.decoration.TwoLineItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentDelDraftActivity extends BaseActivity implements View.OnClickListener {
    private TopBar topBar;
    private View selectBar;
    private TextView selectAllButton;
    private TextView selectModeTitle;
    private View deleteButton;
    private View bottomBar;
    /**
     * Package-visible so ReloadDoneTask can call finishRefresh on it once a load ends.
     */
    SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private NoDataAndErrorDataView noDataView;
    /**
     * Package-visible so ReloadDoneTask can load results into it; it stays null until initData
     * builds it.
     */
    DraftAdapter adapter;
    /**
     * Column count of the grid; it is replaced by DeviceUtils.getDeviceType in initData and again
     * whenever the window width changes.
     */
    private int spanCount = 2;
    /**
     * Gates reloadDrafts, which does nothing while this is false. It is read from the launch
     * intent extra and forced to true by a ProcessDelDraftEvent.
     */
    private boolean pendingRefresh = false;
    /**
     * True while a load or a purge is running. Both starters check it first, and it is cleared on
     * the UI thread when the job finishes.
     */
    boolean loading;

    /**
     * Purges the whole recycle bin on a worker thread. It deletes the files of recycled draws,
     * then their rows, then empties each recycled folder. Finally it recomputes the current item's
     * size and clears the recycle-bin table. On success or failure the adapter is emptied, the
     * flag is cleared and the dialog is dismissed.
     */
    private void emptyRecycleBin() {
        if (loading) {
            return;
        }
        // Set before the thread starts, so a second confirmation or a refresh cannot start
        // overlapping work.
        loading = true;
        showBaseLoadingDialog(false, false, ResourceHelper.getString(R.string.deleting_history));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取回收站中草稿箱里面的draw信息，并删除文件
                    int userId = AppState2.currentUser.getId();
                    String token = AppState2.currentItem.description;
                    List<DrawInfo> drawInfos = DraftDao.getInstance().queryDrawInfos(userId, true, token, 0L);
                    List<DraftFolderModel> folderModels = DraftDao.getInstance().findDrafts(userId, true, token, 0L);
                    //删除草稿箱中草稿文件 并删除表记录
                    for (DrawInfo drawInfo : drawInfos) {
                        // Draws without a folder name skip file deletion but still lose their rows
                        // in deleteDrawInfos below.
                        if (TextUtils.isEmpty(drawInfo.getFolderName())) {
                            continue;
                        }
                        FileHelper.deleteFile(drawInfo.getFolderPathNotMakeExist());
                    }
                    // Rows are removed only after the file loop, so an exception while deleting
                    // files leaves every row in place.
                    DraftDao.getInstance().deleteDrawInfos(drawInfos);
                    //删除草稿箱中的文件夹
                    for (DraftFolderModel draftFolderModel : folderModels) {
                        deleteFolderDrafts(draftFolderModel);
                    }
                    // Recomputed once all draws and folders are processed, before the recycle-bin
                    // table itself is cleared.
                    AppState2.currentItem.computeSize();
                    DraftDao.getInstance().clearRecycleBin();
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isFinishing keeps a closing activity's adapter from being updated.
                            if (adapter != null && !isFinishing()) {
                                adapter.updateData(new ArrayList<>(), new ArrayList<>(), true);
                                adapter.notifyDataSetChanged();
                            }
                            loading = false;
                            dismissBaseLoadingDialog();
                        }
                    });
                    return;
                } catch (Throwable e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null && !isFinishing()) {
                                adapter.updateData(new ArrayList<>(), new ArrayList<>(), true);
                                adapter.notifyDataSetChanged();
                            }
                            loading = false;
                            dismissBaseLoadingDialog();
                        }
                    });
                    throw e;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null && !isFinishing()) {
                            adapter.updateData(new ArrayList<>(), new ArrayList<>(), true);
                            adapter.notifyDataSetChanged();
                        }
                        loading = false;
                        dismissBaseLoadingDialog();
                    }
                });
            }
        }).start();
    }


    /**
     * Empties one recycled folder, whose children are looked up by the folder's recycle id. Files
     * are deleted only for child draws that have a folder name, but every child draw row is
     * deleted. The child folders are then passed to updateFolders. A null draw list skips only the
     * draw step.
     */
    private void  deleteFolderDrafts(DraftFolderModel draftFolderModel) {
        String folderId = draftFolderModel.getRecycleId();
        List<DrawInfo> drawInfos = DraftDao.getInstance().loadChildDrawInfos(folderId);
        if (drawInfos != null) {
            //删除本地文件并更新草稿箱
            for (DrawInfo drawInfo : drawInfos) {
                if (TextUtils.isEmpty(drawInfo.getFolderName())) {
                    continue;
                }
                FileHelper.deleteFile(drawInfo.getFolderPath());
            }
            DraftDao.getInstance().deleteDrawInfos(drawInfos);
        }
        //删除草稿箱中的文件并更新草稿箱
        List<DraftFolderModel> list = DraftDao.getInstance().loadChildFolders(folderId);
        DraftDao.getInstance().updateFolders(list);
    }

    /**
     * The extra key is built with the same StringDecrypter call that initView uses to read it
     * back, so both places must stay in step.
     */
    public static void launch(Context context,boolean pendingRefresh) {
        Intent intent = new Intent(context, RecentDelDraftActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""),pendingRefresh);
        context.startActivity(intent);
    }

    /**
     * Drops a popup under the top bar's right icon with two entries that share one listener.
     * Clear-all opens a confirmation dialog whose positive button runs emptyRecycleBin; the other
     * entry switches on selection mode.
     */
    private void showClearMenu() {
        View content = LayoutInflater.from(this).inflate(R.layout.popup_draft_op, null);
        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(this);
        builder.setContentView(content);
        builder.setDimBackground(false);
        builder.setDimAmount(1f);
        builder.setFocusable3(true);
        builder.setOutsideTouchable(true);
        builder.setOutsideTouchable(true);
        CustomPopupWindow popup = builder.create();
        popup.showAsDropDown(topBar.getImageView_right(), 0, 0);
        View clear = content.findViewById(R.id.clear_all_view);
        View creationMode = content.findViewById(R.id.select_op_view);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, whichever entry was tapped.
                popup.dismissPopup();
                int title = R.string.recent_del_draft;
                int id = v.getId();
                if (id == R.id.clear_all_view) {
                    CommonDialog.Builder self = new CommonDialog.Builder(RecentDelDraftActivity.this);
                    self.setMessage(R.string.clear_del_draft);
                    self.setCancelable(true);
                    self.setCanceledOnTouchOutside(true);
                    self.setPositiveButton(R.string.clear_all_menu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyRecycleBin();
                        }
                    });
                    self.setNegativeButton(title, null);
                    self.create().show();
                } else if (id == R.id.select_op_view) {
                    // Selection mode hides the menu icon and shows the select bar and bottom bar;
                    // exitEditMode reverses exactly these steps.
                    topBar.getImageView_right().setVisibility(View.GONE);
                    selectBar.setVisibility(View.VISIBLE);
                    selectModeTitle.setText(title);
                    selectAllButton.setText(R.string.select_all);
                    selectAllButton.setSelected(false);
                    bottomBar.setVisibility(View.VISIBLE);
                    adapter.setOptType(DRAFT_OPT_TYPE.SELECT);
                }
            }
        };
        clear.setOnClickListener(listener);
        creationMode.setOnClickListener(listener);
    }

    /**
     * Starts LoadDraftsTask on a new thread only when a refresh is pending and no other job holds
     * the loading flag; ReloadDoneTask clears the flag afterwards.
     */
    private void reloadDrafts() {
        if (!pendingRefresh) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        new Thread(new LoadDraftsTask(this)).start();
    }

    /**
     * Called on LoadDraftsTask's worker thread; it sorts both lists so the most recently recycled
     * items come first. A comparator that cannot read a time reports the pair as equal, and any
     * other failure during sorting is swallowed.
     */
    final void sortByRecycleTime(List<DrawInfo> drawInfos, List<DraftFolderModel> folderModels) {
        try {
            if (drawInfos != null && !drawInfos.isEmpty()) {
                Collections.sort(drawInfos, new Comparator<DrawInfo>() {
                    @Override
                    public int compare(DrawInfo o1, DrawInfo o2) {
                        try {
                            // Draws keep their recycle time on the export draft info, while
                            // folders keep it on the model itself.
                            long time1 = o1.getExportDraftInfo().getRecycleTime();
                            long time2 = o2.getExportDraftInfo().getRecycleTime();
                            return compareRecycleTime(time1, time2);
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
            }
            if (folderModels != null && !folderModels.isEmpty()) {
                Collections.sort(folderModels, new Comparator<DraftFolderModel>() {
                    @Override
                    public int compare(DraftFolderModel o1, DraftFolderModel o2) {
                        try {
                            long time1 = o1.getRecycleTime();
                            long time2 = o2.getRecycleTime();
                            return compareRecycleTime(time1, time2);
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    //按回收时间倒序，最近删除的排在前面
    private int compareRecycleTime(long time1, long time2) {
        // Example: time1 = 100 and time2 = 200 give older = true, so the method returns 1 and the
        // item recycled at 100 sorts after the one at 200. Equal times return 0, and the stable
        // sort keeps those items in their loaded order.
        boolean older;
        if (time1 < time2) {
            older = true;
        } else if (time1 > time2) {
            older = false;
        } else {
            return 0;
        }
        return older ? 1 : -1;
    }

    /**
     * Reverses the selection-mode setup from showClearMenu, drops the adapter's selection and
     * redraws the grid.
     */
    private void exitEditMode() {
        topBar.getImageView_right().setVisibility(View.VISIBLE);
        selectBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        adapter.setOptType(DRAFT_OPT_TYPE.NORMAL);
        adapter.clearSelection(false);
        adapter.notifyDataSetChanged();
    }


    /**
     * Pull-to-refresh and the empty view's retry both go through reloadDrafts, so both respect
     * pendingRefresh and the loading flag.
     */
    @Override
    protected void bindListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadDrafts();
            }
        });
        noDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                reloadDrafts();
            }
        });
        topBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearMenu();
            }
        });
        deleteButton.setOnClickListener(this);
        selectModeTitle.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no item animator, notifyDataSetChanged redraws the grid without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        spanCount = DeviceUtils.getDeviceType(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new TwoLineItemSpaceDecoration());
        adapter = new DraftAdapter(this, null, new ArrayList<>(), 2, spanCount);
        adapter.setActionListener(new DraftAdapter.DraftActionListener() {
            @Override
            public void onSelectionChanged(int selectCount) {
                int total = adapter.getItemCount();
                boolean selectedAll = false;
                if (selectCount == total - 1) {
                    selectedAll = true;
                }
                selectAllButton.setText(selectedAll ? R.string.deselect_all : R.string.select_all);
                selectAllButton.setSelected(selectedAll);
            }

            // The remaining callbacks are left empty, so this screen does nothing on these adapter
            // events.
            @Override
            public void onItemCountChanged(int newItemCount) {

            }

            @Override
            public void onDraftsChanged() {

            }

            @Override
            public void onFoldersChanged() {

            }

            @Override
            public void onFolderLongClick(DraftFolderModel item) {

            }

            @Override
            public void onFolderSelected(DraftFolderModel item, boolean checked) {

            }

            @Override
            public void onDraftLongClick(DrawInfo draftInfo) {

            }
        });
        recyclerView.setAdapter(adapter);
        // autoRefresh fires the refresh listener, which leads to reloadDrafts for the first load.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        // pendingRefresh is read before anything else so the first reloadDrafts call sees the
        // caller's choice.
        pendingRefresh = this.getIntent().getBooleanExtra(StringDecrypter.decrypt(""),false);
        topBar = (TopBar) findViewById(R.id.top_bar);
        selectBar = findViewById(R.id.select_bar);
        selectAllButton = (TextView) findViewById(R.id.select_all_button);
        selectModeTitle = (TextView) findViewById(R.id.mode_title);
        deleteButton = findViewById(R.id.delete_button);
        bottomBar = findViewById(R.id.bottom_bar);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is used on this screen; loading more is turned off.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        noDataView = (NoDataAndErrorDataView) findViewById(R.id.no_data_view);
        // The no-data view is registered as the recycler's empty view; its retry handler is bound
        // in bindListener.
        recyclerView.setEmptyView(noDataView);

    }

    @Override
    public void onClick(View v) {
        // Handles the three selection-mode controls: delete, the mode title (which leaves
        // selection mode) and select-all.
        int id = v.getId();
        if (id == R.id.delete_button) {
            List<DrawInfo> draftInfos = adapter.getSelectedDrafts();
            List<DraftFolderModel> folderModels = adapter.getSelectedFolders();
            int len1 = draftInfos.size();
            int len2 = folderModels.size();
            // With nothing selected, only a toast is shown and selection mode stays on.
            if (len1 + len2 == 0) {
                ToastHelper.show(R.string.no_selection);
                return;
            }
            // Each selected group is written to the database before the adapter drops the same
            // items, draws first and folders second; exitEditMode then clears the selection.
            DraftDao.getInstance().updateFolders2(draftInfos);
            adapter.deleteSelectedDrafts();
            DraftDao.getInstance().deleteFolders(folderModels);
            adapter.deleteSelectedFolders();
            exitEditMode();
        } else if (id == R.id.mode_title) {
            exitEditMode();
        } else if (id == R.id.select_all_button) {
            // isSelected holds the state from before this tap. If everything was selected, the
            // selection is cleared; otherwise resetSelection runs and the button flips to deselect
            // all.
            boolean selectedAll = selectAllButton.isSelected();
            selectAllButton.setText(selectedAll ? R.string.select_all : R.string.deselect_all);
            selectAllButton.setSelected(!selectedAll);
            if (selectedAll) {
                adapter.clearSelection(true);
            } else {
                adapter.resetSelection();
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in setActiContentView, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it can set pendingRefresh and check the loading flag
     * alongside the click handlers. It forces a reload even when the intent did not ask for one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProcessDelDraftNotification(ProcessDelDraftEvent event) {
        pendingRefresh = true;
        reloadDrafts();
    }

    @Override
    public void onWinWidthChanged() {
        super.onWinWidthChanged();
        // Recomputes the column count for the new width and applies it to both the layout manager
        // and the adapter, which also tracks the count.
        spanCount = DeviceUtils.getDeviceType(this);
        if (recyclerView.getLayoutManager() instanceof  StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager =
                    (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(spanCount);
            if (adapter != null) {
                adapter.setSpanCount(spanCount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_recent_del_draft);
        // Registration happens with the layout, so ProcessDelDraftEvent can reach this activity
        // until onDestroy.
        EventBus.getDefault().register(this);
    }
}
