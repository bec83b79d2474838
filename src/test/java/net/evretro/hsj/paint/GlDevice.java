package net.evretro.hsj.paint;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device's part for canvas tests: the view's surface arrives as the system hands it over, the canvas's GL thread
 * makes its context over Robolectric's EGL14 (GL calls draw nothing here), and the canvas's work on the GL thread and
 * the main thread runs until both are idle.
 */
public final class GlDevice {
    private GlDevice() {
    }

    public static void surfaceReady(PaintView canvas, int width, int height) {
        canvas.onSurfaceTextureAvailable(new SurfaceTexture(0), width, height);
        settle(canvas);
    }

    public static void settle(PaintView canvas) {
        for (int round = 0; round < 4; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            canvas.queueEvent(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
