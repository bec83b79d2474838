/*
 * Carries a public int level and extends the empty SeedMixer, gaining no members.
 */
package net.evretro.idea.events;

public class LevelEvent extends SeedMixer {
    public int level;

    public LevelEvent(int level) {
        this.level = level;
    }
}
