package net.evretro.idea.events;

/**
 * A topic's lowest member level (first) and whether joining needs a subscription (second, 1 or 0), as
 * ContributeSettingActivity posts them to the topic screens.
 */
public class IntPair3 {
    private final int first;
    private final int second;

    public IntPair3(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }
}
