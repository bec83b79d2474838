/*
 * Notified with the DrawInfo object when a drawing's info changes.
 */
package net.evretro.hsj.callback;

import net.evretro.hsj.paint.model.DrawInfo;

public interface DrawInfoListener {

    void onDrawInfoChanged(DrawInfo drawInfo);
}
