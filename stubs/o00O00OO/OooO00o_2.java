/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* A danmaku source (BaseDanmakuParser): OooO0o0 gives the danmakus to start with. */
package o00O00OO;

import o00O00.OooOo_2;

public abstract class OooO00o_2 {
    public abstract OooOo_2 OooO0o0();
}
