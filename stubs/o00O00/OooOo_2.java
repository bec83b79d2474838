/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The danmakus a parser gives (IDanmakus). */
package o00O00;

public interface OooOo_2 extends danmaku.DanmakuList {
}
