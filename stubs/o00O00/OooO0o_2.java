/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The danmaku the factory makes: it scrolls from the right edge to the left. */
package o00O00;

public class OooO0o_2 extends danmaku.BaseDanmaku {
    public OooO0o_2(int type) {
        super(type);
    }

    /* Places it at the given time across a view of the given width; false once it has left the view or before its time. */
    public boolean layout(long now, long duration, int viewWidth, float top) {
        if (now < time || now >= time + duration) {
            return false;
        }
        x = viewWidth - (now - time) / (float) duration * (viewWidth + OooOOOO);
        y = top;
        return true;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public boolean markShown() {
        boolean first = !shown;
        shown = true;
        return first;
    }
}
