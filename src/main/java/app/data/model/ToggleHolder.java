/*
 * Holds one mutable toggled flag; the constructor always overwrites its false default.
 */
package app.data.model;

public class ToggleHolder {
    public boolean toggled = false;

    public ToggleHolder(boolean toggled) {
        this.toggled = toggled;
    }
}
