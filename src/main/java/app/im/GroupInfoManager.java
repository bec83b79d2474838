/*
 * Singleton that fetches group and user profiles from the Tencent IM SDK and keeps a list of
 * Refreshable listeners to notify on demand. Fetches wrap single ids in one-element lists and
 * report through the app's own callback interfaces. Group results arrive through a single onResult
 * method, with error set to -1 on success. Listeners are added without duplicates and notified in
 * insertion order, and destroy drops them together with the instance.
 */
package app.im;

import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoManager {
    public static volatile GroupInfoManager instance;
    /**
     * Created on the first addListener call and null until then, which the notify, clear and
     * remove methods each check for.
     */
    public List<Refreshable> listeners;

    public static GroupInfoManager getInstance() {
        if (instance == null) {
            synchronized (GroupInfoManager.class) {
                if (instance == null) {
                    instance = new GroupInfoManager();
                }
            }
        }
        return instance;
    }


    public void notifyListeners() {
        if (listeners != null) {
            for (Refreshable listener : listeners) {
                if (listener != null) {
                    // Each listener runs inside its own try block, so an exception from one does
                    // not stop the rest from being notified.
                    try {
                        listener.onRefresh();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    /**
     * Clears the listeners and drops the singleton, so the next getInstance call builds a fresh
     * manager with no listeners.
     */
    public void destroy() {
        clearListeners();
        instance = null;
    }


    public void fetchGroupInfo(String groupId, GroupInfoCallback callback) {
        List<String> groupIds = new ArrayList<>();
        groupIds.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIds, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> resultList) {
                if (callback != null) {
                    // Success is signalled by error -1 and a null message, while failure passes a
                    // null list, so callers can test the list alone.
                    callback.onResult(resultList, -1, null);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callback != null) {
                    callback.onResult(null, error, errorMsg);
                }
            }
        });
    }


    public void fetchUserInfo(String uid, UserInfoCallback callback) {
        ArrayList<String> userList = new ArrayList<>();
        userList.add(uid);
        fetchUsersInfo(userList, callback);
    }

    public void addListener(Refreshable fresher) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (fresher != null) {
            // contains compares with equals, so a listener added twice is stored once; a null
            // listener is ignored.
            if (!listeners.contains(fresher)) {
                listeners.add(fresher);
            }
        }
    }

    public void fetchUsersInfo(ArrayList<String> users, UserInfoCallback callback) {
        V2TIMManager.getInstance().getUsersInfo(users, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (callback != null) {
                    callback.onSuccess3(v2TIMUserFullInfos);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
    }


    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void removeListener(Refreshable fresher) {
        if (listeners != null && fresher != null) {
            listeners.remove(fresher);
        }
    }


    public interface GroupInfoCallback {
        void onResult(List<V2TIMGroupInfoResult> resultList, int error, String errorMsg);
    }

    public interface UserInfoCallback {
        void onSuccess3(List<V2TIMUserFullInfo> t);

        void onError(int error, String errorMsg);
    }

    public interface Refreshable {
        void onRefresh();
    }
}
