/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The danmaku clock: the time shown, in milliseconds. */
package o00O00;

public class OooOO0_2 {
    public long time;
}
