/*
 * Wraps one BonusExtra in a public field so it can be passed as a single object.
 */
package net.evretro.idea.events;

import net.evretro.hsj.net.bean.BonusExtra;

public class BonusEvent {
    public BonusExtra extra;

    public BonusEvent(BonusExtra extra) {
        this.extra = extra;
    }
}
