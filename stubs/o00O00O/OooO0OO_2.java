/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* A plain list of danmakus (Danmakus). */
package o00O00O;

public class OooO0OO_2 extends collection.DanmakuCollection implements o00O00.OooOo_2 {
}
