/*
 * Shows works of one category in a two-column staggered grid and loads them from the server in
 * pages of 20 through NetPresenter. A page request can start from pull-to-refresh, load-more,
 * scrolling near the end, or an EventBus TextRange event whose start is 45781 and whose end equals
 * this category. The isLoading flag keeps at most one request running. onSuccess replaces the list
 * for page 1 and appends to it otherwise, advances the page number and the server cursor, and
 * answers event-driven requests with a WorkListResult. Like-count changes arrive as PagingWindow
 * events and are applied to the loaded works.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.RecommendAdapter;
import app.AppState2;
import app.data.model.PagingWindow;
import net.evretro.idea.events.SeedHolder;
import net.evretro.idea.events.TextRange;
import net.evretro.idea.events.WorkListResult;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.RecommendByTypeParam;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.decoration.TwoLineItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendTypeFragment extends BaseFragment implements ResponseCallback<WorksResult> {
    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private RecommendAdapter adapter;
    private NoDataAndErrorDataView emptyDataView;
    private NetPresenter presenter;

    /**
     * These are set by onLoadMore and cleared only when a later page comes back, either with works
     * or empty, which then posts the WorkListResult reply.
     */
    private boolean eventRequested = false;
    private String eventMessage = "";
    /**
     * This is the page to request next. A value of 1 means the next response replaces the list
     * instead of appending to it.
     */
    private int currentPageNum = 1;
    /**
     * This is the cursor returned by the server with each page and sent with the next request.
     * refreshData resets it.
     */
    private String pageData = StringDecrypter.decrypt("");
    /**
     * This flag is true while a request is running. loadMoreIfIdle and refreshData drop new
     * requests while it is set, and onSuccess and onFailure clear it.
     */
    private boolean isLoading = false;
    private static final String ARG_MODE = StringDecrypter.decrypt("");
    private static final String ARG_CATEGORY = StringDecrypter.decrypt("");
    private static final String ARG_TAG_ID = StringDecrypter.decrypt("");
    private static final String ARG_KEYWORD = StringDecrypter.decrypt("");
    /**
     * In mode 2 the refresh layout's margins are removed and a SeedHolder with the result count is
     * posted after each success. categoryId is sent as the request type and compared with incoming
     * events.
     */
    private int mode = 1;
    private int categoryId = 0;

    /**
     * The values are stored in the arguments Bundle so they survive fragment recreation. initViews
     * reads mode and category back from it.
     */
    public static RecommendTypeFragment newInstance(int mode, int category, int tagId, String keyword) {
        RecommendTypeFragment fragment = new RecommendTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        args.putInt(ARG_CATEGORY, category);
        args.putInt(ARG_TAG_ID, tagId);
        args.putString(ARG_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    public static RecommendTypeFragment createForType(int mode, int category) {
        // Passes -1 for tagId and a null keyword.
        return newInstance(mode, category, -1, (String)null);
    }

    // Xors each byte of the value with the key's low byte
    private static int xorBytes(int value) {
        // The bytes are split low byte first and put back in the same order. Because XOR with the
        // same key undoes itself, applying this method twice returns the input.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;

        for(int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= 0x976f0f8e;
        }

        return bytes[0] & 0xff | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkLikeCountChange(PagingWindow changes) {
        if (changes != null && this.adapter != null) {
            WorksResult worksResult = this.adapter.getWorksResult();
            if (worksResult != null && worksResult.getWorks() != null) {
                List<Work> works = worksResult.getWorks();
                int changeIdx = -1;

                for(int i = 0; i < works.size(); ++i) {
                    if (works.get(i) != null && ((Work)works.get(i)).getId() == changes.index) {
                        ((Work)works.get(i)).setLikeCount(changes.count);
                        ((Work)works.get(i)).setIsLike(changes.total);
                        changeIdx = i;
                        break;
                    }
                }

                if (changeIdx >= 0 && changeIdx < works.size()) {
                    this.adapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMore(TextRange request) {
        // 45781 is the same value this fragment passes to RecommendAdapter and puts in its
        // WorkListResult replies. Events with any other value, or for another category, are
        // ignored.
        if (request.start == 45781 && request.end == this.categoryId) {
            this.eventRequested = true;
            this.eventMessage = request.text;
            // If a load is already running, no new request is made. eventRequested stays set, so
            // the response to a later page still answers the event.
            this.loadMoreIfIdle();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The layout resource id is produced through xorBytes, as are the view ids below.
        return inflater.inflate(xorBytes(-243101742), container, false);
    }

    @Override
    public void initViews(View root) {
        Bundle args = this.getArguments();
        // getArguments is assumed to be non-null, which holds when the fragment is built through
        // newInstance.
        this.mode = args.getInt(ARG_MODE);
        this.categoryId = args.getInt(ARG_CATEGORY);
        this.emptyDataView = root.findViewById(xorBytes(-242776719));
        this.refreshLayout = root.findViewById(xorBytes(-242776084));
        this.recyclerView = root.findViewById(xorBytes(-242775717));
        this.recyclerView.setHasFixedSize(true);
        // The grid has two spans, and orientation 1 is StaggeredGridLayoutManager.VERTICAL.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        this.recyclerView.addItemDecoration(new TwoLineItemSpaceDecoration());
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int xorBytes(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;

                for(int i = 0; i < bytes.length; ++i) {
                    bytes[i] ^= 0x2a2cae08;
                }

                return bytes[0] & 0xff | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll-triggered loading stops once the refresh layout marks load-more as
                // finished.
                if (!RecommendTypeFragment.this.refreshLayout.isLoadmoreFinished()) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // The array is sized to the span count because
                        // findLastVisibleItemPositions fills one position per span.
                        int[] lastPosition = new int[layoutManager.getSpanCount()];
                        layoutManager.findLastVisibleItemPositions(lastPosition);
                        layoutManager.findLastVisibleItemPositions(lastPosition);
                        // Only the first span's last visible position is checked. With 20 items,
                        // reaching position 16 or later asks for the next page.
                        if (lastPosition[0] >= RecommendTypeFragment.this.adapter.getItemCount() - 4) {
                            RecommendTypeFragment.this.loadMoreIfIdle();
                        }

                    }
                }
            }
        });
        // The adapter gets the category and the 45781 value that is also used for event matching.
        this.adapter = new RecommendAdapter(0, this.categoryId, 0, 45781);
        this.adapter.attachHost(this.getActivity(), this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setEmptyView(this.emptyDataView);
        this.themeHelper = (new ThemeHelper.ThemeBuilder(this.getActivity())).build();
    }

    @Override
    protected void initListeners() {
        // The presenter must exist before any requestPage call, and the refresh started below
        // leads to one.
        this.presenter = new NetPresenter(this);
        if (this.mode == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.refreshLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            this.refreshLayout.setLayoutParams(layoutParams);
        }

        // autoRefresh makes the first load go through the refresh listener, which calls
        // refreshData.
        this.refreshLayout.autoRefresh();
    }

    private void loadMoreIfIdle() {
        if (!this.isLoading) {
            this.isLoading = true;
            this.requestPage();
        }
    }

    private void requestPage() {
        // The request carries the category as its type, the page number, a page size of 20 and the
        // server cursor.
        RecommendByTypeParam workListParam = new RecommendByTypeParam(this.categoryId, this.currentPageNum, 20, this.pageData);
        this.presenter.post(workListParam);
    }

    @Override
    public void initData() {
        this.refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            private int xorBytes(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;

                for(int i = 0; i < bytes.length; ++i) {
                    bytes[i] ^= 0xe0e4673b;
                }

                return bytes[0] & 0xff | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
            }

            @Override
            public void OooO0Oo(OooOo refreshLayout) {
                RecommendTypeFragment.this.loadMoreIfIdle();
            }
        });
        this.refreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            private int xorBytes(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;

                for(int i = 0; i < bytes.length; ++i) {
                    bytes[i] ^= 0x7c2cff1f;
                }

                return bytes[0] & 0xff | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
            }

            @Override
            public void OooO0oO(OooOo refreshLayout) {
                RecommendTypeFragment.this.refreshData();
            }
        });
        this.emptyDataView.setRetryHandler(new RecommendTypeRetryListener(this));
    }

    public void scrollToTopAndRefresh() {
        // The null checks allow this to be called before the views have been created.
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }

        if (this.refreshLayout != null) {
            this.refreshLayout.autoRefresh();
        }

    }

    private void refreshData() {
        // A refresh asked for while a load is running is dropped, not queued.
        if (!this.isLoading) {
            this.isLoading = true;
            this.currentPageNum = 1;
            this.pageData = StringDecrypter.decrypt("");
            // Load-more is enabled again, because an earlier empty page may have marked it as
            // finished.
            this.refreshLayout.setLoadmoreFinished_2(false);
            this.recyclerView.reset();
            this.requestPage();
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onThemeChanged(Resources.Theme newTheme, int mode) {
        if (this.adapter != null) {
            this.adapter.onUiModeChange(newTheme, mode);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This assumes initViews and initListeners have run, since adapter and presenter are only
        // assigned there.
        this.adapter.releaseImages();
        this.presenter.cancelAll();
    }

    public void resetAdapter() {
        if (this.adapter != null) {
            // Only the adapter's images are released; the loaded list and the page state stay as
            // they are.
            this.adapter.releaseImages();
        }

    }

    public void reloadData() {
        this.refreshData();
    }

    @Override
    public void onSuccess(IParam filed, WorksResult result) {
        // The cursor is taken from every successful response before the branch, including empty
        // pages.
        this.pageData = result.getPageIndex();
        if (this.currentPageNum == 1) {
            // Banners are attached only to the first page of type 2, and only when AppState2 holds
            // at least one banner.
            if (filed instanceof RecommendByTypeParam && ((RecommendByTypeParam)filed).typeId == 2 && AppState2.banners != null && AppState2.banners.size() > 0) {
                result.setBanner(AppState2.banners);
            }

            this.adapter.setWorksResult(result);
            this.adapter.notifyDataSetChanged();
        } else if (result.getWorks() != null && result.getWorks().size() != 0) {
            this.adapter.appendWorks(result.getWorks());
            this.adapter.notifyItemInserted(this.adapter.getItemCount());
            if (this.eventRequested) {
                this.eventRequested = false;
                EventBus.getDefault().post(new WorkListResult(true, 45781, result.getWorks(), this.eventMessage));
            }
        } else {
            // A later page with null or no works ends paging, and the event reply then carries
            // false and no list.
            this.refreshLayout.setNoMoreData_2(true);
            if (this.eventRequested) {
                this.eventRequested = false;
                EventBus.getDefault().post(new WorkListResult(false, 45781, (List)null, this.eventMessage));
            }
        }

        // The page number advances after every success, including the empty one that ends paging.
        ++this.currentPageNum;
        if (this.mode == 2) {
            EventBus.getDefault().post(new SeedHolder(result.getCount()));
        }

        // Both indicators are finished because the request may have come from either gesture.
        // isLoading is cleared last.
        this.refreshLayout.finishRefresh_2();
        this.refreshLayout.finishLoadMore_2();
        this.isLoading = false;
    }

    @Override
    public void onFailure(IParam filed, ApiException e) {
        // The toast is shown only when the error carries a non-empty message.
        if (!TextUtils.isEmpty(e.getErrorMessage())) {
            ToastHelper.showToast(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }

        this.refreshLayout.finishRefresh_2();
        this.refreshLayout.finishLoadmore_2();
        // The page number and cursor are left unchanged, so the next attempt asks for the same
        // page. eventRequested also stays set.
        this.recyclerView.setError();
        this.isLoading = false;
    }
}
