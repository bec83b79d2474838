/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The cache stuffer with its hooks typed for the scrolling danmaku (o00O00.OooO0o_2); subclasses override those. */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import OooO0OO.OooO00o.OooO00o.OooO0O0.OooO00o.OooO0o;
import o00O00.OooO0o_2;

public class OooO0OO_2 extends OooOOO {
    @Override
    public final void OooO0o0(OooO0o danmaku, TextPaint paint, boolean fromWorkerThread) {
        OooO0o0((OooO0o_2) danmaku, paint, fromWorkerThread);
    }

    @Override
    protected final void OooO(OooO0o danmaku, Canvas canvas, float left, float top) {
        OooO((OooO0o_2) danmaku, canvas, left, top);
    }

    @Override
    protected final void OooOO0O(OooO0o danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint,
            boolean fromWorkerThread) {
        OooOO0O((OooO0o_2) danmaku, lineText, canvas, left, top, paint, fromWorkerThread);
    }

    public void OooO0o0(OooO0o_2 danmaku, TextPaint paint, boolean fromWorkerThread) {
        super.OooO0o0(danmaku, paint, fromWorkerThread);
    }

    public void OooO(OooO0o_2 danmaku, Canvas canvas, float left, float top) {
        super.OooO(danmaku, canvas, left, top);
    }

    public void OooOO0O(OooO0o_2 danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint,
            boolean fromWorkerThread) {
        super.OooOO0O(danmaku, lineText, canvas, left, top, paint, fromWorkerThread);
    }
}
