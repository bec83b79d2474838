/*
 * Wraps a single PendantItem so it can be passed as one object.
 */
package app.data.model;

import net.evretro.hsj.model.PendantItem;

public class PendantHolder {
    public PendantItem pendant;

    public PendantHolder(PendantItem pendant) {
        this.pendant = pendant;
    }
}
