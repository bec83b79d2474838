/*
 * Holds the fields shared by every response in this package: a message and a numeric status. Each
 * subclass adds its own payload, and the class-level annotation lets Jackson skip unknown
 * properties here too.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultBase {

    /**
     * Null when the response carries no "msg" member.
     */
    private String msg;
    /**
     * Defaults to 0 when "status" is absent, so a real 0 cannot be told apart from a missing
     * value.
     */
    private int status;

    private static int xorWordBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xD5E7A148;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
