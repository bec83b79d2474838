/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* A danmaku under another name, with the bounds where it was last drawn. */
package danmaku;

public class BaseDanmaku extends danmaku.engine.core.model.data.BaseDanmaku {
    public BaseDanmaku(int type) {
        super(type);
    }

    public float getLeft() {
        return x;
    }

    public float getTop() {
        return y;
    }

    public float getRight() {
        return x + OooOOOO;
    }

    public float getBottom() {
        return y + OooOOOo;
    }
}
