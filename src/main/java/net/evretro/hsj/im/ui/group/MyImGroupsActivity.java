/*
 * Shows the joined IM groups of one type in a pull-to-refresh list and controls who may create a
 * new group. Every refresh path (autoRefresh, the pull gesture, the retry view, events) ends in
 * loadJoinedGroups. That method asks the IM SDK for joined groups, refills the shared groups list
 * in place and redraws the adapter that holds the same list. Creating a group runs in order
 * through app login, IM session, wallet load, a VIP/level check and a server group-count request,
 * and only then opens the create screen. A successful result from that screen reloads the list.
 */
package net.evretro.hsj.im.ui.group;

import net.evretro.draw.utils.DialogHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import density.DensityUtil;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.callback.CompletionCallback;
import app.im.GroupHelper;
import app.im.ImLoginManager;
import app.AppState2;
import app.data.model.LabelHolder;
import app.data.model.StringListHolder;
import net.evretro.idea.events.TextBundle;
import net.evretro.idea.events.ToggleRecord;
import net.evretro.hsj.im.adapter.MyImGroupListAdapter;
import chat.message.ConversationItem;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.GroupCountBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.imgroup.GetSeverGroupCountParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the search click listener, the adapter's conversation action listener and the
 * presenter's response callback, so all three kinds of callback land on this one instance.
 */
public class MyImGroupsActivity extends BaseActivity implements View.OnClickListener, MyImGroupListAdapter.ConversationActionListener, ResponseCallback<ResultBase> {
    /**
     * Passed to the create screen; onActivityResult reloads only for this code together with
     * RESULT_OK.
     */
    private static final int   REQ_CODE_CREATE          = 101;
    /**
     * These bound fields are filled by MyImGroupsActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout         smartRefreshLayout;
    @BindView(R.id.recycler_view)
    EmptyRecyclerView          recyclerView;
    @BindView(R.id.no_data_view)
    NoDataAndErrorDataView     noDataView;
    @BindView(R.id.root_view)
    RelativeLayout             rootView;
    @BindView(R.id.top_bar)
    TopBar                     topBar;
    @BindView(R.id.search_view)
    RelativeLayout             searchView;
    private MyImGroupListAdapter adapter;
    /**
     * Set in initView; onImLoginEvent ignores events until then, so it never touches views before
     * they are set up.
     */
    private boolean            isViewInitialized   = false;
    /**
     * The adapter gets this same list object, so it is changed only in place (clear/add/set) and
     * never reassigned, or the adapter would keep drawing a stale list.
     */
    public List<PtwGroupDetailInfoModel> groups   = new LinkedList<>();
    private NetContract.Presenter presenter;
    /**
     * Stops overlapping loads: set before the SDK call and cleared on each of the three exit paths
     * (success, error, not logged in).
     */
    private boolean isLoading = false;
    /**
     * True only after a successful load; search refuses to open until then.
     */
    private boolean isLoaded  = false;
    /**
     * Kept so setupDivider can remove the previous decoration before adding a new one.
     */
    private HorizontalDividerItemDecoration dividerDecoration;

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_im_my_groups);
        // The presenter is given this activity, whose onSuccess/onFailure handle the group-count
        // reply (code 111006).
        this.presenter = new NetPresenter(this);
    }

    public static void start (Context context) {
        // Plain start with no extras and no result expected.
        Intent intent = new Intent(context, MyImGroupsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData (Bundle savedInstanceState) {
        // initView also calls autoRefresh; a second trigger while a load is running returns early
        // through isLoading.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initView () {
        isViewInitialized = true;
        topBar.setNavigationClickListener(null);
        topBar.setRightText(getResources().getString(R.string.string_create_group_str), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without app login only a warning toast shows. With an IM session the check runs
                // at once. Otherwise the session is verified first, and the check runs only on
                // success.
                if (AppState2.currentUser.hasLogin()) {
                    if (ImLoginManager.getInstance().isLoggedIn()) {
                        checkCreateGroupPermission();
                    } else {
                        // The dialog is dismissed on both onFailed and onLoginSuccess; onStart
                        // does nothing.
                        showBaseLoadingDialog();
                        ImLoginManager.getInstance().verifySession(new ImLoginManager.LoginCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailed(String msg) {
                                dismissBaseLoadingDialog();
                                ToastHelper.showToast(msg, ToastHelper.ToastType.ERROR);
                            }

                            @Override
                            public void onLoginSuccess() {
                                dismissBaseLoadingDialog();
                                checkCreateGroupPermission();
                            }
                        });
                    }
                } else {
                    ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                }
            }
        });

        // The whole list comes from one SDK call, so there is no paging.
        smartRefreshLayout.setEnableLoadMore(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setupDivider();
        adapter = new MyImGroupListAdapter(this, groups, this);
        // RecyclerView refuses to change stable ids once an adapter has observers, so this must
        // stay before setAdapter.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataView);
        // No animator, so the full notifyDataSetChanged redraws run without change animations.
        recyclerView.setItemAnimator(null);
        registerForContextMenu(recyclerView);
        smartRefreshLayout.autoRefresh();

        // Pill-shaped search box: 20 dp rounding, fill colour read from the theme attribute
        // search_bg.
        searchView.setBackground(DrawableFactory.createSolidRoundDrawable(DensityUtil.dp2px(20.0F),
                ThemeUtils.resolveThemeAttr(this, R.attr.search_bg).data));
    }

    /**
     * The VIP/level check runs only inside the wallet-load completion. Example: a non-VIP at level
     * 4 gets the VIP dialog; a VIP at level 4, or a non-VIP at level 5, moves on to the server
     * count request.
     */
    private void checkCreateGroupPermission() {
        WalletDialogManager manager = new WalletDialogManager(mActivity);
        manager.loadWalletThen(new CompletionCallback() {
            @Override
            public void onCompleted() {
                if (!VipHelper.isVip() && (AppState2.currentUser.getLevel() < 5)) {
                    DialogHelper.showVipDialog(mActivity);
                } else {
                    requestGroupCount();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled or unrelated result leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_CREATE) {
            loadJoinedGroups();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads joined groups from the IM SDK when an IM session exists. Each path clears isLoading,
     * stops the refresh header and dismisses any loading dialog, then either fills the list or
     * shows an error toast.
     */
    private void loadJoinedGroups() {
        if (isLoading) return;
        isLoading = true;
        if (ImLoginManager.getInstance().isLoggedIn()) {
            V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                    isLoading = false;
                    isLoaded = true;
                    dismissBaseLoadingDialog();
                    smartRefreshLayout.finishRefresh();
                    // The result replaces the old rows instead of adding to them; on error this is
                    // never reached, so the previous rows stay.
                    groups.clear();
                    if (v2TIMGroupInfos.size() > 0) {
                        for (int i = 0; i < v2TIMGroupInfos.size(); i++) {
                            V2TIMGroupInfo imGroupInfo = v2TIMGroupInfos.get(i);
                            // Only groups whose type equals GroupHelper.GroupLabels.label3 are
                            // kept; all others are skipped.
                            if (GroupHelper.GroupLabels.label3.equals(imGroupInfo.getGroupType())) {
                                PtwGroupDetailInfoModel groupInfo = new PtwGroupDetailInfoModel();
                                groupInfo.setGroupId(imGroupInfo.getGroupID());
                                groupInfo.setGroupName(imGroupInfo.getGroupName());
                                groupInfo.setFaceUrl(imGroupInfo.getFaceUrl());
                                groupInfo.setMemberCount(imGroupInfo.getGroupAddOpt());
                                groupInfo.setOwner(imGroupInfo.getIntroduction());
                                groupInfo.setCreateTime(imGroupInfo.getMemberMaxCount());
                                groupInfo.setUpdateTime(imGroupInfo.getMemberCount());
                                groupInfo.setNotice(imGroupInfo.getGroupType());
                                groups.add(groupInfo);
                            }
                        }
                    } else {
                        // Taken only when the SDK returns zero groups. If groups come back but
                        // none match the type, this is skipped and the list simply ends with no
                        // rows.
                        recyclerView.setEmpty();
                    }
                    // Guards the redraw in case the callback arrives before initView has created
                    // the adapter.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    isLoading = false;
                    // isLoaded goes false, so search is blocked until a later load succeeds,
                    // although the old rows are still in groups.
                    isLoaded = false;
                    dismissBaseLoadingDialog();
                    smartRefreshLayout.finishRefresh();
                    ToastHelper.showToast(s, ToastHelper.ToastType.ERROR);
                }
            });
        } else {
            // Without an IM session no SDK call is made; the refresh is finished at once so the
            // header does not spin.
            dismissBaseLoadingDialog();
            smartRefreshLayout.finishRefresh();
            isLoading = false;
            isLoaded = false;
            ToastHelper.showToast(R.string.string_im_not_login_str);
        }
    }

    private void requestGroupCount() {
        // The reply arrives in onSuccess or onFailure under code 111006.
        GetSeverGroupCountParam param = new GetSeverGroupCountParam(AppState2.currentUser.getId());
        presenter.post(param);
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        // Replies under any other code are ignored here.
        int code = param.code();
        if (111006 == code) {
            GroupCountBean groupCountBean = (GroupCountBean) result;
            int count = groupCountBean.getData();
            // Allowed group count depends on the VIP tier, plus one from level 6 on
            int maxGroupCount;
            if (AppState2.currentUser.getVipId() == 3) {
                maxGroupCount = 2;
            } else if (AppState2.currentUser.getVipId() >= 1) {
                maxGroupCount = 1;
            } else {
                maxGroupCount = 0;
            }
            // The pre-increment raises the limit before the comparison. Example: vipId 3 at level
            // 6 gives a limit of 3, so a count of 2 still allows creation and a count of 3 blocks
            // it. vipId 0 below level 6 gives a limit of 0, which blocks even a count of 0.
            boolean disableCreate = count >= (AppState2.currentUser.getLevel() >= 6 ? ++maxGroupCount : maxGroupCount);
            if (disableCreate) {
                DialogHelper.showVipDialog(mActivity);
            } else {
                // REQ_CODE_CREATE makes the create screen's OK result reload the list.
                CreateImGroupActivity.start3(mActivity, REQ_CODE_CREATE, null);
            }
        }
    }

    @Override
    public void onFailure(IParam iParam, ApiException ex) {
        int code = iParam.code();
        // Only a failed count request is reported; other failures stay silent.
        if (111006 == code) {
            ToastHelper.showToast(ResourceHelper.getString(R.string.string_server_ex_tip_str), ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    protected void bindListener() {
        searchView.setOnClickListener(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        // Pull-to-refresh and each autoRefresh call reach loadJoinedGroups through this listener.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadJoinedGroups();
            }
        });
        noDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                // Retries through autoRefresh, so the refresh header shows while the load runs.
                smartRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotReceiveListChangedEvent(StringListHolder event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyGroupsChangedEvent(LabelHolder event) {
        // Any change to the user's groups triggers a full reload.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onConversationClick(ConversationItem conversation) {
        showBaseLoadingDialog();
        ImLoginManager.getInstance().verifySession(new ImLoginManager.LoginCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(String msg) {
                dismissBaseLoadingDialog();
                ToastHelper.showToast(msg, ToastHelper.ToastType.ERROR);
            }

            @Override
            public void onLoginSuccess() {
                dismissBaseLoadingDialog();
                conversation.render(mActivity, false);
            }
        });
    }

    @Override
    public void onConversationLongClick(ConversationItem conversation) {
        // A long click opens the conversation directly, with no session check and no loading
        // dialog.
        conversation.render(this, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_view) {
            // Search opens only when no load is running and a load has succeeded. It receives the
            // current group ids in list order.
            if (isLoading) {
                ToastHelper.showToast(StringDecrypter.decrypt(""));
                return ;
            }
            if (!isLoaded) {
                ToastHelper.showToast(StringDecrypter.decrypt(""));
                return ;
            }
            final ArrayList<String> pids = new ArrayList<>();
            for (PtwGroupDetailInfoModel item : groups) {
                pids.add(item.getGroupId());
            }
            SearchImGroupActivity.start(mActivity, pids);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(TextBundle event) {
        if (event != null) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getGroupId().equals(event.title)) {
                    groups.get(i).setGroupName(event.subtitle);
                    groups.get(i).setOwner(event.summary);
                    groups.get(i).setFaceUrl(event.hint);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLoginEvent(ToggleRecord event) {
        // Before initView the event is dropped. When enabled is true the list reloads and resets;
        // when false it switches to the error state.
        if (isViewInitialized) {
            if (event.enabled) {
                smartRefreshLayout.autoRefresh();
                recyclerView.reset();
            } else {
                recyclerView.setError();
            }
        }
    }

    /**
     * Removing the old decoration first stops repeated calls from stacking dividers. The colour
     * comes from the theme attribute divider_color_one and the thickness from
     * R.dimen.divider_size.
     */
    private void setupDivider () {
        if (dividerDecoration != null) {
            recyclerView.removeItemDecoration(dividerDecoration);
        }
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.divider_color_one, typedValue, true);
        HorizontalDividerItemDecoration.Builder builder =
                new HorizontalDividerItemDecoration.Builder(this);
        builder.color(typedValue.data);
        builder.sizeResId(R.dimen.divider_size);
        // For every position, OooO00o returns 0 and OooO0O0 returns 58 dp.
        builder.marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
            @Override
            public int OooO00o(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int OooO0O0(int position, RecyclerView parent) {
                return DensityUtil.dp2px(58.0F);
            }
        });
        dividerDecoration = builder.build();
        recyclerView.addItemDecoration(dividerDecoration);
    }
}
