/*
 * Receives a new int position through onPositionChanged.
 */
package net.evretro.hsj.danmaku;

public interface PositionListener {
    void onPositionChanged(int position);
}
