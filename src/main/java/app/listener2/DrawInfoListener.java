/*
 * Listener receiving a single DrawInfo object through its onDrawInfo method.
 */
package app.listener2;

import net.evretro.hsj.paint.model.DrawInfo;

public interface DrawInfoListener {
    void onDrawInfo(DrawInfo config);
}
