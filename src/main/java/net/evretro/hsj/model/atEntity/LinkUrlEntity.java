/*
 * A span of comment text carrying a display nick and a link URL. Its start and end positions live
 * in BaseEntity, which orders spans by start.
 */
package net.evretro.hsj.model.atEntity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A link in a comment text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkUrlEntity extends BaseEntity {
    public String nick;
    public String linkUrl;

    public LinkUrlEntity(String nick, String linkUrl, int start, int end) {
        super(start, end);
        this.nick = nick;
        this.linkUrl = linkUrl;
    }
}
