package net.evretro.hsj.model.atEntity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A user named with @ in a comment text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AtUserEntity extends BaseEntity {
    public int id;
    public String nick;

    public AtUserEntity(int id, String nick, int start, int end) {
        super(start, end);
        this.id = id;
        this.nick = nick;
    }
}
