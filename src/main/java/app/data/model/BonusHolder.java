/*
 * Wraps a single BonusExtra so it can be passed as one object.
 */
package app.data.model;

import net.evretro.hsj.net.bean.BonusExtra;

public class BonusHolder {
    public BonusExtra bonus;

    public BonusHolder(BonusExtra bonus) {
        this.bonus = bonus;
    }
}
