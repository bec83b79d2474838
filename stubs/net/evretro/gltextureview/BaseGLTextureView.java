/* Replacement for the GLTextureView library (net.evretro.gltextureview, not served): a TextureView that runs its renderer on its own GL thread, over an EGL14 OpenGL ES 3 context made on the view's SurfaceTexture. */
package net.evretro.gltextureview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

public class BaseGLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /** Called on the GL thread: once the context exists, when the surface size changes, and for each frame. */
    public interface Renderer {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onDrawFrame();
    }

    private Renderer renderer;
    private HandlerThread glThread;
    private Handler glHandler;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private volatile boolean contextReady;
    private volatile boolean paused;
    private boolean renderPending;
    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            renderPending = false;
            if (!contextReady || paused || renderer == null) {
                return;
            }
            renderer.onDrawFrame();
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            if (getRenderMode() == 1) {
                requestRender();
            }
        }
    };

    public BaseGLTextureView(Context context) {
        this(context, null);
    }

    public BaseGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Starts the GL thread; events queued from now on run on it, in order. */
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        if (glThread == null) {
            glThread = new HandlerThread("GLThread");
            glThread.start();
            glHandler = new Handler(glThread.getLooper());
        }
    }

    /** 0: a frame is drawn on requestRender only; 1: frames follow each other. */
    public int getRenderMode() {
        return 0;
    }

    public void queueEvent(Runnable event) {
        if (glHandler != null) {
            glHandler.post(event);
        }
    }

    public void requestRender() {
        if (glHandler == null) {
            return;
        }
        synchronized (this) {
            if (renderPending) {
                return;
            }
            renderPending = true;
        }
        glHandler.post(drawFrame);
    }

    /** True on the GL thread. */
    public boolean isGLThread() {
        return glThread != null && Looper.myLooper() == glThread.getLooper();
    }

    /** True while the EGL context is current on the GL thread. */
    public boolean hasGLContext() {
        return contextReady;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        requestRender();
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (createContext(surface) && renderer != null) {
                    renderer.onSurfaceCreated();
                    renderer.onSurfaceChanged(width, height);
                    drawFrame.run();
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (contextReady && renderer != null) {
                    renderer.onSurfaceChanged(width, height);
                    drawFrame.run();
                }
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceDestroyed();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** Releases the EGL context and surface on the GL thread. */
    public void surfaceDestroyed() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseContext();
            }
        });
    }

    private boolean createContext(SurfaceTexture surface) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            return false;
        }
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return false;
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        contextReady = eglContext != EGL14.EGL_NO_CONTEXT && eglSurface != EGL14.EGL_NO_SURFACE
                && EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        return contextReady;
    }

    private void releaseContext() {
        contextReady = false;
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
