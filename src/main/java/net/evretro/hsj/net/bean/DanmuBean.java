/*
 * Jackson-mapped record holding an id, text content, a user id and a nested BaseUser, with unknown
 * JSON fields skipped. userId and the user object are kept side by side, and this class does not
 * check that they agree.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DanmuBean {

    private BaseUser user;
    private String content;
    private int id;
    private int userId;

    public BaseUser getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUser(BaseUser user) {
        this.user = user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
