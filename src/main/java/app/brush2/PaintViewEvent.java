/*
 * Carries a replayer and its two flags to a PaintView held only weakly. When run, it queues a
 * PaintViewEventDispatch on the view, and does nothing if the view has already been collected.
 */
package app.brush2;

import java.lang.ref.WeakReference;

import net.evretro.hsj.paint.PaintView;

public class PaintViewEvent implements Runnable {
    public final PaintReplayer replayer;
    public final WeakReference paintViewRef;
    public final boolean fromRedoUndo, playingBack;

    public PaintViewEvent(PaintReplayer replayer, WeakReference paintViewRef, boolean fromRedoUndo, boolean playingBack) {
        this.replayer = replayer;this.paintViewRef = paintViewRef;this.fromRedoUndo = fromRedoUndo;this.playingBack = playingBack;
    }

    @Override
    public void run() {
        PaintView view = (PaintView)paintViewRef.get();
        if (view!=null)
            view.queueEvent(new PaintViewEventDispatch(this));
    }
}
