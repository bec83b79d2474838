/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The danmaku view's click listener, by the name the album pages keep it under. */
package OooO0OO.OooO00o.OooO00o.OooO00o.OooOO0;

public interface OooO00o_2 {
}
