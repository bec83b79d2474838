/*
 * Manages the works of one album: it loads them page by page into a three-column grid, and it lets
 * the user drag to reorder, select and delete, and add works picked from other works or from local
 * images. The album id, owner flag and work count come from the launching Intent. Pull-to-refresh
 * starts again at page 1 and load-more asks for the next page through the NetPresenter, whose
 * answer arrives in onSuccess or onFailure. Moves, deletions and additions go straight to AlbumApi
 * through Retrofit, after which workCount, the title and the adapter are updated by hand. Local
 * images are uploaded on a worker thread, and the shared uploadedCount decides when the whole
 * batch is sent with addWorksToAlbum.
 */
package net.evretro.hsj.album.view;

import net.evretro.draw.utils.DialogHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import density.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.LocalImageActivity;
import net.evretro.hsj.album.adapter.PaintAlbumWorkManagerAdapter;
import net.evretro.hsj.album.model.AlbumMoveNetModel;
import net.evretro.hsj.album.model.AlbumNetModel;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.model.PaintAlbumWorkResult;
import net.evretro.hsj.album.ui.GridSpacingItemDecoration;
import app.api.AlbumApi;
import app.AppState2;
import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.AlbumWorkCountChangedEvent;
import net.evretro.idea.events.KeyMixer;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.AlbumDelWorkModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.album.AddWorkToAlbumResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumWorkListParam;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaintAlbumWorkManagerActivity extends BaseActivity implements ResponseCallback<ResultBase>, View.OnClickListener {

    /**
     * Intent keys shared by start, startForResult and initData; each extra must be put and read
     * with the same key.
     */
    public static String EXTRA_ALBUM_ID = StringDecrypter.decrypt("");
    public static String EXTRA_IS_OWNER = StringDecrypter.decrypt("");
    public static String EXTRA_WORK_COUNT = StringDecrypter.decrypt("");
    private Button btnDelete;
    private TextView tvTip;

    private TopBar topBar;
    private SmartRefreshLayout refreshLayout;

    private EmptyRecyclerView recyclerView;

    private PaintAlbumWorkManagerAdapter adapter;

    private NoDataAndErrorDataView emptyView;

    /**
     * Created in initData only when isOwner is false, and stopped with shutdownNow in onDestroy.
     */
    private ExecutorService executor;

    /**
     * Used by LocalImageImportTask from its worker thread to send each temporary image file.
     */
    OssUploader uploader;

    /**
     * Read from the Intent in initData; a value of 0 or less makes initData close the screen.
     */
    private int albumId = 0;
    private boolean isOwner = false;
    /**
     * Local count of the album's works, kept in step by hand after additions and deletions and
     * shown in the title through Math.max so it never reads below 0.
     */
    private int workCount = 0;

    /**
     * Lets loadWorkList keep only one page request in flight; onSuccess and onFailure both clear
     * it.
     */
    private boolean isLoading = false;
    /**
     * Next page to request; refreshWorkList resets it to 1 and onSuccess advances it after each
     * work-list answer.
     */
    private int pageNo = 1;

    private NetContract.Presenter presenter;

    /**
     * Screen rectangles of the visible grid cells, rebuilt on every click and given to the preview
     * so it can animate from and back to them.
     */
    private ArrayList<ViewData> viewDataList = new ArrayList<>();

    private WorkItemCallback itemCallback;

    /**
     * At most one progress dialog is referenced; showLoadingDialog dismisses the old one before
     * storing a new one.
     */
    private ProgressDialog progressDialog;

    /**
     * Uploads of the current local batch that have reported success or failure; uploadLocalImages
     * resets it, and the completion runnables compare it with the batch size.
     */
    int uploadedCount = 0;

    // Reverses the byte-wise XOR applied to the resource ids used below.
    private static int xorDecodeInt(int value) {
        // Splits the value into its four bytes, low byte first, so each byte can be changed on its
        // own.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // Only the lowest byte of the constant survives the & 0xff masks below, so each byte
            // is in effect XORed with that one byte.
            bytes[i] ^= 0x3bec38b7;
        }
        // Packs the bytes back in the order they were split, so the byte layout of the input is
        // kept.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    private boolean isOwner() {
        return isOwner;
    }

    /**
     * Answers the adapter's click, delete and add-tile events; one instance is reused through
     * getItemCallback.
     */
    private class WorkItemCallback implements PaintAlbumWorkManagerAdapter.OnWorkActionListener {

        @Override
        public void onWorkClick(PaintAlbumWork work, int position) {
            // Cleared first because the same list is reused for every click.
            viewDataList.clear();
            int count = recyclerView.getChildCount();
            ImageView startImageView = null;
            for (int i = 0; i < count; i++) {
                // The adapter position can differ from the child index once the grid has scrolled,
                // so it is matched against position to find the clicked cell's image.
                int pos = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
                int location[] = new int[2];
                recyclerView.getChildAt(i).getLocationOnScreen(location);
                ViewData vd = new ViewData();
                vd.x = location[0];
                vd.y = location[1];
                vd.width = recyclerView.getChildAt(i).getMeasuredWidth();
                vd.height = recyclerView.getChildAt(i).getMeasuredHeight();
                vd.dataPos = pos;
                viewDataList.add(vd);
                if (pos == position) {
                    startImageView = (ImageView) recyclerView.getChildAt(i).findViewById(R.id.iv_pic);
                }
            }
            ImagePreviewBuilder builder = ImagePreviewBuilder.create();
            builder.setPageGap(81);
            builder.setImageDataList(adapter.getImageDataList());
            builder.setCurrentPosition(position);
            builder.setRestoreStyle(RestoreStyle.RESTORE_TO_ORI);
            builder.setViewDataList(viewDataList);
            // When the clicked cell is not among the visible children, the preview opens without a
            // start view.
            if (startImageView != null) {
                builder.fromView(startImageView);
            }
            builder.show(PaintAlbumWorkManagerActivity.this);
        }

        @Override
        public void onWorkDelete(PaintAlbumWork work) {
            // The adapter's delete event is answered by sending a move request for this work
            // through reorderWork.
            reorderWork(work);
        }

        @Override
        public void onAddClick(int totalWork, ArrayList<PaintAlbumWork> data) {
            // The sheet opens only when no list is given or the list holds fewer than totalWork
            // entries; otherwise a toast shows that limit.
            if (data == null || data.size() < totalWork) {
                showAddWorkSheet();
            } else {
                ToastHelper.show(StringDecrypter.decrypt("") + totalWork + StringDecrypter.decrypt(""));
            }
        }
    }

    private WorkItemCallback getItemCallback() {
        if (itemCallback == null) {
            itemCallback = new WorkItemCallback();
        }
        return itemCallback;
    }

    /**
     * Does nothing when no dialog is stored, so callers need not check first.
     */
    final void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    private void loadWorkList() {
        // A call made while a request is pending is dropped.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Asks for 20 works per page for the current user and album; a page that comes back empty
        // later turns load-more off.
        AlbumWorkListParam param = new AlbumWorkListParam(AppState2.currentUser.getId(), albumId, pageNo, 20);
        presenter.post(param);
    }

    private void setupItemTouchHelper() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(3.0F), true));
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            // Holder of the most recent drag; it is kept after the drag ends and handed to the
            // adapter in clearView.
            private RecyclerView.ViewHolder record;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Every flag query for an owner turns off refresh and load-more, so the list is
                // not reloaded under a drag; clearView turns them back on.
                if (isOwner()) {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    // Only real data cells can be dragged, in all four directions; every other
                    // holder gets no movement, and swiping is never enabled.
                    if (viewHolder instanceof PaintAlbumWorkManagerAdapter.RealDataViewHolder) {
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                    }
                }
                return makeMovementFlags(0, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                if (isOwner()) {
                    // Only the adapter's order changes here; this method sends no request.
                    swapWorks(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
                    return true;
                }
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    record = viewHolder;
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                }
                // Called for every state change, including the end of a drag, when the holder
                // passed in is null, so the adapter can update its selected look.
                adapter.setSelectedHolder(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Hands the last dragged holder to the adapter, then turns refresh and load-more
                // back on.
                adapter.deleteWork(record);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
    }

    public static void start(Context context, int albumId, boolean isOwner, int works) {
        Intent intent = new Intent(context, PaintAlbumWorkManagerActivity.class);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        intent.putExtra(EXTRA_IS_OWNER, isOwner);
        intent.putExtra(EXTRA_WORK_COUNT, works);
        context.startActivity(intent);
    }
    /**
     * The caller gets RESULT_OK back after a successful addition, which addWorksToAlbum sets.
     */
    public static void startForResult(Activity context, int albumId, boolean isOwner, int works) {
        Intent intent = new Intent(context, PaintAlbumWorkManagerActivity.class);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        intent.putExtra(EXTRA_IS_OWNER, isOwner);
        intent.putExtra(EXTRA_WORK_COUNT, works);
        context.startActivityForResult(intent,100);
    }


    /**
     * Sends the new place of one work as the ids of its neighbours. Any HTTP response, whatever
     * its body, shows the same toast and posts a KeyMixer event, while a network failure shows a
     * toast with the error message.
     */
    private void moveWork(int workId, int prevId, int nextId) {
        AlbumMoveNetModel moveModel = new AlbumMoveNetModel();
        moveModel.setAlbumId(albumId);
        moveModel.setRefId(workId);
        moveModel.setPrevId(prevId);
        moveModel.setNextId(nextId);
        RetrofitManager.getInstance().createApi(AlbumApi.class).moveAlbumRef(AppState2.currentUser.getId(), moveModel).enqueue(new Callback<ResultBase>() {
            @Override
            public void onFailure(Call<ResultBase> call, Throwable t) {
                ToastHelper.show(StringDecrypter.decrypt("") + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                ToastHelper.show(StringDecrypter.decrypt(""));
                EventBus.getDefault().post(new KeyMixer());
            }
        });
    }

    private void reorderWork(PaintAlbumWork work) {
        // Nothing is sent when the work is null, the list is null, or no entry has the same id.
        if (work == null) {
            return;
        }
        ArrayList<PaintAlbumWork> works = adapter.getWorksList();
        if (works == null) {
            return;
        }
        int idx = -1;
        for (int i = 0; i < works.size(); i++) {
            if (work.getId() == works.get(i).getId()) {
                idx = i;
                break;
            }
        }
        if (idx < 0) {
            return;
        }
        // First position sends prev 0 and next -1, and a one-item list takes this branch too. A
        // middle position sends both neighbour ids: with ids [5, 8, 9] and 8 moved, prev is 5 and
        // next is 9.
        int prev = 0, next = -1;
        if (idx == 0) {
            prev = 0;
            next = -1;
        } else if (idx == works.size() - 1) {
            // At the last position, while more pages can still load, prev is the previous id and
            // next stays -1; once loading has finished, prev -1 and next 0 are sent.
            if (!refreshLayout.isLoadmoreFinished()) {
                prev = works.get(idx - 1).getId();
                next = -1;
            } else {
                next = 0;
                prev = -1;
            }
        } else {
            prev = works.get(idx - 1).getId();
            next = works.get(idx + 1).getId();
        }
        moveWork(work.getId(), prev, next);
    }



    /**
     * Restarts paging at page 1 and turns load-more back on, because an empty page may have turned
     * it off.
     */
    private void refreshWorkList() {
        pageNo = 1;
        refreshLayout.setNoMoreData(false);
        loadWorkList();
    }

    @Override
    public void onFailure(IParam param, ApiException exception) {
        // Refresh and load-more are both finished because either one may have started the request;
        // the server message is shown when present, otherwise a fixed text.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        isLoading = false;
        if (!TextUtils.isEmpty(exception.getErrorMessage())) {
            ToastHelper.show(exception.getErrorMessage(), ToastHelper.ToastType.ERROR);
        } else {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    private void showAddWorkSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(PaintAlbumWorkManagerActivity.this);
        // The sheet's layout and its two clickable views are found through decoded resource ids;
        // each listener gets this activity and the dialog.
        View v = LayoutInflater.from(PaintAlbumWorkManagerActivity.this).inflate(xorDecodeInt(-927222090), null);
        v.findViewById(xorDecodeInt(-927024081)).setOnClickListener(new WorkSheetItemClickListener(this, dialog));
        v.findViewById(xorDecodeInt(-927023952)).setOnClickListener(new WorkSheetClickListener(this, dialog));
        dialog.setContentView(v);
        dialog.show();
    }

    public void onAddFromAlbumClick(BottomSheetDialog dialog, View v) {
        // Passes the current list and request code 100 to the work picker; its answer is handled
        // in onActivityResult.
        AllWorkGridActivity.launch(PaintAlbumWorkManagerActivity.this, adapter.getWorksList(), albumId, 100);
        dialog.dismiss();
    }

    /**
     * Opens the local image picker with two integer extras and request code 101; the chosen paths
     * come back in onActivityResult.
     */
    public void onAddFromLocalClick(BottomSheetDialog dialog, View v) {
        Intent intent = new Intent(PaintAlbumWorkManagerActivity.this, LocalImageActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), 2);
        intent.putExtra(StringDecrypter.decrypt(""), 10);
        startActivityForResult(intent, 101);
        dialog.dismiss();
    }

    private void toggleEditMode() {
        // The right text view's selected state is the edit-mode flag: selected means edit mode
        // with the delete button visible.
        if (topBar.getTextView_right().isSelected()) {
            topBar.setRightText(StringDecrypter.decrypt(""));
            adapter.setEditMode(false);
            topBar.getTextView_right().setSelected(false);
            btnDelete.setVisibility(View.GONE);
        } else {
            topBar.setRightText(StringDecrypter.decrypt(""));
            adapter.setEditMode(true);
            topBar.getTextView_right().setSelected(true);
            btnDelete.setVisibility(View.VISIBLE);
        }
        // The selection is cleared in both directions, so switching modes never keeps old picks.
        adapter.clearSelection();
    }

    public void swapWorks(int i, int i1) {
        // Does nothing while no adapter is set.
        if (adapter != null) {
            adapter.moveItem(i, i1);
        }
    }

    private void showLoadingDialog() {
        // Closes any earlier dialog first so the stored reference always points at the one on
        // screen.
        dismissLoadingDialog();
        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
        options.setCanceledOnTouchOutside(false);
        // The dialog can be cancelled, but not by a touch outside it.
        options.setCancelable(true);
        options.setMessage(StringDecrypter.decrypt(""));
        progressDialog = DialogHelper.createProgressDialog(PaintAlbumWorkManagerActivity.this, options);
    }

    private void uploadLocalImages(List<String> images) {
        showLoadingDialog();
        // Reset before the task starts because the completion check compares this count with the
        // size of this batch only.
        uploadedCount = 0;
        // Filled by the upload callbacks and sent once every upload has reported.
        ArrayList<PaintAlbumWork> works = new ArrayList<>();
        executor.execute(new LocalImageImportTask(PaintAlbumWorkManagerActivity.this, images, works));
    }

    /**
     * With finish set, success closes the screen; otherwise the returned works are added to the
     * grid. A null or empty list only shows a toast.
     */
    final void addWorksToAlbum(final ArrayList<PaintAlbumWork> data,final boolean finish) {
        if (data == null || data.size() == 0) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return;
        }
        // Each work is copied into an AlbumNetModel holding only the fields the request carries.
        ArrayList<AlbumNetModel> list = new ArrayList<>();
        for (PaintAlbumWork work : data) {
            AlbumNetModel model = new AlbumNetModel();
            model.setWorkId(work.getWorkId());
            model.setImgId(work.getImgId());
            model.setType(work.getType());
            model.setWidth(work.getWidth());
            model.setHeight(work.getHeight());
            model.setImgPath(work.getImgPath());
            list.add(model);
        }
        RetrofitManager.getInstance().createApi(AlbumApi.class).addWorksToAlbum(AppState2.currentUser.getId(), albumId, list).enqueue(new Callback<AddWorkToAlbumResult>() {
            @Override
            public void onFailure(Call<AddWorkToAlbumResult> call, Throwable t) {
                ToastHelper.show(t.getMessage(), ToastHelper.ToastType.ERROR);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call<AddWorkToAlbumResult> call, Response<AddWorkToAlbumResult> response) {
                runOnUiThread(new Runnable() {
                    // Reverses the byte-wise XOR applied to the resource ids used in run().
                    private int xorDecodeResultInt(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] ^= 0x4aefc221;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Retrofit gives a null body for error HTTP codes, which leads to the else
                        // branch with an empty suffix.
                        AddWorkToAlbumResult r = response.body();
                        // One format string is used both when nothing was added and when the
                        // request fails.
                        int strId = xorDecodeResultInt(1580214654);
                        if (r != null && r.getStatus() == 1) {
                            // RESULT_OK goes back to the caller whenever the status is 1, whether
                            // or not the screen closes.
                            setResult(RESULT_OK);
                            if (finish) {
                                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                                finish();
                            } else {
                                ArrayList<PaintAlbumWork> loadedWorks = new ArrayList<>();
                                if (r.getData() != null) {
                                    ArrayList<PaintAlbumWork> works = r.getData();
                                    for (int i = 0; i < works.size(); i++) {
                                        PaintAlbumWork work = works.get(i);
                                        if (work != null) {
                                            // Only non-null works with an id above 0 count as
                                            // added; the rest count as rejected.
                                            if (work.getId() > 0) {
                                                loadedWorks.add(work);
                                            }
                                        }
                                    }
                                }
                                // The total rises only by the works actually added.
                                adapter.setTotalCount(adapter.getTotalCount() + loadedWorks.size());
                                adapter.addWorks(loadedWorks);
                                adapter.notifyDataSetChanged();
                                if (loadedWorks.size() == 0) {
                                    ToastHelper.show(String.format(ResourceHelper.getString(strId), ""));
                                } else if (data.size() > loadedWorks.size()) {
                                    ToastHelper.show(new StringBuffer().append(loadedWorks.size())
                                            .append(StringDecrypter.decrypt(""))
                                            .append(data.size() - loadedWorks.size())
                                            .append(StringDecrypter.decrypt("")).toString());
                                } else {
                                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                                }
                                // Only non-owner sessions show the count in the title, the same
                                // way initData sets it.
                                if (!isOwner) {
                                    workCount += loadedWorks.size();
                                    topBar.setTitle(String.format(getString(xorDecodeResultInt(1580212643)), Math.max(workCount, 0)));
                                }
                            }
                        } else {
                            // The server message is added to the format argument only when there
                            // is a body with a non-empty message.
                            ToastHelper.show(String.format(ResourceHelper.getString(strId), r != null && !TextUtils.isEmpty(r.getMsg()) ? StringDecrypter.decrypt("") + r.getMsg() : ""));
                        }
                    }
                });
            }
        });
    }

    private void deleteSelectedWorks() {
        final ArrayList<PaintAlbumWork> indexes = adapter.getSelectedWorks();
        // An empty selection only shows a toast; nothing is sent.
        if (indexes.size() == 0) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return;
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
        builder.setTitle(xorDecodeInt(-928598715));
        builder.setMessage(StringDecrypter.decrypt(""));
        // The first button only closes the dialog; the second sends the deletion.
        builder.setFirstButton(xorDecodeInt(-928598204), null);
        builder.setSecondButton(xorDecodeInt(-928600050), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumDelWorkModel model = new AlbumDelWorkModel();
                model.setAlbumId(albumId);
                // The ids come from the selection captured when this method ran, before the dialog
                // was shown.
                ArrayList<Integer> ids = new ArrayList<>();
                for (PaintAlbumWork work : indexes) {
                    ids.add(work.getId());
                }
                model.setRefId(ids);
                RetrofitManager.getInstance().createApi(AlbumApi.class).deleteAlbumRef(AppState2.currentUser.getId(), model).enqueue(new Callback<ResultBase>() {
                    // Reverses the byte-wise XOR applied to the resource ids used in this callback.
                    private int xorDecodeRemoveInt(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] ^= 0x941112b;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                        // A null error message adds nothing to the format argument.
                        ToastHelper.show(String.format(ResourceHelper.getString(xorDecodeRemoveInt(1413098228)), t.getMessage() == null ? "" : StringDecrypter.decrypt("") + t.getMessage()));
                    }

                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        // Runs for any HTTP response: edit mode is switched and the loaded list
                        // loses the deleted works without a reload.
                        ToastHelper.showToastRes(xorDecodeRemoveInt(1413098184));
                        toggleEditMode();
                        // The count drops by the number of ids sent; for example, 12 works with 3
                        // deleted gives 9, and Math.max keeps the title at 0 or more.
                        workCount = workCount - ids.size();
                        topBar.setTitle(String.format(getString(xorDecodeRemoveInt(1413098409)), Math.max(workCount, 0)));
                        adapter.setTotalCount(workCount);
                        adapter.getWorksList().removeAll(indexes);
                        adapter.notifyDataSetChanged();
                        // Carries the album id and the new count on EventBus.
                        EventBus.getDefault().post(new AlbumWorkCountChangedEvent(albumId, workCount));
                    }
                });
            }
        });
        builder.create().show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Missing extras leave albumId at -1, which fails the check below.
            albumId = getIntent().getIntExtra(EXTRA_ALBUM_ID, -1);
            isOwner = getIntent().getBooleanExtra(EXTRA_IS_OWNER, false);
            workCount = getIntent().getIntExtra(EXTRA_WORK_COUNT, 0);
        }
        if (albumId <= 0) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            // finish() does not return from this method, so the setup below still runs.
            finish();
        }
        adapter.setAddItemHidden(isOwner);
        adapter.setTotalCount(workCount);
        // Owners get a plain title and the tip; other users get a counted title, an edit-mode
        // toggle on the right text and the executor for local uploads.
        if (isOwner) {
            topBar.setTitle(ResourceHelper.getString(xorDecodeInt(-928598220)));
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
            topBar.setTitle(String.format(getString(xorDecodeInt(-928598219)), Math.max(workCount, 0)));
            topBar.getTextView_right().setSelected(false);
            topBar.setRightText(StringDecrypter.decrypt(""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEditMode();
                }
            });
            executor = Executors.newCachedThreadPool();
        }
        uploader = new OssUploader();
        // autoRefresh triggers the refresh listener set in bindListener, which loads page 1
        // through refreshWorkList.
        refreshLayout.autoRefresh();
    }


    @Override
    protected void initView() {
        refreshLayout = findViewById(xorDecodeInt(-927023403));
        tvTip = findViewById(xorDecodeInt(-927023932));
        topBar = findViewById(xorDecodeInt(-927023667));
        emptyView = findViewById(xorDecodeInt(-927024056));

        recyclerView = findViewById(xorDecodeInt(-927023117));
        // The adapter is built with the RecyclerView it serves before being attached, and the
        // empty view is shown by the list when it has no items.
        adapter = new PaintAlbumWorkManagerAdapter(PaintAlbumWorkManagerActivity.this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        btnDelete = (Button) findViewById(R.id.btn_delete);
    }

    @Override
    protected void bindListener() {
        adapter.setActionListener(getItemCallback());
        // Sets up the three-column grid and the drag handling after the adapter's listener is in
        // place.
        setupItemTouchHelper();

        topBar.setNavigationClickListener(null);
        btnDelete.setOnClickListener(this);
        emptyView.setRetryHandler(new WorkEmptyRetryListener(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshWorkList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadWorkList();
            }
        });
    }

    /**
     * Starts loading again from page 1, the same as a pull-to-refresh.
     */
    public void onRetry() {
        refreshWorkList();
    }

    @Override
    protected void setActiContentView() {
        // The presenter is created here; loadWorkList and onDestroy both use it.
        presenter = new NetPresenter(this);
        setContentView(xorDecodeInt(-927221813));
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        isLoading = false;
        // Only answers with code 107004 are treated as a work-list page; 107013 only shows a
        // toast.
        if (107004 == param.code()) {
            emptyView.setVisibility(View.GONE);
            AlbumWorkListParam albumDetailParam = (AlbumWorkListParam) param;

            PaintAlbumWorkResult albumWorkResult = (PaintAlbumWorkResult) result;

            if (albumWorkResult.getData() != null) {
                PaintAlbumWorkResult.WorkAndUser users = albumWorkResult.getData();
                if (users != null && adapter != null) {
                    // Page 1 replaces the adapter's works and later pages append to them; a null
                    // or empty page marks that no more data is left.
                    if (albumDetailParam.pageNo == 1) {
                        adapter.setWorks(users.getWorks());
                    } else {
                        adapter.addWorks(users.getWorks());
                    }
                    if (users.getWorks() == null || users.getWorks().size() == 0) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }
            // Advances after every 107004 answer, even when its data is null.
            pageNo++;
        } else if (107013 == param.code()) {
            ToastHelper.show(StringDecrypter.decrypt(""));
        }
        // Runs for every answer, so the adapter enters its has-data state even for other codes.
        adapter.setHasData(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Two button labels shared by both dialogs below; the second button goes on with the
            // reduced list.
            int sunText = xorDecodeInt(-928598766);
            int sureText = xorDecodeInt(-928598204);
            switch (requestCode) {
                case 100:
                    if (data == null) {
                        return;
                    }
                    ArrayList<PaintAlbumWork> works = data.getParcelableArrayListExtra(AllWorkGridActivity.selectedWorksKey);
                    if (works != null) {
                        boolean moreThanMax = false;
                        final ArrayList<PaintAlbumWork> addable = new ArrayList<>();
                        if (adapter.getWorksList() != null) {
                            // The cap is checked only while a list is loaded. With room left, only
                            // the first maxWorkCount minus workCount picks are kept: with room for
                            // 3 and 5 picked, items 0 to 2 are offered. With no room, a toast
                            // shows the cap.
                            if (workCount + works.size() > PaintAlbumWorkManagerAdapter.maxWorkCount) {
                                moreThanMax = true;
                                if (PaintAlbumWorkManagerAdapter.maxWorkCount - workCount > 0) {
                                    addable.addAll(works.subList(0, PaintAlbumWorkManagerAdapter.maxWorkCount - workCount));
                                }
                            }
                        }
                        if (moreThanMax) {
                            if (addable.size() > 0) {
                                final CommonDialog.Builder builder = new CommonDialog.Builder(PaintAlbumWorkManagerActivity.this.mActivity);
                                builder.setMessage(StringDecrypter.decrypt("") + (PaintAlbumWorkManagerAdapter.maxWorkCount - workCount) + StringDecrypter.decrypt(""));
                                builder.setFirstButton(sureText, null);
                                builder.setSecondButton(sunText, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        addWorksToAlbum(addable,false);
                                    }
                                });
                                builder.create().show();
                            } else {
                                ToastHelper.show(StringDecrypter.decrypt("") + PaintAlbumWorkManagerAdapter.maxWorkCount + StringDecrypter.decrypt(""));
                            }
                        } else {
                            // Under the cap, every pick is added without asking.
                            addWorksToAlbum(works,false);
                        }
                    }
                    break;
                case 101:
                    ArrayList<String> images = data.getStringArrayListExtra(StringDecrypter.decrypt(""));
                    if (images != null) {
                        boolean moreThanMax = false;
                        final ArrayList<String> addable = new ArrayList<>();
                        if (adapter.getWorksList() != null) {
                            // Same cap rule as for picked works, but the kept paths are uploaded
                            // first and added once the batch has reported.
                            if (workCount + images.size() > PaintAlbumWorkManagerAdapter.maxWorkCount) {
                                moreThanMax = true;
                                if (PaintAlbumWorkManagerAdapter.maxWorkCount - workCount > 0) {
                                    addable.addAll(images.subList(0, PaintAlbumWorkManagerAdapter.maxWorkCount - workCount));
                                }
                            }
                        }
                        if (moreThanMax) {
                            if (addable.size() > 0) {
                                final CommonDialog.Builder builder = new CommonDialog.Builder(PaintAlbumWorkManagerActivity.this.mActivity);
                                builder.setMessage(StringDecrypter.decrypt("") + (PaintAlbumWorkManagerAdapter.maxWorkCount - workCount) + StringDecrypter.decrypt(""));
                                builder.setFirstButton(sureText, null);
                                builder.setSecondButton(sunText, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        uploadLocalImages(addable);
                                    }
                                });
                                builder.create().show();
                            } else {
                                ToastHelper.show(StringDecrypter.decrypt("") + PaintAlbumWorkManagerAdapter.maxWorkCount + StringDecrypter.decrypt(""));
                            }
                        } else {
                            // Under the cap, every path is uploaded without asking.
                            uploadLocalImages(images);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the delete button is handled here.
        if (id == R.id.btn_delete) {
            deleteSelectedWorks();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed, shutdownNow interrupts a running import task, and the presenter
        // cancels its pending requests.
        dismissLoadingDialog();
        dismissBaseLoadingDialog();
        if (executor != null) {
            executor.shutdownNow();
        }
        presenter.cancelAll();
    }
}
