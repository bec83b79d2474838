/*
 * Pairs an IM group member record with the app's user object and a selection flag that starts
 * false. All three are plain mutable fields with getters and setters and no other logic.
 */
package chat.message;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import net.evretro.hsj.model.result.user.BaseUser;

public class GroupMemberHolder {
    public V2TIMGroupMemberFullInfo memberInfo;
    public BaseUser user;

    public V2TIMGroupMemberFullInfo getMemberInfo() {
        return memberInfo;
    }

    public BaseUser getUser() {
        return user;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean selected = false;

    public void setUser(BaseUser user) {
        this.user = user;
    }

    public void setMemberInfo(V2TIMGroupMemberFullInfo memberInfo) {
        this.memberInfo = memberInfo;
    }
}
