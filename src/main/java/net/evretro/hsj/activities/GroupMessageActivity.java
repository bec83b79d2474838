/*
 * Shows join requests for the user's groups alongside stored group system messages, and lets the
 * user accept or refuse each request. A refresh or load-more calls loadApplications, which resets
 * the stored unread state and makes sure the IM session is logged in. It then fetches the request
 * list, and fillGroupInfo attaches each group's details before the merged, sorted list goes to
 * ApplicationAdapter. The loading flag is shared by the refresh and load-more paths and is cleared
 * in every callback so a later load can start. acceptedItems and refusedItems record taps made on
 * this screen and override the SDK-reported status until setItems clears them.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import density.DensityUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.api.MessageApi;
import app.AppState2;
import net.evretro.hsj.fans.FansActions;
import app.im.ImLoginManager;
import app.conversation.GroupSysMessageManager;
import chat.message.GroupApplyInfo;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.GroupMsgBase;
import net.evretro.hsj.model.GroupSysMessage;
import net.evretro.hsj.model.NewMsg;
import app.util3.DateUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupMessageActivity extends BaseActivity {

    private NoDataAndErrorDataView emptyView;
    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private ApplicationAdapter adapter;
    private TopBar topBar;
    /**
     * Set before a load starts and cleared by every completion or failure callback; refreshData
     * and the load-more listener return early while it is true, so loads never overlap.
     */
    private boolean loading = false;
    /**
     * Requests refused from this screen; updateStatus treats a still-pending request found here as
     * refused, and setItems empties the list on each reload.
     */
    private ArrayList<GroupApplyInfo> refusedItems = new ArrayList<>();
    /**
     * Requests accepted from this screen; same rules as refusedItems, but mapped to the accepted
     * state.
     */
    private ArrayList<GroupApplyInfo> acceptedItems = new ArrayList<>();

    /**
     * Runs for both refresh and load-more: resets local unread data, fires a count request, then
     * loads requests once an IM login is confirmed.
     */
    private void loadApplications() {

        // The unread count and the stored apply-join users are cleared and saved before any
        // network call, so they are reset even when the later fetch fails.
        GroupSysMessageManager manager = GroupSysMessageManager.getInstance();
        manager.sysMessage.setUnreadCountCust(0);
        manager.sysMessage.getApplyJoinUsers().clear();
        manager.saveSysMessages();


        // 不处理返回值
        RetrofitManager.getInstance()
                .createApi(MessageApi.class)
                .getNewMsgCountByType(AppState2.currentUser.getId(), 97, 0)
                .enqueue(new Callback<List<NewMsg>>() {
                    // Both callbacks are empty, so neither the result nor a failure of this count
                    // request changes the screen.
                    @Override
                    public void onResponse(Call<List<NewMsg>> call, Response<List<NewMsg>> response) {

                    }

                    @Override
                    public void onFailure(Call<List<NewMsg>> call, Throwable t) {

                    }
                });


        /**
         * 请求入群申请列表及群资料
         */
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // This body runs either at once when already logged in or from onLoginSuccess
                // after verifySession.
                V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                        // The whole request list arrives in one call, so no-more-data is set to
                        // stop further load-more. The refresh indicators and loading flag are also
                        // cleared here, before group details are fetched, and the callbacks below
                        // clear them again.
                        refreshLayout.setNoMoreData(true);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        loading = false;

                        List<V2TIMGroupApplication> applicationList = v2TIMGroupApplicationResult.getGroupApplicationList();
                        // When the SDK gives no list, the adapter is not touched and the previous
                        // rows stay on screen.
                        if (applicationList != null) {

                            // Each SDK application is wrapped in a GroupApplyInfo whose time comes
                            // from its add time; that time feeds sorting and the time label.
                            final List<GroupApplyInfo> items = new ArrayList<>();
                            for (V2TIMGroupApplication application : applicationList) {
                                GroupApplyInfo item = new GroupApplyInfo();
                                item.setGroupApplication(application);
                                item.setTime(application.getAddTime());
                                items.add(item);
                            }

                            // Receives the outcome of fillGroupInfo; only onSuccess replaces the
                            // adapter's rows.
                            ApplicationListCallback callback = new ApplicationListCallback() {
                                @Override
                                public void onSuccess() {
                                    // Requests go first and stored system messages are appended,
                                    // then sortItems reorders the lot. For example, 2 requests
                                    // plus 3 system items give 5 rows ordered by GroupMsgBase's
                                    // own comparison.
                                    ArrayList<GroupMsgBase> groupList = new ArrayList<>(items);
                                    groupList.addAll(GroupSysMessageManager.getInstance().sysMessage.getItems());
                                    adapter.setItems(groupList);
                                    adapter.sortItems();
                                    adapter.notifyDataSetChanged();
                                    //请求成功
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.finishRefresh();
                                    loading = false;
                                }

                                @Override
                                public void onFailure() {
                                    // 结束加载状态
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.finishRefresh();
                                    loading = false;
                                }
                            };

                            // fillGroupInfo returns without calling the callback on an empty list,
                            // so the empty case calls onSuccess directly; that way system messages
                            // still show when there are no requests.
                            if (items.size() > 0) {
                                fillGroupInfo(items, callback);
                            } else {
                                callback.onSuccess();
                            }
                        }
                    }

                    // An SDK error shows its message if one is given and puts the recycler view in
                    // its error state, which is what the retry handler on emptyView responds to.
                    @Override
                    public void onError(int i, String s) {
                        if (!TextUtils.isEmpty(s)) {
                            ToastHelper.show(s);
                        }
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        recyclerView.setError();
                        loading = false;
                    }
                });
            }
        };

        // Without a logged-in session the fetch waits for verifySession; only onLoginSuccess
        // continues to the request list.
        if (ImLoginManager.getInstance().isLoggedIn()) {
            runnable.run();
        } else {
            ImLoginManager.getInstance().verifySession(new ImLoginManager.LoginCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailed(String error) {
                    if (!TextUtils.isEmpty(error)) {
                        ToastHelper.show(error);
                    }

                    // A failed login ends the load the same way as a fetch error, but leaves the
                    // recycler view's error state unset.
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    loading = false;
                }

                @Override
                public void onLoginSuccess() {
                    runnable.run();
                }
            });
        }
    }

    /**
     * Looks up group details for every distinct group in items, stores each result on the matching
     * items, then reports through the callback. An empty or null list returns at once and never
     * calls the callback.
     */
    private void fillGroupInfo(final List<GroupApplyInfo> items,
                               final ApplicationListCallback callback) {
        if (items == null || items.isEmpty()) {
            return;
        }

        HashMap<String, List<String>> groupID2FromUser = new HashMap<>();
        for (GroupApplyInfo item : items) {
            V2TIMGroupApplication application = item.getGroupApplication();
            List<String> users = groupID2FromUser.get(application.getGroupID());
            if (users == null) {
                users = new ArrayList<>();
                groupID2FromUser.put(application.getGroupID(), users);
            }
            users.add(application.getFromUser());
        }

        // Group IDs are deduplicated in order of first appearance; for example, requests for
        // groups A, A and B produce ["A", "B"], so each group is queried once.
        List<String> groupsID = new ArrayList<>();
        for (GroupApplyInfo item : items) {
            if (!groupsID.contains(item.getGroupApplication().getGroupID())) {
                groupsID.add(item.getGroupApplication().getGroupID());
            }
        }


        V2TIMManager.getGroupManager().getGroupsInfo(groupsID, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> g) {
                // Every item whose group ID matches a result gets that same result, so the two
                // requests for group A above share one group-info object.
                for (V2TIMGroupInfoResult result : g) {
                    String id = result.getGroupInfo().getGroupID();
                    for (GroupApplyInfo info : items) {
                        if (info.getGroupApplication().getGroupID().equals(id)) {
                            info.setGroupInfoResult(result);
                        }
                    }
                }

                // The callback is null-checked here, so callers may pass none and ignore the
                // outcome.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Starts a full reload unless one is already running; used by pull-to-refresh and by reload.
     */
    private void refreshData() {
        if (loading) {
            return;
        }

        loading = true;
        // Re-enables load-more, which a successful fetch turned off, and resets the recycler
        // view's empty/error state before loading.
        refreshLayout.setNoMoreData(false);
        recyclerView.reset();
        loadApplications();
    }

    /**
     * Sets the buttons and result labels of one application row. Status 0 means pending, 1
     * accepted, and any other value refused; current picks between two label texts for the same
     * outcome.
     */
    private void updateStatus(int status, final ApplicationViewHolder holder,
                              final GroupApplyInfo info, boolean current) {
        // A pending status can be overridden by taps made on this screen. For example, after agree
        // succeeds the SDK object still reports 0, but the item is in acceptedItems, so status
        // becomes 1 and the accepted label shows with current false.
        if (status == 0) {
            if (acceptedItems.contains(info)) {
                status = 1;
            } else if (refusedItems.contains(info)) {
                status = 2;
            }
        }

        // Views are recycled, so every branch sets all four views explicitly; this stops a reused
        // row keeping another row's buttons or labels.
        if (status == 0) {
            holder.refuseButton.setVisibility(View.VISIBLE);
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.refusedView.setVisibility(View.GONE);
            holder.agreedView.setVisibility(View.GONE);
        } else {
            holder.refuseButton.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.GONE);

            if (status == 1) {
                holder.refusedView.setVisibility(View.GONE);
                holder.agreedView.setVisibility(View.VISIBLE);
                if (current) {
                    holder.agreedView.setText(StringDecrypter.decrypt(""));
                } else {
                    holder.agreedView.setText(StringDecrypter.decrypt(""));
                }
            } else {
                holder.refusedView.setVisibility(View.VISIBLE);
                holder.agreedView.setVisibility(View.GONE);
                if (current) {
                    holder.refusedView.setText(StringDecrypter.decrypt(""));
                } else {
                    holder.refusedView.setText(StringDecrypter.decrypt(""));
                }
            }
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.content_grount_msg);
    }

    @Override
    protected void initView() {
        // swipe_target is bound as the empty view, which is shown in place of the list when there
        // are no rows and hosts the retry handler.
        refreshLayout = findViewById(R.id.swipeToLoadLayout);
        emptyView = findViewById(R.id.swipe_target);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TypedValue typedValue = new TypedValue();
        // The divider colour comes from the current theme attribute, resolved with reference
        // following enabled, so it tracks the active theme.
        getTheme().resolveAttribute(R.attr.board_divideColor, typedValue, true);
        // The builder gets the resolved theme colour and the item_decoration dimension resource;
        // the margin provider supplies per-position margins.
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this).OooOO0(typedValue.data).OooOOOO(R.dimen.item_decoration)
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int OooO00o(int position, RecyclerView parent) {
                        // Returns 0 for every position.
                        return 0;
                    }

                    @Override
                    public int OooO0O0(int position, RecyclerView parent) {
                        // Returns 76dp converted to pixels for every position.
                        return DensityUtil.dp2px(76.0F);
                    }
                })
                .build();


        recyclerView.addItemDecoration(divider);
        // The adapter holds no items until the first successful load, so getItemCount reports 0
        // and the empty view shows until then.
        adapter = new ApplicationAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        topBar = findViewById(R.id.topBar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts a refresh on open, which reaches refreshData through the refresh listener set in
        // bindListener.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void bindListener() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Unlike refreshData, load-more neither resets no-more-data nor resets the
                // recycler view; it reruns the same full load.
                if (loading) {
                    return;
                }
                loading = true;
                loadApplications();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        // The empty or error view's retry goes through reload, so it obeys the same loading guard
        // as pull-to-refresh.
        emptyView.setRetryHandler(() -> reload());
        topBar.setNavigationClickListener(null);
    }


    public void reload() {
        refreshData();
    }

    /**
     * Lets the request-list path decide what to do once group details have loaded or failed.
     */
    private interface ApplicationListCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Binds one mixed list of GroupMsgBase rows: join requests with accept and refuse controls,
     * and read-only system messages.
     */
    private class ApplicationAdapter extends RecyclerView.Adapter<ApplicationViewHolder> {
        BaseActivity activity;
        private ArrayList<GroupMsgBase> items;
        /**
         * Built once and reused by every bind: the default avatar is used as placeholder and on
         * error, and images are cropped to a circle.
         */
        private com.bumptech.glide.request.RequestOptions glideOptions;

        public ApplicationAdapter(BaseActivity activity) {
            glideOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.nv_avatar_default)
                    .error(R.mipmap.nv_avatar_default)
                    .transform(new CircleCropTransformation());
            this.activity = activity;
        }

        /**
         * Sorting uses GroupMsgBase's natural order; a null list is left alone.
         */
        public void sortItems() {
            if (items != null) {
                Collections.sort(items);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final ApplicationViewHolder holder, int position) {
            // items is non-null whenever this runs, because getItemCount reports 0 until setItems
            // is called.
            GroupMsgBase msg = items.get(position);

            if (msg instanceof GroupApplyInfo) {
                GroupApplyInfo item = (GroupApplyInfo) msg;
                V2TIMGroupApplication application = item.getGroupApplication();
                V2TIMGroupInfoResult groupInfoResult = item.getGroupInfoResult();

                // Avatar load failures from GlideUtil are printed and otherwise ignored, so the
                // row still binds its text.
                try {
                    GlideUtil.requestWithContext(activity)
                            .load(application.getFromUserFaceUrl())
                            .apply(glideOptions)
                            .into(holder.avatarView);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                holder.extraWordsLayout.setVisibility(View.VISIBLE);
                holder.extraWordsView.setText(application.getRequestMsg());

                holder.nameView.setText(application.getFromUserNickName());
                holder.timeView.setText(DateUtils.formatDateTime(msg.getTime()));

                // The description fills the applicant nickname and the group name from the
                // attached group info into the string resource.
                holder.descView.setText(String.format(ResourceHelper.getString(R.string.group_after_application_join),
                        application.getFromUserNickName(), groupInfoResult.getGroupInfo().getGroupName()));
                // Tags link the buttons and avatar to this request, so the click listeners created
                // once per holder act on whatever row is bound now.
                holder.agreeButton.setTag(item);
                holder.refuseButton.setTag(item);
                holder.avatarView.setTag(R.id.glide_do_not_cut, item);

                // A handle status of 0 goes to updateStatus as pending. Otherwise a handle result
                // of 1 gives accepted and any other result gives refused; current is true only
                // when the handle status is 1.
                int status = application.getHandleStatus();

                int result = application.getHandleResult();

                if (status == 0) {
                    updateStatus(0, holder, item, false);
                } else {
                    boolean current = status == 1;

                    if (result == 1) {
                        updateStatus(1, holder, item, current);
                    } else {
                        updateStatus(2, holder, item, current);
                    }
                }
            } else if (msg instanceof GroupSysMessage.GroupSysMessageItem) {
                GroupSysMessage.GroupSysMessageItem groupSysMessageItem = (GroupSysMessage.GroupSysMessageItem) msg;

                try {
                    GlideUtil.requestWithContext(activity)
                            .load(groupSysMessageItem.getGroupFaceUrl())
                            .apply(glideOptions)
                            .into(holder.avatarView);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }

                // System rows hide the request text and all four action views, because the holder
                // may have shown a request before.
                holder.extraWordsLayout.setVisibility(View.GONE);

                holder.nameView.setText(groupSysMessageItem.getGroupName());
                holder.timeView.setText(DateUtils.formatDateTime(msg.getTime()));

                holder.refuseButton.setVisibility(View.GONE);
                holder.agreeButton.setVisibility(View.GONE);
                holder.refusedView.setVisibility(View.GONE);
                holder.agreedView.setVisibility(View.GONE);

                // Clearing the tag makes an avatar tap on a system row do nothing, instead of
                // opening a previously bound applicant.
                holder.avatarView.setTag(R.id.glide_do_not_cut, null);

                try {
                    // 按系统消息类型生成描述，其他类型不显示
                    String desc;
                    // Only types 2, 3, 4, 5 and 9 to 12 get a description, formatted with the
                    // group name; any other type shows empty text.
                    switch (groupSysMessageItem.getType()) {
                        case 2:
                            desc = String.format(ResourceHelper.getString(R.string.group_sys_msg_type_2), groupSysMessageItem.getGroupName());
                            break;
                        case 3:
                            desc = String.format(ResourceHelper.getString(R.string.group_sys_msg_type_3), groupSysMessageItem.getGroupName());
                            break;
                        case 4:
                            desc = String.format(ResourceHelper.getString(R.string.group_sys_msg_type_4), groupSysMessageItem.getGroupName());
                            break;
                        case 5:
                            desc = String.format(ResourceHelper.getString(R.string.group_sys_msg_type_5), groupSysMessageItem.getGroupName());
                            break;
                        case 9:
                            desc = String.format(ResourceHelper.getString(R.string.group_sys_msg_type_9), groupSysMessageItem.getGroupName());
                            break;
                        case 10:
                            desc = String.format(ResourceHelper.getString(R.string.group_sys_msg_type_10), groupSysMessageItem.getGroupName());
                            break;
                        case 11:
                            desc = String.format(ResourceHelper.getString(R.string.group_sys_msg_type_11), groupSysMessageItem.getGroupName());
                            break;
                        case 12:
                            desc = String.format(ResourceHelper.getString(R.string.group_sys_msg_type_12), groupSysMessageItem.getGroupName());
                            break;
                        default:
                            desc = "";
                            break;
                    }
                    // Any exception while formatting is swallowed before setText runs, so the row
                    // keeps whatever description the recycled view held.
                    holder.descView.setText(desc);
                } catch (Exception ignored) {

                }


            }
        }

        @NonNull
        @Override
        public ApplicationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same item layout whatever its type; onBindViewHolder shows or
            // hides parts of it.
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.content_grount_msg_item, parent, false);

            ApplicationViewHolder holder = new ApplicationViewHolder(view, activity);
            return holder;
        }

        /**
         * A new list reflects the server's latest handling state, so the local accept and refuse
         * records are dropped here.
         */
        public void setItems(ArrayList<GroupMsgBase> items) {
            this.items = items;
            refusedItems.clear();
            acceptedItems.clear();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Looks up the row's views once and attaches avatar, agree and refuse listeners that read
     * their target request from view tags.
     */
    private class ApplicationViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView descView;
        private TextView extraWordsView;
        private View agreeButton;
        private View refuseButton;
        private TextView agreedView;
        private TextView refusedView;
        private View extraWordsLayout;
        private BaseActivity activity;

        public ApplicationViewHolder(View itemView, BaseActivity activity) {
            super(itemView);

            this.activity = activity;

            avatarView = itemView.findViewById(R.id.group_avatar);
            nameView = itemView.findViewById(R.id.group_name_textview);
            timeView = itemView.findViewById(R.id.time);
            descView = itemView.findViewById(R.id.group_desc_text_view);
            extraWordsView = itemView.findViewById(R.id.extraWords);
            agreeButton = itemView.findViewById(R.id.agree);
            refuseButton = itemView.findViewById(R.id.refuse);
            agreedView = itemView.findViewById(R.id.agreed);
            refusedView = itemView.findViewById(R.id.refused);
            extraWordsLayout = itemView.findViewById(R.id.extraWordsLayout);

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only request rows carry a tag; applicant IDs that are not integers are
                    // silently skipped, e.g. "123" opens user 123, while "abc" does nothing.
                    GroupApplyInfo info = (GroupApplyInfo) v.getTag(R.id.glide_do_not_cut);
                    if (info != null && info.getGroupApplication() != null) {
                        String uid = info.getGroupApplication().getFromUser();

                        if (!TextUtils.isEmpty(uid)) {
                            try {
                                int fromUID = Integer.parseInt(uid);
                                FansActions.openUserCenter(ApplicationViewHolder.this.activity, fromUID);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
            });

            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set in onBindViewHolder names the request; a loading dialog stays up
                    // until the SDK answers.
                    final GroupApplyInfo item = (GroupApplyInfo) v.getTag();
                    activity.showBaseLoadingDialog();
                    V2TIMManager.getGroupManager().acceptGroupApplication(item.getGroupApplication(), "", new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            // If the activity is finishing, the callback returns before any toast,
                            // dialog or adapter change.
                            if (GroupMessageActivity.this.isFinishing()) {
                                return;
                            }
                            ToastHelper.show(StringDecrypter.decrypt(""));
                            activity.dismissBaseLoadingDialog();
                            // Recording the item before notifyDataSetChanged makes the rebind pass
                            // through updateStatus, which then shows the accepted label although
                            // the SDK object still reports pending.
                            acceptedItems.add(item);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int i, String s) {
                            if (GroupMessageActivity.this.isFinishing()) {
                                return;
                            }
                            // On failure the row stays pending with both buttons visible, so the
                            // user can try again.
                            ToastHelper.show(s);
                            activity.dismissBaseLoadingDialog();
                        }
                    });
                }
            });

            refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as agree, but it calls refuseGroupApplication and records the item
                    // in refusedItems.
                    final GroupApplyInfo item = (GroupApplyInfo) v.getTag();
                    activity.showBaseLoadingDialog();
                    V2TIMManager.getGroupManager().refuseGroupApplication(item.getGroupApplication(), "", new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            if (GroupMessageActivity.this.isFinishing()) {
                                return;
                            }
                            ToastHelper.show(StringDecrypter.decrypt(""));
                            activity.dismissBaseLoadingDialog();
                            // The rebind after this call shows the refused label through the
                            // refusedItems override in updateStatus.
                            refusedItems.add(item);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int i, String s) {
                            if (GroupMessageActivity.this.isFinishing()) {
                                return;
                            }
                            // The SDK error text is shown and the loading dialog dismissed; the
                            // request stays pending.
                            ToastHelper.show(s);
                            activity.dismissBaseLoadingDialog();
                        }
                    });
                }
            });
        }
    }
}
