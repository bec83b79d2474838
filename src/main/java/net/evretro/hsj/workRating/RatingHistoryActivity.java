/*
 * Shows the current user's rating history as a two-column staggered grid with pull-to-refresh and
 * load-more paging. initData builds the adapter and calls autoRefresh, so the first load runs
 * through the refresh listener, which resets page to 1 before loadPage. The load-more listener
 * calls loadPage with the current page. loadPage and its callbacks share page and loading: loading
 * blocks overlapping requests, and page advances only after a response that has a body. An empty
 * first page switches the list to the no-data view, and an empty later page turns load-more off.
 */
package net.evretro.hsj.workRating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.api.RatingApi;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.adapters.RatingResultAdapter;
import app.AppState2;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.RatingWorkResult;
import net.evretro.draw.utils.ToastHelper;
import app.util3.DisplayUtils;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 作品鉴定历史
 */
public class RatingHistoryActivity extends BaseActivity {

  private SmartRefreshLayout refreshLayout;
  private EmptyRecyclerView recyclerView;
  private NoDataAndErrorDataView noDataView;
  private RelativeLayout containerLayout;
  private RatingResultAdapter adapter;
  /**
   * Page number sent with the next request, starting at 1; reset by reloadFirstPage and
   * incremented after each response that has a body.
   */
  private int page = 1;
  /**
   * Set while a request is in flight, so a refresh and a load-more firing together send only one
   * call.
   */
  private boolean loading = false;

  /**
   * No extras are passed, because the user id is read from AppState2 when each page loads.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, RatingHistoryActivity.class);
    context.startActivity(intent);
  }

  // 还原按字节异或混淆的整数
  private static int unmaskInt(int x) {
    final int[] input = new int[4];
    input[3] = x >> 24 & 0xff;
    input[2] = x >> 16 & 0xff;
    input[1] = x >> 8 & 0xff;
    input[0] = x & 0xff;
    for (int i = 0; i < input.length; i++) {
      input[i] ^= 0xea809d74;
    }
    return (input[0] & 0xff) | ((input[1] & 0xff) << 8) | ((input[2] & 0xff) << 16) | ((input[3] & 0xff) << 24);
  }

  @Override
  protected void initView() {
    containerLayout = findViewById(R.id.container);
    refreshLayout = findViewById(unmaskInt(192773398));
    recyclerView = findViewById(unmaskInt(192770999));
    noDataView = findViewById(unmaskInt(192774027));
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    adapter = new RatingResultAdapter(mActivity);
    adapter.setShowMine(true);

    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    // Gives every cell 9dp of spacing on its left and top edges through the inner decoration.
    recyclerView.addItemDecoration(new MyItemSpaceDecoration(DisplayUtils.dpToPx(9)));

    // Shows the refresh indicator and fires the refresh listener from bindListener, so the first
    // page loads the same way as a pull-to-refresh.
    refreshLayout.autoRefresh();
  }

  @Override
  protected void bindListener() {
    noDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
      @Override
      public void onRetry() {
      }
    });


    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        reloadFirstPage();
      }
    });

    // Load-more callback: it requests the page already held in page and does not reset it.
    refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.OooO0o.OooO00o_2() {
      @Override
      public void OooO0Oo(com.scwang.smartrefresh.layout.OooO0OO.OooOo refreshLayout) {
        loadPage();
      }
    });
  }

  /**
   * Setting page to 1 first makes the response handler replace the adapter's contents instead of
   * appending to them.
   */
  private void reloadFirstPage() {
    this.page = 1;
    loadPage();
  }


  private void loadPage() {
    if (loading) {
      return;
    }
    loading = true;
    // Requests page number page of the current user's list; the second argument is always 1.
    RetrofitManager.getInstance()
      .createApi(RatingApi.class)
      .getRatingList(AppState2.currentUser.getId(), 1, page)
      .enqueue(new Callback<RatingWorkResult>() {
        @Override
        public void onResponse(Call<RatingWorkResult> call, Response<RatingWorkResult> response) {
          // Both indicators are stopped on every response, so whichever gesture started the
          // request ends its animation.
          refreshLayout.finishRefresh();
          refreshLayout.finishLoadmore();
          loading = false;
          RatingWorkResult result = response.body();
          if (result != null) {
            // Example: after a refresh, page is 1, so a non-empty list replaces the adapter data
            // and page becomes 2; the next load-more sends 2 and appends.
            if (page == 1) {
              if (result.getData() == null || result.getData().size() == 0) {
                  recyclerView.setEmptyView(noDataView);
                  recyclerView.setEmpty();
                } else {
                  adapter.setWorks(result.getData());
                }
            } else {
              if (result.getData() == null || result.getData().size() == 0) {
                  // An empty later page stops further load-more, although page is still
                  // incremented below.
                  refreshLayout.setLoadmoreFinished(true);
                } else {
                  adapter.appendWorks(result.getData());
                }
            }
            page++;
          } else {
            // With no body, as Retrofit returns for a non-2xx status, the status message is shown
            // as an error toast and page stays the same, so the next attempt asks for the same
            // page.
            ToastHelper.show(response.message(), ToastHelper.ToastType.ERROR);
          }
        }

        @Override
        public void onFailure(Call<RatingWorkResult> call, Throwable t) {
          // On a network or conversion failure the indicators stop, the list shows its error state
          // and loading is cleared so a new request can start; page is unchanged.
          refreshLayout.finishRefresh();
          refreshLayout.finishLoadmore();
          recyclerView.setError();
          loading = false;
        }
      });
  }


  @Override
  protected void setActiContentView() {
    setContentView(unmaskInt(192443642));
  }

  /**
   * Grid decoration that puts spacing on each item's left and top edges and none on the right or
   * bottom.
   */
  public class MyItemSpaceDecoration extends RecyclerView.ItemDecoration {

    int spacing = 0;

    public MyItemSpaceDecoration(int spacing) {
      this.spacing = spacing;
    }

    private int unmaskInt(int x) {
      final int[] input = new int[4];
      input[3] = x >> 24 & 0xff;
      input[2] = x >> 16 & 0xff;
      input[1] = x >> 8 & 0xff;
      input[0] = x & 0xff;
      for (int i = 0; i < input.length; i++) {
        input[i] ^= 0xc0179453;
      }
      return (input[0] & 0xff) | ((input[1] & 0xff) << 8) |
        ((input[2] & 0xff) << 16) | ((input[3] & 0xff) << 24);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // super clears the rect first, and all four sides are then overwritten, so every item gets
      // the same offsets wherever it sits in the grid.
      super.getItemOffsets(outRect, view, parent, state);
      outRect.left = spacing;
      outRect.right = 0;
      outRect.top = spacing;
      outRect.bottom = 0;
    }
  }
}
