/*
 * Wraps one int code in a mutable object with a public field.
 */
package app.data.model;

public class CodeHolder {
    public int code;

    public CodeHolder(int code) {
        super();
        this.code = code;
    }
}
