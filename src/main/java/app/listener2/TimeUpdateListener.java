/*
 * Listener receiving an int and a long, named width and height.
 */
package app.listener2;

public interface TimeUpdateListener {
    void onTimeUpdate(int width, long height);
}
