/*
 * Shows a pageable, selectable list of people and acts on the ones the user picks. Entry type 1001
 * lists the current user's fans, who are sent a group invite card or, in owner mode, a color card
 * share. Types 1002 to 1004 list group members from the Tencent IM SDK so they can be kicked,
 * promoted to admin or demoted. initData reads the intent and starts an auto refresh, which
 * reaches loadMembersForType through reloadFirstPage. confirmSelection turns the checked rows into
 * selectedUserIds and selectedUsers and starts one action chain; the chains share currentIndex as
 * a cursor and hasError as a failure flag that finishWithResult reads.
 */
package net.evretro.hsj.im.ui.group.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import density.DensityUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.InviteGroupMemberSearchActivity;
import net.evretro.hsj.api.TimApi;
import app.api.UserApi;
import app.im.GroupController;
import app.im.ImLoginManager;
import app.chat2.ChatMessageManager;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.im.adapter.GroupInviteMembersAdapter;
import chat.message.BaseColorsShareMessage;
import chat.message.ChatMessageItem;
import chat.message.GroupShareMessageItem;
import chat.message.GroupMemberHolder;
import chat.message.RichTextMessage;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import net.evretro.hsj.im.view.InviteToGroupDialog;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.model.BaseColorsShareData;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.UserListResult;
import net.evretro.hsj.net.bean.GroupShareExtra;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupInviteMembersActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private TopBar topBar;
    private GroupInviteMembersAdapter adapter;
    /**
     * Mode read from the intent, -1 when the extra is absent; it picks the loader in
     * loadMembersForType, the title in initData and the action in confirmSelection.
     */
    private int entryType;
    private NoDataAndErrorDataView emptyView;
    /**
     * 1-based page number for the fans query. reloadFirstPage resets it to 1, and loadUserPage
     * increments it after every non-null response body, even an empty one.
     */
    private int pageIndex = 1;
    /**
     * Checked by reloadFirstPage and the load-more listener so that no new query starts while it
     * is true; loadUserPage sets it back to false when a response or failure arrives.
     */
    private boolean isLoading = false;
    private View footerView;
    private PtwGroupDetailInfoModel groupDetail;
    /**
     * When false, kick mode also hides members with role 300 (admins). The owner (400) and the
     * current user are hidden in either case.
     */
    private boolean includeAdmins = false;
    /**
     * IM user id strings used by the kick and role chains; rebuilt on every confirm without
     * duplicates.
     */
    ArrayList<String> selectedUserIds = new ArrayList<>();
    /**
     * BaseUser objects for checked rows that carry a fan record. The send chains walk only this
     * list, so rows that have only group member info never receive a share.
     */
    ArrayList<BaseUser> selectedUsers = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Combined with type 1001, switches from a group invite to a color card share, which requires
     * IM login and runs through forwardMessageToNext.
     */
    private boolean isOwnerMode;
    private BaseColorModel colorModel;
    private InviteToGroupDialog selectDialog;
    /**
     * Cursor shared by every sequential chain. Each step pre-increments it, so it must be -1
     * before a chain starts. With two ids the steps use 0 and 1, and the third call sees 2 >= 2
     * and finishes.
     */
    private int currentIndex = -1;
    /**
     * SDK paging cursor for member lists. Passing 0 starts from the first page, and a returned 0
     * means there are no more pages.
     */
    private long nextSeq = 0;
    /**
     * Set by any failed step in a chain and never cleared in this class, so a single failure makes
     * finishWithResult show the partial-failure toast.
     */
    private boolean hasError = false;
    /**
     * Admin list collected page by page by fetchAllMembers and cleared whenever a fetch starts at
     * seq 0.
     */
    private List<V2TIMGroupMemberFullInfo> allMembers = new ArrayList<>();

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_team_manage_group_invite);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topbar);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.container);
        emptyView = findViewById(R.id.emptyView);
        footerView = findViewById(R.id.item_add_fans);
        // The footer gets a solid rounded background with an 18dp radius, colored from the theme
        // attribute app_plate_C03.
        footerView.setBackground(DrawableFactory.createSolidRoundDrawable(DensityUtil.dp2px(18f), ThemeUtils.resolveThemeAttr(this, R.attr.app_plate_C03).data));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new FansDecoration());
        // Tapping a row opens that user's profile. Selection state lives in the adapter's
        // GroupMemberHolder items, which confirmSelection reads.
        adapter = new GroupInviteMembersAdapter(this, new GroupInviteMembersAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(int userId) {
                FansActions.openUserCenter(mActivity, userId);
            }
        });
        // Stable ids need the adapter to return a distinct getItemId for each row. Removing the
        // item animator lets appended pages and toggled selections redraw without change
        // animations.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // The same view shows both the empty state and the error state; its retry handler is bound
        // in bindListener.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setItemAnimator(null);

        // One non-cancellable progress dialog is reused by every long action, and its message is
        // overwritten before each show.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an intent the screen toasts and finishes, but the code below still runs with
        // entryType at the field default of 0, which matches none of the mode branches.
        if (getIntent() != null) {
            Intent intent = getIntent();
            // 获取Intent数据
            entryType = intent.getIntExtra(StringDecrypter.decrypt(""), -1);
            includeAdmins = intent.getBooleanExtra(StringDecrypter.decrypt(""), false);
            isOwnerMode = intent.getBooleanExtra(StringDecrypter.decrypt(""), false);
            colorModel = intent.getParcelableExtra(StringDecrypter.decrypt(""));
            groupDetail = (PtwGroupDetailInfoModel) intent.getSerializableExtra(StringDecrypter.decrypt(""));
            adapter.setListType(entryType);
        } else {
            ToastHelper.showToast(ResourceHelper.getString(R.string.invalid_parameter), ToastHelper.ToastType.ERROR);
            finish();
        }
        // Title and right-button text depend on the mode. Owner mode replaces the invite title set
        // just above it.
        if (entryType == 1001) { //邀请群聊
            topBar.setTitle(R.string.invite_group_member);
            if (isOwnerMode) {
                topBar.setTitle(StringDecrypter.decrypt(""));
                topBar.setRightText(ResourceHelper.getString(R.string.sure_send));
            } else {
                topBar.setRightText(ResourceHelper.getString(R.string.send));
            }
        } else {
            topBar.setRightText(ResourceHelper.getString(R.string.button_commit_2));
            if (entryType == 1002) {  //剔除成员
                topBar.setTitle(StringDecrypter.decrypt(""));
            } else if (entryType == 1003) {  //任命管理员
                topBar.setTitle(StringDecrypter.decrypt(""));
            } else if (entryType == 1004) {  //撤销管理员
                topBar.setTitle(StringDecrypter.decrypt(""));
            }
        }
        // The member-management modes hide the footer that opens the search screen for adding more
        // people.
        if (isMemberSelectMode()) {
            footerView.setVisibility(View.GONE);
        }
        // The right text acts as the confirm button in every mode.
        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
        // The autoRefresh call below runs the refresh listener set in bindListener, which loads
        // the first page.
        progressDialog.setMessage(ResourceHelper.getString(R.string.please_wait));
        //加载数据
        refreshLayout.autoRefresh();
    }

    /**
     * Public hook that does the same thing as a pull-to-refresh.
     */
    public void onRefreshRequested() {
        reloadFirstPage();
    }

    @Override
    protected void bindListener() {
        // Load-more continues from the pageIndex or nextSeq left by the previous page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayoutRef) {
                if (isLoading) return;
                loadMembersForType();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayoutRef) {
                reloadFirstPage();
            }
        });
        emptyView.setRetryHandler(() -> reloadFirstPage());
        // The footer opens the search screen. It passes the color model in owner mode and the
        // group detail otherwise.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwnerMode) {
                    InviteGroupMemberSearchActivity.startWithColor(mActivity, true, colorModel);
                } else {
                    InviteGroupMemberSearchActivity.startWithGroup(mActivity, groupDetail);
                }
            }
        });
    }

    /**
     * Resets both cursors and the adapter so the first page replaces the list instead of extending
     * it. Clearing the no-more-data flag re-enables load-more after an earlier list end.
     */
    private void reloadFirstPage() {
        if (isLoading) return;
        pageIndex = 1;
        nextSeq = 0;
        adapter.clearMembers();
        refreshLayout.setNoMoreData(false);
        loadMembersForType();
    }

    /**
     * Starts the screen without expecting a result and without a group detail, carrying only the
     * mode, the owner flag and the color model.
     */
    public static void launchForColorShare(Context context, int entryType, boolean isOwnerMode, BaseColorModel colorModel) {
        Intent i = new Intent(context, GroupInviteMembersActivity.class);
        i.putExtra(StringDecrypter.decrypt(""), entryType);
        i.putExtra(StringDecrypter.decrypt(""), isOwnerMode);
        i.putExtra(StringDecrypter.decrypt(""), colorModel);
        context.startActivity(i);
    }

    /**
     * Starts the screen for a result, carrying the group detail, mode and owner flag. When a chain
     * finishes, the caller's onActivityResult receives RESULT_OK.
     */
    public static void launchForGroupShare(Activity activity, PtwGroupDetailInfoModel groupDetail, int entryType, boolean isOwnerMode, int requestCode) {
        Intent i = new Intent(activity, GroupInviteMembersActivity.class);
        i.putExtra(StringDecrypter.decrypt(""), groupDetail);
        i.putExtra(StringDecrypter.decrypt(""), entryType);
        i.putExtra(StringDecrypter.decrypt(""), isOwnerMode);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Same as launchForGroupShare, but it does not put the owner flag.
     */
    public static void launchForGroupResult(Activity activity, PtwGroupDetailInfoModel groupDetail, int entryType, int requestCode) {
        Intent i = new Intent(activity, GroupInviteMembersActivity.class);
        i.putExtra(StringDecrypter.decrypt(""), groupDetail);
        i.putExtra(StringDecrypter.decrypt(""), entryType);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * True for kick, promote and demote, the modes that work on group members rather than on fans.
     */
    private boolean isMemberSelectMode() {
        return entryType == 1002 || entryType == 1003 || entryType == 1004;
    }

    /**
     * Rebuilds both selection lists from the checked rows. A fan row adds its numeric id as a
     * string plus its BaseUser, and a group row adds its IM user id. The contains checks drop
     * duplicates.
     */
    private void confirmSelection() {
        selectedUserIds.clear();
        selectedUsers.clear();
        currentIndex = -1;
        for (int i = 0; i < adapter.getMembers().size(); i++) {
            // Every adapter item is cast to GroupMemberHolder; an item of any other type would
            // throw ClassCastException here.
            GroupMemberHolder member = (GroupMemberHolder) adapter.getMembers().get(i);
            if (member.isSelected()) {
                String userId = "";
                if (member.getUser() != null) {
                    userId = String.valueOf(member.getUser().getId());
                    if (!selectedUsers.contains(member.getUser())) {
                        selectedUsers.add(member.getUser());
                    }
                } else if (member.getMemberInfo() != null) {
                    userId = member.getMemberInfo().getUserID();
                }
                if (!selectedUserIds.contains(userId)) {
                    selectedUserIds.add(userId);
                }
            }
        }
        // When nothing is checked, the user gets a warning and stays on the screen.
        if (selectedUserIds.size() == 0 && selectedUsers.size() == 0) {
            ToastHelper.showToast(ResourceHelper.getString(R.string.hs_select_user_clear), ToastHelper.ToastType.WARNING);
            return;
        }

        // Type 1001 goes to sharing, and owner mode must pass the IM login check first.
        if (entryType == 1001) { //邀请群聊
            if (isOwnerMode) {
                shareOrLogin();
            } else {
                showInviteDialog();
            }
        } else {
            // Kick and demote ask for confirmation before they start; promote starts at once.
            int btnConfirmId = R.string.btn_ok;
            if (entryType == 1002) { //剔除成员
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setCanceledOnTouchOutside(true);
                builder.setMessageGravity(Gravity.CENTER);
                builder.setMessage(StringDecrypter.decrypt(""));
                builder.setSecondButton(btnConfirmId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (progressDialog != null) {
                            progressDialog.setMessage(ResourceHelper.getString(R.string.wait_moment));
                            progressDialog.show();
                        }
                        kickSelectedMembers();
                    }
                });
                builder.setFirstButton(StringDecrypter.decrypt(""), null);
                builder.create().show();
            } else if (entryType == 1003) { //任命管理员
                if (progressDialog != null) {
                    progressDialog.setMessage(ResourceHelper.getString(R.string.wait_moment));
                    progressDialog.show();
                }
                // Starts with currentIndex at -1, set at the top of this method.
                grantAdminRole();
            } else if (entryType == 1004) { //撤销管理员
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setCanceledOnTouchOutside(true);
                builder.setMessageGravity(Gravity.CENTER);
                builder.setMessage(StringDecrypter.decrypt(""));
                builder.setSecondButton(btnConfirmId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (progressDialog != null) {
                            progressDialog.setMessage(ResourceHelper.getString(R.string.wait_moment));
                            progressDialog.show();
                        }
                        revokeAdminRole();
                    }
                });
                builder.setFirstButton(StringDecrypter.decrypt(""), null);
                builder.create().show();
            }
        }
    }

    //授予管理员
    private void grantAdminRole() {
        // Recursive chain: each call advances the cursor, and the SDK callback re-enters this
        // method whether the role change succeeded or failed. The ids are therefore processed one
        // at a time, in selection order.
        currentIndex++;
        if (currentIndex >= selectedUserIds.size()) {
            // After the last id, fetches the admins from page 0 and sends their numeric ids to the
            // app server through TimApi.updateAdmins. User ids that are not integers are skipped.
            fetchAllMembers(0, new V2TIMCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.cw_set_as_admin_common), StringDecrypter.decrypt("") + errorCode + StringDecrypter.decrypt("") + errorInfo));
                }

                @Override
                public void onSuccess() {
                    List<Integer> ids = new ArrayList<>();
                    for (V2TIMGroupMemberFullInfo full : allMembers) {
                        if (full != null && !TextUtils.isEmpty(full.getUserID())) {
                            try {
                                ids.add(Integer.valueOf(full.getUserID()));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                    RetrofitManager.getInstance()
                            .createApi(TimApi.class)
                            .updateAdmins(AppState2.currentUser.getId(), groupDetail.getGroupId(), ids)
                            .enqueue(new Callback<ResultBase>() {
                                @Override
                                public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {

                                }

                                @Override
                                public void onFailure(Call<ResultBase> call, Throwable t) {

                                }
                            });
                }
            });
            // These lines run as soon as fetchAllMembers is called, not inside its callback. The
            // screen therefore sets its result and closes while the admin fetch and upload are
            // still in progress.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            finishWithResult(null);
            return;
        }
        String memberId = selectedUserIds.get(currentIndex);
        // 300: 管理员
        V2TIMManager.getGroupManager().setGroupMemberRole(groupDetail.getGroupId(), memberId, 300, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                grantAdminRole();
            }

            @Override
            public void onError(int code, String desc) {
                hasError = true;
                grantAdminRole();
            }
        });
    }

    //撤销管理员
    private void revokeAdminRole() {
        // Mirrors grantAdminRole step for step, but sets role 200 (ordinary member) instead of
        // 300. It ends with the same admin-list upload and finish.
        currentIndex++;
        if (currentIndex >= selectedUserIds.size()) {
            fetchAllMembers(0, new V2TIMCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.cw_set_as_admin_common), StringDecrypter.decrypt("") + errorCode + StringDecrypter.decrypt("") + errorInfo));
                }

                @Override
                public void onSuccess() {
                    List<Integer> ids = new ArrayList<>();
                    for (V2TIMGroupMemberFullInfo full : allMembers) {
                        if (full != null && !TextUtils.isEmpty(full.getUserID())) {
                            try {
                                ids.add(Integer.valueOf(full.getUserID()));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                    RetrofitManager.getInstance()
                            .createApi(TimApi.class)
                            .updateAdmins(AppState2.currentUser.getId(), groupDetail.getGroupId(), ids)
                            .enqueue(new Callback<ResultBase>() {
                                @Override
                                public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {

                                }

                                @Override
                                public void onFailure(Call<ResultBase> call, Throwable t) {

                                }
                            });
                }
            });
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            finishWithResult(null);
            return;
        }
        String memberId = selectedUserIds.get(currentIndex);
        // 200: 普通成员
        V2TIMManager.getGroupManager().setGroupMemberRole(groupDetail.getGroupId(), memberId, 200, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                revokeAdminRole();
            }

            @Override
            public void onError(int code, String desc) {
                hasError = true;
                revokeAdminRole();
            }
        });
    }

    //剔除群成员
    private void kickSelectedMembers() {
        // Kicks all selected ids in a single SDK call with no reason text. On success, the size of
        // the per-member result list goes back in the result intent.
        V2TIMManager.getGroupManager().kickGroupMember(groupDetail.getGroupId(), selectedUserIds, null, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> results) {
                progressDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra(StringDecrypter.decrypt(""), results.size());
                finishWithResult(intent);
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the screen stays open, so the selection remains and the user can
                // confirm again.
                progressDialog.dismiss();
                ToastHelper.showToast(desc, ToastHelper.ToastType.ERROR);
            }
        });
    }

    //邀请弹框
    private void showInviteDialog() {
        // The dialog shows the chosen fans. On confirm it builds one group card and sends it to
        // each selected user in turn, followed by the comment when one was entered.
        selectDialog = new InviteToGroupDialog(this, groupDetail, selectedUsers, new InviteToGroupDialog.InviteDialogListener() {
            @Override
            public void onCancel() {
                selectDialog.dismissDialog();
            }

            @Override
            public void onConfirm(String comment) {
                selectDialog.dismissDialog();
                ChatMessageItem messageItem = buildGroupShare();
                showBaseLoadingDialog(false, true, ResourceHelper.getString(R.string.text_forwarding_messages));
                // Resets the cursor so the first send goes to selectedUsers index 0.
                currentIndex = -1;
                sendMessageToNextMember(messageItem.getMessage(), comment);
                selectDialog.dismissDialog();
            }
        });
        selectDialog.showDialog();
    }

    /**
     * Packs the group id and name into the card; the card's groupType field takes the group
     * notice.
     */
    private ChatMessageItem buildGroupShare() {
        GroupShareExtra shareExtra = new GroupShareExtra.Builder()
                .groupId(groupDetail.getGroupId())
                .groupName(groupDetail.getGroupName())
                .groupType(groupDetail.getNotice())
                .build();
        return new GroupShareMessageItem(shareExtra);
    }

    /**
     * Invite chain. The card goes to the user at the cursor, and on success with a comment
     * sendShareToNextMember sends the text to the same user before advancing. With two users and a
     * comment: card to 0, text to 0, card to 1, text to 1, then finish.
     */
    private void sendMessageToNextMember(V2TIMMessage shareMessage, String comment) {
        currentIndex++;
        if (currentIndex >= selectedUsers.size()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            dismissBaseLoadingDialog();
            finishWithResult(null);
            return;
        }
        ChatMessageManager.getInstance().sendMessage2(shareMessage, false, String.valueOf(selectedUsers.get(currentIndex).getId()), null, false, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                // After a success, the next step receives the message object the SDK returned.
                // After a failure, the original message is sent to the next user.
                if (!TextUtils.isEmpty(comment)) {
                    RichTextMessage textMessage = new RichTextMessage(comment);
                    sendShareToNextMember(message, comment, textMessage);
                } else {
                    sendMessageToNextMember(message, comment);
                }
            }

            @Override
            public void onError(int code, String desc) {
                hasError = true;
                sendMessageToNextMember(shareMessage, comment);
            }
        });
    }

    /**
     * Sends the comment to the current user without moving the cursor, then resumes the chain that
     * called it, chosen by isOwnerMode. A failed comment does not set hasError.
     */
    public void sendShareToNextMember(V2TIMMessage shareMessage, String comment, RichTextMessage textMessage) {
        ChatMessageManager.getInstance().sendMessage2(textMessage.getMessage(), false, String.valueOf(selectedUsers.get(currentIndex).getId()), null, false, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                if (isOwnerMode) {
                    forwardMessageToNext(shareMessage, comment);
                } else {
                    sendMessageToNextMember(shareMessage, comment);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (isOwnerMode) {
                    forwardMessageToNext(shareMessage, comment);
                } else {
                    sendMessageToNextMember(shareMessage, comment);
                }
            }
        });
    }

    //构建色卡分享消息
    private ChatMessageItem buildColorShare() {
        // Copies the card id, title and colors from colorModel, so colorModel must be non-null
        // when this runs.
        BaseColorsShareData shareData = new BaseColorsShareData();
        shareData.setCardID(colorModel.getCardID());
        shareData.setTitle(colorModel.getTitle());
        shareData.setColors(colorModel.getLongColors());
        return new BaseColorsShareMessage(shareData);
    }

    //转发
    private void forwardMessageToNext(V2TIMMessage shareMessage, String comment) {
        // Owner-mode counterpart of sendMessageToNextMember: it uses the same cursor and finishes
        // the same way once past the end. It has its own recursion so that the comment step
        // returns here.
        currentIndex++;
        if (currentIndex >= selectedUsers.size()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            dismissBaseLoadingDialog();
            finishWithResult(null);
            return;
        }
        ChatMessageManager.getInstance().sendMessage2(shareMessage, false, String.valueOf(selectedUsers.get(currentIndex).getId()), null, false, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                if (!TextUtils.isEmpty(comment)) {
                    RichTextMessage textMessage = new RichTextMessage(comment);
                    sendShareToNextMember(message, comment, textMessage);
                } else {
                    forwardMessageToNext(message, comment);
                }
            }

            @Override
            public void onError(int code, String desc) {
                hasError = true;
                forwardMessageToNext(shareMessage, comment);
            }
        });
    }

    //登录
    private void requestLogin() {
        // Shows a loading dialog while the login runs. On success it opens the share dialog; on
        // failure it only closes the loading dialog.
        ImLoginManager.getInstance().login(new ImLoginManager.LoginCallback() {
            @Override
            public void onStart() {
                showBaseLoadingDialog(false, false, ResourceHelper.getString(R.string.ready_auto_login_im));
            }

            @Override
            public void onFailed(String message) {
                dismissBaseLoadingDialog();
            }

            @Override
            public void onLoginSuccess() {
                dismissBaseLoadingDialog();
                showShareDialog();
            }
        });
    }

    //分享
    private void shareOrLogin() {
        // Shares at once when IM is logged in. Otherwise it asks first and logs in only if the
        // user accepts.
        if (ImLoginManager.getInstance().isLoggedIn()) {
            showShareDialog();
        } else {
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setTitle(R.string.share_confirm_title);
            builder.setMessage(ResourceHelper.getString(R.string.im_login_before_share));
            builder.setFirstButton(R.string.btn_cancel, null);
            builder.setSecondButton(R.string.action_login, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLogin();
                }
            });
            builder.create().show();
        }
    }

    //显示分享
    private void showShareDialog() {
        // Color share dialog. On confirm it builds the card with buildColorShare and walks
        // selectedUsers through forwardMessageToNext.
        selectDialog = new InviteToGroupDialog(this, 2002, colorModel, selectedUsers, new InviteToGroupDialog.InviteDialogListener() {
            @Override
            public void onCancel() {
                selectDialog.dismissDialog();
            }

            @Override
            public void onConfirm(String comment) {
                selectDialog.dismissDialog();
                ChatMessageItem messageItem = buildColorShare();
                showBaseLoadingDialog(false, true, ResourceHelper.getString(R.string.text_sharing_messages));
                currentIndex = -1;
                forwardMessageToNext(messageItem.getMessage(), comment);
                selectDialog.dismissDialog();
            }
        });
        selectDialog.showDialog();
        // The dialog is shown even when colorModel is null; only this toast warns the user.
        if (colorModel == null) {
            ToastHelper.showToastRes(R.string.invalid_share_content, ToastHelper.ToastType.ERROR);
        }
    }

    /**
     * Common exit for every action. It picks the toast from hasError, always sets RESULT_OK (with
     * the kick-count intent when one is given) and closes the screen.
     */
    private void finishWithResult(Intent intent) {
        if (hasError) {
            ToastHelper.showToast(ResourceHelper.getString(R.string.part_of_operation_failed), ToastHelper.ToastType.ERROR);
        } else {
            ToastHelper.showToast(ResourceHelper.getString(R.string.operation_success), ToastHelper.ToastType.SUCCESS);
        }
        if (intent != null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog so it is not left attached to the window of a destroyed
        // activity.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps each mode to its data source. The SDK member filters 0, 4 and 2 select all members,
     * ordinary members and admins.
     */
    private void loadMembersForType() {
        if (entryType == 1001) {
            loadUserPage();
        } else if (entryType == 1002) {
            loadGroupMembers(0); // 全部成员
        } else if (entryType == 1003) {
            loadGroupMembers(4); // 普通成员
        } else if (entryType == 1004) {
            loadGroupMembers(2); // 管理员
        }
    }

    private void loadUserPage() {
        // Requests page pageIndex, 20 at a time, of the current user's fans.
        RetrofitManager.getInstance().createApi(UserApi.class)
                .getFans(AppState2.currentUser.getId(), AppState2.currentUser.getId(), pageIndex, 20)
                .enqueue(new Callback<UserListResult>() {
                    @Override
                    public void onResponse(Call<UserListResult> call, Response<UserListResult> response) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // With a null response the spinners are stopped and the list is left
                        // unchanged.
                        if (response == null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            isLoading = false;
                            return;
                        }
                        UserListResult body = response.body();

                        if (body != null) {
                            // An empty first page shows the empty view and stops load-more; an
                            // empty later page only stops load-more. pageIndex grows after every
                            // body, so reloading from the start must go through reloadFirstPage.
                            if (pageIndex == 1) {
                                if (body.getUsers() == null || body.getUsers().size() == 0) {
                                    refreshLayout.setLoadmoreFinished(true);
                                    recyclerView.setEmpty();
                                } else {
                                    adapter.addUsers(body);
                                }
                                pageIndex++;
                            } else {
                                if (body.getUsers() == null || body.getUsers().size() == 0) {
                                    refreshLayout.setLoadmoreFinished(true);
                                } else {
                                    adapter.addUsers(body);
                                }
                                pageIndex++;
                            }
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<UserListResult> call, Throwable t) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // A network failure switches the list to the error view, whose retry calls
                        // reloadFirstPage.
                        recyclerView.setError();
                        isLoading = false;
                    }
                });
    }

    private void loadGroupMembers(int filter) {
        // Member pages come from the SDK starting at nextSeq. A returned seq of 0 marks the last
        // page and sets no-more-data.
        V2TIMManager.getGroupManager().getGroupMemberList(groupDetail.getGroupId(), filter, nextSeq,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult memberInfoResult) {
                        if (memberInfoResult != null) {
                            nextSeq = memberInfoResult.getNextSeq();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            if (memberInfoResult.getNextSeq() == 0)
                                refreshLayout.setNoMoreData(true);
                            else
                                refreshLayout.finishLoadMore();
                            List<V2TIMGroupMemberFullInfo> members = memberInfoResult.getMemberInfoList();
                            // Kick mode removes members that cannot be kicked from each page
                            // separately, so a page may add fewer rows than the SDK returned.
                            if (entryType == 1002) {
                                // 排除自己、群主(400)，以及不可踢出时的管理员(300)
                                List<V2TIMGroupMemberFullInfo> excludedMembers = new ArrayList<>();
                                for (V2TIMGroupMemberFullInfo fullInfo : members) {
                                    boolean exclude = String.valueOf(AppState2.currentUser.getId()).equals(fullInfo.getUserID()) || 400 == fullInfo.getRole() || (!includeAdmins && 300 == fullInfo.getRole());
                                    if (exclude) {
                                        excludedMembers.add(fullInfo);
                                    }
                                }
                                members.removeAll(excludedMembers);
                            }
                            adapter.addMembers(members);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // An error sets no-more-data, so loading stops until the next refresh
                        // clears it.
                        ToastHelper.showToast(desc, ToastHelper.ToastType.ERROR);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(true);
                    }
                });
    }

    /**
     * Recursive admin fetch. Each page is appended to allMembers, a nonzero seq fetches the next
     * page, and the callback's onSuccess fires once, when seq comes back as 0. An error on any
     * page goes straight to onError and leaves the pages already collected in allMembers.
     */
    private void fetchAllMembers(long nextSeq, V2TIMCallback callback) {
        if (nextSeq == 0) {
            allMembers.clear();
        }
        // 2: 只拉取管理员
        GroupController.getInstance().fetchGroupMembers(groupDetail.getGroupId(), 2, nextSeq, new GroupController.GroupMemberCallback() {
            @Override
            public void onSuccess2(long nextSeq, List<V2TIMGroupMemberFullInfo> members) {
                allMembers.addAll(members);
                if (nextSeq != 0) {
                    fetchAllMembers(nextSeq, callback);
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onError2(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }
}
