/* Replacement for the IM SDK's V2TIM API: the group manager. Groups, members, roles, attributes and join requests
 * kept in the in-process IMStore; owner and admins alone change a group, and each change is told to the members as a
 * group tips message and a group listener event. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    static final int MEMBER_PAGE = 100;

    List<String> managers(IMStore.Group g) {
        List<String> ids = new ArrayList<>();
        for (V2TIMGroupMemberFullInfo m : g.members.values()) {
            if (m.role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) {
                ids.add(m.userID);
            }
        }
        return ids;
    }

    /** Adds a member and tells the group. */
    void enter(IMStore.Group g, String userID) {
        IMStore.addMember(g, userID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        final String groupID = g.info.groupID;
        List<String> joined = new ArrayList<>();
        joined.add(userID);
        final List<V2TIMGroupMemberInfo> infos = IMStore.groupMembers(groupID, joined);
        IMStore.tips(g, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, userID, joined, null);
        IMStore.groupEvent(new ArrayList<>(g.members.keySet()), new IMStore.GroupEvent() {
            @Override
            public void on(V2TIMGroupListener l) {
                l.onMemberEnter(groupID, infos);
            }
        });
    }

    private static int role(IMStore.Group g, String userID) {
        V2TIMGroupMemberFullInfo m = g.members.get(userID);
        return m != null ? m.role : 0;
    }

    /** The group, or null after failing the callback. */
    private static IMStore.Group group(String groupID, V2TIMCallback cb) {
        IMStore.Group g = groupID != null ? IMStore.groups.get(groupID) : null;
        if (g == null) {
            IMStore.fail(cb, IMStore.ERR_GROUP_NOT_FOUND, "group not found");
        }
        return g;
    }

    private static IMStore.Group group(String groupID, V2TIMValueCallback<?> cb) {
        IMStore.Group g = groupID != null ? IMStore.groups.get(groupID) : null;
        if (g == null) {
            IMStore.fail(cb, IMStore.ERR_GROUP_NOT_FOUND, "group not found");
        }
        return g;
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMGroupInfo> list = new ArrayList<>();
        synchronized (IMStore.class) {
            for (IMStore.Group g : IMStore.groups.values()) {
                if (g.members.containsKey(me)) {
                    list.add(g.info.copy());
                }
            }
        }
        IMStore.value(callback, list);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        if (groupIDList == null || groupIDList.isEmpty()) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "groupIDList is empty");
            return;
        }
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        synchronized (IMStore.class) {
            for (String id : groupIDList) {
                // A group ID with no group gives a result whose group info is null and that
                // carries no error, while the SDK's V2TIMGroupInfoResult also holds a result code
                // and message.
                V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
                IMStore.Group g = IMStore.groups.get(id);
                if (g != null) {
                    r.groupInfo = g.info.copy();
                }
                list.add(r);
            }
        }
        IMStore.value(callback, list);
    }

    /** Changes the join option when info sets it (the one field the app changes); the owner or an admin alone may. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        if (info == null) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "info is null");
            return;
        }
        synchronized (IMStore.class) {
            final IMStore.Group g = group(info.groupID, callback);
            if (g == null) {
                return;
            }
            if (role(g, me) < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                IMStore.fail(callback, IMStore.ERR_GROUP_NO_PERMISSION, "only the owner or an admin may change the group");
                return;
            }
            if ((info.modifyFlag & 16) != 0) {
                g.info.groupAddOpt = info.groupAddOpt;
            }
        }
        IMStore.ok(callback);
    }

    /** A page of members with the roles the filter names (0 = all); nextSeq 0 starts, and comes back 0 at the end. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq,
                                   V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        synchronized (IMStore.class) {
            IMStore.Group g = group(groupID, callback);
            if (g == null) {
                return;
            }
            List<V2TIMGroupMemberFullInfo> matching = new ArrayList<>();
            for (V2TIMGroupMemberFullInfo m : g.members.values()) {
                int bit = m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER
                        : m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN
                        : V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON;
                if (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL || (filter & bit) != 0) {
                    matching.add(m);
                }
            }
            int from = (int) Math.max(0, nextSeq);
            int to = Math.min(matching.size(), from + MEMBER_PAGE);
            for (int i = from; i < to; i++) {
                result.memberInfoList.add((V2TIMGroupMemberFullInfo) IMStore.groupMember(groupID, matching.get(i).userID));
            }
            result.nextSeq = to < matching.size() ? to : 0;
        }
        IMStore.value(callback, result);
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList,
                                    V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        synchronized (IMStore.class) {
            IMStore.Group g = group(groupID, callback);
            if (g == null) {
                return;
            }
            if (memberList != null) {
                for (String id : memberList) {
                    if (g.members.containsKey(id)) {
                        list.add((V2TIMGroupMemberFullInfo) IMStore.groupMember(groupID, id));
                    }
                }
            }
        }
        IMStore.value(callback, list);
    }

    /** The owner makes a member admin (300) or plain member (200) again. */
    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        final String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        synchronized (IMStore.class) {
            IMStore.Group g = group(groupID, callback);
            if (g == null) {
                return;
            }
            V2TIMGroupMemberFullInfo m = g.members.get(userID);
            if (m == null || (role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                    && role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER)) {
                IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "no such member or role");
                return;
            }
            if (role(g, me) != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER
                    || m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                IMStore.fail(callback, IMStore.ERR_GROUP_NO_PERMISSION, "only the owner may set roles");
                return;
            }
            if (m.role != role) {
                m.role = role;
                final boolean grant = role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
                List<String> changed = new ArrayList<>();
                changed.add(userID);
                IMStore.tips(g, grant ? V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_SET_ADMIN
                        : V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_CANCEL_ADMIN, me, changed, null);
                final String id = groupID;
                final V2TIMGroupMemberInfo op = IMStore.groupMember(groupID, me);
                final List<V2TIMGroupMemberInfo> infos = IMStore.groupMembers(groupID, changed);
                IMStore.groupEvent(new ArrayList<>(g.members.keySet()), new IMStore.GroupEvent() {
                    @Override
                    public void on(V2TIMGroupListener l) {
                        if (grant) {
                            l.onGrantAdministrator(id, op, infos);
                        } else {
                            l.onRevokeAdministrator(id, op, infos);
                        }
                    }
                });
            }
        }
        IMStore.ok(callback);
    }

    /** The owner removes any member, an admin plain members only. */
    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        final String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        synchronized (IMStore.class) {
            IMStore.Group g = group(groupID, callback);
            if (g == null) {
                return;
            }
            int myRole = role(g, me);
            if (myRole < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                IMStore.fail(callback, IMStore.ERR_GROUP_NO_PERMISSION, "only the owner or an admin may remove members");
                return;
            }
            List<String> kicked = new ArrayList<>();
            final List<V2TIMGroupMemberInfo> infos = new ArrayList<>();
            if (memberList != null) {
                for (String id : memberList) {
                    int r = role(g, id);
                    if (r != 0 && r < myRole) {
                        infos.add(IMStore.groupMember(groupID, id));
                        g.members.remove(id);
                        kicked.add(id);
                    }
                    // One empty result is added for each listed ID, whether or not that member was
                    // removed, while the SDK's V2TIMGroupMemberOperationResult carries the member
                    // ID and its result.
                    results.add(new V2TIMGroupMemberOperationResult());
                }
            }
            g.info.memberCount = g.members.size();
            if (!kicked.isEmpty()) {
                IMStore.tips(g, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED, me, kicked, kicked);
                final String id = groupID;
                final V2TIMGroupMemberInfo op = IMStore.groupMember(groupID, me);
                List<String> told = new ArrayList<>(g.members.keySet());
                told.addAll(kicked);
                IMStore.groupEvent(told, new IMStore.GroupEvent() {
                    @Override
                    public void on(V2TIMGroupListener l) {
                        l.onMemberKicked(id, op, infos);
                    }
                });
            }
        }
        IMStore.value(callback, results);
    }

    /** The group's attributes with these keys (all of them for null or empty keys). */
    public void getGroupAttributes(String groupID, List<String> keyList, V2TIMValueCallback<Map<String, String>> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        Map<String, String> result = new HashMap<>();
        synchronized (IMStore.class) {
            IMStore.Group g = group(groupID, callback);
            if (g == null) {
                return;
            }
            if (keyList == null || keyList.isEmpty()) {
                result.putAll(g.attributes);
            } else {
                for (String k : keyList) {
                    if (g.attributes.containsKey(k)) {
                        result.put(k, g.attributes.get(k));
                    }
                }
            }
        }
        IMStore.value(callback, result);
    }

    /** The join requests of the groups that the logged-in user owns or administers. */
    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        V2TIMGroupApplicationResult result = new V2TIMGroupApplicationResult();
        synchronized (IMStore.class) {
            for (IMStore.Group g : IMStore.groups.values()) {
                if (role(g, me) >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                    for (V2TIMGroupApplication a : g.applications) {
                        result.groupApplicationList.add(a);
                        if (a.handleStatus == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                            result.unreadCount++;
                        }
                    }
                }
            }
        }
        IMStore.value(callback, result);
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, reason, true, callback);
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, reason, false, callback);
    }

    private void handle(V2TIMGroupApplication a, final String reason, final boolean agree, V2TIMCallback callback) {
        final String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        if (a == null) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "application is null");
            return;
        }
        synchronized (IMStore.class) {
            IMStore.Group g = group(a.groupID, callback);
            if (g == null) {
                return;
            }
            if (role(g, me) < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                IMStore.fail(callback, IMStore.ERR_GROUP_NO_PERMISSION, "only the owner or an admin may handle requests");
                return;
            }
            if (a.handleStatus != V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "the request has been handled");
                return;
            }
            a.handleStatus = V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_HANDLED_BY_SELF;
            a.handleResult = agree ? V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_RESULT_AGREE
                    : V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_RESULT_REFUSE;
            if (agree && !g.members.containsKey(a.fromUser)) {
                enter(g, a.fromUser);
            }
            final String id = a.groupID;
            final V2TIMGroupMemberInfo op = IMStore.groupMember(id, me);
            List<String> applicant = new ArrayList<>();
            applicant.add(a.fromUser);
            IMStore.groupEvent(applicant, new IMStore.GroupEvent() {
                @Override
                public void on(V2TIMGroupListener l) {
                    l.onApplicationProcessed(id, op, agree, reason);
                }
            });
        }
        IMStore.ok(callback);
    }
}
