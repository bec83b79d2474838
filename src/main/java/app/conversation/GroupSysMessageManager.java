/*
 * Keeps a per-user, file-backed log of group system events and reacts to IM SDK group callbacks.
 * initForCurrentUser registers groupListener and loads the current user's GroupSysMessage from its
 * app file. Listener callbacks then post events through EventDispatcher, append to exitedGroupIds,
 * push a text tip to tipListener, or call addSysMessageItem, which fetches group info and updates
 * the in-memory log and unread count. saveSysMessages writes the log back only when it is marked
 * changed. loadSysMessages must run before any recording callback fires, because addSysMessageItem
 * dereferences sysMessage.
 */
package app.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTopicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.model.GroupSysMessage;
import net.evretro.draw.utils.FileHelper;

import app.data.model.LabeledFlag;
import app.data.model.ToggleLabel;

import chat.message.ChatMessageItem;
import chat.message.TextMessageItem2;

import app.im.GroupHelper;
import app.im.GroupInfoManager;

import app.chat2.ChatMessageManager;

import app.util3.JsonUtils;

import app.event.EventDispatcher;

import app.AppState2;

import logging.Logger;

import app.text.TextCodec;

public class GroupSysMessageManager {
    /**
     * Volatile so the unlocked check in getInstance never sees a partly constructed manager.
     */
    public static volatile GroupSysMessageManager instance;
    public final String logTag = GroupSysMessageManager.class.getSimpleName();

    /**
     * Receives REST custom data as tip messages; while null, such data is only logged.
     */
    public SystemTipListener tipListener;
    /**
     * The loaded user's unread count, item list and applicant list; replaced on each
     * loadSysMessages call.
     */
    public GroupSysMessage sysMessage;
    /**
     * Stays -1 until loadSysMessages runs; it names the file saveSysMessages writes to.
     */
    public int userId = -1;
    public static GroupSysMessageManager getInstance(){
        if (instance == null) {
            synchronized (GroupSysMessageManager.class) {
                if (instance == null) {
                    instance = new GroupSysMessageManager();
                }
            }
        }
        return instance;
    }
    /**
     * Static and shared; group IDs are appended on recycling, dismissal, or when the current user
     * is kicked. Entries are not deduplicated, so one group can appear more than once.
     */
    public static ArrayList<String> exitedGroupIds = new ArrayList<>();
    public V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberEnter(groupID, memberList);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            super.onMemberLeave(groupID, member);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }

        @Override
        public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberInvited(groupID, opUser, memberList);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            // The invitation is recorded only if the current user is among memberList; see
            // handleMembersChange.
            handleMembersChange(12, groupID, opUser, memberList, null);
        }

        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberKicked(groupID, opUser, memberList);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            handleMembersChange(4, groupID, opUser, memberList, null);
        }

        @Override
        public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> v2TIMGroupMemberChangeInfoList) {
            super.onMemberInfoChanged(groupID, v2TIMGroupMemberChangeInfoList);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            handleMembersChange(16, groupID, null, null, v2TIMGroupMemberChangeInfoList);
        }

        @Override
        public void onAllGroupMembersMuted(String groupID, boolean isMute) {
            super.onAllGroupMembersMuted(groupID, isMute);
            //全员禁言
            EventDispatcher.getInstance().post(new ToggleLabel(isMute, groupID));
        }

        @Override
        public void onReceiveJoinApplication(String groupID, V2TIMGroupMemberInfo member, String opReason) {
            super.onReceiveJoinApplication(groupID, member, opReason);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            // Type 1 never adds an item; addSysMessageItem only raises the unread count, once per
            // applicant ID.
            recordGroupEventWithText(1, groupID, member, null, null, opReason);
        }

        @Override
        public void onApplicationProcessed(String groupID, V2TIMGroupMemberInfo opUser, boolean isAgreeJoin, String opReason) {
            super.onApplicationProcessed(groupID, opUser, isAgreeJoin, opReason);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            // An accepted application is recorded as type 2 and a rejected one as type 3.
            addSysMessageItem(isAgreeJoin ? 2 : 3, groupID, opUser, null, null, opReason, isAgreeJoin);
        }

        @Override
        public void onQuitFromGroup(String groupID) {
            super.onQuitFromGroup(groupID);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }

        @Override
        public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
            super.onGroupRecycled(groupID, opUser);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            // Unread is cleared, the group is marked exited and a LabeledFlag with true is posted
            // first; the log entry is added last, inside the group-info fetch callback.
            ChatMessageManager.getInstance().clearConversationUnread(null, groupID, null);
            exitedGroupIds.add(groupID);
            EventDispatcher.getInstance().post(new LabeledFlag(groupID, true));
            recordGroupEvent(11, groupID, opUser, null, null);
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            super.onGroupDismissed(groupID, opUser);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            // Same steps as onGroupRecycled; only the recorded type differs, 5 here and 11 there.
            ChatMessageManager.getInstance().clearConversationUnread(null, groupID, null);
            exitedGroupIds.add(groupID);
            EventDispatcher.getInstance().post(new LabeledFlag(groupID, true));
            recordGroupEvent(5, groupID, opUser, null, null);
        }

        @Override
        public void onGrantAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onGrantAdministrator(groupID, opUser, memberList);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + groupID);
            handleMembersChange(9, groupID, opUser, memberList, null);
        }

        @Override
        public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onRevokeAdministrator(groupID, opUser, memberList);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + groupID);
            handleMembersChange(10, groupID, opUser, memberList, null);
        }

        @Override
        public void onGroupCreated(String groupID) {
            super.onGroupCreated(groupID);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }

        @Override
        public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
            super.onGroupInfoChanged(groupID, changeInfos);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }

        @Override
        public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
            super.onGroupAttributeChanged(groupID, groupAttributeMap);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }

        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            super.onReceiveRESTCustomData(groupID, customData);
            // new String(byte[]) decodes with the platform default charset.
            String data = new String(customData);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + data);
            SystemTipListener listener = tipListener;
            // A missing listener or an empty payload produces no tip. The message is built locally
            // with createTextMessage and wrapped in TextMessageItem2, not sent.
            if (listener != null && !TextUtils.isEmpty(data)) {
                String content = !TextUtils.isEmpty(data) ? data : " ";
                V2TIMMessage textMsg = V2TIMManager.getMessageManager().createTextMessage(content);
                listener.onAddSystemTipMessage(new TextMessageItem2(textMsg));
            }
        }

        @Override
        public void onTopicCreated(String groupID, String topicID) {
            super.onTopicCreated(groupID, topicID);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }

        @Override
        public void onTopicDeleted(String groupID, List<String> topicIDList) {
            super.onTopicDeleted(groupID, topicIDList);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }

        @Override
        public void onTopicInfoChanged(String groupID, V2TIMTopicInfo topicInfo) {
            super.onTopicInfoChanged(groupID, topicInfo);
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    };

    /**
     * Works inside the fetchGroupInfo callback: only the first result is used, and only when its
     * group type equals GroupHelper.GroupLabels.label3, so other group types leave the log
     * untouched. memberInfoList, memberList, opReason and operateResult are not read here.
     */
    public final void addSysMessageItem(int type, String opGroupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberInfoList, List<V2TIMGroupMemberChangeInfo> memberList, String opReason, boolean operateResult) {
        GroupInfoManager.getInstance().fetchGroupInfo(opGroupID, new GroupInfoManager.GroupInfoCallback() {
            @Override
            public void onResult(List<V2TIMGroupInfoResult> groupInfos, int code, String message) {
                // The callback's code and message are not checked; a null or empty result list
                // records nothing.
                if (groupInfos != null && groupInfos.size() > 0) {
                    V2TIMGroupInfoResult result = groupInfos.get(0);
                    String groupType = result.getGroupInfo().getGroupType();
                    if (GroupHelper.GroupLabels.label3.equals(groupType)) {
                        if (type == 1) {
                            // join applications only raise the unread count, once per applicant
                            if (!TextUtils.isEmpty(opUser.getUserID())) {
                                // applyJoinUsers acts as a seen-set: a second application from the
                                // same user ID leaves the count as it was.
                                if (!sysMessage.getApplyJoinUsers().contains(opUser.getUserID())) {
                                    sysMessage.setUnreadCountCust(sysMessage.getUnreadCount() + 1);
                                    sysMessage.getApplyJoinUsers().add(opUser.getUserID());
                                }
                            }
                        } else {
                            // The item joins the list before its fields are set; it is the same
                            // object, so the stored entry ends up fully filled.
                            GroupSysMessage.GroupSysMessageItem item = new GroupSysMessage.GroupSysMessageItem();
                            sysMessage.getItems().add(item);
                            sysMessage.setChanged(true);
                            sysMessage.setUnreadCountCust(sysMessage.getUnreadCount() + 1);
                            item.setType(type);
                            item.setOptUserId(opUser.getUserID());
                            item.setGroupId(opGroupID);
                            item.setGroupFaceUrl(result.getGroupInfo().getFaceUrl());
                            item.setGroupName(result.getGroupInfo().getGroupName());
                            item.setTime(System.currentTimeMillis());
                            // Trims from the front to keep the newest 50: with 51 items, index 0
                            // (the oldest) is removed once, leaving 50.
                            while (sysMessage.getItems().size() > 50) {
                                sysMessage.getItems().remove(0);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Records an event with no reason text and a false result.
     */
    public final void recordGroupEvent(int type, String groupID, V2TIMGroupMemberInfo member, List<V2TIMGroupMemberInfo> memberInfoList, List<V2TIMGroupMemberChangeInfo> memberChangeInfoList) {
        addSysMessageItem(type, groupID, member, memberInfoList, memberChangeInfoList, null, false);
    }

    /**
     * Like recordGroupEvent, but passes opReason through.
     */
    public final void recordGroupEventWithText(int type, String groupID, V2TIMGroupMemberInfo member, List<V2TIMGroupMemberInfo> memberInfoList, List<V2TIMGroupMemberChangeInfo> memberChangeInfoList, String opReason) {
        addSysMessageItem(type, groupID, member, memberInfoList, memberChangeInfoList, opReason, false);
    }

    /**
     * Called from onReceiveRESTCustomData with a locally built TextMessageItem2.
     */
    public interface SystemTipListener {
        void onAddSystemTipMessage(ChatMessageItem message);
    }

    /**
     * Returns without recording for a null or empty member list. Only type 4, passed by
     * onMemberKicked, also marks the group exited and posts LabeledFlag with false, unlike the
     * true posted on recycling or dismissal.
     */
    public final void handleMembersChange(int type, String opGroupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberInfoList, List<V2TIMGroupMemberChangeInfo> memberList) {
        if (memberInfoList == null || memberInfoList.size() <= 0)
            return;
        // only record the change when the current user is among the affected members
        boolean included = false;
        for (V2TIMGroupMemberInfo member : memberInfoList) {
            // Compares each user ID string with the current user's numeric ID as text: ID 42
            // matches "42". AppState2.currentUser must be non-null.
            if (member != null && member.getUserID() != null && member.getUserID().equals(String.valueOf(AppState2.currentUser.getId()))) {
                included = true;
                break;
            }
        }
        if (included) {
            if (type == 4) {
                exitedGroupIds.add(opGroupID);
                EventDispatcher.getInstance().post(new LabeledFlag(opGroupID, false));
            }
            addSysMessageItem(type, opGroupID, opUser, memberInfoList, memberList, null, false);
        }
    }

    /**
     * Requires AppState2.currentUser to be set; the listener is registered before the log loads,
     * so a callback arriving in between would find sysMessage still unloaded.
     */
    public void initForCurrentUser() {
        V2TIMManager.getInstance().addGroupListener(groupListener);
        loadSysMessages(AppState2.currentUser.getId());
    }

    /**
     * Saves any pending changes of the previously loaded user first, so switching users does not
     * drop them. A missing or unreadable file yields a fresh GroupSysMessage, and null lists are
     * replaced so later code can add without checks.
     */
    public final void loadSysMessages(int userId) {
        if (sysMessage != null) {
            saveSysMessages();
        }
        // userId changes only after the save above, so the old log goes to the old user's file.
        this.userId = userId;
        String fileName = FileHelper.getGroupSysFile(String.valueOf(userId));
        sysMessage = JsonUtils.readFromAppFile(fileName, GroupSysMessage.class);
        if (sysMessage == null) {
            sysMessage = new GroupSysMessage();
        }
        if (sysMessage.getItems() == null) {
            sysMessage.setItems(new ArrayList<>());
        }
        if (sysMessage.getApplyJoinUsers() == null) {
            sysMessage.setApplyJoinUsers(new ArrayList<>());
        }
        // Freshly loaded data matches the file, so it starts unchanged and is not rewritten until
        // a new event arrives.
        sysMessage.setChanged(false);
    }

    public void setTipListener(SystemTipListener listener) {
        tipListener = listener;
    }

    /**
     * Writes only when something changed and clears the flag afterwards, so repeated calls do not
     * rewrite an unchanged file.
     */
    public void saveSysMessages() {
        if (sysMessage != null && sysMessage.isChanged()) {
            String fileName = FileHelper.getGroupSysFile(String.valueOf(userId));
            JsonUtils.writeToAppFile(fileName, sysMessage);
            sysMessage.setChanged(false);
        }
    }
}
