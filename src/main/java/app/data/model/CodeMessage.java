/*
 * Pairs an integer code with a message; the only constructor always overwrites the -1 default.
 */
package app.data.model;

public class CodeMessage {
    public int code=-1;
    public String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
