/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* A danmaku under another name; getExtra reads a tag. */
package danmaku.engine.core.model.data;

public class BaseDanmaku extends OooO0OO.OooO00o.OooO00o.OooO0O0.OooO00o.OooO0o {
    public BaseDanmaku(int type) {
        super(type);
    }

    public Object getExtra(int key) {
        return OooOO0(key);
    }
}
