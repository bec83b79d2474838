package net.evretro.hsj.model.result.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SimpleGroupInfo {
    private String groupId;
    private String nick;
    private String avatar;

    public String getGroupId() {
        return groupId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
