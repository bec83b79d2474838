/*
 * Shows a paged three-column grid of the current user's album pictures for one source and lets the
 * user pick up to 100 of them, returning the picks to the caller. launch starts the screen for a
 * result with the works already chosen, and setActiContentView reads them back. The auto refresh
 * in initData runs restartLoading, which resets to page 1 and calls loadWorks. toPaintAlbumWorks
 * turns each response into PaintAlbumWork items and marks those whose id is in selectedWorks. The
 * isLoading flag keeps refresh and load-more from starting a request while one is pending, and the
 * check handlers edit selectedWorks, which confirmSelection hands back.
 */
package net.evretro.hsj.album.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import app.api.AlbumApi;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.album.adapter.AllWorkGridAdapter;
import net.evretro.hsj.album.adapter.PaintAlbumWorkManagerAdapter;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.ui.GridSpacingItemDecoration;
import app.AppState2;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.work.AllWorksResult;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.ResourceHelper;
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
 * 全部作品列表
 */
public class AllWorkGridActivity extends BaseActivity {
    /**
     * Extra key for the selected-works list, used both in the launching intent and in the result
     * intent built by confirmSelection.
     */
    public static String selectedWorksKey = StringDecrypter.decrypt("");
    /**
     * Extra key under which launch stores sourceId; when the extra is absent, the value read back
     * is -1.
     */
    public static String positionKey = StringDecrypter.decrypt("");
    private TopBar topBar;
    private SmartRefreshLayout refreshLayout; // 刷新
    private EmptyRecyclerView workRecyclerView; // 作品列表
    private AllWorkGridAdapter adapter;
    private NoDataAndErrorDataView emptyDataView;

    /**
     * Sent with every page request to choose which source's pictures are listed.
     */
    private int sourceId;
    /**
     * Next page to request. It is reset to 1 by restartLoading and advanced only after a response
     * with a body, so a failed page is requested again on the next load.
     */
    private int pageNumber = 1;
    /**
     * Set before a request is sent and cleared in both callbacks; while it is true, load-more and
     * restartLoading return early.
     */
    private boolean isLoading = false;
    /**
     * Works picked so far. It is never null after setActiContentView, is capped at 100 by
     * selectWork, and is compared with grid items by id rather than by reference.
     */
    private ArrayList<PaintAlbumWork> selectedWorks = null;
    /**
     * Screen bounds of the visible grid cells, rebuilt on each picture tap for the preview.
     */
    private ArrayList<ViewData> viewDataList = new ArrayList<>();

    Call<AllWorksResult> requestCall = null;

    // Resource ids are stored encoded; each byte is XOR-ed with the low byte of the key
    private static int xorWordBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x3525061e;
        }
        // Reassembles the bytes in the same order they were split, so only their values change,
        // not their positions.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * The context must be an Activity because it is cast in order to start this screen for a
     * result; the result comes back to the caller with requestCode.
     */
    public static void launch(Context context, ArrayList<PaintAlbumWork> selectedWorkList, int sourceId, int requestCode) {
        Intent intent = new Intent(context, AllWorkGridActivity.class);
        intent.putExtra(positionKey, sourceId);
        intent.putParcelableArrayListExtra(selectedWorksKey, selectedWorkList);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setActiContentView() {
        setContentView(xorWordBytes(1628577380));
        if (getIntent() != null) {
            selectedWorks = getIntent().getParcelableArrayListExtra(selectedWorksKey);
            sourceId = getIntent().getIntExtra(positionKey, -1);
        }
        // A missing list becomes empty, so toPaintAlbumWorks and the selection methods can iterate
        // it without null checks.
        if (selectedWorks == null) {
            selectedWorks = new ArrayList<>();
        }
    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(null);
        topBar.setRightText(StringDecrypter.decrypt(""), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });

        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshLayout) {
                // A load already in progress makes this callback do nothing. The flag is set
                // before loadWorks so that a second scroll to the bottom cannot start a parallel
                // request.
                if (isLoading) {
                    return;
                }
                isLoading = true;
                loadWorks();
            }
        });
        refreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0oO(OooOo refreshLayout) {
                // Pull-to-refresh goes through restartLoading, so it also respects isLoading and
                // starts again from page 1.
                restartLoading();
            }
        });
        emptyDataView.setRetryHandler(new AllWorkEmptyRetryListener(this));
    }

    @Override
    protected void initView() {
        topBar = findViewById(xorWordBytes(1628902500));
        topBar.setTitle(StringDecrypter.decrypt(""));
        refreshLayout = findViewById(xorWordBytes(1628903292));
        workRecyclerView = findViewById(xorWordBytes(1628903002));
        // Three columns; the spacing decoration below is given the same count, so the two values
        // must change together.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        workRecyclerView.setLayoutManager(layoutManager);
        int spacing = 3;
        workRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, o00oO0o.OooO0O0(spacing), true));
        emptyDataView = findViewById(xorWordBytes(1628902881));
        adapter = new AllWorkGridAdapter(this);
        adapter.setHasStableIds(true);
        adapter.setListener(new WorkGridListener());
        workRecyclerView.setAdapter(adapter);
        workRecyclerView.setEmptyView(emptyDataView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starting the refresh through the layout fires the refresh listener set in bindListener,
        // so the first page is loaded by restartLoading.
        refreshLayout.autoRefresh(); // 自动刷新
    }

    public void loadWorks() { // 加载作品，放入list置于adapter
        // The request covers the logged-in user from AppState2, the chosen sourceId and the page
        // in pageNumber.
        int targetUserId = AppState2.currentUser.getId();
        AlbumApi api = RetrofitManager.getInstance().createApi(AlbumApi.class);
        requestCall = api.getAlbumWorkImgs(targetUserId, sourceId, pageNumber, null);
        requestCall.enqueue(new Callback<AllWorksResult>() {
            @Override
            public void onResponse(Call<AllWorksResult> call, Response<AllWorksResult> response) {
                // A null body, as Retrofit gives for a non-2xx response, leaves the list and
                // pageNumber unchanged but still stops the indicators and clears isLoading.
                AllWorksResult result = response.body();
                if (result != null) {
                    // Page 1 replaces the adapter's items and refreshes the selection count in the
                    // top bar; later pages are appended.
                    if (pageNumber == 1) {
                        adapter.setWorks(toPaintAlbumWorks(result.getData()));
                        topBar.setRightText(StringDecrypter.decrypt("") + selectedWorks.size() + StringDecrypter.decrypt(""));
                    } else {
                        adapter.addWorks(toPaintAlbumWorks(result.getData()));
                    }
                    // When the server reports no more pages, load-more is turned off until
                    // restartLoading turns it back on.
                    if (!result.isHasMore()) {
                        refreshLayout.setNoMoreData_2(true);
                    }
                    pageNumber++;
                }
                // Both finish calls are made whatever gesture started the load, so neither
                // indicator is left running.
                refreshLayout.finishRefresh_2();
                refreshLayout.finishLoadMore_2();
                isLoading = false;
            }

            @Override
            public void onFailure(Call<AllWorksResult> call, Throwable t) {
                refreshLayout.finishRefresh_2();
                refreshLayout.finishLoadMore_2();
                // On failure the page number is kept, so the next load retries the same page.
                workRecyclerView.setError();
                isLoading = false;
            }
        });
    }

    public void refresh() { // 刷新
        restartLoading();
    }

    public void restartLoading() { // 从第一页再进行加载
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The page and the no-more-data flag are reset before loadWorks, so the response takes the
        // setWorks branch.
        pageNumber = 1;
        refreshLayout.setNoMoreData_2(false);
        workRecyclerView.reset();
        loadWorks();
    }

    public void confirmSelection() {
        Intent intent = new Intent();
        intent.putExtra(selectedWorksKey, selectedWorks);
        // -1 is Activity.RESULT_OK; the caller reads the list under selectedWorksKey.
        setResult(-1, intent);
        finish();
    }

    private ArrayList<PaintAlbumWork> toPaintAlbumWorks(List<Picture> pictures) {
        // A null data list gives null, which is passed straight to the adapter's setWorks or
        // addWorks.
        if (pictures == null) {
            return null;
        }

        ArrayList<PaintAlbumWork> paintAlbumWorks = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            Picture picture = pictures.get(i);

            PaintAlbumWork paintAlbumWork = new PaintAlbumWork();
            paintAlbumWork.setWorkId(picture.getWorkId());
            paintAlbumWork.setId(picture.getId());
            paintAlbumWork.setImgPath(picture.getImgPath());
            paintAlbumWork.setType(picture.getType());
            paintAlbumWork.setHeight(picture.getHeight());
            paintAlbumWork.setWidth(picture.getWidth());
            // imgId takes the same picture id as id.
            paintAlbumWork.setImgId(picture.getId());
            paintAlbumWork.setIsJoin(picture.isIsJoin());

            // Selection is found by id. For a picture with id 7 and selections with ids 3 and 7,
            // the first pass sets false, and the second sets true and stops. With no selections
            // setSelected is never called, so the model's default stays.
            boolean isSelect2 = false;
            for (PaintAlbumWork paintAlbumWork1 : selectedWorks) {
                if (paintAlbumWork1.getId() == pictures.get(i).getId()) {
                    isSelect2 = true;
                    paintAlbumWork.setSelected(isSelect2);
                    break;
                } else {
                    isSelect2 = false;
                    paintAlbumWork.setSelected(isSelect2);
                }
            }
            paintAlbumWorks.add(paintAlbumWork);
        }
        return paintAlbumWorks;
    }

    class WorkGridListener implements AllWorkGridAdapter.ItemActionListener {
        @Override
        public void onPicClick(PaintAlbumWork work, int pos) { // 展示图片
            // Bounds are gathered for every attached child so the preview can animate to and from
            // whichever cell matches the page being shown.
            viewDataList.clear();
            int childCount = workRecyclerView.getChildCount();
            ImageView picView = null;
            for (int i = 0; i < childCount; i++) {
                int childPosition = workRecyclerView.getChildAdapterPosition(workRecyclerView.getChildAt(i));
                int[] array = new int[2];
                workRecyclerView.getChildAt(i).getLocationOnScreen(array);
                ViewData viewData = new ViewData();
                viewData.x = array[0];
                viewData.y = array[1];
                viewData.width = workRecyclerView.getChildAt(i).getMeasuredWidth();
                viewData.height = workRecyclerView.getChildAt(i).getMeasuredHeight();
                viewData.dataPos = childPosition;
                viewDataList.add(viewData);
                // The tapped cell's image becomes the start view for the opening animation; if
                // that cell is not attached, picView stays null and the preview opens without it.
                if (childPosition == pos) {
                    picView = workRecyclerView.getChildAt(i).findViewById(R.id.iv_pic);
                }
            }
            ImagePreviewBuilder builder = ImagePreviewBuilder.create();
            builder.setPageGap(81);
            // The image list covers all loaded items, and pos indexes into it, so adapter
            // positions and preview pages must line up.
            builder.setImageDataList(adapter.toImageDataList());
            builder.setCurrentPosition(pos);
            builder.setRestoreStyle(RestoreStyle.DEFAULT);
            builder.setViewDataList(viewDataList);
            // 对View的捕捉
            if (picView != null) {
                builder.fromView(picView);
            }
            builder.show(AllWorkGridActivity.this);
        }

        @Override
        public void onCheckClick(PaintAlbumWork work) { // 选择/取消选择
            // The model's own selected flag picks the branch, which is why toPaintAlbumWorks must
            // set that flag for reloaded pages.
            if (!work.isSelected()) {
                selectWork(work);
            } else {
                deselectWork(work);
            }
        }
    }

    private void selectWork(PaintAlbumWork work) {
        int selectedCount = selectedWorks.size();
        int limitedCount = 100;
        // With 99 selected, the work is added and the count becomes 100. The next attempt only
        // shows the warning, whose number comes from PaintAlbumWorkManagerAdapter.maxWorkCount and
        // not from this limit.
        if (selectedCount < limitedCount) { // 限制100张
            work.setSelected(true);
            selectedWorks.add(work);
            // The whole grid is redrawn because the adapter is not told which position changed.
            adapter.notifyDataSetChanged();
            topBar.setRightText(StringDecrypter.decrypt("") + selectedWorks.size() + StringDecrypter.decrypt(""));
        } else {
            ToastHelper.show(String.format(ResourceHelper.getString(xorWordBytes(1628380772)), PaintAlbumWorkManagerAdapter.maxWorkCount), ToastHelper.ToastType.WARNING);
        }
    }

    private void deselectWork(PaintAlbumWork work) {
        // The tapped item's flag is cleared even when no entry with its id is found in
        // selectedWorks.
        work.setSelected(false);
        for (PaintAlbumWork paintAlbumWork : selectedWorks) {
            // Matching by id lets an entry passed in through launch be removed when its grid
            // counterpart is tapped. The break right after remove avoids the
            // ConcurrentModificationException the for-each iterator would throw on its next step.
            if (paintAlbumWork.getId() == work.getId()) {
                selectedWorks.remove(paintAlbumWork);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        // The count is refreshed even when nothing was removed.
        topBar.setRightText(StringDecrypter.decrypt("") + selectedWorks.size() + StringDecrypter.decrypt(""));
    }


}
