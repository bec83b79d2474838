package net.evretro.idea.events;

/**
 * Event of the face check's result: first tells whether it passed, second whether the page that asked
 * for the check should be told.
 */
public class FlagPair2 {
    public final boolean first;
    public final boolean second;

    public FlagPair2(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
