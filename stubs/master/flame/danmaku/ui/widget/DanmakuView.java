/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The view: after prepare and start its clock runs, and each frame it draws, through the context's stuffer, every danmaku
   whose time has come, moving from the right edge to the left over the scroll duration, one line each in turn. Taps go to
   the click listener through the app's DanmakuTouchHandler. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import collection.DanmakuCollection;
import danmaku.BaseDanmaku;
import danmaku.DanmakuList;
import danmaku.engine.core.DanmakuViewport;
import danmaku.touch.DanmakuTouchHandler;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import o00O000o.OooO0OO_2;
import o00O00.OooO0o_2;
import o00O00.OooOO0_2;
import o00O00OO.OooO00o_2;

/**
 * Plays danmakus on a plain clock advanced by elapsed uptime in each onDraw, and puts each one on
 * a line handed out in turn, not in a free row as DanmakuFlameMaster's retainer does; the overlap
 * setting is never read here.
 */
public class DanmakuView extends View implements DanmakuViewport {
    private static final long BASE_DURATION = 3800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuCollection items = new DanmakuCollection();
    private final DanmakuCollection visible = new DanmakuCollection();
    private final OooOO0_2 timer = new OooOO0_2();
    private DanmakuContext context = DanmakuContext.OooO0O0();
    private OooO0OO_2.OooO0o_2 callback;
    private DanmakuClickListener clickListener;
    private DanmakuTouchHandler touchHandler;
    private float xOff;
    private float yOff;
    private boolean prepared;
    private boolean playing;
    private boolean paused;
    private boolean shown = true;
    private boolean finishedReported;
    private long lastFrame;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare(OooO00o_2 parser, DanmakuContext context) {
        this.context = context;
        items.clear();
        if (parser != null && parser.OooO0o0() != null) {
            parser.OooO0o0().forEach(new DanmakuList.DanmakuConsumer<BaseDanmaku>() {
                @Override
                public int consume(BaseDanmaku item) {
                    items.add(item);
                    return 0;
                }
            });
        }
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setCallback(OooO0OO_2.OooO0o_2 callback) {
        this.callback = callback;
    }

    /**
     * The flag is ignored in this stub, unlike DanmakuFlameMaster, where it turns the drawing
     * cache on or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void addDanmaku(OooO0o_2 danmaku) {
        if (danmaku != null) {
            items.add(danmaku);
            finishedReported = false;
            invalidate();
        }
    }

    /**
     * clearOnScreen is ignored, so both lists are emptied either way, unlike DanmakuFlameMaster,
     * where false keeps the danmakus already on screen.
     */
    public void removeAllDanmakus(boolean clearOnScreen) {
        items.clear();
        visible.clear();
        invalidate();
    }

    public long getCurrentTime() {
        return timer.time;
    }

    public void seekTo(Long millis) {
        timer.time = millis;
        lastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    public void start() {
        playing = true;
        paused = false;
        finishedReported = false;
        lastFrame = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void pause() {
        playing = false;
        paused = true;
    }

    public void resume() {
        if (prepared) {
            start();
        }
    }

    public void stop() {
        playing = false;
        paused = false;
        prepared = false;
    }

    public void release() {
        stop();
        removeAllDanmakus(true);
        handler.removeCallbacksAndMessages(null);
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void hide() {
        shown = false;
        invalidate();
    }

    /* Listeners kept under the album pages' name are danmaku click listeners too. */
    public void setOnDanmakuClickListener(OooO0OO.OooO00o.OooO00o.OooO00o.OooOO0.OooO00o_2 listener, float xOff, float yOff) {
        this.clickListener = listener instanceof DanmakuClickListener ? (DanmakuClickListener) listener : null;
        this.xOff = xOff;
        this.yOff = yOff;
        if (touchHandler == null) {
            touchHandler = DanmakuTouchHandler.create(this);
        }
    }

    @Override
    public DanmakuClickListener getOnDanmakuClickListener() {
        return clickListener;
    }

    @Override
    public float getXOff() {
        return xOff;
    }

    @Override
    public float getYOff() {
        return yOff;
    }

    @Override
    public DanmakuList getCurrentVisibleDanmakus() {
        return visible;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHandler != null && clickListener != null && touchHandler.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (playing) {
            timer.time += now - lastFrame;
            if (callback != null) {
                callback.updateTimer(timer);
            }
        }
        lastFrame = now;
        visible.clear();
        if (!prepared || !shown) {
            return;
        }
        long duration = (long) (BASE_DURATION * context.scrollSpeedFactor);
        Integer lines = context.maxLines.get(1);
        int lineCount = lines != null && lines > 0 ? lines : Math.max(1, getHeight() / 60);
        boolean pending = false;
        for (BaseDanmaku item : items.list()) {
            OooO0o_2 danmaku = (OooO0o_2) item;
            if (danmaku.getTime() + duration > timer.time) {
                pending = true;
            }
            if (context.maxVisible > 0 && visible.list().size() >= context.maxVisible) {
                continue;
            }
            if (danmaku.OooOOOO == 0) {
                paint.setTextSize(danmaku.OooOO0O * context.scaleTextSize);
                paint.setColor(danmaku.OooO0o);
                context.stuffer.OooO0o0(danmaku, paint, false);
            }
            // Lines go round-robin from nextLine modulo lineCount, with no check for room, so
            // danmakus on the same line can overlap, unlike DanmakuFlameMaster, which looks for a
            // free row.
            if (danmaku.getLine() < 0 && danmaku.getTime() <= timer.time) {
                danmaku.setLine(nextLine);
                nextLine = (nextLine + 1) % lineCount;
            }
            float top = Math.max(0, danmaku.getLine()) * danmaku.OooOOOo;
            if (danmaku.layout(timer.time, duration, getWidth(), top)) {
                visible.add(danmaku);
                paint.setTextSize(danmaku.OooOO0O * context.scaleTextSize);
                paint.setColor(danmaku.OooO0o);
                context.stuffer.draw(danmaku, canvas, danmaku.getLeft(), danmaku.getTop(), paint);
                if (danmaku.markShown() && callback != null) {
                    callback.danmakuShown(danmaku);
                }
            }
        }
        if (!pending && playing && !finishedReported && callback != null) {
            finishedReported = true;
            callback.drawingFinished();
        }
        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}
