/* Replacement for the IM SDK's V2TIM API: the message manager. It creates messages, sends them through the in-process
 * IMStore (media files are kept in the store, a C2C message reaches the peer's conversation, a group message every
 * member's), and pages, finds, revokes, deletes and marks read the logged-in user's messages. */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    // ---- creating ----

    public V2TIMMessage createTextMessage(String text) {
        V2TIMTextElem e = new V2TIMTextElem();
        e.setText(text);
        return new V2TIMMessage(e);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMCustomElem e = new V2TIMCustomElem();
        e.setData(data);
        e.setDescription(description);
        e.setExtension(extension);
        return new V2TIMMessage(e);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMImageElem e = new V2TIMImageElem();
        e.path = imagePath;
        return new V2TIMMessage(e);
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMSoundElem e = new V2TIMSoundElem();
        e.path = soundPath;
        e.duration = duration;
        e.dataSize = soundPath != null ? (int) new File(soundPath).length() : 0;
        return new V2TIMMessage(e);
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMFileElem e = new V2TIMFileElem();
        e.path = filePath;
        e.fileName = fileName;
        e.fileSize = filePath != null ? (int) new File(filePath).length() : 0;
        return new V2TIMMessage(e);
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMFaceElem e = new V2TIMFaceElem();
        e.setIndex(index);
        e.setData(data);
        return new V2TIMMessage(e);
    }

    public V2TIMMessage createAtSignedGroupMessage(V2TIMMessage message, List<String> atUserList) {
        if (message != null && atUserList != null) {
            message.groupAtUserList = new ArrayList<>(atUserList);
        }
        return message;
    }

    // ---- sending ----

    /**
     * Sends a message to a peer (receiver) or a group (groupID). Media files are copied into the store first.
     * An onlineUserOnly message (e.g. "typing") reaches the peer's listeners but no one's history.
     */
    public String sendMessage(final V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, final V2TIMSendCallback<V2TIMMessage> callback) {
        // priority and offlinePushInfo are never read here; the real SDK uses them for group
        // message priority and for the push shown to an offline receiver.
        final String me = V2TIMManager.getInstance().me(callback);
        if (me == null || message == null) {
            if (me != null) {
                IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "message is null");
            }
            return message != null ? message.msgID : null;
        }
        boolean toGroup = !TextUtils.isEmpty(groupID);
        if (!toGroup && TextUtils.isEmpty(receiver)) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "no receiver and no group");
            return message.msgID;
        }
        synchronized (IMStore.class) {
            IMStore.Group g = toGroup ? IMStore.groups.get(groupID) : null;
            if (toGroup && g == null) {
                IMStore.fail(callback, IMStore.ERR_GROUP_NOT_FOUND, "group not found");
                return message.msgID;
            }
            if (toGroup && !g.members.containsKey(me)) {
                IMStore.fail(callback, IMStore.ERR_GROUP_NO_PERMISSION, "not a group member");
                return message.msgID;
            }
            if (message.msgID == null) {
                message.msgID = IMStore.newMessageID();
            }
            V2TIMUserFullInfo profile = IMStore.user(me);
            message.sender = me;
            message.self = true;
            message.read = true;
            message.nickName = profile.nickName;
            message.faceUrl = profile.faceUrl;
            message.groupID = toGroup ? groupID : null;
            message.userID = toGroup ? null : receiver;
            message.nameCard = toGroup && g.members.get(me) != null ? g.members.get(me).nameCard : null;
            message.timestamp = System.currentTimeMillis() / 1000;
            message.seq = IMStore.nextSeq();
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
            String convID = toGroup ? IMStore.groupConvID(groupID) : IMStore.c2cID(receiver);
            boolean resend = false;
            for (V2TIMMessage m : IMStore.conv(me, convID).messages) {
                resend |= m == message;
            }
            if (!onlineUserOnly && !resend) {
                IMStore.append(me, convID, message, false);
            }
        }
        if (!keepMedia(message)) {
            IMStore.conversationChanged(me, toGroup ? IMStore.groupConvID(groupID) : IMStore.c2cID(receiver));
            IMStore.fail(callback, IMStore.ERR_IO_OPERATION_FAILED, "the message's file cannot be read");
            return message.msgID;
        }
        synchronized (IMStore.class) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            List<String> to = new ArrayList<>();
            if (toGroup) {
                to.addAll(IMStore.groups.get(groupID).members.keySet());
                to.remove(me);
            } else if (!receiver.equals(me)) {
                to.add(receiver);
            }
            for (String owner : to) {
                V2TIMMessage copy = message.copyFor(owner, true);
                if (!onlineUserOnly) {
                    IMStore.append(owner, toGroup ? IMStore.groupConvID(groupID) : IMStore.c2cID(me), copy, true);
                }
                IMStore.deliverNew(owner, copy);
            }
            IMStore.conversationChanged(me, toGroup ? IMStore.groupConvID(groupID) : IMStore.c2cID(receiver));
        }
        if (callback != null) {
            IMStore.post(new Runnable() {
                @Override
                public void run() {
                    // A file message gets one onProgress(100) here, after the work is done; the
                    // real SDK reports upload progress in steps while the file uploads.
                    if (hasFile(message)) {
                        callback.onProgress(100);
                    }
                    callback.onSuccess(message);
                }
            });
        }
        return message.msgID;
    }

    private static boolean hasFile(V2TIMMessage m) {
        return m.elem instanceof V2TIMImageElem || m.elem instanceof V2TIMSoundElem || m.elem instanceof V2TIMFileElem;
    }

    /** Copies the files of a media message into the store; false (and status SEND_FAIL) when one can't be read. */
    private static boolean keepMedia(V2TIMMessage m) {
        for (V2TIMElem e = m.elem; e != null; e = e.nextElem) {
            String uuid = m.msgID;
            if (e instanceof V2TIMImageElem) {
                V2TIMImageElem i = (V2TIMImageElem) e;
                if (!i.imageList.isEmpty()) {
                    continue;
                }
                // The stored copy's local path becomes the url; the real SDK uploads the file and
                // gives a download URL instead.
                String kept = IMStore.keepFile(i.path, uuid);
                if (kept == null) {
                    m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                    return false;
                }
                // Thumb and large entries name the same file with the original's size, where the
                // real SDK gives scaled-down images.
                i.attach(kept, uuid);
            } else if (e instanceof V2TIMSoundElem) {
                V2TIMSoundElem s = (V2TIMSoundElem) e;
                if (s.url == null && (s.url = IMStore.keepFile(s.path, uuid)) == null) {
                    m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                    return false;
                }
                s.uuid = uuid;
            } else if (e instanceof V2TIMFileElem) {
                V2TIMFileElem f = (V2TIMFileElem) e;
                if (f.url == null && (f.url = IMStore.keepFile(f.path, uuid)) == null) {
                    m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                    return false;
                }
                f.uuid = uuid;
            }
        }
        return true;
    }

    /** Puts a message into the logged-in user's conversation with a peer, as sent by sender, without sending it. */
    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                                 V2TIMValueCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null || message == null || TextUtils.isEmpty(userID)) {
            if (me != null) {
                IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "message or userID is empty");
            }
            return message != null ? message.msgID : null;
        }
        synchronized (IMStore.class) {
            message.sender = sender;
            message.self = me.equals(sender);
            message.userID = userID;
            message.groupID = null;
            message.read = true;
            message.seq = IMStore.nextSeq();
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
            IMStore.append(me, IMStore.c2cID(userID), message, false);
        }
        IMStore.conversationChanged(me, IMStore.c2cID(userID));
        IMStore.value(callback, message);
        return message.msgID;
    }

    // ---- reading ----

    /**
     * A page of a conversation's history: the messages older than lastMsg (or lastMsgSeq), newest first, or with a
     * "newer" type the messages after it, oldest first. Without an anchor the page starts at the newest message.
     */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        if (option == null || (TextUtils.isEmpty(option.getUserID()) && TextUtils.isEmpty(option.getGroupID()))) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "no userID and no groupID");
            return;
        }
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (IMStore.class) {
            String convID = !TextUtils.isEmpty(option.getGroupID()) ? IMStore.groupConvID(option.getGroupID())
                    : IMStore.c2cID(option.getUserID());
            List<V2TIMMessage> all = IMStore.conv(me, convID).messages;
            boolean newer = option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG
                    || option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_LOCAL_NEWER_MSG;
            int anchor = -1;
            for (int i = 0; i < all.size(); i++) {
                V2TIMMessage m = all.get(i);
                if ((option.getLastMsg() != null && m.msgID.equals(option.getLastMsg().msgID))
                        || (option.getLastMsg() == null && option.getLastMsgSeq() > 0 && m.seq == option.getLastMsgSeq())) {
                    anchor = i;
                    break;
                }
            }
            boolean seqAnchor = option.getLastMsg() == null && option.getLastMsgSeq() > 0;
            int count = option.getCount() > 0 ? option.getCount() : 20;
            if (newer) {
                int from = anchor < 0 ? 0 : (seqAnchor ? anchor : anchor + 1);
                for (int i = from; i < all.size() && page.size() < count; i++) {
                    page.add(all.get(i));
                }
            } else {
                int from = anchor < 0 ? all.size() - 1 : (seqAnchor ? anchor : anchor - 1);
                if (anchor < 0 && (option.getLastMsg() != null || seqAnchor)) {
                    from = -1;
                }
                for (int i = from; i >= 0 && page.size() < count; i--) {
                    page.add(all.get(i));
                }
            }
        }
        IMStore.value(callback, page);
    }

    /** The logged-in user's copies of the messages with these ids, in the given order; unknown ids are left out. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMMessage> found = new ArrayList<>();
        synchronized (IMStore.class) {
            if (messageIDList != null) {
                for (String id : messageIDList) {
                    for (IMStore.Conv c : IMStore.convs(me).values()) {
                        for (V2TIMMessage m : c.messages) {
                            if (m.msgID.equals(id)) {
                                found.add(m);
                            }
                        }
                    }
                }
            }
        }
        IMStore.value(callback, found);
    }

    // ---- changing ----

    /** Revokes a sent message for everyone, within two minutes of sending. */
    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        final String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        if (message == null || message.msgID == null) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "message is null");
            return;
        }
        if (!me.equals(message.sender) || message.status != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "only a sent message of one's own can be revoked");
            return;
        }
        if (System.currentTimeMillis() / 1000 - message.timestamp > IMStore.REVOKE_LIMIT_SECONDS) {
            IMStore.fail(callback, IMStore.ERR_REVOKE_TIME_LIMIT, "revoke time limit exceeded");
            return;
        }
        final String msgID = message.msgID;
        final V2TIMUserFullInfo revoker;
        synchronized (IMStore.class) {
            revoker = IMStore.user(me).copy();
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
            message.revokerInfo = revoker;
            for (V2TIMMessage m : IMStore.copies(msgID)) {
                m.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
                m.revokerInfo = revoker;
            }
        }
        IMStore.ok(callback);
    }

    /** Deletes the logged-in user's copy of a message. */
    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        if (message == null || message.msgID == null) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "message is null");
            return;
        }
        IMStore.removeFromAll(me, message.msgID);
        IMStore.ok(callback);
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        clear(IMStore.c2cID(userID), callback);
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        clear(IMStore.groupConvID(groupID), callback);
    }

    private void clear(String convID, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        synchronized (IMStore.class) {
            IMStore.Conv c = IMStore.conv(me, convID);
            c.messages.clear();
            c.conversation.lastMessage = null;
            c.conversation.unreadCount = 0;
            c.conversation.groupAtInfoList.clear();
        }
        IMStore.conversationChanged(me, convID);
        IMStore.ok(callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(IMStore.c2cID(userID), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(IMStore.groupConvID(groupID), callback);
    }

    /** Marks every conversation of the logged-in user read. */
    public void markAllMessageAsRead(V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        for (String id : new ArrayList<>(IMStore.convs(me).keySet())) {
            markRead(id, null);
        }
        IMStore.ok(callback);
    }

    private void markRead(String convID, V2TIMCallback callback) {
        final String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        synchronized (IMStore.class) {
            IMStore.Conv c = IMStore.conv(me, convID);
            if (c.conversation.unreadCount == 0 && c.conversation.groupAtInfoList.isEmpty()) {
                IMStore.ok(callback);
                return;
            }
            c.conversation.unreadCount = 0;
            c.conversation.groupAtInfoList.clear();
            for (V2TIMMessage m : c.messages) {
                m.read = true;
            }
        }
        IMStore.conversationChanged(me, convID);
        IMStore.ok(callback);
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        if (userIDList != null) {
            for (String id : userIDList) {
                V2TIMManager.getConversationManager().setRecvOpt(me, IMStore.c2cID(id), opt);
            }
        }
        IMStore.ok(callback);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        V2TIMManager.getConversationManager().setRecvOpt(me, IMStore.groupConvID(groupID), opt);
        IMStore.ok(callback);
    }
}
