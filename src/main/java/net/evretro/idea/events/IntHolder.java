package net.evretro.idea.events;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
