/*
 * Listener that receives a loaded BrushPackage through onBrushPackageLoaded.
 */
package app.listener2;

import net.evretro.hsj.paint.model.BrushPackage;

public interface BrushPackageListener {
    void onBrushPackageLoaded(BrushPackage config);
}
