/*
 * Runs a background thread that saves a PaintView's DrawInfo when asked and runs queued Runnables,
 * sleeping on the queue's monitor while there is nothing to do. requestSave stores the newest
 * SaveStorageData and wakes the thread, and release makes it exit; startSaveThread raises a
 * generation number so a thread left from an earlier start quits. Each pass holds the class-wide
 * LOCK while state is copied under the instance monitor, so the slow save never runs while that
 * monitor is held.
 */
package net.evretro.hsj.paint.manager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.DrawInfo;

public class SaveQueue {
    /**
     * Held for a whole pass and shared by all instances, so no two save passes of any SaveQueue
     * overlap.
     */
    public static final Object LOCK = new Object();
    private WeakReference<PaintView> viewRef;
    /**
     * Overwritten by each requestSave, so two requests before the thread wakes give one save,
     * using the second request's data.
     */
    private volatile DrawInfo.SaveStorageData pendingData;
    private boolean saveRequested = false;
    private boolean released = false;
    private boolean started = false;
    private int generation = 0;
    private ArrayList<Runnable> pendingTasks = new ArrayList<>();

    public void stopSaving() {
        synchronized (this) {
            saveRequested = false;
        }
    }

    public void startSaveThread(WeakReference<PaintView> weakReference) {
        final int myGeneration;
        synchronized (this) {
            // A second call while started returns with no new thread; release clears started, so a
            // later call can start a fresh one.
            if (started) {
                return;
            }
            started = true;
            myGeneration = ++generation;
            viewRef = weakReference;
            released = false;
            saveRequested = false;
            pendingTasks.clear();
        }
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                while (true) {
                    synchronized (LOCK) {
                        Runnable runnable = null;
                        boolean shouldSave;
                        WeakReference<PaintView> weakReference;
                        DrawInfo.SaveStorageData saveStorageData;
                        synchronized (SaveQueue.this) {
                            // Quits when released or when a newer start has raised generation, so
                            // a thread from before a restart does not run beside the new one.
                            if (SaveQueue.this.released || SaveQueue.this.generation != myGeneration) {
                                return;
                            }
                            shouldSave = SaveQueue.this.saveRequested;
                            // The request is consumed here, before the work runs; a request
                            // arriving during the save sets the flag again and causes another
                            // pass.
                            SaveQueue.this.saveRequested = false;
                            weakReference = SaveQueue.this.viewRef;
                            saveStorageData = SaveQueue.this.pendingData;
                            if (!SaveQueue.this.pendingTasks.isEmpty()) {
                                runnable = SaveQueue.this.pendingTasks.remove(0);
                            }
                        }
                        // A queued task that completes takes the place of the save in this pass.
                        if (runnable != null) {
                            try {
                                runnable.run();
                                continue;
                            } catch (Exception e) {
                                // A task that throws is only logged, and the pass goes on to the
                                // save check.
                                e.printStackTrace();
                            }
                        }
                        if (shouldSave && weakReference != null) {
                            try {
                                PaintView paintView = weakReference.get();
                                if (paintView != null) {
                                    DrawInfo drawInfo = paintView.getDrawInfo();
                                    LayerManager layerManager = paintView.getLayerManager();
                                    PaintActionManager actionManager = paintView.getActionManager();
                                    // The save runs only when the view returns all three of these
                                    // objects.
                                    if (drawInfo != null && layerManager != null && actionManager != null) {
                                        drawInfo.save(saveStorageData);
                                    }
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    synchronized (SaveQueue.this) {
                        // Checked under the same monitor that requestSave and release notify on,
                        // so a request made after the pass cannot slip in between this check and
                        // wait().
                        if (!SaveQueue.this.saveRequested && SaveQueue.this.pendingTasks.isEmpty()) {
                            try {
                                SaveQueue.this.wait();
                            } catch (InterruptedException e3) {
                                // An interrupt is only logged; the loop goes on and rechecks
                                // released and generation at its next pass.
                                e3.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Sets the flag and the data together under the monitor and wakes the thread; with no thread
     * started, the request just stays pending.
     */
    public void requestSave(DrawInfo.SaveStorageData saveStorageData) {
        synchronized (this) {
            saveRequested = true;
            pendingData = saveStorageData;
            notifyAll();
        }
    }

    /**
     * Wakes the thread so it sees released and returns at the top of its next pass; a pass already
     * under way finishes first.
     */
    public void release() {
        synchronized (this) {
            released = true;
            viewRef = null;
            saveRequested = false;
            started = false;
            pendingTasks.clear();
            notifyAll();
        }
    }
}
