/*
 * Receives the current playback position as an int each time it changes.
 */
package app.danmu;

public interface DanmuTimerListener {

    void onTimeChanged(int currentPosition);

}
