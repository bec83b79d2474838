package net.evretro.hsj.paint.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.evretro.hsj.paint.PaintView;

/**
 * The canvas's timed save: each change schedules a full draft save a while later (TimedSaveTask);
 * a newer change moves it, cancel drops it.
 */
public class PaintController {
    public static final long SAVE_DELAY_MS = 60 * 1000L;
    private final PaintView paintView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long pendingStamp;

    public PaintController(PaintView paintView) {
        this.paintView = paintView;
    }

    public void schedule() {
        handler.removeCallbacksAndMessages(null);
        pendingStamp = SystemClock.uptimeMillis();
        handler.postDelayed(new TimedSaveTask(this, pendingStamp), SAVE_DELAY_MS);
    }

    /** Runs the save only for the latest schedule, and not while a save runs. */
    public void onTimedSave(long stamp) {
        if (stamp != pendingStamp || paintView.mIsSaveDraft || !paintView.checkShouldSave()) {
            return;
        }
        pendingStamp = 0;
        paintView.saveDraft(null, true, false);
    }

    public void cancel() {
        pendingStamp = 0;
        handler.removeCallbacksAndMessages(null);
    }
}
