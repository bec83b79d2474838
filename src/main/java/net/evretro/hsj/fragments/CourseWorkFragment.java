/*
 * Lists the works posted for one course in a two-column staggered grid with pull-to-refresh and
 * load-more. setCourseAndRefresh stores the course and starts a refresh. Refresh resets pageIndex
 * to the first page; both refresh and load-more call requestWorks, which uses isLoading to allow
 * one outstanding paged request through the NetPresenter. onSuccess for request code 114009
 * replaces or appends adapter items and advances pageIndex. A Marker03 event received on the main
 * thread reloads from the first page.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.adapters.DrawIdeaDetailWorkAdapter;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.result.CourseWorkListResult;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.course.CourseDetailWorkListParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.decoration.TwoLineItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import o000O.OooO00o_2;
import o000O.OooO0OO_2;

import o000O0O0.OooOo_2;

import app.data.model.Marker03;
import app.data.model.WorkPage;

import app.net.request.ResultCallback;

import app.text.TextCodec;

import net.evretro.draw.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseWorkFragment extends BaseFragment implements View.OnClickListener, ResultCallback<CourseWorkListResult> {
    public EmptyRecyclerView recyclerView;
    public NoDataAndErrorDataView emptyDataView;
    public net.evretro.hsj.adapters.DrawIdeaDetailWorkAdapter workAdapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Passed to the adapter and to every WorkPage event posted by onSuccess.
     */
    public final int workType = 9241;
    public final int firstPage = 1;

    /**
     * When true, the next non-first-page result is posted as a WorkPage event and the flag is
     * cleared.
     */
    public boolean shouldNotify = false;
    public String searchKey = "";
    /**
     * Next page to request; it starts at 1 and grows by one after each non-null response.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    public NetPresenter presenter;
    public CourseModel course;

    /**
     * Set by requestWorks and cleared by onFail, or by onSuccess for code 114009; while true,
     * further requests are dropped.
     */
    public boolean isLoading=false;

    public static CourseWorkFragment newInstance() {
        CourseWorkFragment fragment = new CourseWorkFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initData() {
    }

    @Override
    public void initToolbar() {
        refreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0Oo(OooOo_2 refreshLayout) {
                pageIndex = firstPage;
                requestWorks();
            }
        });
        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooOO0o(OooOo_2 refreshLayout) {
                // No reset here: pageIndex already points one past the last page loaded.
                requestWorks();
            }
        });
    }


    @Override
    public void initViews(View view) {
        presenter = new NetPresenter(this);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        emptyDataView = view.findViewById(R.id.no_data_and_error_date_view);
        recyclerView = view.findViewById(R.id.draw_work_list);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        recyclerView.addItemDecoration(new TwoLineItemSpaceDecoration());

        workAdapter = new DrawIdeaDetailWorkAdapter(getActivity(), workType, 1, true, 8);
        // Stable ids let the grid track items by id when the list is replaced or extended.
        workAdapter.setHasStableIds(true);

        recyclerView.setAdapter(workAdapter);
        recyclerView.setEmptyView(emptyDataView);
        emptyDataView.setVisibility(View.GONE);
        // Without an item animator, replaced and appended items appear without change animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_course_work, container, false);
    }

    /**
     * Needs course to be set, which setCourseAndRefresh does before it triggers a refresh.
     */
    public final void requestWorks() {
        if(isLoading){
            return;
        }
        isLoading=true;
        CourseDetailWorkListParam param = new CourseDetailWorkListParam(course.getId(), pageIndex);
        presenter.get(param);
    }

    public void scrollToTop() {
        try{
            // Scrolls only when the list has items; any exception is printed and ignored.
            if (recyclerView != null&&recyclerView.getAdapter() != null) {
                if(recyclerView.getAdapter().getItemCount()>0){
                    recyclerView.scrollToPosition(0);
                    recyclerView.computeScroll();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setCourseAndRefresh(CourseModel course) {
        this.course = course;
        // Needs initViews to have run, since refreshLayout is looked up there.
        refreshLayout.autoRefresh();
    }


    @Override
    public void onSuccess(IParam param, CourseWorkListResult resultBase) {
        if (114009 == param.code()) {
            // Both indicators are stopped, because this response may answer either a refresh or a
            // load-more.
            isLoading=false;
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadMore_2();
            if (resultBase != null) {
                // For example, a refresh sets pageIndex to 1, the result replaces the list, and
                // pageIndex becomes 2, so the next load-more asks for page 2.
                if (pageIndex == firstPage) {
                    workAdapter.setWorks(resultBase.getData());
                } else {
                    if(resultBase.getData()==null||resultBase.getData().size()==0){
                        // An empty later page turns off further load-more; pageIndex still
                        // advances.
                        refreshLayout.setNoMoreData_2(true);
                        if(shouldNotify){
                            shouldNotify=false;
                            EventBus.getDefault().post(new WorkPage(false, workType, null, searchKey));
                        }
                    }else {
                        workAdapter.appendWorks(resultBase.getData());
                        if(shouldNotify){
                            shouldNotify=false;
                            EventBus.getDefault().post(new WorkPage(true, workType, resultBase.getData(), searchKey));
                        }
                    }
                }
                pageIndex++;
            } else {
                // On a null result pageIndex is not advanced, so the next request asks for the
                // same page again.
                ToastHelper.show(ResourceHelper.getString(R.string.fail_to_get_data), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        }
    }

    @Override
    public void onFail(IParam param, ApiException ex) {
        // Loading state and indicators are reset for every request code, but the toast is shown
        // only for 114009.
        isLoading=false;
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        if (114009 == param.code()) {
            ToastHelper.show(ResourceHelper.getString(R.string.fail_to_get_data) + (TextUtils.isEmpty(ex.getMessage()) ? "" : TextCodec.decryptText("Ug==") + ex.getMessage()), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCourseWorkListEvent(Marker03 event) {
        // Restarts paging; if a request is already in flight, requestWorks drops this one.
        pageIndex = firstPage;
        requestWorks();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int mode) {
    }
}
