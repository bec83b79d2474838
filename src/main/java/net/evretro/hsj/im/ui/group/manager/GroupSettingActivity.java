/*
 * Shows the settings screen for one IM group and lets the current user pin it, mute it, clear its
 * history, manage members, report it, or leave or dissolve it. Loading runs as a chain of
 * callbacks. initData reads the pin and mute state and calls loadMemberRole, which fetches the
 * user's role. Only then does loadGroupDetail fill the header and hand off to loadGroupMembers,
 * which pages owners, admins and ordinary members into members until updateMemberList lays out one
 * row of avatars. Clicks are refused until the role has loaded, and the role decides which rows
 * and buttons appear. Results come back through SDK callbacks, the presenter response methods,
 * onActivityResult and EventBus; onDestroy releases the shared message list, the EventBus
 * registration and pending requests.
 */
package net.evretro.hsj.im.ui.group.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.ReportActivity;
import app.chat2.ConversationManager;
import net.evretro.hsj.common.ConfigFlags;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import app.im.GroupController;
import app.im.GroupInfoManager;
import net.evretro.idea.events.TextBundle;
import app.data.model.NameHolder;
import app.data.model.LabelHolder;
import net.evretro.hsj.im.adapter.GroupMemberAdapter;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import net.evretro.hsj.im.ui.group.GroupMemberListActivity;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.imgroup.ImGroupDelParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群设置界面
 */
public class GroupSettingActivity extends BaseActivity implements
        ResponseCallback<ResultBase>, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Splits the value into four bytes, XORs each byte with key and joins them again. Each result
     * is masked with 0xFF, so only the key's low byte has any effect and all four bytes get the
     * same XOR. Applying it twice returns the input. The constants passed in below become resource
     * ids this way.
     */
    private static int decodeInt(int encryptedNumber) {
        int key = 0xE19A232;
        int[] bytes = new int[4];
        bytes[0] = (encryptedNumber >> 0) & 0xFF;
        bytes[1] = (encryptedNumber >> 8) & 0xFF;
        bytes[2] = (encryptedNumber >> 16) & 0xFF;
        bytes[3] = (encryptedNumber >> 24) & 0xFF;

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ key;
        }

        return ((bytes[0] & 0xFF) << 0) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }

    /**
     * Stays at the ordinary-member role until loadMemberRole succeeds, so owner-only behaviour
     * such as the dissolve path is off before then.
     */
    private int memberRole = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
    /**
     * The adapter is built on this same list. loadGroupMembers fills it page by page, and
     * updateMemberList cuts it to what fits in one row.
     */
    private List<V2TIMGroupMemberFullInfo> members = new ArrayList<>();
    /**
     * Passed to the invite, removal and management screens. loadGroupDetail fills it, and
     * onDownloadEvent keeps its name, description and face URL current.
     */
    private PtwGroupDetailInfoModel groupDetailModel = new PtwGroupDetailInfoModel();
    private String groupId;

    private TopBar topBar; // actionbar

    private ScrollView scrollView;
    private RelativeLayout groupInfoView;
    private MaskImageView groupAvatarImageView;
    private TextView groupNameTextView;
    private TextView memberCountTextView;
    private TextView descTextView;

    private LinearLayout manageLayout;
    private TextView memberCountTitle;
    private ImageView arrowImageView;

    // members
    private RecyclerView membersRecyclerView;
    private MaskImageView addImageView;
    private RelativeLayout addMemberLayout;
    private MaskImageView delImageView;
    private RelativeLayout delMemberLayout;
    /**
     * Number of avatar-sized button slots that updateMemberList takes off the row width: one for
     * the add button, two when the remove button is also shown for owners and admins.
     */
    private int avatarColumns;
    /**
     * Number of member avatars that fit in the row, as computed by updateMemberList.
     */
    private int maxVisibleCount;

    private LinearLayout extraLayout;
    private LinearLayout managerLayout;
    private RelativeLayout clearHistoryLayout;
    private SwitchCompat pinConversationSwitch;
    private SwitchCompat messageNotifySwitch;
    private TextView exitGroupTextView;
    private RelativeLayout reportLayout;
    private GroupMemberAdapter membersAdapter;
    private int memberCount;
    private NetContract.Presenter presenter;
    private V2TIMGroupInfo groupInfo;
    private String groupName;
    /**
     * Set only when the role query returns an entry; onClick rejects every click while it is
     * false.
     */
    private boolean roleLoaded;

    /**
     * onActivityResult reacts only to deleteRequestCode; results for this invite code fall through
     * to super.
     */
    private int inviteRequestCode = 2001;
    private int deleteRequestCode = 2002;

    /**
     * When true, clearChatRecords clears the group history through clearGroupHistoryMessage; when
     * false it only deletes the messages held in ConfigFlags.messages from local storage. Once set
     * by the clear dialog's checkbox or the exit dialog, it stays true for the life of the screen.
     */
    private boolean clearHistoryMode = false;

    /**
     * Starts the screen for a result, storing the group id under the same extra key that init
     * reads back.
     */
    public static void start(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, GroupSettingActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 当前用户是群的成员，不论是群成员、群管理员、群主都要加载群的资料信息
     */
    private void loadMemberRole() {
        // Starts at one slot for the add button; the owner and admin branches below raise it to
        // two before the member row is measured.
        avatarColumns = 1;
        List<String> userIdList = new ArrayList<>();
        userIdList.add(String.valueOf(AppState2.currentUser.getId()));
        // Asks only for the current user's member entry. Its role sets the exit text, the manager
        // row and avatarColumns, and only then does the detail load begin.
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, userIdList,
                new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
                    // Shadows the outer decodeInt, so resource ids decoded inside this callback
                    // use this key instead.
                    private static int decodeInt(int encryptedNumber) {
                        int key = 0x22205DA3;
                        int[] bytes = new int[4];
                        bytes[0] = (encryptedNumber >> 0) & 0xFF;
                        bytes[1] = (encryptedNumber >> 8) & 0xFF;
                        bytes[2] = (encryptedNumber >> 16) & 0xFF;
                        bytes[3] = (encryptedNumber >> 24) & 0xFF;

                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] = bytes[i] ^ key;
                        }

                        return ((bytes[0] & 0xFF) << 0) |
                                ((bytes[1] & 0xFF) << 8) |
                                ((bytes[2] & 0xFF) << 16) |
                                ((bytes[3] & 0xFF) << 24);
                    }

                    @Override
                    public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                        // The answer can arrive after the screen has started closing, so it stops
                        // before touching any views.
                        if (isFinishing()) return;

                        if (v2TIMGroupMemberFullInfos != null && !v2TIMGroupMemberFullInfos.isEmpty()
                                && v2TIMGroupMemberFullInfos.get(0) != null) {
                            int role = v2TIMGroupMemberFullInfos.get(0).getRole();
                            memberRole = role;
                            roleLoaded = true;

                            if (role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                                // 群主
                                exitGroupTextView.setText(getResources().getString(decodeInt(-592273128)));
                                managerLayout.setVisibility(View.VISIBLE);
                                avatarColumns = 2;
                            } else if (role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                                // 管理员
                                exitGroupTextView.setText(getResources().getString(decodeInt(-592273124)));
                                managerLayout.setVisibility(View.VISIBLE);
                                avatarColumns = 2;
                            } else {
                                // 普通成员
                                exitGroupTextView.setText(getResources().getString(decodeInt(-592273124)));
                                managerLayout.setVisibility(View.GONE);
                            }

                            // Chained here rather than started in parallel so that
                            // updateMemberList measures the row with the final avatarColumns.
                            loadGroupDetail();
                        } else {
                            // An empty answer goes to handleLoadError with code -1 and an empty
                            // message. That shows no toast but still refreshes the buttons and the
                            // adapter.
                            handleLoadError(-1, "");
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        handleLoadError(code, error);
                    }
                });
    }

    /**
     * Cursor into ConfigFlags.messages for deleteLocalMessages; clearChatRecords resets it to zero
     * before each pass.
     */
    private int deleteIndex = 0;

    /**
     * 删除消息内存
     */
    private void deleteLocalMessages(final V2TIMCallback callback) {
        // Walks ConfigFlags.messages one entry at a time, each step started from the previous
        // deletion's callback, and calls callback.onSuccess once the index passes the end or the
        // list is null. Example: with three entries where the second is null, it deletes entry 0,
        // skips entry 1, deletes entry 2, then reports success.
        if (ConfigFlags.messages == null || deleteIndex >= ConfigFlags.messages.size()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Null entries, and entries without a message, are skipped without an SDK call by moving
        // the cursor and recursing straight away.
        if (ConfigFlags.messages.get(deleteIndex) == null || ConfigFlags.messages.get(deleteIndex).getMessage() == null) {
            deleteIndex++;
            deleteLocalMessages(callback);
            return;
        }
        // 从本地存储删除，无论成败都继续处理下一条
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(ConfigFlags.messages.get(deleteIndex).getMessage(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                deleteIndex++;
                deleteLocalMessages(callback);
            }

            @Override
            public void onError(int code, String desc) {
                deleteIndex++;
                deleteLocalMessages(callback);
            }
        });
    }

    /**
     * Clears the whole group history through the SDK. On success it dismisses the loading dialog,
     * and only the user-started clear sets RESULT_OK and shows a success toast. On failure it
     * formats the error code and description into a string resource and shows them.
     */
    private void clearGroupMessages(final boolean finishSetting) {
        V2TIMManager.getMessageManager().clearGroupHistoryMessage(groupId, new V2TIMCallback() {
            // Shadows the outer decodeInt, so resource ids decoded inside this callback use this
            // key instead.
            private static int decodeInt(int encryptedNumber) {
                int key = 0x308EF332;
                int[] bytes = new int[4];
                bytes[0] = (encryptedNumber >> 0) & 0xFF;
                bytes[1] = (encryptedNumber >> 8) & 0xFF;
                bytes[2] = (encryptedNumber >> 16) & 0xFF;
                bytes[3] = (encryptedNumber >> 24) & 0xFF;

                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = bytes[i] ^ key;
                }

                return ((bytes[0] & 0xFF) << 0) |
                        ((bytes[1] & 0xFF) << 8) |
                        ((bytes[2] & 0xFF) << 16) |
                        ((bytes[3] & 0xFF) << 24);
            }

            @Override
            public void onError(int code, String desc) {
                String message = ResourceHelper.getString(decodeInt(1294152685));
                message = String.format(message, StringDecrypter.decrypt("") + code + StringDecrypter.decrypt("") + desc);

                ToastHelper.showMessage(message);
            }

            @Override
            public void onSuccess() {
                dismissBaseLoadingDialog();
                // Setting RESULT_OK tells the caller that the history changed; the silent clear on
                // exit leaves the result untouched.
                if (finishSetting) {
                    setResult(Activity.RESULT_OK);
                    ToastHelper.showToastRes(decodeInt(1294152657), ToastHelper.ToastType.SUCCESS);
                }
            }
        });
    }

    /**
     * 清空聊天记录
     *
     * @param finishSetting 是否显示加载框并提示处理结果
     */
    private void clearChatRecords(final boolean finishSetting) {
        // The loading dialog appears only for the user-started clear; the clear triggered by
        // exiting the group runs silently.
        if (finishSetting) {
            showBaseLoadingDialog(false, false,
                    ResourceHelper.getString(decodeInt(1294152661)));
        }
        if (clearHistoryMode) {
            clearGroupMessages(finishSetting);
        } else {
            // Restarts from the first stored message, because a previous pass leaves the cursor at
            // the end of the list.
            deleteIndex = 0;
            deleteLocalMessages(new V2TIMCallback() {
                // Shadows the outer decodeInt, so resource ids decoded inside this callback use
                // this key instead.
                private static int decodeInt(int encryptedNumber) {
                    int key = 0x79049CFB;
                    int[] bytes = new int[4];
                    bytes[0] = (encryptedNumber >> 0) & 0xFF;
                    bytes[1] = (encryptedNumber >> 8) & 0xFF;
                    bytes[2] = (encryptedNumber >> 16) & 0xFF;
                    bytes[3] = (encryptedNumber >> 24) & 0xFF;

                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = bytes[i] ^ key;
                    }

                    return ((bytes[0] & 0xFF) << 0) |
                            ((bytes[1] & 0xFF) << 8) |
                            ((bytes[2] & 0xFF) << 16) |
                            ((bytes[3] & 0xFF) << 24);
                }

                @Override
                public void onSuccess() {
                    // Once every message has been handled, the shared list is emptied and set to
                    // null, so later passes and onDestroy find nothing to delete.
                    if (ConfigFlags.messages != null) {
                        ConfigFlags.messages.clear();
                        ConfigFlags.messages = null;
                    }
                    dismissBaseLoadingDialog();
                    if (finishSetting) {
                        setResult(Activity.RESULT_OK);
                        ToastHelper.showToastRes(decodeInt(-2064975336), ToastHelper.ToastType.SUCCESS);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    dismissBaseLoadingDialog();
                    if (finishSetting) {
                        ToastHelper.showToastRes(decodeInt(-2064973962), ToastHelper.ToastType.ERROR);
                    }
                }
            });
        }

    }

    /**
     * Sends the dissolve request through the presenter; the result comes back in onSuccess or
     * onFailure, where only responses whose param code is 111003 are acted on.
     */
    private void deleteGroup() {
        ImGroupDelParam param = new ImGroupDelParam(groupId);
        presenter.get(param);
    }

    /**
     * The owner gets a different warning text, and confirming then dissolves the group instead of
     * quitting it. The dismiss button has no listener, so it only closes the dialog.
     */
    private void showExitGroupDialog() {
        String tip = ResourceHelper.getString(decodeInt(1294151920));
        boolean isGroupOwner = memberRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
        if (isGroupOwner) {
            tip = ResourceHelper.getString(decodeInt(1294151820));
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setMessage(tip);
        builder.setSecondButton(decodeInt(1294153099), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出群组
                if (isGroupOwner) {
                    // 群主，解散群组
                    deleteGroup();
                } else {
                    // 非群主，直接退出群组
                    quitGroup();
                }
                // 从群聊记录清除当前会话
                clearHistoryMode = true;
                // clearHistoryMode is set first, so this runs the SDK group-history clear without
                // a loading dialog or a toast.
                clearChatRecords(false);
            }
        });
        builder.setFirstButton(decodeInt(1294152385), null);
        CommonDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Paging cursor for getGroupMemberList, shared across the recursive calls; each switch to a
     * new role filter resets it to zero first.
     */
    private long nextSeq = 0;

    /**
     * Loads members in three phases, owners then admins then ordinary members, following nextSeq
     * within a phase. It stops once members holds 20 or more. Example: one owner, three admins
     * with nextSeq 0, then a first page of 30 ordinary members gives 34, which reaches 20 and
     * calls updateMemberList.
     */
    private void loadGroupMembers(final int role) {
        V2TIMManager.getGroupManager()
                .getGroupMemberList(groupDetailModel.getGroupId(), role, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        if (v2TIMGroupMemberInfoResult != null) {
                            if (v2TIMGroupMemberInfoResult.getMemberInfoList() != null) {
                                members.addAll(v2TIMGroupMemberInfoResult.getMemberInfoList());
                            }

                            // The owner phase moves on to admins without looking at its own
                            // nextSeq.
                            if (role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER) {
                                // 加载管理员
                                nextSeq = 0;
                                loadGroupMembers(V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN);
                            } else if (role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN) {
                                // The cap is checked only after a whole page has been added, so
                                // members can go past 20; updateMemberList trims the list to the
                                // visible count later.
                                if (members.size() >= 20) {
                                    updateMemberList(); // 界面已显示满员，不再加载了

                                } else {
                                    // A nextSeq of 0 means this filter has no more pages, so
                                    // loading moves on to ordinary members.
                                    if (v2TIMGroupMemberInfoResult.getNextSeq() == 0) {
                                        // 加载普通成员
                                        nextSeq = 0;
                                        loadGroupMembers(V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON);
                                    } else {
                                        // 加载不完整，继续加载
                                        nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                                        loadGroupMembers(role);
                                    }
                                }
                            } else {
                                if (members.size() >= 20) {
                                    updateMemberList(); // 界面已显示满员，不再加载了

                                } else {
                                    // The ordinary-member phase is the last one, so an exhausted
                                    // cursor ends loading and shows the row.
                                    if (v2TIMGroupMemberInfoResult.getNextSeq() == 0) {
                                        updateMemberList(); // 加载完毕，更新界面
                                    } else {
                                        // 加载不完整，继续加载
                                        nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                                        loadGroupMembers(role);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Any failed page goes to the shared error path, which keeps the members
                        // added so far.
                        handleLoadError(code, error);
                    }
                });
    }

    /**
     * Fetches the group info, copies fields from it into groupDetailModel, fills the header, then
     * starts the member load from the owner filter. A missing result goes to handleLoadError with
     * the callback's code and message.
     */
    private void loadGroupDetail() {
        GroupInfoManager.getInstance().fetchGroupInfo(groupId, new GroupInfoManager.GroupInfoCallback() {
            // Shadows the outer decodeInt, so resource ids decoded inside this callback use this
            // key instead.
            private static int decodeInt(int encryptedNumber) {
                int key = 0x1715BC65;
                int[] bytes = new int[4];
                bytes[0] = (encryptedNumber >> 0) & 0xFF;
                bytes[1] = (encryptedNumber >> 8) & 0xFF;
                bytes[2] = (encryptedNumber >> 16) & 0xFF;
                bytes[3] = (encryptedNumber >> 24) & 0xFF;

                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = bytes[i] ^ key;
                }

                return ((bytes[0] & 0xFF) << 0) |
                        ((bytes[1] & 0xFF) << 8) |
                        ((bytes[2] & 0xFF) << 16) |
                        ((bytes[3] & 0xFF) << 24);
            }

            @Override
            public void onResult(List<V2TIMGroupInfoResult> groupInfoList, int errCode, String errMsg) {
                if (groupInfoList != null && groupInfoList.size() > 0 && groupInfoList.get(0) != null
                        && groupInfoList.get(0).getGroupInfo() != null) {
                    groupInfo = groupInfoList.get(0).getGroupInfo();
                    groupDetailModel.setGroupId(groupId);
                    groupDetailModel.setGroupName(groupInfo.getGroupName());
                    groupDetailModel.setFaceUrl(groupInfo.getFaceUrl());
                    groupDetailModel.setOwner(groupInfo.getIntroduction());
                    groupDetailModel.setMemberCount(groupInfo.getGroupAddOpt());
                    groupDetailModel.setUpdateTime(groupInfo.getMemberCount());
                    groupDetailModel.setCreateTime(groupInfo.getMemberMaxCount());
                    groupDetailModel.setNotice(groupInfo.getGroupType());

                    groupName = groupInfo.getGroupName();

                    // Glide shows the default avatar as placeholder, as error image and as
                    // thumbnail, each cropped to a circle, while the face URL loads.
                    try {
                        int defaultAvatar = decodeInt(443245951);
                        RequestOptions options = new RequestOptions()
                                .fitCenter()
                                .placeholder(defaultAvatar)
                                .error(defaultAvatar)
                                .transform(new CircleCropTransformation());
                        RequestBuilder thumbnailRequest = GlideUtil.requestWithContext(mActivity)
                                .load(defaultAvatar).apply(options.circleCrop());
                        GlideUtil.requestWithContext(mActivity)
                                .load(groupInfo.getFaceUrl()).apply(options.circleCrop()).thumbnail(thumbnailRequest).into(groupAvatarImageView);
                        groupNameTextView.setText(groupInfo.getGroupName());
                        descTextView.setText(groupInfo.getIntroduction());
                        // Shows the current member count and the maximum count joined by a
                        // decrypted separator.
                        memberCountTextView.setText(groupInfo.getMemberCount() + StringDecrypter.decrypt("") + groupInfo.getMemberMaxCount());
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }

                    // Emptied before loading so that a repeated detail load does not add members
                    // twice.
                    members.clear();

                    loadGroupMembers(V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER); // 从群主开始加载成员
                } else {
                    handleLoadError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Shared failure path for the role, detail and member loads, and it does nothing once the
     * screen is finishing. Code 10007 gets a fixed toast only. Any other code shows the SDK
     * message when it is not empty, then refreshes the buttons and the adapter so the screen shows
     * whatever had loaded.
     */
    private void handleLoadError(int code, String error) {
        if (isFinishing()) return;

        dismissBaseLoadingDialog();
        if (code == 10007) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        } else {
            if (!TextUtils.isEmpty(error)) {
                ToastHelper.showToast(error, ToastHelper.ToastType.ERROR);
            }
            updateButtonVisibility();
            membersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 群成员数加载到内存，可以显示界面了
     */
    private void updateMemberList() {
        // The scroll view was hidden in initView and appears only here, once members are ready.
        scrollView.setVisibility(View.VISIBLE);
        memberCount = members.size();

        memberCountTitle.setText(memberCount + StringDecrypter.decrypt(""));

        // Example, taking 57dp as 171px, 40dp as 120px and 12dp as 36px on a 1080px screen with
        // avatarColumns 1: visibleWidth = 1080 - (120 + 171) = 789.
        int screenWidth = DisplayUtils.getScreenWidth(mActivity);
        int avatarSize = DisplayUtils.dpToPx(57.0F);
        int visibleWidth = screenWidth - (DisplayUtils.dpToPx(40.0F) + avatarColumns * avatarSize);

        // 计算一行能容纳的头像个数
        maxVisibleCount = 2;
        int startMargin = DisplayUtils.dpToPx(12.0F);
        int usedWidth = avatarSize * maxVisibleCount;
        // With visibleWidth 789, the loop tests counts 2, 3 and 4 (342-36, 513-36, 684-36, all
        // below 789) and stops at 5 (855-36 = 819). Stepping back one leaves 4 avatars, the last
        // count that fit.
        while (usedWidth - startMargin < visibleWidth) {
            maxVisibleCount++;
            usedWidth = maxVisibleCount * avatarSize;
            startMargin = DisplayUtils.dpToPx(12.0F);
        }
        maxVisibleCount -= 1;

        // Replaces members with a view of its first maxVisibleCount entries, so the adapter never
        // gets more avatars than the row holds.
        if (memberCount > maxVisibleCount) {
            members = members.subList(0, maxVisibleCount);
        }

        membersAdapter.updateMembers(members);

        updateButtonVisibility();
        dismissBaseLoadingDialog();
    }

    /**
     * Everyone gets the add button. Owners and admins also get the remove button, and only the
     * owner gets the manager row forced visible here; for an admin that row keeps whatever
     * loadMemberRole set.
     */
    private void updateButtonVisibility() {
        if (memberRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER
                || memberRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            if (memberRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                managerLayout.setVisibility(View.VISIBLE);
            }
            delMemberLayout.setVisibility(View.VISIBLE);
        } else {
            managerLayout.setVisibility(View.GONE);
            delMemberLayout.setVisibility(View.GONE);
        }
        addMemberLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only failures whose param code is 111003 are shown, as a string resource joined with the API
     * message, or with an empty string when the message is null.
     */
    @Override
    public void onFailure(IParam param, ApiException error) {
        if (111003 == param.code()) {
            String message = String.format(StringDecrypter.decrypt(""), ResourceHelper.getString(decodeInt(1294151822)),
                    error.getErrorMessage() == null ? "" : error.getErrorMessage());
            ToastHelper.showToast(message, ToastHelper.ToastType.ERROR);
        }
    }

    /**
     * The activity itself listens to both switches and every row, and onClick and onCheckedChanged
     * dispatch by view id. It needs initView to have bound these views first.
     */
    @Override
    protected void bindListener() {
        // 置顶聊天
        pinConversationSwitch.setOnCheckedChangeListener(this);

        // 消息免打扰
        messageNotifySwitch.setOnCheckedChangeListener(this);

        // 删除并退出该群
        exitGroupTextView.setOnClickListener(this);

        // 邀请成员
        addMemberLayout.setOnClickListener(this);
        delMemberLayout.setOnClickListener(this);

        managerLayout.setOnClickListener(this);

        // 举报
        reportLayout.setOnClickListener(this);

        manageLayout.setOnClickListener(this);

        // 清空聊天记录
        clearHistoryLayout.setOnClickListener(this);
    }

    /**
     * Reads the group id from the starting intent. An empty id only produces a toast; the loads
     * that follow still run with it.
     */
    @Override
    protected void init() {
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra(StringDecrypter.decrypt(""));
        }
        if (TextUtils.isEmpty(groupId)) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Nested scrolling is off so the row does not compete with the surrounding ScrollView.
        membersRecyclerView.setNestedScrollingEnabled(false);
        // Horizontal layout that refuses to scroll, so the row never scrolls and the trimming in
        // updateMemberList decides what is seen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        membersRecyclerView.setLayoutManager(layoutManager);
        membersRecyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dpToPx(12.0F)));
        // Opens the user center for a tapped member. Ids equal to either of the two decrypted
        // values are ignored, and a non-numeric id throws from parseInt, which the catch absorbs.
        membersAdapter = new GroupMemberAdapter(this, members, new GroupMemberAdapter.MemberClickListener() {
            @Override
            public void onMemberClick(String id) {
                try {
                    if (id != null && !id.equals(StringDecrypter.decrypt(""))
                            && !id.equals(StringDecrypter.decrypt(""))) {
                        FansActions.openUserCenter(mActivity, Integer.parseInt(id));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        membersRecyclerView.setAdapter(membersAdapter);

        // 获取“置顶聊天”、“消息免打扰”状态
        String groupIds = ConversationManager.getInstance().formatGroupId(groupId);
        V2TIMManager.getConversationManager()
                .getConversation(groupIds, new V2TIMValueCallback<V2TIMConversation>() {
                    @Override
                    public void onSuccess(V2TIMConversation v2TIMConversation) {
                        if (v2TIMConversation != null) {
                            pinConversationSwitch.setChecked(v2TIMConversation.isPinned());
                            // The do-not-disturb switch shows as on for any receive option other
                            // than 0. These setChecked calls go through the listeners if
                            // bindListener has already attached them.
                            messageNotifySwitch.setChecked(v2TIMConversation.getRecvOpt() != 0);
                        } else {
                            // Without a conversation the switches cannot be shown, so the screen
                            // closes.
                            ToastHelper.showMessage(StringDecrypter.decrypt(""));
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        ToastHelper.showMessage(StringDecrypter.decrypt("") + code + StringDecrypter.decrypt("") + error);
                        finish();
                    }
                });

        // The loading dialog stays up until updateMemberList or handleLoadError dismisses it.
        showBaseLoadingDialog();
        loadMemberRole();
    }

    @Override
    protected void initView() {
        // Binds every view this screen uses. initData and bindListener dereference these fields,
        // so this must run before them.
        topBar = findViewById(decodeInt(1295726687));
        scrollView = findViewById(decodeInt(1295727194));
        scrollView.setVisibility(View.GONE); // 加载完群资料后，才显示

        groupInfoView = findViewById(R.id.groupInfo_View);
        groupAvatarImageView = findViewById(R.id.group_avatar_imageview);
        groupNameTextView = findViewById(R.id.group_name_textview);
        memberCountTextView = findViewById(R.id.group_member_count_textview);
        descTextView = findViewById(R.id.group_desc_text_view);

        manageLayout = findViewById(decodeInt(1295726528));
        memberCountTitle = findViewById(decodeInt(1295726529));
        arrowImageView = findViewById(decodeInt(1295726539));

        membersRecyclerView = findViewById(decodeInt(1295726538));
        addMemberLayout = findViewById(R.id.add_member_relativelaout);
        // The add and remove buttons get a solid background whose colour comes from a theme
        // attribute resolved against this activity.
        addMemberLayout.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(50.0F), ThemeUtils.resolveThemeAttr(GroupSettingActivity.this, decodeInt(1295396978)).data));
        addImageView = findViewById(R.id.add_imageview);
        delMemberLayout = findViewById(R.id.del_member_relativelaout);
        delMemberLayout.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(50.0F), ThemeUtils.resolveThemeAttr(GroupSettingActivity.this, decodeInt(1295396978)).data));
        delImageView = findViewById(R.id.del_imageview);

        managerLayout = findViewById(decodeInt(1295726548));

        extraLayout = findViewById(decodeInt(1295725693));
        pinConversationSwitch = findViewById(decodeInt(1295727432));
        messageNotifySwitch = findViewById(decodeInt(1295727455));
        reportLayout = findViewById(decodeInt(1295726047));
        exitGroupTextView = findViewById(R.id.exit_group_textview);

        clearHistoryLayout = findViewById(R.id.clear_RelativeLayout);
    }

    /**
     * The dissolve request succeeded. It shows a toast and deletes the conversation. If that
     * works, it posts LabelHolder and NameHolder events with the conversation and group ids,
     * resets the pin and receive options, and closes. If it fails, it closes straight away.
     */
    @Override
    public void onSuccess(IParam param, ResultBase result) {
        if (111003 == param.code()) {
            ToastHelper.showToast(ResourceHelper.getString(decodeInt(1294151823)), ToastHelper.ToastType.SUCCESS);

            // 在上层移除当前会话
            String conId = ConversationManager.getInstance().formatGroupId(groupId);

            V2TIMManager.getConversationManager()
                    .deleteConversation(conId, new V2TIMCallback() {

                        @Override
                        public void onError(int i, String s) {
                            // The screen closes even if the conversation could not be deleted,
                            // because the group is already gone.
                            GroupSettingActivity.this.finish();
                        }

                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new LabelHolder(conId));
                            EventBus.getDefault().post(new NameHolder(groupId));

                            ConversationManager.getInstance().pinConversation(conId, false, null);
                            ConversationManager.getInstance().setGroupReceiveOpt(conId, false, null);

                            GroupSettingActivity.this.finish();
                        }
                    });
        }
    }

    /**
     * Handles only an OK result from the member-removal screen; the caller's extra holds the
     * number removed, and 0 is used when it is absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK && (requestCode == deleteRequestCode)) {
            if (data != null && groupInfo != null) {
                int deleteCount = data.getIntExtra(StringDecrypter.decrypt(""), 0);
                // Example: 10 members with 3 removed gives 7; a removed count larger than the
                // member count is clamped to 0.
                int curCount = Math.max(0, groupInfo.getMemberCount() - deleteCount);
                // Broadcasts the updated group info; this activity also receives it in
                // onDownloadEvent.
                EventBus.getDefault().post(new TextBundle(groupInfo.getGroupID(), groupInfo.getGroupName(),
                        groupInfo.getIntroduction(), groupInfo.getFaceUrl(), curCount));
                memberCountTextView.setText(curCount
                        + StringDecrypter.decrypt("") + groupInfo.getMemberMaxCount());
            }

            // 加载群成员
            nextSeq = 0;
            members.clear();
            loadGroupMembers(V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER); // 从群主开始加载成员
        }
        // super is called for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each switch change sends its request at once. On failure the listener is detached, the
     * switch flipped back and the listener attached again, so reverting does not send a second
     * request.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String conversationId = ConversationManager.getInstance().formatGroupId(groupId);
        // The switch is identified by comparing its id with the same decoded id used to bind it in
        // initView.
        if (buttonView.getId() == decodeInt(1295727432)) {
            // 置顶聊天
            ConversationManager.getInstance().pinConversation(conversationId, isChecked, new V2TIMCallback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int i, String s) {
                    GroupSettingActivity.this.pinConversationSwitch.setOnCheckedChangeListener(null);
                    ToastHelper.showMessage(StringDecrypter.decrypt(isChecked ? "" : "") + i
                            + StringDecrypter.decrypt("") + s);
                    GroupSettingActivity.this.pinConversationSwitch.setChecked(!isChecked);
                    GroupSettingActivity.this.pinConversationSwitch.setOnCheckedChangeListener(GroupSettingActivity.this);
                }
            });

        } else if (buttonView.getId() == decodeInt(1295727455)) {
            // 消息免打扰
            ConversationManager.getInstance().setGroupReceiveOpt(groupId, isChecked, new V2TIMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int i, String s) {
                    GroupSettingActivity.this.messageNotifySwitch.setOnCheckedChangeListener(null);
                    ToastHelper.showMessage(StringDecrypter.decrypt("") + i + StringDecrypter.decrypt("") + s);
                    GroupSettingActivity.this.messageNotifySwitch.setChecked(!isChecked);
                    GroupSettingActivity.this.messageNotifySwitch.setOnCheckedChangeListener(GroupSettingActivity.this);
                }
            });
        }
    }

    /**
     * Quits the group through GroupController. Success shows a toast, deletes the conversation
     * and, when that works, posts the same events and resets the same options as the dissolve path
     * before closing. Failure shows the SDK message and leaves the screen open.
     */
    private void quitGroup() {
        GroupController.getInstance().quitGroup3(groupId, new V2TIMCallback() {
            // Shadows the outer decodeInt, so resource ids decoded inside this callback use this
            // key instead.
            private static int decodeInt(int encryptedNumber) {
                int key = 0x3CE8C3F1;
                int[] bytes = new int[4];
                bytes[0] = (encryptedNumber >> 0) & 0xFF;
                bytes[1] = (encryptedNumber >> 8) & 0xFF;
                bytes[2] = (encryptedNumber >> 16) & 0xFF;
                bytes[3] = (encryptedNumber >> 24) & 0xFF;

                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = bytes[i] ^ key;
                }

                return ((bytes[0] & 0xFF) << 0) |
                        ((bytes[1] & 0xFF) << 8) |
                        ((bytes[2] & 0xFF) << 16) |
                        ((bytes[3] & 0xFF) << 24);
            }

            @Override
            public void onSuccess() {
                ToastHelper.showToast(GroupSettingActivity.this.getResources().getString(decodeInt(-1897860304)), ToastHelper.ToastType.SUCCESS);

                // 在上层移除当前会话
                String conversationId = ConversationManager.getInstance().formatGroupId(groupId);

                V2TIMManager.getConversationManager()
                        .deleteConversation(conversationId, new V2TIMCallback() {

                            @Override
                            public void onError(int i, String s) {
                                GroupSettingActivity.this.finish();
                            }

                            @Override
                            public void onSuccess() {
                                EventBus.getDefault().post(new LabelHolder(conversationId));
                                EventBus.getDefault().post(new NameHolder(groupId));

                                ConversationManager.getInstance().pinConversation(conversationId, false, null);
                                ConversationManager.getInstance().setGroupReceiveOpt(conversationId, false, null);

                                GroupSettingActivity.this.finish();
                            }
                        });
            }

            @Override
            public void onError(int errCode, String s) {
                ToastHelper.showToast(s, ToastHelper.ToastType.ERROR);
            }
        });
    }

    /**
     * Every click is rejected with a toast until the role has loaded, because the targets depend
     * on memberRole.
     */
    @Override
    public void onClick(View v) {
        if (!roleLoaded) {
            ToastHelper.showToast(getResources().getString(decodeInt(1294151870)), ToastHelper.ToastType.ERROR);
            return;
        }
        switch (v.getId()) {
            case R.id.member_count_linearlayout:
                // 群成员列表
                GroupMemberListActivity.launch(mActivity, groupId);
                break;
            case R.id.add_member_relativelaout:
                // 添加群成员
                GroupInviteMembersActivity.launchForGroupResult(this, groupDetailModel,
                        1001, inviteRequestCode);
                break;
            case R.id.del_member_relativelaout:
                // 删除群成员
                GroupInviteMembersActivity.launchForGroupShare(this, groupDetailModel,
                        1002, memberRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER, deleteRequestCode);
                break;
            case R.id.manage_linearlayout:
                // 群管理
                GroupManagerActivity.start(this, groupDetailModel, memberRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
                break;
            case R.id.exit_group_textview:
                showExitGroupDialog();
                break;
            case R.id.report_RelativeLayout:
                // 举报
                ReportActivity.start(this, 7, groupName, groupId, true);
                break;
            case R.id.clear_RelativeLayout:
                // 清空聊天记录
                CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                builder.setTitle(decodeInt(1294151872));
                builder.setMessage(decodeInt(1294151919));
                builder.setFirstButton(decodeInt(1294152385), null);
                builder.setCheckBox(decodeInt(1294152673), new Runnable() {
                    @Override
                    public void run() {
                        clearHistoryMode = true;
                    }
                });
                builder.setSecondButton(decodeInt(1294153099), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearChatRecords(true);
                    }
                });
                CommonDialog dialog = builder.create();
                dialog.show();
                break;
        }
    }

    /**
     * Empties and nulls the shared message list, undoes the EventBus registration from
     * setActiContentView, and cancels presenter requests still pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ConfigFlags.messages != null) {
            ConfigFlags.messages.clear();
            ConfigFlags.messages = null;
        }

        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.cancelAll();
        }
    }

    /**
     * Receives group edits, including the one this screen posts after removing members. It copies
     * subtitle into the name, summary into the description and hint into the face URL, then
     * reloads the avatar with the same circle-cropped fallback as loadGroupDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(TextBundle textBundle) {
        if (textBundle != null) {
            groupDetailModel.setGroupName(textBundle.subtitle);
            groupDetailModel.setOwner(textBundle.summary);
            groupDetailModel.setFaceUrl(textBundle.hint);

            groupNameTextView.setText(groupDetailModel.getGroupName());
            descTextView.setText(groupDetailModel.getOwner());

            try {
                int defaultGroupAvatar = decodeInt(1295790632);
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .placeholder(defaultGroupAvatar)
                        .error(defaultGroupAvatar)
                        .transform(new CircleCropTransformation());
                RequestBuilder thumbnailRequest = GlideUtil.requestWithContext(mActivity)
                        .load(defaultGroupAvatar).apply(options.circleCrop());
                GlideUtil.requestWithContext(mActivity)
                        .load(groupDetailModel.getFaceUrl()).apply(options.circleCrop()).thumbnail(thumbnailRequest).into(groupAvatarImageView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the layout, creates the presenter that deleteGroup uses, and registers for the
     * TextBundle events handled in onDownloadEvent.
     */
    @Override
    protected void setActiContentView() {
        setContentView(decodeInt(1295921746));
        presenter = new NetPresenter(this);
        EventBus.getDefault().register(this);
    }

    /**
     * 成员头像之间的间距，第一项左侧不留间距
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Shadows the outer decodeInt, so resource ids decoded inside this class use this key
         * instead.
         */
        private static int decodeInt(int encryptedNumber) {
            int key = 0x7562F98F;
            int[] bytes = new int[4];
            bytes[0] = (encryptedNumber >> 0) & 0xFF;
            bytes[1] = (encryptedNumber >> 8) & 0xFF;
            bytes[2] = (encryptedNumber >> 16) & 0xFF;
            bytes[3] = (encryptedNumber >> 24) & 0xFF;

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = bytes[i] ^ key;
            }

            return ((bytes[0] & 0xFF) << 0) |
                    ((bytes[1] & 0xFF) << 8) |
                    ((bytes[2] & 0xFF) << 16) |
                    ((bytes[3] & 0xFF) << 24);
        }

        /**
         * Gap in pixels placed to the left of each avatar after the first.
         */
        private int spacing;

        public SpacesItemDecoration(int space) {
            this.spacing = space;
        }

        /**
         * Every item gets a left gap of spacing and no other offset, except the item at adapter
         * position 0, which sits flush. Example: with spacing 36px, items 1, 2 and 3 each start
         * 36px after the previous one.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = 0;
            outRect.bottom = 0;
            outRect.top = 0;

            if (parent.getChildPosition(view) == 0) {
                outRect.left = 0;
            }
        }
    }
}
