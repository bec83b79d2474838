/*
 * Shows a pull-to-refresh course grid in which the first page fills a cached model with learned,
 * collected and recommended courses, and each later page appends recommended courses. Requests go
 * out through the presenter and return to onSuccess or onFailure on this activity. The page
 * counter moves forward only when a response carries data. EventBus events posted elsewhere edit
 * the cached learned and collection lists in place, then redraw adapter position 2. bindListener
 * and initData use the views, adapter and presenter that initView creates, so initView has to run
 * first.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.course.CourseMainAdapter;
import net.evretro.hsj.common.StringTable;
import app.data.model.CourseHolder;
import app.data.model.CourseSelection;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.result.CourseMainResult;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.course.CourseMainParam;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.decoration.CourseMainItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseSquareActivity extends BaseActivity implements View.OnClickListener ,ResponseCallback<CourseMainResult> {

    /**
     * 刷新控件
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Shows emptyDataView while it has no items, and is switched to its error state only when a
     * first-page request fails.
     */
    private EmptyRecyclerView recyclerView;
    private NetPresenter presenter;
    /**
     * Model from the last successful first-page response. It stays null until then, so both event
     * handlers do nothing before the first load.
     */
    private CourseMainResult.CourseMainModel mainModel;
    private TopBar topBar;
    private NoDataAndErrorDataView emptyDataView;
    private CourseMainAdapter adapter;
    /**
     * Next page to request: 1 after a reload and raised by one after each response with data. For
     * example, after the first page loads it is 2, so load-more asks for page 2.
     */
    private int page = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, CourseSquareActivity.class);
        context.startActivity(starter);
    }


    /**
     * Sends the current page; the reply arrives in onSuccess or onFailure, because the presenter
     * was built with this activity as its callback.
     */
    private void requestCourses() {
        CourseMainParam param = new CourseMainParam(page);
        presenter.post(param);
    }

    /**
     * Goes back to page 1 and turns load-more on again, since onSuccess turns it off once a
     * response has no recommended courses.
     */
    private void reload() {
        if (adapter != null) {
            adapter.setTabType(6);
        }
        page = 1;
        refreshLayout.setEnableLoadMore(true);
        requestCourses();
    }

    // id 为 -3 的项是空列表占位，id 为 -2 的项追加在已有数据之后
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCourseCollectEvent(CourseSelection event) {
        // Events that arrive before the first page has loaded are dropped.
        if (mainModel != null) {
            if (mainModel.getCollection() != null && mainModel.getCollection().size() > 0) { //收藏列表有数据
                //校验有无数据标识
                int wuStartIndex = -1;
                int wuEndIndex = -1;
                // Finds the last index of each marker, so the markers can be taken out before the
                // course is placed.
                for (int i = 0; i < mainModel.getCollection().size(); i++) {
                    if (-3 == mainModel.getCollection().get(i).getId()) {
                        wuStartIndex = i;
                    } else if (-2 == mainModel.getCollection().get(i).getId()) {
                        wuEndIndex = i;
                    }
                }
                //移除数据标识
                if (wuStartIndex >= 0) {
                    mainModel.getCollection().remove(wuStartIndex);
                }
                if (wuEndIndex >= 0) {
                    mainModel.getCollection().remove(wuEndIndex);
                }
                //收藏列表是否有相同项目,有则移除
                int index = -1;
                // Removes any entry with the same id first, so a course that is selected again
                // moves to the front instead of showing twice.
                for (int i = 0; i < mainModel.getCollection().size(); i++) {
                    if (event.course.getId() == mainModel.getCollection().get(i).getId()) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    mainModel.getCollection().remove(index);
                }

                if (event.selected) { //收藏则放在最前面
                    // On an empty list, add and add(0) give the same result.
                    if (mainModel.getCollection().size() == 0) {
                        mainModel.getCollection().add(event.course);
                    } else {
                        mainModel.getCollection().add(0, event.course);
                    }
                    // Example: [A, -2] with B selected becomes [A], then [B, A], then [B, A, -2];
                    // with A unselected it becomes [], then [-3].
                    mainModel.getCollection().add(new CourseModel(-2));
                }

                // Unselecting the last course leaves the list empty, so the empty placeholder is
                // put back.
                if (mainModel.getCollection().size() == 0) {
                    mainModel.getCollection().add(new CourseModel(-3));
                }
            } else { //收藏列表没有数据
                if (mainModel.getCollection() == null) {
                    mainModel.setCollection(new ArrayList<>());
                }
                if (event.selected) {
                    mainModel.getCollection().add(event.course);
                    mainModel.getCollection().add(new CourseModel(-2));
                } else {
                    mainModel.getCollection().add(new CourseModel(-3));
                }
            }

            // The learned list also gets at least a placeholder, so both lists are in the marker
            // form before position 2 is redrawn.
            if (mainModel.getLearned() == null) {
                mainModel.setLearned(new ArrayList<>());
            }
            if (mainModel.getLearned().size() == 0) {
                mainModel.getLearned().add(new CourseModel(-3));
            }
            // Redraws only adapter position 2, not the whole list.
            adapter.notifyItemChanged(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCourseLearnedEvent(CourseHolder event) {
        // Same marker handling as the collection handler, but there is no selected flag: the
        // course is always moved to the front of the learned list.
        if (mainModel != null) {
            if (mainModel.getLearned() != null && mainModel.getLearned().size() > 0) { //已学习列表有数据
                //校验有无数据标识
                int wuStartIndex = -1;
                int wuEndIndex = -1;
                for (int i = 0; i < mainModel.getLearned().size(); i++) {
                    if (-3 == mainModel.getLearned().get(i).getId()) {
                        wuStartIndex = i;
                    } else if (-2 == mainModel.getLearned().get(i).getId()) {
                        wuEndIndex = i;
                    }
                }
                //移除数据标识
                if (wuStartIndex >= 0) {
                    mainModel.getLearned().remove(wuStartIndex);
                }
                if (wuEndIndex >= 0) {
                    mainModel.getLearned().remove(wuEndIndex);
                }
                //已学习列表是否有相同项目,有则移除
                int index = -1;
                for (int i = 0; i < mainModel.getLearned().size(); i++) {
                    if (event.course.getId() == mainModel.getLearned().get(i).getId()) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    mainModel.getLearned().remove(index);
                }

                if (mainModel.getLearned().size() == 0) { //集合没数据放最后
                    mainModel.getLearned().add(event.course);
                } else {
                    mainModel.getLearned().add(0, event.course);
                }
                mainModel.getLearned().add(new CourseModel(-2));
            } else { //已学习列表没有数据
                // This branch also runs for an empty but non-null list, which is replaced by a new
                // list.
                mainModel.setLearned(new ArrayList<>());
                mainModel.getLearned().add(event.course);
                mainModel.getLearned().add(new CourseModel(-2));
            }
            // Adds the empty placeholder to the collection list, matching the form onSuccess gives
            // it.
            if (mainModel.getCollection() == null) {
                mainModel.setCollection(new ArrayList<>());
            }
            if (mainModel.getCollection().size() == 0) {
                mainModel.getCollection().add(new CourseModel(-3));
            }
            adapter.notifyItemChanged(2);
        }
    }

    @Override
    public void onFailure(IParam originalParam, ApiException e) {
        // Stops both the refresh and the load-more indicators, since either one may have started
        // this request.
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        // A failed first page may arrive before any adapter is set, so the adapter is attached
        // here so the error state can show.
        if (page == 1) {
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
        }

        if (page == 1) {
            // A load-more failure keeps the rows already shown; only a first-page failure switches
            // to the error view.
            recyclerView.setError();
        }
        // When the exception has no message, an empty argument is passed to the format string.
        ToastHelper.show(String.format(ResourceHelper.getString(R.string.course_square_request_failed),
                TextUtils.isEmpty(e.getMessage()) ? "" : StringDecrypter.decrypt("") + e.getMessage()));
    }

    @Override
    public void onSuccess(IParam originalParam, CourseMainResult response) {
        // Only responses whose originating param reports code 114001 are handled; any other code
        // is ignored.
        if (originalParam.code() == 114001) {
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadMore_2();
            CourseMainResult.CourseMainModel data = response.getData();
            if (data != null) {
                // An empty or missing recommended list means there are no more pages, so load-more
                // is turned off.
                if (data.getRecommend() == null || data.getRecommend().size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                }
                if (page == 1) {
                    mainModel = data;
                    // Markers are added only when at least one list has items. For example,
                    // learned [L1] with a null collection becomes learned [L1, -2] and collection
                    // [-3]; when both are empty, neither list gets a marker.
                    if ((mainModel.getLearned() != null && mainModel.getLearned().size() > 0)
                            || (mainModel.getCollection() != null && mainModel.getCollection().size() > 0)) {
                        if (mainModel.getLearned() == null) {
                            mainModel.setLearned(new ArrayList<>());
                        }
                        if (mainModel.getLearned().size() > 0) {
                            mainModel.getLearned().add(new CourseModel(-2));
                        } else {
                            mainModel.getLearned().add(new CourseModel(-3));
                        }
                        //添加收藏无数据标识
                        if (mainModel.getCollection() == null) {
                            mainModel.setCollection(new ArrayList<>());
                        }
                        if (mainModel.getCollection().size() > 0) {
                            mainModel.getCollection().add(new CourseModel(-2));
                        } else {
                            mainModel.getCollection().add(new CourseModel(-3));
                        }
                    }
                    // Setting the adapter again rebinds the list to the new first-page model.
                    adapter.setMainModel(mainModel);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Later pages only add recommended courses; the cached learned and collection
                    // lists are left as they are.
                    adapter.appendRecommend(data);
                }
                // The counter is raised only when data is not null, so after a null-data response
                // the next load-more asks for the same page again.
                page++;
            }
        }
    }

    @Override
    protected void bindListener() {
        topBar.showRightText();
        // The right-hand text opens the web page at COURSE_SQUARE_WEB_URL.
        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launchWithOptions(mActivity, "", StringTable.COURSE_SQUARE_WEB_URL, false);
            }
        });
        // Pull-to-refresh restarts from page 1.
        refreshLayout.setOnRefreshListener_2(new com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2() {

            @Override
            public void OooO0oO(com.scwang.smartrefresh.layout.OooO0OO.OooOo layout) {
                reload();
            }
        });
        // Load-more requests whatever page the counter currently holds.
        refreshLayout.setOnLoadMoreListener_2(new com.scwang.smartrefresh.layout.OooO0o.OooO00o_2() {

            @Override
            public void OooO0Oo(com.scwang.smartrefresh.layout.OooO0OO.OooOo layout) {
                requestCourses();
            }
        });
        // The retry action on the empty or error view also restarts from page 1.
        emptyDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                reload();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the refresh, which triggers the refresh listener bound in bindListener; the first
        // page is therefore loaded through reload.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        // Records an analytics event each time the screen is created.
        TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0.0, null);
        // Registers the event handlers above; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        presenter = new NetPresenter(this);
        adapter = new CourseMainAdapter(mActivity);
        topBar = findViewById(R.id.top_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyDataView = findViewById(R.id.error_view);
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        // TYPE_ITEM cells take one of the two columns, so items sit two per row; every other view
        // type spans the full width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == CourseMainAdapter.TYPE_ITEM) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new CourseMainItemSpaceDecoration(2));
        // The empty view is hidden at first, and the recycler view controls when it is shown.
        recyclerView.setEmptyView(emptyDataView);
        emptyDataView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this presenter's requests and stops event delivery, so no callback reaches the
        // views after destroy.
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_course_square);
    }
}
