/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The danmaku view under another name. */
package danmaku;

public interface DanmakuView2 extends widget.DanmakuView2 {
    interface DanmakuClickListener extends widget.DanmakuView2.DanmakuClickListener {
    }
}
