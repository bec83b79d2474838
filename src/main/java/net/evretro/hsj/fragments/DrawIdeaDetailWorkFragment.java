/*
 * Shows the works submitted to one idea as a paged two-column grid, requesting pages through a
 * network presenter and receiving the results in onSuccess and onFailure. The idea id and sort
 * type arrive in the fragment arguments. Each page request reads the shared fields ideaId,
 * sortType and page, while isLoading keeps a second request from starting before the current one
 * returns. Pull-to-refresh, the sort popup and a publish event restart at page 1. Scrolling near
 * the end or a matching event bus request loads the next page, and a long press can lead to
 * removing a work after confirmation.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.DrawIdeaDetailWorkAdapter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.DrawIdeaActionEvent;
import app.data.model.PagingWindow;
import app.data.model.CountHolder;
import net.evretro.idea.events.TextRange;
import net.evretro.idea.events.WorkListResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailWorkListResult;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.idea.IdeaDetailWorkListParam;
import net.evretro.hsj.net.param.idea.RemoveWorkParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.DrawIdeaWorkOptsDialog;
import net.evretro.hsj.view.decoration.TwoLineItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawIdeaDetailWorkFragment extends BaseFragment implements ResponseCallback<ResultBase>,
        View.OnClickListener, View.OnLongClickListener, DrawIdeaWorkOptsDialog.OnWorkOptionListener {

    //排序方式 默认1
    private int sortType = 1;
    /**
     * Id of the idea whose works are listed; sent with every list and remove request.
     */
    private int ideaId;

    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private NoDataAndErrorDataView noDataView;
    private DrawIdeaDetailWorkAdapter adapter;
    /**
     * Set by the event bus load-more request, so that the next non-first page result is posted
     * back as a WorkListResult and then cleared.
     */
    private boolean isLoadMorePending = false;
    /**
     * Next page to request: reset to 1 by refresh, sort change or publish, and increased by one
     * after each successful list response, so the first success moves it from 1 to 2.
     */
    private int page = 1;
    // 是否正在加载中
    private boolean isLoading = false;
    private NetContract.Presenter presenter;
    /**
     * Text taken from the load-more event and echoed back in the WorkListResult.
     */
    private String title;
    /**
     * 排序方式布局
     */
    private View headerLayout;
    /**
     * 排序方式
     */
    private TextView sortText;
    /**
     * 作品排序菜单
     */
    private CustomPopupWindow popupWindow;
    /**
     * Long-press options are offered only when this is at least 2.
     */
    private int permissionLevel = 0;
    private DrawIdeaWorkOptsDialog optsDialog;

    /**
     * The request uses the field values at call time, so callers set page and sortType before
     * calling.
     */
    private void requestWorkList() {
        IdeaDetailWorkListParam param = new IdeaDetailWorkListParam(ideaId, sortType, page);
        presenter.get(param);
    }

    /**
     * The work leaves the grid only in onSuccess, after the server accepts the removal.
     */
    private void removeWork(int workId) {
        RemoveWorkParam param = new RemoveWorkParam(ideaId, workId);
        presenter.get(param);
    }

    /**
     * 加载更多作品
     */
    private void loadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        requestWorkList();
    }

    /**
     * initListeners reads the arguments back with the same key expressions, so the keys used here
     * must stay identical to the ones read there.
     */
    public static DrawIdeaDetailWorkFragment newInstance(int sortType, int ideaId) {
        DrawIdeaDetailWorkFragment fragment = new DrawIdeaDetailWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecrypter.decrypt(""), sortType);
        bundle.putInt(StringDecrypter.decrypt(""), ideaId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(decodeId(91650876), container, false);
    }

    @Override
    public void initViews(View contentView) {
        presenter = new NetPresenter(this);
        // Ids in this fragment pass through decodeId before use, apart from the header layout id.
        recyclerView = (EmptyRecyclerView) contentView.findViewById(decodeId(91451964));
        refreshLayout = contentView.findViewById(decodeId(91452184));
        noDataView = contentView.findViewById(decodeId(91451781));
        headerLayout = contentView.findViewById(R.id.layout_header);
        sortText = contentView.findViewById(decodeId(91451726));
    }

    @Override
    public void onThemeChanged(Resources.Theme newTheme, int mode) {
        // do nothing
    }

    @Override
    public void initData() {
        // Load-more from the refresh layout goes through the same isLoading guard as scrolling.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isLoading) {
                    return;
                }
                // Clears the finished state so the scroll listener, which stops while
                // isLoadmoreFinished is true, can trigger loads again after a refresh.
                if(DrawIdeaDetailWorkFragment.this.refreshLayout.isLoadmoreFinished()){
                    DrawIdeaDetailWorkFragment.this.refreshLayout.setLoadmoreFinished(false);
                }
                page = 1;
                isLoading = true;
                requestWorkList();
            }
        });
        noDataView.setRetryHandler(new DrawIdeaDetailWorkRetryHandler(this));
        headerLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        if (getArguments() != null) {
            // Without arguments the defaults stay: sortType 1 and ideaId 0.
            sortType = getArguments().getInt(StringDecrypter.decrypt(""));
            ideaId = getArguments().getInt(StringDecrypter.decrypt(""));
        }
        // Only non-default sort types show the sort header, so the popup cannot be opened for sort
        // type 1.
        if (sortType != 1) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        recyclerView.addItemDecoration(new TwoLineItemSpaceDecoration());
        // Prefetches before the end: with 20 items the next page is asked for once the first
        // span's last visible position reaches 16.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (refreshLayout.isLoadmoreFinished()) {
                    return;
                }
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] positions = new int[manager.getSpanCount()];
                manager.findLastVisibleItemPositions(positions);
                if (positions[0] >= adapter.getItemCount() - 4) {
                    loadMore();
                }
            }
        });
        // The constant 9235 is the same value the load-more event must carry in range.start and
        // the value posted back in WorkListResult.
        adapter = new DrawIdeaDetailWorkAdapter(getActivity(), 9235, sortType, false, 3);
        adapter.setHasStableIds(true);
        adapter.setLongClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataView);
        updateSortText();
        // Initial page load; the adapter must exist before this, because onSuccess writes into it.
        requestWorkList();
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /**
     * Null checks here and in autoRefresh let callers use these before the views and adapter are
     * created.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.clearImages();
        }
    }

    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Dispatches on the request code: 106009 is handled as a work-list response and 106012 as a
     * removal.
     */
    @Override
    public void onSuccess(IParam params, ResultBase result) {
        if (106009 == params.code()) {
            DrawIdeaDetailWorkListResult data = (DrawIdeaDetailWorkListResult) result;
            if (data != null) {
                // Page 1 replaces the whole list; later pages append, and an empty later page
                // marks that there is no more data.
                if (page == 1) {
                    adapter.setWorks(data.getData());
                } else {
                    if (data.getData() != null && data.getData().size() != 0) {
                        adapter.appendWorks(data.getData());
                        if (isLoadMorePending) {
                            isLoadMorePending = false;
                            EventBus.getDefault().post(new WorkListResult(true, 9235,
                                    data.getData(), title));
                        }
                    } else {
                        refreshLayout.setNoMoreData(true);
                        if (isLoadMorePending) {
                            isLoadMorePending = false;
                            EventBus.getDefault().post(new WorkListResult(false, 9235,
                                    null, title));
                        }

                    }
                }
                // Both indicators are finished whichever kind of load ran, since the same response
                // serves refresh and load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // 当前正在加载中的任务已完成，可以发起新的加载更多任务
                isLoading = false;
                page += 1;
            } else {
                // A null result shows the error state, and page and isLoading stay as they were.
                recyclerView.setError();
                ToastHelper.show(ResourceHelper.getString(decodeId(90929644)), ToastHelper.ToastType.ERROR);
            }
        } else if (106012 == params.code()) {
            ToastHelper.show(ResourceHelper.getString(decodeId(90929229)), ToastHelper.ToastType.SUCCESS);
            RemoveWorkParam removeParam = (RemoveWorkParam) params;
            // Removes by the work id carried in the original request parameters rather than by
            // anything in the response.
            adapter.removeWork(removeParam.workId);
        }
    }

    @Override
    public void onFailure(IParam param, ApiException ex) {
        if (106009 == param.code()) {
            recyclerView.setError();
            ToastHelper.show(ResourceHelper.getString(decodeId(90929644))
                    + (TextUtils.isEmpty(ex.getMessage()) ? "" : (StringDecrypter.decrypt("") + ex.getMessage())),
                    ToastHelper.ToastType.ERROR);
        } else {
            ToastHelper.show(ResourceHelper.getString(decodeId(90930935))
                    + (TextUtils.isEmpty(ex.getMessage()) ? "" : (StringDecrypter.decrypt("") + ex.getMessage())),
                    ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled both when the view is torn down and when the fragment
        // itself is destroyed.
        presenter.cancelAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.cancelAll();
    }

    /**
     * 收到加载更多的事件且排序方式与本页一致时，加载下一页并在完成后回传结果。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMore(TextRange range) {
        // Both the list constant and the sort type must match, so several instances with different
        // sort types each answer only their own request.
        if (range.start == 9235 && range.end == this.sortType) {
            this.isLoadMorePending = true;
            this.title = range.text;
            loadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWorkLikeCount(PagingWindow range) {
        // Only a positive index is passed on to the adapter.
        if (adapter != null && range.index > 0) {
            adapter.updateLike(range.index, range.count, range.total);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishWorkSuccess(final CountHolder data) {
        // Reloads from page 1 only when the count equals this idea's id, no load is running and
        // the grid is still empty.
        if (data.count > 0 && data.count == ideaId && !isLoading && adapter != null && adapter.getItemCount() == 0) {
            page = 1;
            isLoading = true;
            requestWorkList();
        }
    }

    @Override
    public void onClick(View v) {
        // Builds a new popup on every click; each of the three options sets its sort type, updates
        // the header text, scrolls to the top and triggers a refresh that reloads from page 1 with
        // the new order.
        if (v.getId() == R.id.layout_header) {
            View view = LayoutInflater.from(getContext()).inflate(decodeId(91650930), null);
            CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(getContext());
            builder.setContentView(view);
            builder.setSize(DeviceUtils.dpToPx(140.0F), DeviceUtils.dpToPx(110.0F));
            popupWindow = builder.create();
            TextView hot = view.findViewById(decodeId(91451652));
            hot.setText(StringDecrypter.decrypt(""));
            hot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType = 2;
                    updateSortText();
                    if (refreshLayout != null) {
                        recyclerView.scrollToPosition(0);
                        refreshLayout.autoRefresh();
                    }
                    DrawIdeaDetailWorkFragment.this.popupWindow.dismissPopup();
                }
            });
            TextView publish = view.findViewById(decodeId(91451653));
            publish.setText(StringDecrypter.decrypt(""));
            publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType = 3;
                    updateSortText();
                    if (refreshLayout != null) {
                        recyclerView.scrollToPosition(0);
                        refreshLayout.autoRefresh();
                    }
                    DrawIdeaDetailWorkFragment.this.popupWindow.dismissPopup();
                }
            });
            TextView news = view.findViewById(decodeId(91451754));
            news.setText(StringDecrypter.decrypt(""));
            news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType = 4;
                    updateSortText();
                    if (refreshLayout != null) {
                        recyclerView.scrollToPosition(0);
                        refreshLayout.autoRefresh();
                    }
                    DrawIdeaDetailWorkFragment.this.popupWindow.dismissPopup();
                }
            });
            // The option matching the current sort type gets an extra suffix appended to its
            // label.
            if (sortType == 2) {
                hot.setText(hot.getText().toString() + StringDecrypter.decrypt(""));
            } else if (sortType == 3) {
                publish.setText(publish.getText().toString() + StringDecrypter.decrypt(""));
            } else if (sortType == 4) {
                news.setText(news.getText().toString() + StringDecrypter.decrypt(""));
            }
            // Right-aligns the 140dp popup with the header: a 360px header and a 280px popup, at a
            // density of 2, give an offset of 80px.
            int xOff = headerLayout.getWidth() - DeviceUtils.dpToPx(140.0F);
            popupWindow.showAsDropDown(headerLayout, xOff, 0);
        }
    }

    /**
     * Sort type 1 leaves the text unchanged; the header is hidden in that case.
     */
    private void updateSortText() {
        if (sortType == 2) {
            sortText.setText(StringDecrypter.decrypt(""));
        } else if (sortType == 3) {
            sortText.setText(StringDecrypter.decrypt(""));
        } else if (sortType == 4) {
            sortText.setText(StringDecrypter.decrypt(""));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The view must carry the matching id, and the Work object is read from a tag stored under
        // that same id.
        if (v.getId() == decodeId(91454933) && permissionLevel >= 2) {
            DrawIdeaActionEvent event = new DrawIdeaActionEvent();
            Object tag = v.getTag(decodeId(91454933));
            if (tag instanceof Work) {
                Work work = (Work) tag;
                if (work != null) {
                    // The event carries 0 as the idea id and the work's id in its position field.
                    event.setIdeaId(0);
                    event.setPosition(work.getId());
                }
                optsDialog = DrawIdeaWorkOptsDialog.newInstance(event);
                optsDialog.setOnWorkOptionListener(this);
                optsDialog.showDialog(getChildFragmentManager());
            }

        }
        // Returns false in every case, so the long press is reported as not consumed.
        return false;
    }

    @Override
    public void onSelected(int index, String ideaId) {

    }

    @Override
    public void onFlaggedSelected(int index, String ideaId) {

    }

    @Override
    public void onDefaultSelected(final int workId) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setMessage(decodeId(90929228));
        builder.setFirstButton(decodeId(90929801), null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeWork(workId);
            }
        };
        builder.setSecondButton(decodeId(90930627), listener);
        builder.create().show();
    }

    // 按字节异或还原编码过的整数
    private static int decodeId(int id) {
        int[] integers = new int[4];
        integers[3] = (id >> 24) & 0x00ff;
        integers[2] = (id >> 16) & 0x00ff;
        integers[1] = (id >> 8) & 0x00ff;
        integers[0] = id & 0x00ff;
        for (int i = 0; i < integers.length; i++) {
            integers[i] = integers[i] ^ 0xc722e27a;
        }
        return (integers[0] & 0x00ff) | (integers[1] & 0x00ff) << 8 | (integers[2] & 0x00ff) << 16 | (integers[3] & 0x00ff) << 24;
    }
}
