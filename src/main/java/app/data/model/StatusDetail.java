/*
 * Holds an active flag, a message and a code, with the same shape as StatusInfo.
 */
package app.data.model;

public class StatusDetail  {
    public boolean active;
    public String message;
    public int code;

    public StatusDetail(boolean active, String message, int code) {
        this.active = active;
        this.message = message;
        this.code = code;
    }

}
