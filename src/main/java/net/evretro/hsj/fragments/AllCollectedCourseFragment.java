/*
 * Shows a paged, pull-to-refresh list of either learned or collected courses, chosen by an integer
 * passed in through the fragment arguments. initViews builds the views, the adapter and the
 * presenter, so it has to run before initToolbar and initData, which use those fields. initToolbar
 * routes refresh, load-more and retry to loadData, and initData reads the course type and starts
 * the first refresh. The presenter reports back through onSuccess and onFail, which stop the
 * spinners, fill or extend the adapter and advance the shared page counter.
 */
package net.evretro.hsj.fragments;

import net.evretro.draw.utils.ResourceHelper;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.adapters.course.CourseAllCollectedAdapter;
import net.evretro.hsj.model.course.result.CourseLearnedResult;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.course.CourseCollectedListParam;
import net.evretro.hsj.net.param.course.CourseLearnedListParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import o000O.OooO00o_2;
import o000O.OooO0OO_2;

import o000O0O0.OooOo_2;

import net.evretro.hsj.StringDecoder;

import app.net.request.ResultCallback;

import app.util3.DisplayUtils;

public class AllCollectedCourseFragment extends BaseFragment implements ResultCallback<CourseLearnedResult>
{

    public EmptyRecyclerView recyclerView;

    public SmartRefreshLayout refreshLayout;

    public NoDataAndErrorDataView emptyDataView;

    public NetPresenter presenter;

    /**
     * page is the next page to request: it starts at 1, pull-to-refresh resets it to 1, and it is
     * incremented only after a successful response with an accepted code.
     */
    public int page = 1;
    public int pageSize = 20;
    // 0 lists learned courses, any other value collected courses
    public int courseType = 0;

    public CourseAllCollectedAdapter adapter;

    /**
     * The course type is stored in the arguments bundle so that initData can read it back after
     * the fragment has been created.
     */
    public static AllCollectedCourseFragment newInstance(int courseType)
    {
        Bundle data = new Bundle();
        data.putInt(StringDecoder.decode(""), courseType);
        AllCollectedCourseFragment fragment = new AllCollectedCourseFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void initToolbar()
    {
        refreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0Oo(@NonNull OooOo_2 refreshLayout)
            {
                // Resetting page to 1 makes onSuccess replace the adapter's items instead of
                // appending to them.
                page = 1;
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooOO0o(@NonNull OooOo_2 refreshLayout)
            {
                // Load-more keeps the current page, which onSuccess has already moved past the
                // last page it loaded.
                loadData();
            }
        });

        emptyDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry()
            {
                // Retry requests whatever page is current, which is page 1 only if nothing has
                // loaded yet or a refresh reset it.
                loadData();
            }
        });
    }

    @Override
    public void initData()
    {
        if(getArguments() != null)
        {
            // If there are no arguments, courseType keeps its default of 0, the learned list.
            courseType = getArguments().getInt(StringDecoder.decode(""));
        }
        // autoRefresh fires the refresh listener set in initToolbar, which issues the first
        // request.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View v)
    {
        // The presenter is given this fragment as its ResultCallback, so responses arrive in
        // onSuccess and onFail.
        presenter = new NetPresenter(this);
        recyclerView = v.findViewById(R.id.course_allcollect_recylerview);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        emptyDataView = v.findViewById(R.id.empty_dataview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ItemSpaceDecoration(DisplayUtils.dpToPx(12.0F)));
        recyclerView.setEmptyView(emptyDataView);
        // The adapter is attached to the list only later, on the first-page result or on a
        // first-page failure.
        adapter = new CourseAllCollectedAdapter(getActivity());
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container)
    {
        return inflater.inflate(R.layout.recycler_with_load_layout, container, false);
    }

    public final void loadData()
    {
        // Both request types take only the page number; the code each param reports is what
        // onSuccess and onFail check.
        if (courseType == 0)
        {
            CourseLearnedListParam param = new CourseLearnedListParam(page);
            presenter.get(param);
        }
        else
        {
            CourseCollectedListParam param = new CourseCollectedListParam(page);
            presenter.get(param);
        }

    }

    @Override
    public void onSuccess(IParam param, CourseLearnedResult result)
    {
        // Both spinners are stopped, whichever of refresh or load-more started the request.
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        // Results are applied only for requests whose code is 114002 or 114003; any other code
        // leaves the list and page unchanged.
        if (114002 == param.code() || 114003 == param.code())
        {
            // A missing or empty page disables load-more so the user cannot request past the end.
            if (result.getData() == null || result.getData().size() == 0)
            {
                refreshLayout.setEnableLoadMore(false);
            }
            // Page 1 replaces the items and attaches the adapter, so the first result is what
            // makes the list appear; later pages append. For example, after three successful loads
            // page is 4, and the next load-more appends page 4's items.
            if (page == 1)
            {
                adapter.setItems(result.getData());
                recyclerView.setAdapter(adapter);
            }
            else
            {
                adapter.appendItems(result.getData());
            }
            page++;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onFail(IParam param, ApiException e)
    {
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        // On a first-page failure the adapter is attached even with no items so that setError can
        // mark the list as failed; failures on later pages keep the items already shown.
        if (page == 1 && recyclerView.getAdapter() == null)
        {
            recyclerView.setAdapter(adapter);
        }

        if (page == 1)
        {
            recyclerView.setError();
        }

        if (114002 == param.code() || 114003 == param.code())
        {
            // The exception message fills the server-error string, and an empty string is used
            // when the exception has no message.
            ToastHelper.show(String.format(ResourceHelper.getString(R.string.toast_server_error),
                    !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : ""));
        }
    }

    @Override
    public void onThemeChanged(Resources.Theme newTheme, int colorId)
    {

    }

    /**
     * Adds a gap above every item by setting only the top offset; the constructor argument
     * overwrites the field's default from resources, here with 12 dp converted to pixels.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration
    {
        public int spacing = ResourceHelper.getDimensionPixelSize(R.dimen.normal_item_spacing);

        public ItemSpaceDecoration(int spacing)
        {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
        }
    }
}
