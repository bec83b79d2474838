/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The draw handler's names: OooO0o_2 is the callback the view reports to. */
package o00O000o;

import o00O00.OooOO0_2;

public class OooO0OO_2 {
    public interface OooO0o_2 {
        void prepared();

        void updateTimer(OooOO0_2 timer);

        void danmakuShown(o00O00.OooO0o_2 danmaku);

        void drawingFinished();
    }
}
