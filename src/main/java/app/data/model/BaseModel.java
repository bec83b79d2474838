/*
 * Empty base type; EnabledFlag extends it, though it adds no state.
 */
package app.data.model;

public class BaseModel {
    public BaseModel() {
        super();
    }
}
