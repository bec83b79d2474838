/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The cache stuffer (how one danmaku is measured and drawn): OooO0o0 measures, OooO draws the background, OooOO0O a line of
   text; draw runs them at the danmaku's place. */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import OooO0OO.OooO00o.OooO00o.OooO0O0.OooO00o.OooO0o;

public class OooOOO {
    public void OooO0o0(OooO0o danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.OooO0OO == null ? "" : danmaku.OooO0OO.toString();
        danmaku.OooOOOO = paint.measureText(text) + 2 * danmaku.OooOOO0;
        danmaku.OooOOOo = paint.descent() - paint.ascent() + 2 * danmaku.OooOOO0;
    }

    protected void OooO(OooO0o danmaku, Canvas canvas, float left, float top) {
    }

    protected void OooOO0O(OooO0o danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint,
            boolean fromWorkerThread) {
        canvas.drawText(lineText, left, top - paint.ascent(), paint);
    }

    public void draw(OooO0o danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        canvas.save();
        canvas.translate(left, top);
        OooO(danmaku, canvas, 0, 0);
        OooOO0O(danmaku, danmaku.OooO0OO == null ? "" : danmaku.OooO0OO.toString(), canvas, danmaku.OooOOO0,
                danmaku.OooOOO0, paint, false);
        canvas.restore();
    }
}
