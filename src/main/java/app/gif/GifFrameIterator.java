/*
 * Supplies bitmap frames one at a time by asking the paint view to render each one on its GL
 * thread, blocking the caller until that render finishes. Each next call renders the frame at the
 * current position and then advances it. hasNext compares the position with size, and finish tells
 * the view that frame generation is over. prepare and onFrame do nothing here.
 */
package app.gif;

import android.graphics.Bitmap;

import net.evretro.hsj.paint.PaintView;

public class GifFrameIterator implements FrameProducer<Bitmap> {

    public PaintView view;
    public Bitmap frame;
    public int position = 0;
    public final Object lock = new Object();
    public boolean forward, scaled, extraFrame;

    public GifFrameIterator(PaintView view, boolean forward, boolean scaled, boolean extraFrame) {
        this.view = view;
        this.forward = forward;
        this.scaled = scaled;
        this.extraFrame = extraFrame;
    }

    @Override
    public void prepare() {
    }

    @Override
    public Bitmap next() {
        // Waiting on lock releases it, so the queued GL task can enter its own synchronized block
        // while this thread is parked.
        synchronized (lock) {
            frame = null;
            final int pos = position;
            final Bitmap[] result = new Bitmap[1];
            final boolean[] done = new boolean[1];
            // the frame is rendered on the GL thread; wait until it is done
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (view.checkGLContextValid())
                            result[0] = view.genGifFrameBitmap(pos, forward, scaled, extraFrame ? 0 : 1);
                        // This is set even when the GL context is invalid, so the caller wakes and
                        // gets null rather than waiting forever.
                        done[0] = true;
                        lock.notifyAll();
                    }
                }
            });
            try {
                // Looping on done guards against wakeups that arrive before the GL task has run;
                // if the wait is interrupted, whatever result holds, possibly null, is returned.
                while (!done[0])
                    lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            frame = result[0];
            position++;
            return frame;
        }
    }

    @Override
    public boolean hasNext() {
        return position < size();
    }

    @Override
    public void finish() {
        view.finishGenGifFrame();
    }

    @Override
    public int size() {
        // When extraFrame is false, one frame more than the frame builders count is reported,
        // matching the last argument passed to genGifFrameBitmap.
        return view.getGifMakeData().getFrameBuilders().size() + (extraFrame ? 0 : 1);
    }


    @Override
    public void onFrame(Bitmap frame) {

    }


}
