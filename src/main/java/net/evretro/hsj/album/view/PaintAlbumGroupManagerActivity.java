/*
 * Shows the albums of one group in a three-column grid, loads them page by page through the
 * presenter, and lets the user select albums and move them out of the group. initData reads the
 * group id and starts the first refresh. Pull-to-refresh and load-more both go through loadAlbums,
 * and its loading flag is cleared in onSuccess or onFailure. The top bar's right text switches
 * select mode, which also shows the delete button. Confirming the dialog sends the selected ids,
 * removes those albums from the list and returns the ids as the activity result.
 */
package net.evretro.hsj.album.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.album.adapter.PaintAlbumGroupManagerAdapter;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumResult;
import net.evretro.hsj.album.ui.GridSpacingItemDecoration;
import app.api.AlbumApi;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumListParam;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//管理Activity   可以删除组中的画集
public class PaintAlbumGroupManagerActivity extends BaseActivity implements ResponseCallback<PaintAlbumResult>, View.OnClickListener {

    /**
     * Intent extra key used by both start methods and by initData, so the group id the caller
     * writes is read back under the same key.
     */
    public static String EXTRA_GROUP_ID = StringDecrypter.decrypt("");

    /**
     * Created in setActiContentView. Its replies arrive in onSuccess and onFailure below, and
     * onDestroy cancels its pending requests.
     */
    private NetContract.Presenter presenter;
    private SmartRefreshLayout refreshLayout;
    private NoDataAndErrorDataView emptyView;
    private EmptyRecyclerView recyclerView;
    private TopBar topBar;
    private Button deleteButton; // 删除按钮
    private PaintAlbumGroupManagerAdapter adapter;

    /**
     * Stays 0 until initData reads the extra; -1 is the default when the extra is absent.
     */
    private int groupId = 0;
    /**
     * Blocks loadAlbums from sending a second request while one is in flight; both presenter
     * callbacks reset it.
     */
    private boolean loading = false;
    /**
     * Next page to request, starting at 1. refreshAlbums resets it, and each list response for
     * code 107001 advances it by one.
     */
    private int pageNo = 1;

    // 资源 id 按字节异或混淆过，这里还原出真实的 id
    private static int decodeResId(int masked) {
        // Splits the int into four bytes, XORs each byte with the constant, and puts them back in
        // the same order. Each byte is masked to 0xff afterwards, so only the constant's lowest
        // byte changes the result.
        int[] bytes = new int[4];
        bytes[3] = masked >> 24 & 0xff;
        bytes[2] = masked >> 16 & 0xff;
        bytes[1] = masked >> 8 & 0xff;
        bytes[0] = masked & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xfdc75fc6;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // 还原删除失败提示所用的字符串资源 id
    private static int decodeErrorFormatId(int masked) {
        // Same byte-wise transform as decodeResId with a different constant. It is used only for
        // the format string shown when moving albums fails.
        int[] bytes = new int[4];
        bytes[3] = masked >> 24 & 0xff;
        bytes[2] = masked >> 16 & 0xff;
        bytes[1] = masked >> 8 & 0xff;
        bytes[0] = masked & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x9099ca61;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * The caller gets RESULT_OK with the moved album ids once a move succeeds.
     */
    public static void startForResult(Activity activity, int groupId, int requestCode) {
        Intent intent = new Intent(activity, PaintAlbumGroupManagerActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, int groupId) {
        Intent intent = new Intent(context, PaintAlbumGroupManagerActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void setActiContentView() {
        presenter = new NetPresenter(this);
        setContentView(decodeResId(-1177893146));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, -1);
        }
        // A missing or non-positive id shows a toast and closes the screen.
        if (groupId <= 0) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            finish();
        }
        // Starts outside select mode. toggleEditMode reads this selected state to decide which
        // mode is current.
        topBar.getTextView_right().setSelected(false);

        topBar.setRightText(StringDecrypter.decrypt(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
        // Fires the refresh listener set in bindListener, which loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(decodeResId(-1177563228));
        topBar = findViewById(decodeResId(-1177563972));
        emptyView = findViewById(decodeResId(-1177563847));
        recyclerView = findViewById(decodeResId(-1177563518));

        // The adapter holds the album list and the selection; this activity only replaces, appends
        // or removes items and then notifies it.
        adapter = new PaintAlbumGroupManagerAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        deleteButton = findViewById(R.id.btn_delete);
    }

    /**
     * Reloads from page 1, the same as a pull-to-refresh.
     */
    public void onRefreshRequested() {
        refreshAlbums();
    }

    @Override
    protected void bindListener() {
        setupRecyclerView();

        deleteButton.setOnClickListener(this);

        emptyView.setRetryHandler(new GroupEmptyRetryListener(this));

        refreshLayout.setOnRefreshListener_2(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAlbums();
            }
        });

        refreshLayout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadAlbums();
            }
        });
    }

    /**
     * Resets paging and clears the no-more-data state, so load-more works again after the last
     * page was reached.
     */
    private void refreshAlbums() {
        pageNo = 1;
        refreshLayout.setNoMoreData_2(false);
        loadAlbums();
    }

    private void loadAlbums() {
        // Ignored while a request is pending; only onSuccess and onFailure clear the flag.
        if (loading) {
            return;
        }
        loading = true;

        // Asks for page pageNo of this group for the current user, 20 items per page.
        AlbumListParam param = new AlbumListParam(
                AppState2.currentUser.getId(),
                groupId,
                pageNo,
                20,
                1);
        presenter.post(param);
    }

    private void setupRecyclerView() {
        // Three columns, matching the span count given to the spacing decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(3, o00oO0o.OooO0O0(3.0F), true));
    }

    @Override
    public void onSuccess(IParam param, PaintAlbumResult result) {
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        loading = false;

        // Only a response for code 107001 changes the list. Any other code just stops the spinners
        // and notifies the adapter.
        if (107001 == param.code()) {
            emptyView.setVisibility(View.GONE);

            // The page number comes from the request rather than the field. A first-page reply
            // replaces the list and later pages append to it.
            if (((AlbumListParam) param).pageNo == 1) {
                adapter.setAlbums(result.getData());
            } else {
                adapter.addAlbums(result.getData());
            }

            // A null or empty page marks the end and stops load-more until the next refresh.
            // Example: pages 1 and 2 are full and page 3 is empty, so pageNo ends at 4 and
            // load-more stops.
            if (result.getData() == null || result.getData().size() == 0) {
                refreshLayout.setNoMoreData_2(true);
            }

            pageNo++;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        loading = false;

        // Shows the server's message when there is one, otherwise a fixed error text.
        if (!TextUtils.isEmpty(e.getErrorMessage())) {
            ToastHelper.show(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
        } else {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_delete) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // Selection taken when the dialog opens; the confirm handler works on this same list.
        final ArrayList<PaintAlbum> selectedAlbums = adapter.getSelectedAlbums();
        if (selectedAlbums.size() == 0) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
        builder.setTitle(decodeResId(-1177041868));
        builder.setMessage(StringDecrypter.decrypt(""));
        // The first button has no listener; only the second button sends the move request.
        builder.setFirstButton(decodeResId(-1177041355), null);
        builder.setSecondButton(decodeResId(-1177042561), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ids are sent to moveAlbumToRoot. The album objects are kept so they can be
                // removed from the adapter afterwards.
                final ArrayList<Integer> albumIds = new ArrayList<>();
                for (PaintAlbum album : selectedAlbums) {
                    albumIds.add(album.getId());
                }
                AlbumApi api = RetrofitManager.getInstance().createApi(AlbumApi.class);
                Call<ResultBase> call = api.moveAlbumToRoot(AppState2.currentUser.getId(), albumIds);
                call.enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        // Any reply that reaches onResponse is handled as a success here. The
                        // albums are removed locally, their ids become the activity result, and
                        // toggleEditMode switches the mode back.
                        ToastHelper.show(StringDecrypter.decrypt(""));
                        adapter.getAlbums().removeAll(selectedAlbums);
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.putIntegerArrayListExtra(StringDecrypter.decrypt(""), albumIds);
                        setResult(RESULT_OK, intent);
                        toggleEditMode();
                    }

                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable e) {
                        // When the error has a message, it is added after a prefix and formatted
                        // into the failure string; a null message leaves that part empty.
                        ToastHelper.show(String.format(ResourceHelper.getString(decodeErrorFormatId(510681278)),
                                e.getMessage() == null ? "" : StringDecrypter.decrypt("") + e.getMessage()));
                    }
                });
            }
        });
        builder.create().show();
    }

    /**
     * The right text's selected state is the only record of the mode. Each call flips that state,
     * changes the label, sets the adapter's select mode, and shows or hides the delete button.
     */
    private void toggleEditMode() {
        if (topBar.getTextView_right().isSelected()) {
            topBar.setRightText(StringDecrypter.decrypt(""));
            adapter.setSelectMode(false);
            topBar.getTextView_right().setSelected(false);

            deleteButton.setVisibility(View.GONE);
        } else {
            topBar.setRightText(StringDecrypter.decrypt(""));
            adapter.setSelectMode(true);
            topBar.getTextView_right().setSelected(true);

            deleteButton.setVisibility(View.VISIBLE);
        }

        // Selection is cleared on every switch in both directions, so albums picked earlier never
        // carry over into a new session.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dismissBaseLoadingDialog();

        // Cancels the presenter's pending list requests.
        presenter.cancelAll();
    }
}
