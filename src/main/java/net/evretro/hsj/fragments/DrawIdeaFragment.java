/*
 * Shows a paged, pull-to-refresh list of draw ideas, fetching either the general idea list or the
 * wait-audit list depending on the arguments set by the two factory methods. initData reads those
 * arguments, builds the presenter and adapter, and wires the refresh and load-more listeners,
 * which both end in loadData. The response arrives in onSuccess or onFail, which replace or append
 * adapter rows, advance page and clear loading. The page and loading fields are shared by refresh,
 * load-more and both callbacks, so only one request is in flight at a time. EventBus subscribers
 * remove, add or update single rows in place when events arrive.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import net.evretro.hsj.adapters.DrawIdeaItemAdapter;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.idea.DrawIdeaResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.idea.IdeaListParam;
import net.evretro.hsj.net.param.idea.IdeaWaitAuditListParam;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.decoration.TopicListDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.text.TextCodec;

import app.data.model.LevelHolder;
import app.data.model.PositionHolder;
import app.data.model.IdeaSelection;
import app.data.model.IdeaHolder;

import app.net.request.ResultCallback;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives network results through ResultCallback and gets item clicks from its own adapter, which
 * it passes on to itemListener.
 */
public class DrawIdeaFragment extends MLazyLoadFragment implements ResultCallback<DrawIdeaResult>, DrawIdeaItemAdapter.OnDrawIdeaActionListener {
    public SmartRefreshLayout refreshLayout;
    public NoDataAndErrorDataView emptyView;
    public EmptyRecyclerView recyclerView;
    public TopicListDecoration decoration;
    /**
     * Bundle keys written by the factory methods and read back in initData; both sides must use
     * these same constants.
     */
    public static final String ARG_TYPE = TextCodec.decryptText(""), ARG_KEYWORD = TextCodec.decryptText(""), ARG_IS_MINE = TextCodec.decryptText(""), ARG_IS_AUDITING = TextCodec.decryptText(""), ARG_AUDIT_STATUS = TextCodec.decryptText("");
    /**
     * page is the next page to request: refresh resets it to 1 and onSuccess increments it after
     * each handled response. auditStatus defaults to 1 when the argument is absent.
     */
    public int listType, page = 1, auditStatus = 1;
    public String keyword = "";
    public NetContract.Presenter presenter;
    /**
     * Used only for list type 4 in onSuccess, where it caps the list at 30 rows.
     */
    public final int pageSize = 30;

    /**
     * loading is set before a request and cleared in onSuccess or onFail, which blocks overlapping
     * requests. needsRefresh marks type 5 row changes that setUserVisibleHint will redraw.
     */
    public boolean loading = false, needsRefresh;
    public boolean isMine;
    public boolean auditing;
    public DrawIdeaItemAdapter adapter;
    public DrawIdeaItemAdapter.OnDrawIdeaActionListener itemListener;
    public CountListener countListener;

    /**
     * Puts ARG_IS_AUDITING as false, so loadData uses IdeaListParam with the given type; no audit
     * status is stored, so initData falls back to 1.
     */
    public static DrawIdeaFragment newAuditInstance(int type, String keyword, boolean isMine) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_KEYWORD, keyword);
        args.putBoolean(ARG_IS_MINE, isMine);
        args.putBoolean(ARG_IS_AUDITING, false);
        DrawIdeaFragment fm = new DrawIdeaFragment();
        fm.setArguments(args);
        return fm;
    }

    /**
     * Puts ARG_IS_AUDITING as true and stores no type, so listType becomes 0 and loadData requests
     * the wait-audit list for auditingStatus.
     */
    public static DrawIdeaFragment newSearchInstance(String keyword, boolean isMine, int auditingStatus) {
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        args.putBoolean(ARG_IS_MINE, isMine);
        args.putBoolean(ARG_IS_AUDITING, true);
        args.putInt(ARG_AUDIT_STATUS, auditingStatus);
        DrawIdeaFragment fm = new DrawIdeaFragment();
        fm.setArguments(args);
        return fm;
    }

    /**
     * Any earlier decoration is removed first so that repeated calls don't stack spacing. Type 5
     * gets 1px spacing and every other type gets 8dp converted to pixels.
     */
    public final void setupDecoration() {
        if (recyclerView != null) {
            if (decoration != null) recyclerView.removeItemDecoration(decoration);
            TypedValue value = new TypedValue();
            getActivityTheme().resolveAttribute(2130968738, value, true);
            decoration = new TopicListDecoration(listType == 5 ? 1 : DisplayUtils.dpToPx(8.0F), 0);
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeResId) {

    }

    @Override
    public void initData() {
        // Needs refreshLayout, emptyView and recyclerView to be set by initViews already, because
        // all three are used below.
        super.initData();
        listType = getArguments().getInt(ARG_TYPE, 0);
        keyword = getArguments().getString(ARG_KEYWORD, "");
        isMine = getArguments().getBoolean(ARG_IS_MINE, false);
        auditing = getArguments().getBoolean(ARG_IS_AUDITING, false);
        auditStatus = getArguments().getInt(ARG_AUDIT_STATUS, 1);
        setupDecoration();
        presenter = new NetPresenter(this);
        // Load-more doesn't change page, because the previous onSuccess already moved it to the
        // next page.
        refreshLayout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (loading) return;
                loading = true;
                loadData();
            }
        });
        refreshLayout.setOnRefreshListener_2(this::onRefreshRequested);
        // A retry from the empty view calls autoRefresh, which reaches refresh() through the
        // refresh listener below.
        emptyView.setRetryHandler(this::refreshFromRetry);
        adapter = new DrawIdeaItemAdapter(getContext());
        adapter.setListener(this);
        // Layout mode 2 is used for wait-audit lists and 1 for general lists; subscribe mode is
        // used only for type 5.
        adapter.setLayoutMode(auditing ? 2 : 1);
        adapter.setSubscribeMode(listType == 5);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void onLazyLoad() {
        // isFirstLoad makes this run once. "Mine" lists skip the automatic refresh and stay empty
        // until a refresh or search.
        if (!isFirstLoad) return;
        isFirstLoad = false;
        if (isMine) return;
        refreshLayout.autoRefresh();

    }

    void onRefreshRequested(RefreshLayout refreshLayout) {
        refresh();
    }

    private void refreshFromRetry() {
        refreshLayout.autoRefresh();
    }

    /**
     * Picks the request from the auditing flag; either way the current page and keyword are sent.
     */
    public final void loadData() {
        if (auditing) loadWaitAuditList();
        else loadIdeaList();
    }

    public final void loadIdeaList() {
        IdeaListParam param = new IdeaListParam(listType, page, keyword);
        presenter.get(param);
    }

    /**
     * Scans for the first row with this id, removes it and redraws; unknown ids and a missing list
     * do nothing.
     */
    public void removeIdeaById(int ideaId) {
        if (adapter == null || adapter.getIdeas() == null) {
            return;
        }
        List<DrawIdea> ideas = adapter.getIdeas();
        int targetIndex = -1;
        for (int i = 0; i < ideas.size(); i++) {
            if (ideas.get(i).getId() == ideaId) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex >= 0) {
            adapter.getIdeas().remove(targetIndex);
            adapter.notifyDataSetChanged();
        }
    }


    public final void loadWaitAuditList() {
        IdeaWaitAuditListParam param = new IdeaWaitAuditListParam(auditStatus, page, keyword);
        presenter.get(param);
    }

    @Override
    public void onSuccess(IParam param, DrawIdeaResult result) {
        // Only the idea-list and wait-audit response codes are handled here; any other code
        // changes nothing.
        switch (param.code()) {
            case 106006:
            case 106008: {
                // Reports the count of the wait-audit list to the listener
                if(param.code() == 106008){
                    // The count is reported only for audit status 1, and only when data is
                    // present.
                    if (auditStatus == 1 && countListener != null) {
                        if (result != null && result.getData() != null) {
                            countListener.onCountChanged(result.getData().getCount());
                        }
                    }
                }
                // Page 1 replaces all rows, and a missing list clears them. Later pages append,
                // and an empty page turns off load-more instead.
                if (page == 1) {
                    if (result != null && result.getData() != null && result.getData().getIdea() != null)
                        adapter.setIdeas(result.getData().getIdea());
                    else adapter.setIdeas(null);
                } else {
                    if (result.getData() != null && result.getData().getIdea() != null) {
                        List<DrawIdea> ideas = result.getData().getIdea();
                        if (ideas == null || ideas.size() == 0) {
                            refreshLayout.setNoMoreData_2(true);
                        } else {
                            adapter.addIdeas(ideas);
                        }

                    }

                }
                // Type 4 general lists show one page at most: once 30 or more rows are held, the
                // list is cut to the first 30 and load-more stops. For example, a first page of 30
                // rows sets no-more-data at once.
                if (!auditing && listType == 4) {
                    List<DrawIdea> ideas = adapter.getIdeas();
                    if (ideas != null && ideas.size() >= pageSize) {
                        refreshLayout.setNoMoreData_2(true);
                        ideas = ideas.subList(0, pageSize);
                        adapter.setIdeas(ideas);
                    }
                }
                adapter.notifyDataSetChanged();
                // Wait-audit lists with status 1 keep page at 1, so each load-more asks for page 1
                // again and the page-1 branch replaces the rows.
                if (!auditing || auditStatus != 1) page++;
                // Both indicators are stopped whichever of them started the request.
                refreshLayout.finishRefresh_2();
                refreshLayout.finishLoadMore_2();
                loading = false;
                break;
            }
        }
    }

    /**
     * Ignored while a request is running. Otherwise it goes back to page 1 and re-enables
     * load-more before fetching.
     */
    public void refresh() {
        if (loading) return;
        page = 1;
        loading = true;
        refreshLayout.setLoadmoreFinished_2(false);
        loadData();
    }

    /**
     * The new keyword is stored first so that the refresh started by autoRefresh sends it.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delAuditingDrawIdea(LevelHolder holder) {
        if (!auditing) {
            return;
        }
        if (auditStatus != 1) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<DrawIdea> ideas = adapter.getIdeas();
        if (ideas == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < ideas.size(); i++) {
            DrawIdea idea = ideas.get(i);
            if (idea != null && idea.getId() == holder.level) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            ideas.remove(position);
            adapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delDrawIdeaSuccess(PositionHolder holder) {
        if (listType != 5) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<DrawIdea> ideas = adapter.getIdeas();
        if (ideas == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < ideas.size(); i++) {
            DrawIdea idea = ideas.get(i);
            if (idea != null && idea.getId() == holder.position) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            ideas.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initData.
        presenter.destroy();
    }


    @Override
    public void onFail(IParam param, ApiException exception) {
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadmore_2();
        loading = false;
        recyclerView.setError();
        if (!TextUtils.isEmpty(exception.getErrorMessage())) {
            ToastHelper.show(exception.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        } else {
            ToastHelper.show(ResourceHelper.getString(2131821870), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The layout must contain the three views that initViews looks up.
        return inflater.inflate(2131493279, container, false);
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(2131299589);
        emptyView = view.findViewById(2131300567);
        recyclerView = view.findViewById(2131299367);
    }


    @Override
    public void onIdeaClick(DrawIdea idea) {
        if (itemListener != null) {
            itemListener.onIdeaClick(idea);
        }
    }

    @Override
    public void onIdeaLongClick(DrawIdea idea) {
        if (itemListener != null) {
            itemListener.onIdeaLongClick(idea);
        }
    }

    public void setItemListener(DrawIdeaItemAdapter.OnDrawIdeaActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Receives the total count of the status-1 wait-audit list after each response for that list.
     */
    public interface CountListener {
        void onCountChanged(int count);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshIdeaList(IdeaSelection ideaSelection) {
        if (ideaSelection.idea == null || listType != 5) {
            return;
        }
        List<DrawIdea> mIdeaList = adapter.getIdeas();
        boolean isExists = false;
        int pos = -1;
        for (int i = 0; i < mIdeaList.size(); i++) {
            if (mIdeaList.get(i).getId() == ideaSelection.idea.getId()) {
                isExists = true;
                pos = i;
            }
        }
        if (ideaSelection.selected) {
            if (!isExists) {
                needsRefresh = true;
                adapter.addIdea(ideaSelection.idea);
            }
        } else {
            if (isExists) {
                if (pos < 0 || pos >= mIdeaList.size()) {
                    return;
                }

                needsRefresh = true;
                adapter.removeIdea(pos);


            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (listType != 5) {
            return;
        }
        if (needsRefresh) {
            needsRefresh = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLazyResume() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIdea(IdeaHolder ideaHolder) {
        if (listType != 5) {
            return;
        }
        if (ideaHolder == null) {
            return;
        }
        DrawIdea idea = ideaHolder.idea;
        if (idea == null) {
            return;
        }

        if (adapter == null || adapter.getIdeas() == null) {
            return;
        }
        for (int i = 0; i < adapter.getIdeas().size(); i++) {
            DrawIdea item = adapter.getIdeas().get(i);
            if (item.getId() != idea.getId()) continue;
            item.setName(idea.getName());
            item.setSummary(idea.getSummary());
            String imageUrl = idea.getCoverUrl();
            // When the cover URL starts with neither of the two decoded prefixes, a string read
            // from AppPreferences is put in front of it before it is stored.
            if (imageUrl != null && !imageUrl.startsWith(TextCodec.decryptText("")) && !imageUrl.startsWith(TextCodec.decryptText(""))) {
                imageUrl = AppPreferences.getStringByKey(TextCodec.decryptText(""), "") + imageUrl;
            }
            item.setCoverUrl(imageUrl);
            item.setIsActive(idea.getIsActive());
            item.setActiveStartTime(idea.getActiveStartTime());
            item.setActiveEndTime(idea.getActiveEndTime());
            item.setContent(idea.getContent());
            item.setFullContent(idea.getFullContent());
            item.setDraftId(idea.getDraftId());
            item.setDraftUrl(idea.getDraftUrl());
            item.setStatus(idea.getStatus());
            break;
        }
        adapter.notifyDataSetChanged();

    }
}
