/*
 * Runs one background thread per started worker that executes queued Runnables and, when asked,
 * saves the drawing of a weakly held PaintView. The flags, view reference, pending data and task
 * list are shared with callers under this object's monitor. The thread copies them under that
 * monitor and then does the work outside it while holding the static SAVE_LOCK. start4 must come
 * first; requestSave and stop wake the thread through notifyAll.
 */
package app.brush2;

import net.evretro.hsj.paint.manager.PaintActionManager;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.DrawInfo;

import app.render.AutoSaveManager;
import app.text.TextCodec;

public class SaveWorker {

    /**
     * Static, so the work of all SaveWorker instances is serialized: no two passes from different
     * workers overlap.
     */
    public static final Object SAVE_LOCK = new Object();
    public volatile DrawInfo.SaveStorageData pendingData;

    public boolean saveRequested = false;
    public boolean stopped = false;
    public boolean started = false;
    /**
     * A weak reference lets the view be collected while the worker runs; once it is gone, save
     * requests are consumed without saving.
     */
    public WeakReference<PaintView> viewRef;
    public ArrayList<Runnable> tasks = new ArrayList<>();

    /**
     * Returns early if already started, so repeated calls never start a second thread until stop()
     * clears started. The state is reset under the monitor before the thread starts.
     */
    public void start4(WeakReference<PaintView> viewRef2) {
        synchronized(this) {
            if(started)
                return;

            started = true;
            this.viewRef = viewRef2;
            stopped = false;
            saveRequested = false;
            tasks.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(true) {
                    synchronized(SAVE_LOCK) {
                        boolean shouldSave;
                        WeakReference<PaintView> localRef;
                        DrawInfo.SaveStorageData localData;

                        Runnable task;
                        synchronized(SaveWorker.this) {
                            // The stop flag is checked at the top of every pass, so after stop() a
                            // waiting thread wakes, reaches this check and exits.
                            if(stopped)
                                return;

                            // The shared state is copied under the monitor and saveRequested is
                            // cleared. A requestSave that arrives while the save below is running
                            // sets the flag again and causes one more pass.
                            shouldSave = saveRequested;
                            saveRequested = false;
                            localRef = viewRef;
                            localData = pendingData;
                            task = tasks.isEmpty() ? null : tasks.remove(0);
                        }

                        // A task that finishes normally restarts the loop at once without waiting.
                        // A task that throws has its stack trace printed, and the pass goes on to
                        // the save step.
                        if(task != null) {
                            try {
                                task.run();
                                continue;
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if(shouldSave && localRef != null) {
                            try {
                                PaintView view = localRef.get();
                                if(view != null) {
                                    DrawInfo drawInfo = view.getDrawInfo();
                                    LayerManager layerManager = view.getLayerManager();
                                    PaintActionManager taskManager = view.getActionManager();

                                    // The save runs only when the view still exists and its draw
                                    // info, layer manager and action manager are all non-null. Its
                                    // integer result is logged through AutoSaveManager.
                                    if(drawInfo != null && layerManager != null && taskManager != null) {
                                        int code = drawInfo.save(localData);
                                        String msg = TextCodec.decryptText("") + code;
                                        AutoSaveManager.logMessage(msg);
                                    }
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                                AutoSaveManager.logMessage(TextCodec.decryptText("") + e.getMessage());
                            }
                        }
                    }

                    synchronized(SaveWorker.this) {
                        // The thread waits only when nothing is pending. Checking and waiting
                        // under the same monitor that requestSave and stop notify on means a
                        // wake-up cannot slip in between. An interrupt only prints and loops.
                        if(!saveRequested && tasks.isEmpty()) {
                            try {
                                SaveWorker.this.wait();
                            } catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Each call replaces any earlier pendingData, so several requests made before the thread runs
     * collapse into one save of the latest data.
     */
    public void requestSave(DrawInfo.SaveStorageData data) {
        synchronized(this) {
            saveRequested = true;
            pendingData = data;
            notifyAll();
        }
    }

    /**
     * Clears only the flag: a save already under way finishes, and pendingData is left in place.
     */
    public void cancelSave() {
        synchronized(this) {
            saveRequested = false;
        }
    }

    /**
     * Clearing started lets start4 launch a fresh thread. The old thread exits only when it next
     * reaches its stop check, after any task or save it is running.
     */
    public void stop() {
        synchronized(this) {
            stopped = true;
            viewRef = null;
            saveRequested = false;
            started = false;
            tasks.clear();
            notifyAll();
        }
    }
}
