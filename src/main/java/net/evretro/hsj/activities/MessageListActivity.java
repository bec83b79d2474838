/*
 * Shows a paged list of one category of the current user's messages, chosen by the static
 * messageType, and lets the user reply to comment and mention entries. initView picks the adapter
 * that matches the type, initData starts a refresh and sets the title, and bindListener routes
 * pull-to-refresh and load-more into loadMessages. loadMessages requests 20 items per page and
 * either replaces the adapter's data (page 1) or appends to it. The loading flag and pageIndex are
 * shared by both paths, and each entry point returns early while a request is still running.
 * Replies pass a wallet/level check first, then open a comment popup filled from the clicked
 * message.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.messageitem.AtAdapter;
import net.evretro.hsj.adapters.messageitem.BaseAdapter;
import net.evretro.hsj.adapters.messageitem.CommentAdapter;
import net.evretro.hsj.adapters.messageitem.GiftAdapter;
import net.evretro.hsj.adapters.messageitem.GuanZhuAdaper;
import net.evretro.hsj.adapters.messageitem.SystemAdapter;
import net.evretro.hsj.adapters.messageitem.ZanAdapter;
import net.evretro.hsj.api.MessageApi;
import net.evretro.hsj.callback.CompletionCallback;
import app.AppState2;
import net.evretro.idea.events.ValueHolder;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.CommentBase;
import net.evretro.hsj.model.HHMessage;
import net.evretro.hsj.model.result.AddCommentResult;
import net.evretro.hsj.model.result.HHMessageResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.CommentPopUpWindow;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageListActivity extends BaseActivity {

    /**
     * Static, so every instance reads the same value; it is read in initView, initData and
     * loadMessages. It must be set before the activity is created, because the adapter choice is
     * made once and is never revisited.
     */
    public static int messageType = 1;

    private SmartRefreshLayout refreshLayout;

    private NoDataAndErrorDataView emptyView;

    private EmptyRecyclerView recyclerView;

    private TopBar topBar;

    /**
     * Concrete subclass chosen from messageType in initView; loadMessages feeds it whole results
     * or appended pages.
     */
    private BaseAdapter adapter;

    /**
     * Created lazily on the first reply and reused afterwards, so its callback is attached only
     * once.
     */
    private CommentPopUpWindow commentPopUpWindow;

    /**
     * One-based page number; refreshMessages resets it to 1 and each load-more advances it before
     * the request is sent.
     */
    private int pageIndex = 1;

    /**
     * True from the moment a request is started until either callback runs, so refresh and
     * load-more cannot overlap.
     */
    private boolean loading = false;

    @Override
    protected void setActiContentView() {
        setContentView(unmaskResId(1695947374));
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(unmaskResId(1695748984));

        emptyView = findViewById(unmaskResId(1695748581));

        recyclerView = findViewById(unmaskResId(1695751631));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a theme attribute that points to another resource is followed to
        // its final value before typedValue.data is read below.
        getTheme().resolveAttribute(unmaskResId(1696471633), typedValue, true);
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .OooOO0(typedValue.data)
                .OooOOOO(unmaskResId(1696406195))
                .OooOOo0();
        recyclerView.addItemDecoration(dividerItemDecoration);


        topBar = findViewById(unmaskResId(1695748648));

        // Mapping: 1 likes, 2 comments, 3 follows, 4 mentions, 5 gifts; any other value, including
        // 6, falls through to SystemAdapter.
        if (messageType == 2) {
            adapter = new CommentAdapter();
        } else if (messageType == 3) {
            adapter = new GuanZhuAdaper();
        } else if (messageType == 4) {
            adapter = new AtAdapter();
        } else if (messageType == 5) {
            adapter = new GiftAdapter();
        } else if (messageType == 1) {
            adapter = new ZanAdapter();
        } else {
            adapter = new SystemAdapter();
        }

        // Only the comment and mention lists get a reply action; the adapter is expected to store
        // the HHMessage as the clicked view's tag.
        if (messageType == 2 || messageType == 4) {
            adapter.setReplyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    final HHMessage message = (HHMessage) tag;
                    if (message != null) {
                        WalletDialogManager walletDialogManager = new WalletDialogManager(MessageListActivity.this);
                        // showCommentDialog runs only when the check reports completion, so a
                        // failed check opens no dialog.
                        walletDialogManager.checkLevelAndLoadWallet(new CompletionCallback() {
                            @Override
                            public void onCompleted() {
                                showCommentDialog(message);
                            }
                        });
                    }
                }
            });
        }
        // The empty view is attached after the adapter so the list can switch to it when the
        // adapter has no items.
        adapter.setActivity(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first page is loaded through the refresh listener set in bindListener, not by
        // calling loadMessages directly.
        refreshLayout.autoRefresh();
        if (messageType == 1) {
            topBar.setTitle(StringDecrypter.decrypt(""));
        } else if (messageType == 2) {
            topBar.setTitle(StringDecrypter.decrypt(""));
        } else if (messageType == 3) {
            topBar.setTitle(StringDecrypter.decrypt(""));
        } else if (messageType == 4) {
            topBar.setTitle(StringDecrypter.decrypt(""));
        } else if (messageType == 5) {
            topBar.setTitle(StringDecrypter.decrypt(""));
        } else if (messageType == 6) {
            topBar.setTitle(StringDecrypter.decrypt(""));
        }
    }

    @Override
    protected void bindListener() {
        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(@androidx.annotation.NonNull OooOo refreshlayout) {
                // A second load-more gesture during a request is ignored without advancing
                // pageIndex, so no page is skipped.
                if (loading){
                    return;
                }
                loading = true;
                pageIndex++;
                loadMessages();
            }
        });
        refreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0oO(@androidx.annotation.NonNull OooOo refreshlayout) {
                refreshMessages();
            }
        });
        // The retry handler on the empty/error view restarts loading after recyclerView.setError
        // has shown the error state.
        emptyView.setRetryHandler(new MessageListRetryListener(this));
        topBar.setNavigationClickListener(null);
    }

    /**
     * Public entry point for other code; it shares refreshMessages' guard, so it does nothing
     * while a load is running.
     */
    public void refresh() {
        refreshMessages();
    }
    private void loadMessages() {
        // Type 6 uses a separate system-message endpoint without a type parameter; every other
        // type goes through getMessageByType. Both paths handle the response the same way.
        if (messageType != 6) {
            RetrofitManager.getInstance().createApi(MessageApi.class)
                    .getMessageByType(AppState2.currentUser.getId(), messageType, pageIndex, 20)
                    .enqueue(new Callback<HHMessageResult>() {
                        @Override
                        public void onFailure(@NonNull Call<HHMessageResult> call, @NonNull Throwable t) {
                            // Both spinners are stopped because the same callback serves refresh
                            // and load-more, and either one may have started the request.
                            refreshLayout.finishLoadmore_2();
                            refreshLayout.finishRefresh_2();
                            recyclerView.setError();
                            loading = false;
                        }

                        @Override
                        public void onResponse(@NonNull Call<HHMessageResult> call, @NonNull Response<HHMessageResult> response) {
                            HHMessageResult result = response.body();

                            // A null body, for example from an HTTP error, changes no data, but
                            // the spinners are still stopped and loading is still cleared below.
                            if (result != null) {
                                // 第一页
                                if (pageIndex == 1) {
                                    adapter.setMessageResult(result);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // On page 2 or later, a null or empty list marks the end, so
                                    // the layout stops offering load-more until refreshMessages
                                    // clears the flag. Example: if page 3 returns no items, the
                                    // list keeps pages 1–2 and load-more is disabled.
                                    if (!(result.getMessage() != null && result.getMessage().size() > 0)) {
                                        refreshLayout.setLoadmoreFinished_2(true);
                                    } else {
                                        adapter.appendMessages(result.getMessage());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // Posted after every non-null result on any page, carrying the
                                // type so listeners can tell which category was just read.
                                EventBus.getDefault().post(new ValueHolder(messageType));
                            }
                            refreshLayout.finishLoadmore_2();
                            refreshLayout.finishRefresh_2();
                            loading = false;

                        }
                    });
        } else {
            // Same flow as the branch above; the two callbacks are kept in step.
            RetrofitManager.getInstance().createApi(MessageApi.class)
                    .getSystemMessage(AppState2.currentUser.getId(), pageIndex, 20)
                    .enqueue(new Callback<HHMessageResult>() {
                        @Override
                        public void onFailure(@NonNull Call<HHMessageResult> call, @NonNull Throwable t) {
                            refreshLayout.finishLoadmore_2();
                            refreshLayout.finishRefresh_2();
                            recyclerView.setError();
                            loading = false;
                        }

                        @Override
                        public void onResponse(@NonNull Call<HHMessageResult> call, @NonNull Response<HHMessageResult> response) {
                            HHMessageResult result = response.body();

                            if (result != null) {
                                // 第一页
                                if (pageIndex == 1) {
                                    adapter.setMessageResult(result);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (!(result.getMessage() != null && result.getMessage().size() > 0)) {
                                        refreshLayout.setLoadmoreFinished_2(true);
                                    } else {
                                        adapter.appendMessages(result.getMessage());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                EventBus.getDefault().post(new ValueHolder(messageType));
                            }
                            refreshLayout.finishLoadmore_2();
                            refreshLayout.finishRefresh_2();
                            loading = false;
                        }
                    });
        }
    }

    private void refreshMessages() {
        if (loading) {
            return;
        }
        loading = true;
        // Resetting to page 1 makes the response replace the adapter's data instead of appending
        // to it.
        pageIndex = 1;
        // Re-enables load-more that an earlier empty page may have switched off.
        refreshLayout.setLoadmoreFinished_2(false);
        recyclerView.reset();
        loadMessages();
    }

    /**
     * Builds the reply target from the message: the comment id if there is one, and the source id
     * from the work, the course, or the comment's target value, in that order.
     */
    private void showCommentDialog(HHMessage message) {
        CommentBase c = message.getComment();
        Work w = message.getWork();
        BaseUser user = message.getSendUser();
        // Since && binds tighter than ||, this returns when the sender is missing or when both
        // comment and work are missing. So whenever w is null below, c is known to be non-null.
        if (c == null && w == null || user == null) {
            return;
        }
        // Any dialog already shown under this tag is dismissed first so that two comment dialogs
        // never stack.
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), StringDecrypter.decrypt(""));
        if (commentPopUpWindow == null) {
            commentPopUpWindow = new CommentPopUpWindow();
            commentPopUpWindow.setCallback(new CommentPopUpWindow.CommentCallback() {

                @Override
                public void onError(String errorInfo) {
                    ToastHelper.show(errorInfo, ToastHelper.ToastType.ERROR);
                }

                @Override
                public void onSuccess(AddCommentResult result, String content) {
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                }
            });
        }
        int targetId;
        int workId;
        boolean isCourse = false;
        // A top-level reply to a message without a comment gets target id 0.
        targetId = c == null ? 0 : c.getId();
        commentPopUpWindow.setTargetId(targetId);
        if (w != null) {
            workId = w.getId();
        } else {
            if (message.getCourse() != null) {
                isCourse = true;
                workId = message.getCourse().getId();
            } else {
                // Reached only when w is null, which the earlier guard ties to a non-null c.
                workId = c.getTargetValue();
            }
        }
        commentPopUpWindow.setSourceId(workId);
        Bundle bundle = new Bundle();
        // The sender's nick is appended to a decrypted prefix, and the result is passed to the
        // popup together with the course flag.
        bundle.putString(StringDecrypter.decrypt(""), StringDecrypter.decrypt("") + message.getSendUser().getNick());
        bundle.putBoolean(StringDecrypter.decrypt(""), isCourse);
        commentPopUpWindow.setArguments(bundle);
        commentPopUpWindow.show(getSupportFragmentManager(), StringDecrypter.decrypt(""));
    }

    /**
     * Splits value into four bytes (bytes[0] is the lowest), XORs each with the constant, then
     * rebuilds the int in the same byte order.
     */
    private static int unmaskResId(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;

        // Each byte is 0–255, so after the XOR only the constant's lowest byte survives the & 0xFF
        // below. For example, an input of 0 gives 0x1a in every byte, which rebuilds to
        // 0x1a1a1a1a.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ 0x177c271a;
        }

        return ((bytes[0] & 0xFF)) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }
}
