/*
 * Lets the user pick albums from the current user's paged album list and hands the picked albums
 * back to the caller. A caller starts it through one of the two static launchers, passing the ids
 * it already holds. initData copies those ids into originalIds and selectedIds, chooses single or
 * multi-select mode and requests the first page. NetPresenter posts each request and answers
 * through onSuccess or onFailure, which fill the adapter and advance pageNo. Tapping a cell
 * toggles ids in selectedIds, and the top bar's right button checks the selection before setting
 * the result and finishing.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.ChooseAlbumAdapter;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumResult;
import net.evretro.hsj.album.view.CreateAlbumActivity;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumListParam;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class ChooseAlbumActivity extends BaseNetActivity implements View.OnClickListener, ResponseCallback<PaintAlbumResult>
{
  public static final String SELECTED_IDS_KEY;
  public static final String SINGLE_CHOICE_EXTRA;
  
  static
  {
    StringDecrypter.decrypt("");
    // Intent extra keys shared by both launchers and by initData, so writer and reader always
    // agree on them.
    SELECTED_IDS_KEY = StringDecrypter.decrypt("");
    SINGLE_CHOICE_EXTRA = StringDecrypter.decrypt("");
  }
  
  private ChooseAlbumAdapter adapter;
  private GridItemDecoration gridDecoration;
  
  @BindView(0x7F0907C3)
  EmptyRecyclerView recyclerView;
  
  private boolean singleChoice;
  
  @BindView(0x7F090962)
  SmartRefreshLayout swipe_refresh_layout;
  
  @BindView(0x7F090A6D)
  TopBar topbar;
  
  @BindView(0x7F090BFF)
  NoDataAndErrorDataView view_no_data;
  /**
   * Ids passed in at launch; kept unchanged so isSelectionUnchanged can compare the live selection
   * against them.
   */
  private ArrayList<Integer> originalIds = new ArrayList<>();
  /**
   * Next page to request; reset to 1 on refresh and advanced only after a successful response, so
   * a failed load-more retries the same page.
   */
  private int pageNo = 1;
  private ArrayList<Integer> selectedIds = new ArrayList<>();
  
  // XOR-decodes an obfuscated resource id
  private static int decodeResId(int value) {
    int[] bytes = new int[4];
    bytes[3] = value >> 24 & 0xff;
    bytes[2] = value >> 16 & 0xff;
    bytes[1] = value >> 8 & 0xff;
    bytes[0] = value & 0xff;
    // Each byte is masked back to 8 bits before reassembly, so only the low byte of the key
    // changes the result.
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] ^= 0x4dbf684e;
    }
    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }
  
  /**
   * Compares the two lists by size and membership only, ignoring order: for example, original [3,
   * 5] and selected [5, 3] count as unchanged.
   */
  private boolean isSelectionUnchanged() {
    if (this.originalIds.size() != this.selectedIds.size()) {
      return false;
    }
    for (int i = 0; i < this.selectedIds.size(); i++) {
      if (!this.originalIds.contains(this.selectedIds.get(i))) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Does not set the single-choice extra, so the screen opens in multi-select mode; both launchers
   * use request code 10005.
   */
  public static void launchFromFragment(Fragment fragment, ArrayList<Integer> ids) {
    Intent intent = new Intent(fragment.getContext(), ChooseAlbumActivity.class);
    intent.putIntegerArrayListExtra(SELECTED_IDS_KEY, ids);
    fragment.startActivityForResult(intent, 10005);
  }
  
  public static void launchFromActivity(Activity activity, ArrayList<Integer> ids) {
    Intent intent = new Intent(activity, ChooseAlbumActivity.class);
    intent.putIntegerArrayListExtra(SELECTED_IDS_KEY, ids);
    // The activity launcher always forces single-choice mode.
    intent.putExtra(SINGLE_CHOICE_EXTRA, true);
    activity.startActivityForResult(intent, 10005);
  }
  
  /**
   * Removes any earlier decoration first, so calling this again does not stack extra offsets on
   * every item.
   */
  private void applyGridDecoration() {
    GridItemDecoration gridItemDecoration = this.gridDecoration;
    if (gridItemDecoration != null) {
      this.recyclerView.removeItemDecoration(gridItemDecoration);
    }
    this.gridDecoration = new GridItemDecoration(3);
    this.recyclerView.addItemDecoration(this.gridDecoration);
  }

  /**
   * Needs the adapter, which initView creates.
   */
  @Override
  protected void bindListener() {
    this.adapter.setItemClickListener(this);
    this.topbar.setRightText(getString(decodeResId(828328843)), new View.OnClickListener() {
          // XOR-decodes an obfuscated resource id
          private int decodeDialogResId(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
              bytes[i] ^= 0x7262de72;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
          }

          @Override
          public void onClick(View view) {
            ArrayList<PaintAlbum> arrayList = ChooseAlbumActivity.this.adapter.getSelectedAlbums();
            // Confirming with no change shows a warning and keeps the screen open.
            if (ChooseAlbumActivity.this.isSelectionUnchanged()) {
              ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
            } else if (ChooseAlbumActivity.this.selectedIds.size() > 1) {
              CommonDialog.Builder builder = new CommonDialog.Builder(ChooseAlbumActivity.this.mActivity);
              builder.setTitle(ResourceHelper.getString(decodeDialogResId(224620672)));
              builder.setMessage(String.format(ResourceHelper.getString(decodeDialogResId(224621024)), new Object[] { Integer.valueOf(1)
                    }));
              builder.setThirdButton(ResourceHelper.getString(decodeDialogResId(224622027)), null);
              builder.create().show();
            } else {
              // Returns the adapter's selected albums, not bare ids, with result code -1
              // (RESULT_OK).
              Intent intent = new Intent();
              intent.putParcelableArrayListExtra(StringDecrypter.decrypt(""), arrayList);
              ChooseAlbumActivity.this.setResult(-1, intent);
              ChooseAlbumActivity.this.finish();
            } 
          }
        });
    this.swipe_refresh_layout.setOnRefreshListener_2(new OnRefreshListener() {
          @Override
          public void onRefresh(RefreshLayout refreshLayout) {
            // A pull-to-refresh clears the no-more-data flag and starts again from page 1, so
            // onSuccess replaces the list instead of appending to it.
            ChooseAlbumActivity.this.swipe_refresh_layout.setNoMoreData_2(false);
            ChooseAlbumActivity.this.pageNo = 1;
            ChooseAlbumActivity.this.loadAlbums();
          }
        });
    this.swipe_refresh_layout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
          @Override
          public void onLoadMore(RefreshLayout refreshLayout) {
            // Load-more asks for the current pageNo, which onSuccess has already advanced past the
            // last page received.
            ChooseAlbumActivity.this.loadAlbums();
          }
        });
    this.view_no_data.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
          @Override
          public void onRetry() {
            ChooseAlbumActivity.this.loadAlbums();
          }
        });
  }

  @Override
  protected void initData(Bundle bundle) {
    int titleRes;
    // Launch ids are copied into both lists, so isSelectionUnchanged starts out true; when no id
    // list is passed, both lists stay empty.
    if (getIntent() != null) {
      ArrayList<Integer> arrayList = getIntent().getIntegerArrayListExtra(SELECTED_IDS_KEY);
      this.singleChoice = getIntent().getBooleanExtra(SINGLE_CHOICE_EXTRA, false);
      if (arrayList != null) {
        this.originalIds.clear();
        this.selectedIds.clear();
        this.originalIds.addAll(arrayList);
        this.selectedIds.addAll(arrayList);
      } 
      this.adapter.setSelectedIds(this.selectedIds);
      this.adapter.setMultiSelect(!this.singleChoice);
    } 
    TopBar topBar = this.topbar;
    // The title depends on the mode and is set even when there is no intent.
    if (this.singleChoice) {
      titleRes = decodeResId(828329506);
    } else {
      titleRes = decodeResId(828329509);
    } 
    topBar.setTitle(ResourceHelper.getString(titleRes));
    // Loads the first page once the mode is known, since the request type depends on singleChoice.
    loadAlbums();
  }

  @Override
  protected void initView() {
    applyGridDecoration();
    // Three columns, matching the span count given to the adapter and the decoration.
    this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    this.adapter = new ChooseAlbumAdapter(this, 3);
    this.recyclerView.setAdapter(this.adapter);
    // view_no_data appears when the list is empty and also serves as the error view that setError
    // shows.
    this.recyclerView.setEmptyView(this.view_no_data);
  }

  @Override
  NetContract.Presenter createPresenter() {
    return this.presenter = new NetPresenter(this);
  }

  @Override
  public void onFailure(IParam param, ApiException exception) {
    // Both indicators are stopped because the failed request may have come from either a refresh
    // or a load-more.
    this.swipe_refresh_layout.finishRefresh_2();
    this.swipe_refresh_layout.finishLoadMore_2();
    // A network error switches the list to its error state, whose retry handler calls loadAlbums;
    // other errors only toast, and a blank message shows nothing.
    if (exception.isNetworkError()) {
      this.recyclerView.setError();
    } else if (!TextUtils.isEmpty(exception.getErrorMessage())) {
      ToastHelper.show(exception.getErrorMessage(), ToastHelper.ToastType.ERROR);
    } 
  }

  @Override
  public void onSuccess(IParam param, PaintAlbumResult result) {
    this.swipe_refresh_layout.finishRefresh_2();
    this.swipe_refresh_layout.finishLoadMore_2();
    if (result != null && result.getData() != null) {
      // A response for page 1 replaces the items; any later page is appended.
      if (((AlbumListParam)param).pageNo == 1) {
        this.adapter.setItems(result.getData());
      } else {
        this.adapter.addItems(result.getData());
      } 
      // An empty page means the end of the list, so further load-more is disabled until the next
      // refresh.
      if (result.getData() == null || result.getData().size() == 0)
        this.swipe_refresh_layout.setNoMoreData_2(true); 
      this.adapter.notifyDataSetChanged();
      // pageNo advances on every non-null response, including an empty page.
      this.pageNo++;
    } else {
      // A null result or null data shows an error toast and leaves pageNo unchanged.
      ToastHelper.show(ResourceHelper.getString(decodeResId(828328715)), ToastHelper.ToastType.ERROR);
    } 
  }

  public void loadAlbums() {
    // The request carries the current user's id, pageNo, 20 and a type value of 2 in single-choice
    // mode or 3 otherwise.
    AlbumListParam albumListParam = new AlbumListParam(AppState2.currentUser.getId(), 0, this.pageNo, 20, this.singleChoice ? 2 : 3);
    this.presenter.post(albumListParam);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Checks only the result code, not the request code, so any child that returns RESULT_OK or
    // the edit code reloads the list from page 1.
    if (CreateAlbumActivity.editRequestCode == resultCode || -1 == resultCode) {
      this.swipe_refresh_layout.setNoMoreData_2(false);
      this.pageNo = 1;
      loadAlbums(); 
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.add_to_album_root) {
      // The view's tag holds the cell's position in the adapter.
      int i = ((Integer)view.getTag()).intValue();
      // A position at or past the item count opens album creation instead of toggling a selection.
      if (i >= this.adapter.getItems().size()) {
        CreateAlbumActivity.start(this, CreateAlbumActivity.createRequestCode, 2, this.singleChoice ? 2 : 1);
      } else {
        PaintAlbum paintAlbum = (PaintAlbum)this.adapter.getItems().get(i);
        // Tapping a selected album removes its id from the selection.
        if (this.selectedIds.contains(Integer.valueOf(paintAlbum.getId()))) {
          i = this.selectedIds.indexOf(Integer.valueOf(paintAlbum.getId()));
          this.selectedIds.remove(i);
        } else {
          // In single-choice mode the previous id is dropped first, so at most one stays selected:
          // with [7] selected, tapping album 9 gives [9].
          if (this.singleChoice && this.selectedIds.size() >= 1) {
            ArrayList<Integer> arrayList = this.selectedIds;
            arrayList.remove(arrayList.size() - 1);
          } 
          this.selectedIds.add(Integer.valueOf(paintAlbum.getId()));
        } 
        // The adapter gets the updated list and redraws every cell.
        this.adapter.setSelectedIds(this.selectedIds);
        this.adapter.notifyDataSetChanged();
      } 
    } 
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels any requests still pending in the presenter once the activity is destroyed.
    this.presenter.cancelAll();
  }

  @Override
  protected void setActiContentView() {
    setContentView(decodeResId(826429054));
  }

  /**
   * Gives every item the same left offset; the span count passed in is not stored.
   */
  public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 20 dp converted to pixels once, when the decoration is created.
     */
    private int spacing = DisplayUtils.dpToPx(20.0F);

    public GridItemDecoration(int spanCount) {}

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      parent.getChildAdapterPosition(view);
      outRect.left = this.spacing;
    }
  }
}
