/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* A danmaku as the app's requests hold it. */
package danmaku;

public interface DanmakuHandle {
}
