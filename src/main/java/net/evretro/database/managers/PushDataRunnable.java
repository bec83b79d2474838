/*
 * Binds a PushManager to one PushData so the push can be run as a Runnable; run calls
 * startFlashWithData with that data.
 */
package net.evretro.database.managers;

import net.evretro.hsj.model.PushData;

public final class PushDataRunnable implements java.lang.Runnable {

    public final PushManager target;

    public final PushData pushData;


    public PushDataRunnable(PushManager target, PushData pushData) {
        this.target = target;
        this.pushData = pushData;
    }

    @Override
    public final void run() {
        target.startFlashWithData(pushData);
    }
}
