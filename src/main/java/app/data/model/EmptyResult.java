/*
 * Has no fields; an instance carries meaning only through its type.
 */
package app.data.model;

public class EmptyResult {
    public EmptyResult() {
        super();
    }
}
