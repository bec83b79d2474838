/*
 * Runs on the view's event queue and hands the event's two flags to its replayer's prepare.
 */
package app.brush2;

public class PaintViewEventDispatch implements Runnable {
    public final PaintViewEvent event;
    public PaintViewEventDispatch(PaintViewEvent e) {
        event = e;
    }
    @Override
    public void run() {
        event.replayer.prepare(event.fromRedoUndo, event.playingBack);
    }
}
