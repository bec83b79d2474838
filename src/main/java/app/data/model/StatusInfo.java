/*
 * Holds an active flag, a message and a code, with the same shape as StatusDetail.
 */
package app.data.model;

public class StatusInfo {
    public boolean active;
    public String message;
    public int code;

    public StatusInfo(boolean active, String message, int code) {
        this.active = active;
        this.message = message;
        this.code = code;
    }

}
