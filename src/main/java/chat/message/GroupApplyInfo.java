/*
 * Holds a group application together with the group info result it belongs to, on top of
 * GroupMsgBase. Both public fields are also reached through plain getters and setters, which store
 * and return the given references without any checks.
 */
package chat.message;

import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;

import net.evretro.hsj.model.GroupMsgBase;

public class GroupApplyInfo extends GroupMsgBase {

    public V2TIMGroupInfoResult groupInfoResult;
    public V2TIMGroupApplication groupApplication;

    public V2TIMGroupInfoResult getGroupInfoResult() {
        return groupInfoResult;
    }

    public V2TIMGroupApplication getGroupApplication() {
        return groupApplication;
    }

    public void setGroupInfoResult(V2TIMGroupInfoResult groupInfoResult) {
        this.groupInfoResult = groupInfoResult;
    }

    public void setGroupApplication(V2TIMGroupApplication groupApplication) {
        this.groupApplication = groupApplication;
    }

}
