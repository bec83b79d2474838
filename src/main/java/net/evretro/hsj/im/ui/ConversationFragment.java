/*
 * Shows the instant-messaging conversation list in a pull-to-refresh list. Pages come from the
 * connection held by ImSession and are stored in the shared ImSession conversations list, which
 * refreshList sorts in place before each adapter redraw. Paging runs through loadConversations
 * with a numeric cursor: 0 means a fresh first page that replaces the shared list, and each reply
 * stores the next cursor for load-more. EventBus events (retry codes, login status, logout, group
 * and hide-list changes) and a debounced refreshHandler keep the list current. Long-press menus
 * and a bottom bar drive single delete, pinning and a multi-select edit mode. initViews must run
 * before any listener, refresh or event handler that touches the views.
 */
package net.evretro.hsj.im.ui;

import app.AppState2;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meishu.sdk.R;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.evretro.hsj.activities.MainActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.MLazyLoadFragment;
import net.evretro.hsj.im.adapter.ConversationAdapter;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.ContextMenuRecyclerView;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import density.DensityUtil;

import org.greenrobot.eventbus.EventBus;

import app.conversation.GroupSysMessageManager;
import app.data.model.LabelHolder;
import app.data.model.LabeledFlag;
import app.data.model.LimitedRange;
import app.data.model.ImLogoutEvent;
import app.data.model.RetryHolder;
import net.evretro.idea.events.ToggleRecord;
import app.data.model.StringListHolder;
import app.data.model.EmptySignal;
import app.chat2.ChatNotifier;
import app.chat2.ConversationManager;
import app.im.GroupHelper;
import app.im.GroupInfoManager;
import app.im.ImLoginManager;
import app.listener.ConversationCallback;
import app.session.ImSession;
import app.text.TextCodec;
import app.theme.ThemeItem;
import app.ui.DebouncedClickListener;
import net.evretro.draw.utils.ResourceHelper;
import chat.message.ConversationItem;
import chat.message.ConversationItem2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lazy-loading fragment that also takes refresh callbacks from GroupInfoManager (registered in
 * initViews, removed in onDestroy), notices from the adapter that IM is unavailable, and clicks
 * from the select-all and delete buttons of the bottom bar.
 */
public class ConversationFragment extends MLazyLoadFragment implements GroupInfoManager.Refreshable,
        ConversationAdapter.ImUnavailableListener, View.OnClickListener {
    public SmartRefreshLayout refreshLayout;
    public EmptyRecyclerView recyclerView;
    public ConversationAdapter adapter;
    public HorizontalDividerItemDecoration rvDDecoration;
    /**
     * Set in initViews; showErrorState and onImLoginEvent check it so events arriving before the
     * views exist are ignored instead of dereferencing unassigned fields.
     */
    public boolean isViewCreated = false;
    /**
     * The first onResume redraws at once; every later onResume goes through the 500 ms debounce in
     * scheduleRefresh.
     */
    public boolean isFirstVisible = true;
    /**
     * Makes startInitialLoad run its body at most once per fragment instance, even if it is called
     * again.
     */
    public boolean hasRequestedStartLoad = false;
    /**
     * Paging position passed to fetchConversations. 0 means first page, which clears the shared
     * list and reports the unread count; each successful reply overwrites it with the cursor the
     * reply returns.
     */
    public long cursor = 0L;
    public NoDataAndErrorDataView emptyView;
    /**
     * Used only to delay the post-login reload in onImLoginEvent by 500 ms.
     */
    public Handler handler = new Handler();
    /**
     * Guards against overlapping fetches: set just before fetchConversations and cleared by the
     * callback's onStart, onConversations and onError, and by retry event code 2. A load requested
     * while it is true is dropped, not queued.
     */
    public boolean loading = false;
    public View bottomOpLayout;
    public TextView topSelectAllTV;
    public TextView deleteTV;
    /**
     * Together with runnable forms the debounce used by scheduleRefresh; runnable only calls
     * refreshList.
     */
    public Handler refreshHandler = new Handler();
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refreshList();
        }
    };

    public static ConversationFragment newInstance() {
        return new ConversationFragment();
    }


    /**
     * Re-sorts and redraws only once initViews has created the adapter; earlier calls are ignored.
     */
    @Override
    public void onRefresh() {
        if (adapter != null) {
            refreshList();
        }
    }

    @Override
    public void onLazyRelease() {

    }

    /**
     * Invoked by the adapter; replaces the list with the error placeholder.
     */
    @Override
    public void onImUnavailable() {
        showErrorState();
    }


    @Override
    public void initListeners() {
        // Pull-down restarts paging: cursor back to 0, load-more re-enabled, and the recycler's
        // empty or error state reset before fetching. When logged out, the refresh animation is
        // ended at once and the error state shown, because no fetch would finish it.
        refreshLayout.setOnRefreshListener_2(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                cursor = 0;
                refreshLayout.setNoMoreData_2(false);
                recyclerView.reset();
                if (ImLoginManager.getInstance().isLoggedIn()) {
                    loadConversations();
                } else {
                    refreshLayout.finishRefresh_2();
                    showErrorState();
                }
            }
        });
        // Load-more fetches the next page using the cursor stored by the previous reply; nothing
        // is reset here.
        refreshLayout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadConversations();
            }
        });
        // Retry posts RetryHolder(1) on EventBus instead of loading directly; onImCoversationEvent
        // in this fragment has no case for code 1.
        emptyView.setRetryHandler(()->postRefreshEvent());
        topSelectAllTV.setOnClickListener(this);
        deleteTV.setOnClickListener(this);
    }

    @Override
    public void onUiModeChange(ThemeItem themeItem) {
        super.onUiModeChange(themeItem);
        if (emptyView != null) {
            emptyView.onUiModeChange(null, themeItem.theme.getId());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only when an adapter is attached: rebuilds the divider with the new theme's colour,
     * passes the theme to the adapter, then re-sorts and redraws.
     */
    @Override
    public void onThemeChanged(Resources.Theme newTheme, int themeId) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            updateDivider();
            ((ConversationAdapter) recyclerView.getAdapter()).onUiModeChange(newTheme, themeId);
            refreshList();
        }
    }

    @Override
    public void onLazyCreate() {
        super.onLazyCreate();
    }

    /**
     * Removes the previous decoration first so repeated calls on theme changes don't stack
     * dividers. The theme attribute is resolved from the activity's theme and its data is passed
     * to the builder with a resource id. recyclerView must already be assigned, since it is used
     * unconditionally.
     */
    public final void updateDivider() {
        if (rvDDecoration != null) {
            recyclerView.removeItemDecoration(rvDDecoration);
        }
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(2130968657, typedValue, true);
        rvDDecoration = new HorizontalDividerItemDecoration.OooO00o_2(getActivity())
                .OooOO0(typedValue.data)
                .OooOOOO(2131165361)
                .OooOOoo(new HorizontalDividerItemDecoration.OooO0O0_2() {
                    // Both callbacks ignore position and parent: this one returns 58 dp converted
                    // by DensityUtil, the other returns 0, so every row gets the same values.
                    @Override
                    public int OooO0O0(int position, RecyclerView parent) {
                        return DensityUtil.dpToPx(58.0F);
                    }

                    @Override
                    public int OooO00o(int position, RecyclerView parent) {
                        return 0;
                    }
                }).OooOOo0();
        recyclerView.addItemDecoration(rvDDecoration);
    }

    /**
     * Order matters: the views are looked up first, then updateDivider (which needs recyclerView)
     * and the adapter are set up. The no-data action repeats the pull-down logic but only zeroes
     * cursor, without resetting the load-more flag or the recycler state.
     */
    @Override
    public void initViews(View view) {
        isViewCreated = true;
        // Paired with removeListener in onDestroy so the manager stops calling back into a
        // destroyed fragment.
        GroupInfoManager.getInstance().addListener(this);
        recyclerView = view.findViewById(2131299234);
        emptyView = view.findViewById(2131300567);
        bottomOpLayout = view.findViewById(2131298887);
        topSelectAllTV = view.findViewById(2131299449);
        deleteTV = view.findViewById(2131298882);
        refreshLayout = view.findViewById(2131299689);
        WaterDropHeader header = new WaterDropHeader(getActivity());
        refreshLayout.setRefreshHeader_2(header);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setDragRate_2(0.8f);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateDivider();
        adapter = new ConversationAdapter(getActivity(), this);
        // Must come before setAdapter: RecyclerView rejects changing stable ids once the adapter
        // has registered observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        emptyView.setNoDataActionListener(ResourceHelper.getString(2131821006), new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (ImLoginManager.getInstance().isLoggedIn()) {
                    cursor = 0L;
                    loadConversations();
                } else {
                    refreshLayout.finishRefresh_2();
                    showErrorState();
                }
            }
        });
        // Enables long-press on rows, which routes through onCreateContextMenu and
        // onContextItemSelected below.
        registerForContextMenu(recyclerView);

        View rootView = view.findViewById(R.id.root);
        // Binds the root view and the list to two theme attributes so their styling follows theme
        // switches.
        themeHelper = new ThemeHelper.ThemeBuilder(getActivity())
                .bindView(rootView, 2130968738)
                .bindView(recyclerView, 2130969250)
                .build();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(2131493273, container, false);
    }

    /**
     * Deletes conversations by the summary strings collected by callers, passing false as the
     * SDK's second argument. Every reply leaves edit mode. If the result count equals the
     * requested count, or at least one result came back, cb gets onSuccess; zero results give
     * onError(-1, ""); a null result list toasts nothing and calls no callback. For example, 3
     * requested and 2 results count as success. The shared list is not touched here; removing
     * items is up to cb.
     */
    public void deleteConversations(ArrayList<String> sums, V2TIMCallback cb) {
        V2TIMManager.getConversationManager().deleteConversationList(
                sums, false, new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMConversationOperationResult> v2TIMConversationOperationResults) {
                        setEditMode(false);
                        if (v2TIMConversationOperationResults != null) {
                            if (v2TIMConversationOperationResults.size() == sums.size()) {
                                ToastHelper.showToast(TextCodec.decryptText(""));
                                if (cb != null) {
                                    cb.onSuccess();
                                }
                            } else if (v2TIMConversationOperationResults.size() > 0) {
                                ToastHelper.showToast(TextCodec.decryptText(""));
                                if (cb != null) {
                                    cb.onSuccess();
                                }
                            } else {
                                ToastHelper.showToast(TextCodec.decryptText(""));
                                if (cb != null) {
                                    cb.onError(-1, "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        setEditMode(false);
                        // Toast joins two decoded text pieces with the SDK error code and
                        // description, then the error is forwarded to cb.
                        ToastHelper.showToast(TextCodec.decryptText("") + i + TextCodec.decryptText("") + s);
                        if (cb != null) {
                            cb.onError(i, s);
                        }
                    }
                });
    }

    /**
     * Chooses how the first load starts. Logged in with an empty shared list: an initialized
     * session only shows the loading placeholder, otherwise autoRefresh fires the pull-down
     * listener, which fetches. Logged in with items already present: nothing. Login still in
     * progress: loading placeholder. Otherwise a RetryHolder(1) event is posted.
     */
    public void startInitialLoad() {
        if (hasRequestedStartLoad) {
            return;
        }
        hasRequestedStartLoad = true;
        if (ImLoginManager.getInstance().isLoggedIn()) {
            if (ImSession.getInstance().conversations.size() == 0) {
                if (ImSession.getInstance().initialized) {
                    recyclerView.setLoading();
                } else {
                    refreshLayout.autoRefresh();
                }
            }
        } else if (ImLoginManager.getInstance().loggingIn) {
            recyclerView.setLoading();
        } else {
            EventBus.getDefault().post(new RetryHolder(1));
        }
    }

    public ConversationAdapter getConversationAdapter() {
        return adapter;
    }

    /**
     * The session connection is created lazily, and only when the host activity is MainActivity.
     * In any other host it stays null and no fetch happens. The loading flag makes a second call
     * during a fetch a no-op.
     */
    public final void loadConversations() {
        if (ImSession.getInstance() == null) {
            return;
        }
        if (ImSession.getInstance().connection == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ImSession.getInstance().init((MainActivity) activity);
            }
        }

        if (ImSession.getInstance().connection != null && !loading) {
            loading = true;

            ImSession.getInstance().connection.fetchConversations(cursor, new ConversationCallback() {
                @Override
                public void onStart() {
                    // Clears loading and marks the list as having no more data when the fetch
                    // begins. Later replies don't re-enable load-more; only pull-down and
                    // reloadConversations set it back to false.
                    loading = false;
                    refreshLayout.setNoMoreData_2(true);

                }

                @Override
                public void onConversations(long lastCursor, List<V2TIMConversation> list) {
                    // Skips the reply entirely if refreshLayout was never assigned.
                    if (refreshLayout == null) {
                        return;
                    }
                    refreshLayout.finishLoadMore_2();
                    refreshLayout.finishRefresh_2();
                    loading = false;

                    // A first-page reply replaces rather than appends: the unread count is
                    // reported, the shared list is cleared, and an empty or null page shows the
                    // empty placeholder.
                    if (cursor == 0L) {
                        reportUnreadCount();
                        ImSession.getInstance().conversations.clear();
                        if (list == null || list.size() == 0) {
                            recyclerView.setEmpty();
                        }
                    }
                    if (list != null) {
                        if (ImSession.getInstance() != null
                                && ImSession.getInstance().connection != null) {
                            // The connection's filter runs on the page before any item is added.
                            list = ImSession.getInstance().connection.filterConversations(list);
                        }
                        for (int i = 0; i < list.size(); i++) {
                            final V2TIMConversation conversation = list.get(i);
                            // Group conversations are kept only when their group type equals
                            // GroupHelper.GroupLabels.label3 or is null; every non-group
                            // conversation is kept. For example, a page of one single chat plus
                            // two groups of another type adds 1 item.
                            if (conversation.getType() == V2TIMConversation.V2TIM_GROUP) {
                                String groupType = list.get(i).getGroupType();
                                if (GroupHelper.GroupLabels.label3.equals(groupType) || groupType == null) {
                                    ImSession.getInstance().conversations.add(new ConversationItem2(conversation));
                                }
                            } else {
                                ImSession.getInstance().conversations.add(new ConversationItem2(conversation));
                            }
                        }
                    }
                    // The cursor advances even when the page was empty, then the whole list is
                    // re-sorted and redrawn.
                    cursor = lastCursor;
                    refreshList();
                }

                @Override
                public void onError(int i, String s) {
                    // The error placeholder and its texts are shown only for the first page
                    // (cursor 0); a failed load-more keeps the items already shown.
                    if (recyclerView == null || emptyView == null) {
                        return;
                    }

                    TextView errorTv = emptyView.getErrorTv();
                    TextView retryTv = emptyView.getRetryTv();
                    if (errorTv == null || retryTv == null) {
                        return;
                    }

                    loading = false;

                    if (cursor == 0) {
                        recyclerView.setError();
                        errorTv.setText(ResourceHelper.getString(2131822131));
                        retryTv.setText(ResourceHelper.getString(2131821724));
                    }
                }
            });
        }
    }

    /**
     * Coalesces bursts of change events: each call cancels any pending refresh and restarts a 500
     * ms timer. Calls at 0 ms and 300 ms give a single refreshList at 800 ms.
     */
    public void scheduleRefresh() {
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(runnable, 500L);
    }

    /**
     * Same restart as pull-down but without the refresh animation; does nothing when logged out.
     */
    public void reloadConversations() {
        if (ImLoginManager.getInstance().isLoggedIn()) {
            cursor = 0;
            refreshLayout.setNoMoreData_2(false);
            recyclerView.reset();
            loadConversations();
        }
    }

    /**
     * The SDK hands back the total as an Object holding a long, which is unboxed and narrowed to
     * int before being posted as LimitedRange(2, 0, count). Failures are ignored.
     */
    public final void reportUnreadCount() {
        ConversationManager.getInstance().getTotalUnread(new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                int count = (int) ((long) o);
                EventBus.getDefault().post(new LimitedRange(2, 0, count));
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * Confirmation for deleting one conversation. On success the item's at-mark is cleared, the
     * first shared-list entry with an equal summary is removed, and the list is redrawn. Failures
     * need nothing more here because deleteConversations already toasts them.
     */
    public final void showDeleteDialog(ConversationItem2 item) {
        new CommonDialog.Builder(getContext())
                .setCancelable(true)
                .setMessageGravity(Gravity.CENTER).setMessage(TextCodec.decryptText("")).setPositiveButton(2131822208, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item != null) {
                            ArrayList<String> sumList = new ArrayList<>();
                            sumList.add(item.getSummary());
                            deleteConversations(sumList, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    item.clearAtMark();
                                    int opIndex = -1;
                                    for (int k = 0; k < ImSession.getInstance().conversations.size(); k++) {
                                        ConversationItem2 conversationItem = ImSession.getInstance().conversations.get(k);
                                        if (conversationItem.getSummary().equals(item.getSummary())) {
                                            opIndex = k;
                                            break;
                                        }
                                    }
                                    if (opIndex >= 0) {
                                        ImSession.getInstance().conversations.remove(opIndex);
                                    }
                                    refreshList();
                                }

                                @Override
                                public void onError(int i, String s) {

                                }
                            });

                        }
                    }
                }).setNegativeButton(TextCodec.decryptText(""), null).create().show();
    }

    /**
     * Clears the adapter's items before switching the recycler to its error state and filling the
     * error and retry texts.
     */
    public final void showErrorState() {
        if (isViewCreated) {
            //页面没加载,这时候后台如果刷新了页面,容易报空指针错误.
            adapter.clearItems();
            recyclerView.setError();
            emptyView.getErrorTv().setText(ResourceHelper.getString(2131821742));
            emptyView.getRetryTv().setText(ResourceHelper.getString(2131821724));
        }
    }

    /**
     * The locked flag serves as the multi-select mark: select-all sets it, bulk delete collects
     * it, and this clears it on every item. It doesn't redraw by itself.
     */
    public void deselectAll() {
        for (ConversationItem conversationItem : ImSession.getInstance().conversations) {
            conversationItem.setLocked(false);
        }
    }

    /**
     * When logged out, shows the error state instead of redrawing. Otherwise the shared list is
     * sorted in place by the items' natural ordering before the adapter is told everything
     * changed.
     */
    public final void refreshList() {
        if (!ImLoginManager.getInstance().isLoggedIn()) {
            showErrorState();
            return;
        }
        Collections.sort(ImSession.getInstance().conversations);
        adapter.notifyDataSetChanged();
    }

    /**
     * Select-all marks every conversation as locked and redraws. Delete asks for confirmation,
     * then collects summaries of locked items and stops at the 101st, so more than 100 selections
     * show a limit toast and delete nothing. Example: 150 selected gives the toast, 100 selected
     * are deleted, 0 selected gives a different toast. Bulk delete passes no callback, so the
     * shared list is not changed here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131299449:
                for (ConversationItem conversationItem : ImSession.getInstance().conversations) {
                    conversationItem.setLocked(true);
                }
                refreshList();
                break;
            case 2131298882:
                new CommonDialog.Builder(getContext()).setTitle(2131821684).setMessage(2131820953).setPositiveButton(2131822208, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> sumList = new ArrayList<>();
                        for (ConversationItem2 conversationItem : ImSession.getInstance().conversations) {
                            if (!conversationItem.isLocked()) {
                                continue;
                            }
                            sumList.add(conversationItem.getSummary());
                            if (sumList.size() > 100) {
                                break;
                            }
                        }
                        if (sumList.size() == 0) {
                            ToastHelper.showToast(TextCodec.decryptText(""));
                        } else if (sumList.size() > 100) {
                            ToastHelper.showToast(TextCodec.decryptText(""));
                        } else {
                            deleteConversations(sumList, null);
                        }
                    }
                }).setNegativeButton(2131820870, null).create().show();
                break;
        }
    }

    /**
     * Menu ids match onCreateContextMenu: 1 delete with confirmation, 2 pin toggle, 3 enter edit
     * mode. The bounds check drops presses on positions beyond the shared list. The super result
     * is returned whatever was handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenuRecyclerView.RecyclerContextMenuInfo info = (ContextMenuRecyclerView.RecyclerContextMenuInfo) item.getMenuInfo();
        AppState2.currentUser.getId();
        if (info != null && info.position < ImSession.getInstance().conversations.size()) {
            ConversationItem2 itemData = ImSession.getInstance().conversations.get(info.position);
            switch (item.getItemId()) {
                case 1:
                    if (itemData != null) {
                        showDeleteDialog(itemData);
                    }
                    break;
                case 2: {
                    // The requested pin state is the opposite of the current one. Either outcome
                    // is only toasted; the shared list is not changed here.
                    if (itemData.isPinned()) {
                        ConversationManager.getInstance().pinConversation(itemData.getSummary(), false, new V2TIMCallback() {
                            @Override
                            public void onError(int code, String desc) {
                                ToastHelper.showToast(String.format(ResourceHelper.getString(2131822191), code + TextCodec.decryptText("") + desc));
                            }

                            @Override
                            public void onSuccess() {
                                ToastHelper.showToast(ResourceHelper.getString(2131822192));
                            }
                        });
                    } else {
                        ConversationManager.getInstance().pinConversation(itemData.getSummary(), true, new V2TIMCallback() {
                            @Override
                            public void onError(int code, String desc) {
                                ToastHelper.showToast(String.format(ResourceHelper.getString(2131822389), code + TextCodec.decryptText("") + desc));
                            }

                            @Override
                            public void onSuccess() {
                                ToastHelper.showToast(ResourceHelper.getString(2131822390));
                            }
                        });
                    }

                    break;
                }
                case 3: {
                    setEditMode(true);
                    break;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Items are added only for a ConversationItem2 at a valid position. The pin label depends on
     * the current pin state, and the edit-mode entry appears only when the current user's identity
     * level is at least 101.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ContextMenuRecyclerView.RecyclerContextMenuInfo info = (ContextMenuRecyclerView.RecyclerContextMenuInfo) menuInfo;
        if (info != null && info.position < ImSession.getInstance().conversations.size()) {
            ConversationItem data = ImSession.getInstance().conversations.get(info.position);
            if (data instanceof ConversationItem2) {
                menu.add(0, 1, 0, getString(2131821089));
                if (data.isPinned()) {
                    menu.add(0, 2, 0, getString(2131821729));
                } else {
                    menu.add(0, 2, 0, getString(2131821735));
                }
                if (AppState2.currentUser.getIdentityLevel() >= 101) {
                    menu.add(0, 3, 0, getString(2131821090));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addListener in initViews.
        GroupInfoManager.getInstance().removeListener(this);
    }

    /**
     * Retry codes handled here: 5 debounced refresh, 6 loading placeholder, 4 immediate refresh, 2
     * ends the refresh animation, clears loading, redraws, then shows the empty placeholder or
     * resets the recycler depending on the adapter's item count. Any other code, including 1, is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImCoversationEvent(RetryHolder baseEvent) {
        switch (baseEvent.retries) {
            case 5: {
                scheduleRefresh();
                break;
            }
            case 6: {
                recyclerView.setLoading();
                break;
            }
            case 4:
                refreshList();
                break;
            case 2: {
                refreshLayout.finishRefresh_2();
                loading = false;
                refreshList();
                if (adapter.getItemCount() == 0) {
                    recyclerView.setEmpty();
                } else {
                    recyclerView.reset();
                }
                break;
            }
        }

    }

    /**
     * Ignored until the views exist. On login, after 500 ms and on the UI thread, the recycler is
     * reset and autoRefresh triggers the pull-down listener, so a fetch from cursor 0 follows, and
     * the unread count is reported. The getActivity check skips this if the fragment was detached
     * during the delay. On logout-style status the list shows its error state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLoginEvent(ToggleRecord statusEvent) {
        if (isViewCreated) {
            if (statusEvent.enabled) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.reset();
                                    refreshLayout.autoRefresh();
                                    ConversationManager.getInstance().getTotalUnread(new V2TIMValueCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            int count = (int) ((long) o);
                                            EventBus.getDefault().post(new LimitedRange(2, 0, count));
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                        }
                                    });
                                }
                            });
                        }
                    }
                }, 500);
            } else {
                recyclerView.setError();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(ImLogoutEvent event) {
        // Also clears the adapter's items through showErrorState.
        showErrorState();
    }

    /**
     * Static so other screens can request a reload without a fragment reference.
     */
    public static void postRefreshEvent() {
        EventBus.getDefault().post(new RetryHolder(1));
    }

    /**
     * Removes the first non-null conversation whose summary equals the event's label, then
     * schedules a debounced redraw. With no match, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyGroupsChangedEvent(LabelHolder event) {

        if (ImSession.getInstance() != null && ImSession.getInstance().conversations != null && event.label != null) {
            int opIndex = -1;
            for (int i = 0; i < ImSession.getInstance().conversations.size(); i++) {
                ConversationItem2 conversationItem2 = ImSession.getInstance().conversations.get(i);
                if (conversationItem2 == null) {
                    continue;
                }
                if (event.label.equals(conversationItem2.getSummary())) {
                    opIndex = i;
                    break;
                }
            }
            if (opIndex >= 0) {
                ImSession.getInstance().conversations.remove(opIndex);
                scheduleRefresh();
            }
        }
    }

    /**
     * Marks as hidden every conversation whose key is in the event's list. Items are never
     * un-hidden here, and the redraw happens even when the list is empty or null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotReceiveListChangedEvent(StringListHolder event) {
        if (adapter != null) {
            if (ImSession.getInstance().conversations != null) {

                if (event.items != null && event.items.size() > 0) {
                    for (int i = 0; i < ImSession.getInstance().conversations.size(); i++) {
                        ConversationItem2 conversationItem = (ConversationItem2) ImSession.getInstance().conversations.get(i);
                        if (event.items.contains(conversationItem.getKey())) {
                            conversationItem.setHidden(true);
                        }
                    }
                }
            }
            refreshList();
        }
    }

    /**
     * Looks for the first item with sort order 2 whose group ID equals the label. Once the
     * connection deletes it, the label is dropped from GroupSysMessageManager.exitedGroupIds and
     * the item is removed from the shared list. The redraw calls the adapter directly, so there is
     * no re-sort. The toast appears only when the event's flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitChatAndDelConversationEvent(LabeledFlag event) {
        if (event.label != null && ImSession.getInstance().conversations != null && ImSession.getInstance().conversations.size() > 0) {
            ConversationItem2 deleteItem = null;
            for (int i = 0; i < ImSession.getInstance().conversations.size(); i++) {
                ConversationItem2 item = ImSession.getInstance().conversations.get(i);
                if (item.getSortOrder() == 2) {
                    if (event.label.equals(item.getConversation().getGroupID())) {
                        deleteItem = item;
                        break;
                    }
                }
            }

            final ConversationItem2 target = deleteItem;
            ImSession.getInstance().connection.deleteConversation(deleteItem, new V2TIMCallback() {
                @Override
                public void onSuccess() {

                    GroupSysMessageManager.exitedGroupIds.remove(event.label);
                    ImSession.getInstance().conversations.remove(target);
                    adapter.notifyDataSetChanged();
                    if (event.flag) {
                        ToastHelper.showToast(2131821732);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    /**
     * Reports the unread count when logged in, redraws immediately on the first resume and
     * debounced afterwards, and cancels pending chat notifications each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ImLoginManager.getInstance().isLoggedIn()) {
            ConversationManager.getInstance().getTotalUnread(new V2TIMValueCallback() {
                @Override
                public void onSuccess(Object o) {
                    int count = (int) ((long) o);
                    EventBus.getDefault().post(new LimitedRange(2, 0, count));
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
        if (!isFirstVisible) {
            scheduleRefresh();
        } else {
            isFirstVisible = false;
            refreshList();
        }

        ChatNotifier.getInstance().cancelNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopListChangedEvent(EmptySignal event) {
        refreshList();
    }

    /**
     * Switches the adapter between mode 1 (edit) and mode 0 (normal) and redraws, then tells both
     * the host context and the parent's parent fragment. Both casts require those to implement
     * EditModeListener, and the fragment must be nested two levels deep. Leaving edit mode hides
     * the bottom bar and clears every selection, and happens on every delete reply.
     */
    public void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            adapter.setMode(1);
            refreshList();
            EditModeListener editModeListener = (EditModeListener) getContext();
            if (editModeListener != null) {
                editModeListener.setEditing(true);
            }

            EditModeListener parent = (EditModeListener) getParentFragment().getParentFragment();
            if (parent != null) {
                parent.setEditing(true);
            }
            bottomOpLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setMode(0);
            refreshList();
            bottomOpLayout.setVisibility(View.GONE);
            EditModeListener editModeListener = (EditModeListener) getContext();
            if (editModeListener != null) {
                editModeListener.setEditing(false);
            }
            EditModeListener parent = (EditModeListener) getParentFragment().getParentFragment();
            if (parent != null) {
                parent.setEditing(false);
            }
            deselectAll();
        }
    }

    /**
     * Implemented by the host activity and the grandparent fragment; called with true on entering
     * edit mode and false on leaving it.
     */
    public interface EditModeListener {
        void setEditing(boolean editing);
    }


}
