/*
 * Plain data holder for a socket-level user, with id, nick, token and current room id filled by
 * Jackson through the setters; ignoreUnknown lets payloads carry extra keys without failing
 * deserialization.
 */
package net.evretro.hsj.model.socket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SocketUser extends BaseModel {
    /**
     * Fields are package-private, so code in this package can read or write them without going
     * through the accessors.
     */
    String currentRoomId;
    /**
     * Stays 0 when a payload has no id key, because Jackson never calls setId in that case.
     */
    int id;
    String nick;
    String token;

    private static int xorInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= 0x13b1ab54;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public String getCurrentRoomId() {
        return this.currentRoomId;
    }

    public int getId() {
        return this.id;
    }

    public String getNick() {
        return this.nick;
    }

    public String getToken() {
        return this.token;
    }

    public void setCurrentRoomId(String str) {
        this.currentRoomId = str;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setNick(String str) {
        this.nick = str;
    }

    public void setToken(String str) {
        this.token = str;
    }
}
