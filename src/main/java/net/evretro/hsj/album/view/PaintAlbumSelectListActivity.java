/*
 * Lets the user pick albums for the work passed in the starting intent and save the work into
 * them. The album list is fetched through a NetPresenter that reports back to this activity as a
 * ResponseCallback. onSuccess fills the adapter and sets the top bar's right action: Save when
 * albums exist, New album when none do. Saving posts the selected album ids to AlbumApi; on
 * success the activity finishes, posts an AlbumList event on the EventBus and shows a toast.
 * Coming back from PaintAlbumAddActivity with its save result code reloads the list.
 */
package net.evretro.hsj.album.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import net.evretro.hsj.StringUtil;
import app.data.model.AlbumList;
import app.draft.db.ApiManager;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import app.api.AlbumApi;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.album.adapter.PaintAlbumSelectListAdapter;
import net.evretro.hsj.album.model.PaintAlbumResult;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumListParam;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PaintAlbumSelectListActivity extends BaseActivity implements View.OnClickListener,
    ResponseCallback<PaintAlbumResult> {

  /**
   * Intent extra key; start writes the work under it and setActiContentView reads it back.
   */
  public static String EXTRA_WORK = StringUtil.decode("");
  TopBar topBar;
  NoDataAndErrorDataView mNoDataView;
  EmptyRecyclerView mRecyclerView;
  SmartRefreshLayout mSmartRefreshLayout;
  private Work work;
  private NetContract.Presenter presenter;
  private PaintAlbumSelectListAdapter adapter;
  private boolean loading = false;
  /**
   * At most one progress dialog is held; dismissProgress closes it and clears the field.
   */
  private ProgressDialog progressDialog;

  @Override
  protected void bindListener() {
    // The whole list arrives in one request, so only pull-to-refresh is enabled.
    mSmartRefreshLayout.setEnableLoadmore(false);
    mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        reloadAlbums();
      }
    });

    mNoDataView.setRetryHandler(() -> {
      reloadAlbums();
    });
  }

  /**
   * Called after each load. A list with albums gets Save, which adds the work to the selected
   * albums; an empty list gets New album instead.
   */
  private void updateRightAction(boolean showSave) {
    if (showSave) {
      topBar.setRightText(getString(R.string.chat_save), new View.OnClickListener() {
        @Override public void onClick(View v) {
          saveAlbum(work.getId());
        }
      });
    } else {
      topBar.setRightText(getString(R.string.album_new), new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Starts the add screen with editRequestCode so onActivityResult can tell its result
          // apart and reload.
          PaintAlbumAddActivity.start(v.getContext(), null, PaintAlbumAddActivity.editRequestCode, 0);
        }
      });
    }
  }

  /**
   * Shared by refresh, retry and a return from the add screen. It re-enables load-more state and
   * resets the recycler before fetching the list again.
   */
  private void reloadAlbums() {
    if (loading) return;
    mSmartRefreshLayout.setLoadmoreFinished(false);
    mRecyclerView.reset();
    loadAlbumList();
  }

  /**
   * Can be called repeatedly, because nulling the field makes later calls do nothing.
   */
  private void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  public void saveAlbum(int workId) {
    // With no albums listed there is nothing to select, so no request is sent.
    if (adapter.getItemCount() == 0) {
      return;
    }
    // Closes any earlier dialog before the field is overwritten, so it isn't left on screen.
    dismissProgress();
    DialogHelper.ProgressOptions builder = new DialogHelper.ProgressOptions();
    builder.setMessage(ResourceHelper.getString(R.string.saving));
    builder.setCancelable(false);
    builder.setIndeterminate(true);
    progressDialog = DialogHelper.showProgressDialog(this, builder);
    BaseUser user = AppState2.currentUser;
    // -1 is sent as the user id when no user is signed in.
    int userId = -1;
    if (user != null) {
      userId = user.getId();
    }
    ApiManager.getInstance()
        .createDefaultService(AlbumApi.class)
        .addWorkToAlbum(userId, String.valueOf(workId), adapter.getSelectedAlbumIds())
        .enqueue(new retrofit2.Callback<ResultBase>() {
          @Override
          public void onResponse(retrofit2.Call<ResultBase> call, Response<ResultBase> response) {
            ResultBase obj = response.body();
            if (obj != null) {
              // Status 1 counts as success; any other status is shown as a failure.
              if (1 == obj.getStatus()) {
                finish();
                // The event carries the selected albums and the work id for subscribers elsewhere.
                // It is posted after finish() has only been requested, so the adapter is still
                // readable.
                EventBus.getDefault()
                    .post(new AlbumList(adapter.getSelectedAlbums(), workId));
                ToastHelper.show(ResourceHelper.getString(R.string.save_album_success),
                    ToastHelper.ToastType.SUCCESS);
              } else {
                // The server's message, when present and non-empty, is appended to the generic
                // failure text.
                StringBuilder errBuilder =
                    new StringBuilder(ResourceHelper.getString(R.string.save_album_failed));
                String msg = obj.getMsg();
                if (msg != null && !msg.equals("")) {
                  errBuilder.append(StringUtil.decode(""));
                  errBuilder.append(msg);
                }
                ToastHelper.show(errBuilder.toString(), ToastHelper.ToastType.ERROR);
              }
            } else {
              ToastHelper.show(ResourceHelper.getString(R.string.save_album_failed),
                  ToastHelper.ToastType.ERROR);
            }
            // Runs after every branch above, so the dialog closes on success, a rejected save and
            // an empty body.
            dismissProgress();
          }

          @Override public void onFailure(retrofit2.Call<ResultBase> call, Throwable t) {
            ToastHelper.show(ResourceHelper.getString(R.string.save_album_failed),
                ToastHelper.ToastType.ERROR);
            dismissProgress();
          }
        });
  }

  public void loadAlbumList() {
    // Unlike saveAlbum, this reads currentUser without a null check, so a signed-in user is
    // required.
    AlbumListParam param = new AlbumListParam(AppState2.currentUser.getId(), 0, 1, 20, 3);
    presenter.post(param);
  }

  @Override protected void initData(Bundle savedInstanceState) {
    // The presenter must exist before autoRefresh, because the refresh callback calls
    // loadAlbumList, which posts through it.
    presenter = new NetPresenter(this);
    mSmartRefreshLayout.autoRefresh();
  }

  @Override protected void initView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = getTheme();
    // Reads the theme's all_line_gray color for the list divider.
    theme.resolveAttribute(R.attr.all_line_gray, typedValue, true);
    HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this).O000000o(typedValue.data)
            .O00000o0(R.dimen.divider)
            .O00000Oo();
    mRecyclerView.addItemDecoration(itemDecoration);
    // The adapter receives the work read in setActiContentView, so that method must run before
    // initView.
    adapter = new PaintAlbumSelectListAdapter(null, work);
    adapter.setHasStableIds(true);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setEmptyView(mNoDataView);
    // Removing the item animator turns off change animations when the data is replaced.
    mRecyclerView.setItemAnimator(null);
    topBar = (TopBar) findViewById(R.id.topbar);
    topBar.setTitle(getString(R.string.select_album));
    topBar.setNavigationClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PaintAlbumAddActivity.editRequestCode) {
      // Reloads only when the add screen reports a save; a cancelled add leaves the list as it is.
      if (resultCode == PaintAlbumAddActivity.saveResultCode) {
        reloadAlbums();
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Closes the dialog and destroys the presenter along with the activity.
    dismissProgress();
    presenter.destroy();
  }

  @Override protected void setActiContentView() {
    // The work is read before the layout is set; it is null if the activity was started without
    // the extra.
    work = getIntent().getParcelableExtra(EXTRA_WORK);
    setContentView(R.layout.activity_paint_album_checklist);
  }

  @Override public void onClick(View v) {
  }

  @Override public void onSuccess(IParam param, PaintAlbumResult data) {
    // Whether any albums came back decides which right action the top bar offers.
    if (data.getData() != null && data.getData().size() > 0) {
      updateRightAction(true);
    } else {
      updateRightAction(false);
    }
    adapter.setData(data.getData());
    mSmartRefreshLayout.finishRefresh();
    loading = false;
  }

  @Override public void onFailure(IParam param, ApiException exception) {
    mSmartRefreshLayout.finishRefresh();
    // Shows the empty view's error state, whose retry handler calls reloadAlbums.
    mRecyclerView.setError();
    loading = false;
  }

  /**
   * Puts the work under EXTRA_WORK, where setActiContentView looks for it.
   */
  public static void start(Context context, Work work) {
    Intent intent = new Intent(context, PaintAlbumSelectListActivity.class);
    intent.putExtra(EXTRA_WORK, work);
    context.startActivity(intent);
  }
}
