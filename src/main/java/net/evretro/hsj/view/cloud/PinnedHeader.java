/*
 * Exposes a pinned header's position, its pinned area and its action area.
 */
package net.evretro.hsj.view.cloud;

import android.graphics.Rect;

public interface PinnedHeader {

    int getPinnedPosition();

    Rect getPinnedRect();

    Rect getActionRect();
}
