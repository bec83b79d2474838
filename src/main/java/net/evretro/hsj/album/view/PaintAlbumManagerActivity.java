/*
 * Manages the works of one album. It loads them into a three-column grid, toggles an edit mode
 * from the top bar, drag-reorders real works while editing and previews a clicked item. Works are
 * added from AllWorkGridActivity (request 100) or from local images (request 101). Saving goes
 * through saveWorks, which posts the whole list and then either finishes or reloads. Local images
 * pass from ImageUploadTask on the executor to one UploadCallback per image, then to
 * UploadCompleteRunnable on the UI thread, which calls saveWorks. bindListener and initData use
 * the views and adapter that initView assigns, so initView has to run before them.
 */
package net.evretro.hsj.album.view;

import net.evretro.draw.utils.DialogHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.evretro.hsj.StringDecoder;
import app.draft.db.ApiManager;
import app.api.AlbumApi;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.LocalImageActivity;
import net.evretro.hsj.album.adapter.PaintAlbumManagerAdapter;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.model.PaintAlbumWorkResult;
import net.evretro.hsj.album.ui.GridSpacingItemDecoration;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.AlbumManageApi;
import net.evretro.hsj.net.bean.AlbumWork;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 画集作品管理
 */
public class PaintAlbumManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the second argument to getWorksByAlbumId (as a string) and to saveAlbumWorks; it is
     * -1 when the launching intent has no EXTRA_POSITION.
     */
    private int workType = 0;
    /**
     * True from refreshWorks until a load callback ends; it blocks overlapping loads. loadWorks
     * only clears it and never sets it.
     */
    private boolean loading = false;
    /**
     * Intent extra key used by launch, launchForResult and setActiContentView to pass workType.
     */
    public static String EXTRA_POSITION = StringDecoder.decode("");
    private NoDataAndErrorDataView emptyView;
    private TopBar topBar;
    private EmptyRecyclerView recyclerView;
    private PaintAlbumManagerAdapter adapter;
    private Button saveButton;
    /**
     * Progress dialog for local image uploads only, separate from the base loading dialog used by
     * loading and saving; null while not shown.
     */
    private ProgressDialog loadingDialog;
    /**
     * Cleared and refilled on each item click with the screen bounds of the visible children, then
     * handed to the previewer.
     */
    private ArrayList<ViewData> viewDataList = new ArrayList<>();
    Call<PaintAlbumWorkResult> requestCall = null;
    /**
     * Created in initData; ImageUploadTask calls upload on it from its worker thread.
     */
    net.evretro.hsj.common.OssUploader ossUploader;
    /**
     * Cached pool created in initData that runs ImageUploadTask; onDestroy stops it with
     * shutdownNow.
     */
    private ExecutorService executor;
    private ItemClickHandler itemListener;

    private ItemClickHandler getItemListener() {
        if (itemListener == null) itemListener = new ItemClickHandler();
        return itemListener;
    }

    /**
     * Copies the adapter's works, in adapter order, into a new AlbumWork list. A save after drag
     * sorting therefore sends the new order, and ImageUploadTask appends to this copy rather than
     * to the adapter.
     */
    final List<AlbumWork> getAlbumWorks() {
        List<AlbumWork> arr = new ArrayList<>();
        for (PaintAlbumWork work : adapter.getWorks()) {
            arr.add(new AlbumWork(work.getId(), work.getImgPath(), work.getWidth(), work.getHeight(), work.getType()));
        }
        return arr;
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_pa_manager);
        // Falls back to -1 when the extra is missing.
        workType = getIntent().getIntExtra(EXTRA_POSITION, -1);
    }

    private class ItemClickHandler implements PaintAlbumManagerAdapter.OnItemActionListener {

        @Override
        public void onItemClick(PaintAlbumWork item, int position) {
            // Every attached child is recorded with its on-screen position, measured size and
            // adapter position. The clicked child's iv_pic becomes the view the preview opens
            // from.
            viewDataList.clear();
            int count = recyclerView.getChildCount();
            ImageView targetView = null;
            for (int i = 0; i < count; i++) {
                int comicPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
                int[] location2 = new int[2];
                recyclerView.getChildAt(i).getLocationOnScreen(location2);
                ViewData viewData = new ViewData();
                viewData.x = location2[0];
                viewData.y = location2[1];
                viewData.width = recyclerView.getChildAt(i).getMeasuredWidth();
                viewData.height = recyclerView.getChildAt(i).getMeasuredHeight();
                viewData.dataPos = comicPosition;
                viewDataList.add(viewData);
                if (comicPosition == position) {
                    View mJzvdStd = recyclerView.getChildAt(i);
                    targetView = mJzvdStd.findViewById(R.id.iv_pic);
                }
            }
            ImagePreviewBuilder builder = ImagePreviewBuilder.create();
            builder.setGravity(81);
            builder.setImageDataList(adapter.toImageDataList());
            builder.setCurrentPosition(position);
            builder.setRestoreStyle(RestoreStyle.RESTORE_TO_ORI);
            builder.setViewDataList(viewDataList);
            // If the clicked item is not among the attached children, targetView stays null and
            // the preview opens without fromView.
            if (targetView != null) {
                builder.fromView(targetView);
            }
            builder.show(PaintAlbumManagerActivity.this);
        }

        @Override
        public void onAddClick(int tag, ArrayList<PaintAlbumWork> data) {
            // 添加作品
            showAddWorkDialog();
        }

    }

    /**
     * Edit state is read from the right text view itself: it must be visible and its text must
     * equal the decoded label. Drag moves depend on this check.
     */
    private boolean isManageMode() {
        TextView textView_right = topBar.getTextView_right();
        return textView_right.getVisibility() == View.VISIBLE && textView_right.getText().toString().equals(StringDecoder.decode(""));
    }

    /**
     * Uses request code 100. The caller gets RESULT_OK after any save that reaches onResponse.
     */
    public static void launchForResult(Activity context, int workType) {
        Intent intent = new Intent(context, PaintAlbumManagerActivity.class);
        intent.putExtra(EXTRA_POSITION, workType);
        context.startActivityForResult(intent, 100);
    }

    public static void launch(Context context, int workType) {
        Intent intent = new Intent(context, PaintAlbumManagerActivity.class);
        intent.putExtra(EXTRA_POSITION, workType);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener() {
        adapter.setOnItemActionListener(getItemListener());
        // setupDragSorting also installs the grid layout manager, so the grid has no layout until
        // bindListener runs.
        setupDragSorting();
        topBar.setNavigationClickListener(null);
        saveButton.setOnClickListener(this);
        emptyView.setRetryHandler(() -> refreshWorks());
        // Starts unselected; the right-text click handler uses this selected flag to decide
        // whether to enter or leave edit mode.
        topBar.getTextView_right().setSelected(false);

        topBar.setRightText(StringDecoder.decode(""), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Selected means editing is on. Leaving edit mode turns off adapter edit mode and
                // hides the save button; entering does the reverse.
                if (topBar.getTextView_right().isSelected()) {
                    topBar.setRightText(StringDecoder.decode(""));
                    adapter.setEditMode(false);
                    topBar.getTextView_right().setSelected(false);
                    saveButton.setVisibility(View.GONE);
                } else {
                    topBar.setRightText(StringDecoder.decode(""));
                    adapter.setEditMode(true);
                    topBar.getTextView_right().setSelected(true);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The uploader and the pool must exist before any activity result can start an upload.
        ossUploader = new net.evretro.hsj.common.OssUploader();
        executor = Executors.newCachedThreadPool();
        refreshWorks();
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topbar);
        // The title shows a count of 0 until loadWorks fills it with the real count.
        topBar.setTitle(String.format(getString(R.string.album_work_manage), 0));
        emptyView = (NoDataAndErrorDataView) findViewById(R.id.view_no_data);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.rv);
        adapter = new PaintAlbumManagerAdapter(PaintAlbumManagerActivity.this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        saveButton = (Button) findViewById(R.id.btn_save);
    }

    private void setupDragSorting() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, o00oO0o.OooO0O0(3.0F), true));

        // 创建ItemTouchHelper实例
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public void clearView(@androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public int getMovementFlags(@androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder) {
                // 允许上下左右拖动
                if (isManageMode() && viewHolder instanceof PaintAlbumManagerAdapter.RealDataViewHolder) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                return makeMovementFlags(0, 0);
            }

            @Override
            public boolean onMove(@androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder, @androidx.annotation.NonNull RecyclerView.ViewHolder target) {
                // The move is re-checked against manage mode, and the adapter does the list
                // reorder.
                if (isManageMode())
                    moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // 不需要实现
            }

        });

        // 将ItemTouchHelper附加到RecyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * The null guard covers a drag that arrives before initView has created the adapter.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (adapter != null)
            adapter.moveItem(fromPosition, toPosition);
    }

    /**
     * Needs AppState2.currentUser to be set. Callers should go through refreshWorks, which sets
     * loading, since this method only clears it.
     */
    public void loadWorks() {
        int userId = AppState2.currentUser.getId();
        showBaseLoadingDialog();
        requestCall = ApiManager.getInstance().createDefaultService(AlbumApi.class).getWorksByAlbumId(userId, String.valueOf(workType));
        requestCall.enqueue(new Callback<PaintAlbumWorkResult>() {
            @Override
            public void onFailure(Call<PaintAlbumWorkResult> call, Throwable t) {
                // On network failure the adapter is disabled, the grid shows its error view (retry
                // calls refreshWorks) and the edit toggle is hidden.
                dismissBaseLoadingDialog();
                adapter.setEnabled(false);
                recyclerView.setError();
                topBar.getTextView_right().setVisibility(View.GONE);
                loading = false;
            }

            @Override
            public void onResponse(Call<PaintAlbumWorkResult> call, Response<PaintAlbumWorkResult> response) {
                dismissBaseLoadingDialog();
                // hasException covers both a status other than 1 and any exception while reading
                // the result, so a single error branch handles both.
                boolean hasException = false;
                try {
                    PaintAlbumWorkResult result = response.body();
                    if (result != null && 1 == result.getStatus()) {
                        // The edit toggle shows only when at least one work came back.
                        if (result.getData().getWorks().size() > 0) {
                            topBar.getTextView_right().setVisibility(View.VISIBLE);
                        } else {
                            topBar.getTextView_right().setVisibility(View.GONE);
                        }
                        adapter.setEnabled(true);
                        adapter.setWorks(result.getData().getWorks());
                        // The title count comes from adapter.getDataCount after setWorks, not from
                        // the raw response list.
                        topBar.setTitle(String.format(getString(R.string.album_work_manage), adapter.getDataCount()));
                        recyclerView.reset();
                    } else {
                        // 非正确状态码的数据页认为是异常
                        hasException = true;
                    }
                } catch (Exception e) {
                    hasException = true;
                    e.printStackTrace();
                } finally {
                    // loading is cleared even if the UI update threw, so later refreshes are not
                    // blocked.
                    loading = false;
                }
                if (hasException) {
                    adapter.setEnabled(false);
                    recyclerView.setError();
                    topBar.getTextView_right().setVisibility(View.GONE);
                }
            }
        });
    }

    public void refreshWorks() {
        if (loading) return;
        loading = true;
        // The edit toggle stays hidden until a successful load decides whether to show it again.
        topBar.getTextView_right().setVisibility(View.GONE);
        recyclerView.setLoading();
        loadWorks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The list picked in AllWorkGridActivity is converted and saved as is; needFinish
                // is false, so the grid reloads afterwards.
                case 100: {
                    if (data != null) {
                        @SuppressWarnings("unchecked")
                        ArrayList<PaintAlbumWork> works = (ArrayList<PaintAlbumWork>) data.getSerializableExtra(AllWorkGridActivity.selectedWorksKey);
                        List<AlbumWork> arr = new ArrayList<>();
                        for (PaintAlbumWork work : works) {
                            arr.add(new AlbumWork(work.getId(), work.getImgPath(), work.getWidth(), work.getHeight(), work.getType()));
                        }
                        saveWorks(arr, false);
                    }
                    break;
                }
                case 101:
                    // The list of local image paths from LocalImageActivity starts the background
                    // upload.
                    uploadLocalImages(data.getStringArrayListExtra(StringDecoder.decode("")));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_save) {
            // Saves the adapter's current order and closes the screen once the save succeeds.
            saveWorks(getAlbumWorks(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed before the window goes away. shutdownNow interrupts a running
        // ImageUploadTask and drops queued ones.
        dismissUploadDialog();
        dismissBaseLoadingDialog();
        executor.shutdownNow();
    }

    private void showUploadDialog() {
        // Any earlier upload dialog is closed first, so only one is ever shown.
        dismissUploadDialog();
        DialogHelper.ProgressOptions builder = new DialogHelper.ProgressOptions();
        builder.setCancelable(false);
        builder.setIndeterminate(true);
        builder.setMessage(StringDecoder.decode(""));
        loadingDialog = DialogHelper.showProgressDialog(this, builder);
    }

    private void uploadLocalImages(List<String> paths) {
        showUploadDialog();
        executor.execute(new ImageUploadTask(this, paths));
    }

    /**
     * Nulls the field, so repeated calls from the upload path and onDestroy do nothing after the
     * first.
     */
    final void dismissUploadDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Posts the full list for the current user and workType. With needFinish true the screen
     * finishes after success; with false it reloads from the server through refreshWorks.
     */
    final void saveWorks(List<AlbumWork> works, boolean needFinish) {
        showBaseLoadingDialog(false, false, StringDecoder.decode(""));
        ApiManager.getInstance().createDefaultService(AlbumManageApi.class).saveAlbumWorks(AppState2.currentUser.getId(), workType, works).enqueue(new Callback<ResultBase>() {
            @Override
            public void onFailure(Call<ResultBase> call, Throwable t) {
                ToastHelper.show(t.getMessage(), ToastHelper.ToastType.ERROR);
                dismissBaseLoadingDialog();
            }

            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                // Any response counts as success here, whatever its status code or body: a success
                // toast, RESULT_OK, then finish or reload.
                ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.SUCCESS);
                dismissBaseLoadingDialog();
                setResult(RESULT_OK);
                if (needFinish) {
                    finish();
                } else {
                    refreshWorks();
                }
            }
        });
    }

    private void showAddWorkDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_add_album_work, null);

        sheetView.findViewById(R.id.tv_work).setOnClickListener(v -> {
            // Gives the picker the adapter's current works and workType, with request code 100 so
            // the result comes back to onActivityResult.
            AllWorkGridActivity.launch(PaintAlbumManagerActivity.this, adapter.getWorks(), workType, 100);
            dialog.dismiss();
        });

        sheetView.findViewById(R.id.tv_gallery).setOnClickListener(v -> {
            Intent intent = new Intent(PaintAlbumManagerActivity.this, LocalImageActivity.class);
            intent.putExtra(StringDecoder.decode(""), 2);
            intent.putExtra(StringDecoder.decode(""), 10);
            // Request code 101 routes the picked paths to uploadLocalImages.
            startActivityForResult(intent, 101);
            dialog.dismiss();
        });

        dialog.setContentView(sheetView);
        dialog.show();
    }
}
