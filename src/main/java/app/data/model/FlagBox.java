/*
 * Holds one mutable boolean flag set at construction.
 */
package app.data.model;

public class FlagBox {
    public boolean flag;

    public FlagBox(boolean flag) {
        this.flag = flag;
    }
}
