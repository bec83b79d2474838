/*
 * Shows the works of one topic in a two-column staggered grid with pull-to-refresh and paged
 * loading. When the topic's level is at least 2, a long-press lets the user mark, pin or remove a
 * work. setTopic is expected to run before the views are set up, because initListeners hands
 * sortType and topicId to the adapter and requests the first page. Every request goes through the
 * presenter and comes back to onSuccess or onFailure. For list requests, those callbacks advance
 * pageNo and pageIndex, clear the shared loading flag and finish the refresh layout. The
 * long-press options dialog, the confirmation dialogs and the action branches of onSuccess all
 * share selectedWork.
 */
package net.evretro.hsj.fragments;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.RecommendAdapter;
import app.data.model.PagingWindow;
import net.evretro.idea.events.TextRange;
import net.evretro.idea.events.WorkListResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicCompetitiveParam;
import net.evretro.hsj.net.param.topic.TopicListByTypeParam;
import net.evretro.hsj.net.param.topic.TopicSetTopParam;
import net.evretro.hsj.net.param.topic.TopicUnCompetitiveParam;
import net.evretro.hsj.net.param.topic.TopicWorkRemoveParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.TopicOptsDialog;
import net.evretro.hsj.view.decoration.TwoLineItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailFragment extends BaseFragment implements ResponseCallback<ResultBase>,
        View.OnClickListener, View.OnLongClickListener {
    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;

    private RecommendAdapter adapter;

    private NetContract.Presenter presenter;

    /**
     * Selects which list the server returns. The header popup sets it to 5, 6 or 2, sortType 3
     * makes onSuccess drop a work after unmarking, and initViews shows the header only when it is
     * 5.
     */
    private int sortType = 1;
    /**
     * Paging cursor sent with each request and overwritten by each list response; a refresh resets
     * it to this initial value.
     */
    private String pageIndex = StringDecrypter.decrypt("");
    /**
     * One-based page counter. When it is 1 the next response replaces the adapter's list, and when
     * it is higher the response appends; it advances after every list response, even an empty one.
     */
    private int pageNo = 1;
    private int topicId;

    /**
     * True while a list request is outstanding; refresh and loadMore set it, and the list branches
     * of onSuccess and onFailure clear it.
     */
    private boolean loading = false;
    /**
     * Set when an EventBus TextRange asks for the next page; the next list response that reaches
     * the end of the data or appends works answers it with a WorkListResult and clears it.
     */
    private boolean pendingBroadcast = false;
    /**
     * Text taken from that TextRange and returned unchanged in the WorkListResult.
     */
    private String pendingExtra = "";

    private View headerView;
    private TextView sortText;
    private TextView filterText;
    /**
     * Rebuilt on every header click; the item listeners dismiss it through this field.
     */
    CustomPopupWindow popup;

    private TopicBean.DataBean topic;
    private TopicOptsDialog optsDialog;

    private NoDataAndErrorDataView emptyView;

    /**
     * Work chosen by the last long-press; the option handlers and the action branches of onSuccess
     * act on it.
     */
    private Work selectedWork;

    public TopicDetailFragment() {
        // Used until setTopic replaces it with the topic's id.
        topicId = 5;
    }

    // 还原混淆后的资源 id
    private static int decodeId(int value) {
        // Splits value into its four bytes, lowest first, and XORs each one with the constant.
        // Because each byte is masked with 0xff when reassembled, only the constant's low byte
        // 0x5a changes the result. Example: 0x000000ff gives the bytes ff,00,00,00, which become
        // a5,5a,5a,5a and reassemble to 0x5a5a5aa5.
        int[] bytes = new int[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (value >> (8 * i)) & 0xff;
            bytes[i] ^= 0x47f5545a;
        }
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void initData() {
        // Load-more from the refresh layout goes through loadMore, so it is dropped while a
        // request is in flight.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh is ignored while a list request is running, so pageNo is not reset
                // under a pending response.
                if (loading) {
                    return;
                }
                // Re-enables load-more if an earlier response marked the end of data; otherwise
                // the new first page could never page further.
                if (refreshLayout.isLoadmoreFinished()) {
                    refreshLayout.setNoMoreData(false);
                }
                // Resetting the cursor and page sends the response down the pageNo 1 path in
                // onSuccess, which replaces the list.
                pageIndex = StringDecrypter.decrypt("");
                pageNo = 1;
                loading = true;
                loadTopicList();
            }
        });
        emptyView.setRetryHandler(new TopicDetailRetryListener(this));
        // Header clicks open the sort popup in onClick.
        headerView.setOnClickListener(this);
    }

    /**
     * Shared entry for scroll, load-more and EventBus requests. It leaves pageNo and pageIndex
     * alone because onSuccess has already moved them to the next page.
     */
    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        loadTopicList();
    }

    @Override
    protected void initListeners() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new TwoLineItemSpaceDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the end of data is reached, scrolling no longer triggers requests.
                if (refreshLayout.isLoadmoreFinished()) {
                    return;
                }

                // Reads the last visible position of each column, but only the first column's
                // value is tested.
                StaggeredGridLayoutManager gm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int count = gm.getSpanCount();
                int[] lastItems = new int[count];
                gm.findLastVisibleItemPositions(lastItems);

                int position = lastItems[0];
                int threshold = 4;
                // Prefetches near the end. With 20 items, a first-column position of 16 or more
                // calls loadMore; the loading flag absorbs the repeated scroll events that follow.
                if (position >= adapter.getItemCount() - threshold) {
                    loadMore();
                }
            }
        });

        // The adapter receives sortType and topicId here; later sort changes made in this class
        // reach the request parameters but are not passed to the adapter.
        adapter = new RecommendAdapter(2, sortType, topicId, 5235);
        adapter.attachHost(getContext(), this);
        adapter.setOnItemLongClickListener(TopicDetailFragment.this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        updateSortLabel();
        // The first page is requested right away with pageNo 1 and the initial cursor.
        loadTopicList();
    }

    @Override
    public void initViews(View view) {
        // The fragment is the presenter's callback, so every response returns to onSuccess or
        // onFailure.
        presenter = new NetPresenter(TopicDetailFragment.this);

        recyclerView = view.findViewById(decodeId(626217495));
        refreshLayout = view.findViewById(decodeId(626217784));
        emptyView = view.findViewById(decodeId(626217381));

        // The header alone uses a plain resource id, the same one onClick switches on.
        headerView = view.findViewById(R.id.layout_header);
        sortText = view.findViewById(decodeId(626217326));
        filterText = view.findViewById(decodeId(626217104));

        // Visibility is decided once here; picking another sort later does not hide or show the
        // header.
        if (sortType == 5) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(decodeId(626416443), container, false);
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // adapter stays null until initListeners has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeId) {

    }

    private void dismissOptsDialog() {
        // optsDialog stays null until the first long-press opens it.
        if (optsDialog != null)
            optsDialog.dismiss();
    }

    public void confirmRemoveWork(final Work work) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringDecrypter.decrypt(""));
        builder.setMessage(StringDecrypter.decrypt(""));
        builder.setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the work's getFactionWorkId value and the topic id. The entry leaves the
                // list only when the 101007 branch of onSuccess removes selectedWork.
                presenter.get(new TopicWorkRemoveParam(work.getFactionWorkId(), topicId));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void refreshData() {
        // autoRefresh ends in the OnRefreshListener from initData, so a refresh during a running
        // request is skipped there; before initViews nothing happens.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // Only list failures reset the refresh layout and the loading flag. pageNo and pageIndex
        // stay unchanged, so the next attempt asks for the same page.
        if (101004 == param.code()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            // Only network errors switch the list to its error state; other list errors keep the
            // current content.
            if (e.isNetworkError()) {
                recyclerView.setError();
            }
            loading = false;
        } else {
            // Action failures only show the server message, and only when there is one.
            if (!TextUtils.isEmpty(e.getErrorMessage())) {
                ToastHelper.showToast(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
            }
        }
    }

    private void updateSortLabel() {
        // Labels cover 5, 6 and every other value, which matches the popup choices 5, 6 and 2.
        if (sortType == 5) {
            sortText.setText(StringDecrypter.decrypt(""));
        } else if (sortType == 6) {
            sortText.setText(StringDecrypter.decrypt(""));
        } else {
            sortText.setText(StringDecrypter.decrypt(""));
        }
    }

    @Override
    public void onSuccess(IParam param, ResultBase base) {
        // List responses store the new cursor, check for the end of data, then fill or extend the
        // adapter.
        if (101004 == param.code()) {
            WorksResult worksResult = (WorksResult) base;
            pageIndex = worksResult.getPageIndex();

            // 首页为空但还有更多数据时继续加载下一页
            boolean loadNext = false;
            // Reaching the end disables load-more and answers a pending EventBus request with a
            // WorkListResult that carries no works.
            if (!worksResult.isHasMore()) {
                refreshLayout.setNoMoreData(true);
                if (pendingBroadcast) {
                    pendingBroadcast = false;
                    EventBus.getDefault().post(new WorkListResult(false, 5235, null, pendingExtra));
                }
            }
            // Page 1 replaces the adapter's result when it has works or is the final page, so an
            // empty topic clears old items. An empty first page with more to come is skipped:
            // pageNo becomes 2 and the follow-up request is handled as an append.
            if (pageNo == 1) {
                if (worksResult.getWorks() != null && worksResult.getWorks().size() > 0) {
                    adapter.setWorksResult(worksResult);
                    adapter.notifyDataSetChanged();
                } else if (!worksResult.isHasMore()) {
                    adapter.setWorksResult(worksResult);
                    adapter.notifyDataSetChanged();
                } else {
                    loadNext = true;
                }
            } else if (worksResult.getWorks() != null && worksResult.getWorks().size() > 0) {
                adapter.appendWorks(worksResult.getWorks());
                adapter.notifyDataSetChanged();

                // A pending EventBus request is answered with just the newly appended works.
                if (pendingBroadcast) {
                    pendingBroadcast = false;
                    EventBus.getDefault().post(new WorkListResult(true, 5235, worksResult.getWorks(), pendingExtra));
                }
            }
            // Both indicators are finished for every list response, so whichever one is showing
            // stops.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loading = false;
            // pageNo advances even for empty pages, so each response moves on to the next page.
            pageNo++;
            if (loadNext) {
                // This follow-up request starts after loading was cleared and after pageNo has
                // already advanced.
                loadTopicList();
            }
        } else {
            // Action results change selectedWork in place, and notifyDataSetChanged redraws it
            // without reloading the list.
            if (param.code() == 101010) {// 精选
                selectedWork.setIsBoutique(false);
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);

                // With sortType 3 the unmarked work is also dropped from the shown list.
                if (sortType == 3) {
                    removeWork(selectedWork);
                }
            } else if (param.code() == 101009) {
                selectedWork.setIsBoutique(true);
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            } else if (param.code() == 101008) { // 置顶
                // Flips the local pinned flag, matching the 1 or 2 that confirmSetTop sent.
                selectedWork.setIsToped(!selectedWork.getIsToped());
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            } else if (param.code() == 101007) { // 删除
                removeWork(selectedWork);
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadTopicList() {
        // Each request carries the current sortType, pageNo, topicId and cursor.
        TopicListByTypeParam param = new TopicListByTypeParam(sortType, pageNo, topicId, pageIndex);
        presenter.post(param);
    }

    public void setTopic(int sortType, TopicBean.DataBean topic) {
        this.sortType = sortType;
        this.topic = topic;
        // topic is dereferenced here, so it must not be null. It is kept for the level and type
        // checks on long-press.
        this.topicId = topic.getId();
    }

    private void removeWork(Work work) {
        // Removes the work from the adapter's current result using equals; the
        // notifyDataSetChanged in onSuccess redraws the grid.
        if (adapter.getWorksResult() != null && adapter.getWorksResult().getWorks() != null) {
            adapter.getWorksResult().getWorks().remove(work);
        }
    }

    private void confirmCompetitive(final Work work) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(StringDecrypter.decrypt(""));
        dialog.setMessage(StringDecrypter.decrypt(""));
        dialog.setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the same ids as removal; the local flag changes only in the 101009 branch
                // of onSuccess.
                presenter.get(new TopicCompetitiveParam(work.getFactionWorkId(), topicId));
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void confirmUncompetitive(final Work work) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(StringDecrypter.decrypt(""));
        dialog.setMessage(StringDecrypter.decrypt(""));
        dialog.setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The local flag is cleared only after the presenter reports success.
                presenter.get(new TopicUnCompetitiveParam(work.getFactionWorkId(), topicId));
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void confirmSetTop(final Work work) {
        // The message depends on the pinned state when the dialog is built.
        String msg = work.getIsToped() ? StringDecrypter.decrypt("") : StringDecrypter.decrypt("");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringDecrypter.decrypt(""));
        builder.setMessage(msg);
        builder.setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends 2 when the work is already pinned and 1 when it is not, reading the state
                // again at click time.
                presenter.get(new TopicSetTopParam(work.getFactionWorkId(), work.getIsToped() ? 2 : 1, topicId));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header:
                // A new popup is inflated and sized 140 by 110 dp on every header click.
                View view = LayoutInflater.from(getContext()).inflate(decodeId(626416466), null);
                CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(getContext());
                builder.setContentView(view);
                builder.setSize(DeviceUtils.dpToPx(140), DeviceUtils.dpToPx(110));
                popup = builder.create();

                TextView item1 = view.findViewById(decodeId(626217252));
                item1.setText(StringDecrypter.decrypt(""));
                item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each choice sets sortType, scrolls to the top and triggers a refresh,
                        // which starts again from page 1 with the new sort.
                        sortType = 5;
                        updateSortLabel();
                        if (refreshLayout != null) {
                            recyclerView.scrollToPosition(0);
                            refreshLayout.autoRefresh();
                        }
                        popup.dismissPopup();
                    }
                });

                TextView item2 = view.findViewById(decodeId(626217253));
                item2.setText(StringDecrypter.decrypt(""));
                item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortType = 6;
                        updateSortLabel();
                        if (refreshLayout != null) {
                            recyclerView.scrollToPosition(0);
                            refreshLayout.autoRefresh();
                        }
                        popup.dismissPopup();
                    }
                });

                TextView item3 = view.findViewById(decodeId(626217290));
                item3.setText(StringDecrypter.decrypt(""));
                item3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortType = 2;
                        updateSortLabel();
                        if (refreshLayout != null) {
                            recyclerView.scrollToPosition(0);
                            refreshLayout.autoRefresh();
                        }
                        popup.dismissPopup();
                    }
                });


                // The current choice's label gets extra text appended so it stands out.
                if (sortType == 5) {
                    item1.setText(item1.getText() + StringDecrypter.decrypt(""));
                } else if (sortType == 2) {
                    item3.setText(item3.getText() + StringDecrypter.decrypt(""));
                } else if (sortType == 6) {
                    item2.setText(item2.getText() + StringDecrypter.decrypt(""));
                }

                // Aligns the popup's right edge with the header's. Example: a 1080 px header at
                // density 3 minus 420 px for 140 dp gives an offset of 660 px.
                int offsetX = headerView.getWidth() - DeviceUtils.dpToPx(140);
                popup.showAsDropDown(headerView, offsetX, 0);
                break;
            // Option clicks from TopicOptsDialog arrive here through setClickListener and act on
            // selectedWork. Each one opens a confirmation and closes the options dialog.
            case R.id.tv_set_competitive:
                // A marked work gets the unmark confirmation; an unmarked one gets the mark
                // confirmation.
                if (selectedWork.getIsBoutique()) {
                    confirmUncompetitive(selectedWork);
                } else {
                    confirmCompetitive(selectedWork);
                }
                dismissOptsDialog();
                break;
            case R.id.tv_set_top:
                confirmSetTop(selectedWork);
                dismissOptsDialog();
                break;
            case R.id.tv_del:
                confirmRemoveWork(selectedWork);
                dismissOptsDialog();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so no callback reaches the destroyed fragment.
        presenter.cancelAll();
        DrawApplication.getLeakWatcher().watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also cancelled here because the callbacks touch views that are gone once the view is
        // destroyed.
        presenter.cancelAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMore(TextRange range) {
        // Serves only requests whose start is 5235 and whose end equals this sortType. If a
        // request is already running, loadMore skips, but the pending flag stays set and the
        // running request's response answers it.
        if (range.start == 5235 && range.end == sortType) {
            pendingBroadcast = true;
            pendingExtra = range.text;

            loadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWorkLikeCount(PagingWindow range) {
        if (adapter != null) {
            // An index of 0 or below is ignored; otherwise index, count and total go to the
            // adapter unchanged.
            if (range.index > 0) {
                adapter.updateWorkLike(range.index, range.count, range.total);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the item root view, whose id is also the tag key, opens options, and only when a
        // topic is set with level 2 or higher.
        int rootId = decodeId(626220533);
        if (v.getId() == rootId) {
            if (topic == null || topic.getLevel() < 2) {
                return false;
            }

            Object tag = v.getTag(rootId);
            // The tag must hold a Work; instanceof already rejects null.
            if (tag != null && tag instanceof Work) {
                selectedWork = (Work) tag;
                optsDialog = TopicOptsDialog.newInstance(selectedWork, sortType, topic.getType());
                optsDialog.setClickListener(TopicDetailFragment.this);
                optsDialog.showDialog(getFragmentManager());
            }
        }
        // Returning false reports the long-press as not consumed.
        return false;
    }

}
