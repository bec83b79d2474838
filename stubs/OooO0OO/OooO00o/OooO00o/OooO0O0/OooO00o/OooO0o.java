/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* One danmaku (BaseDanmaku): its text and look, its time, where it was last drawn, and tags.
   OooO0OO text, OooO0o text colour, OooO0oO kept as set, OooOO0O text size, OooOOO0 padding, OooOOOO/OooOOOo measured
   width/height, OooOoOO the sender's user id; OooOooO sets the time, OooOoo/OooOO0 set/get a tag. */
package OooO0OO.OooO00o.OooO00o.OooO0O0.OooO00o;

import android.util.SparseArray;

import danmaku.DanmakuHandle;

public class OooO0o implements DanmakuHandle {
    public CharSequence OooO0OO;
    public int OooO0o;
    public float OooO0oO;
    public float OooOO0O;
    public int OooOOO0;
    public float OooOOOO;
    public float OooOOOo;
    public int OooOoOO;
    public final int type;
    public long id;
    protected long time;
    protected int line = -1;
    protected float x;
    protected float y;
    protected boolean shown;
    private final SparseArray<Object> tags = new SparseArray<>();

    public OooO0o(int type) {
        this.type = type;
    }

    /** The id the server gave this danmaku; the app sets -1 once it deleted it. */
    public void setDanmakuId(long id) {
        this.id = id;
    }

    public void OooOooO(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void OooOoo(int key, Object tag) {
        tags.put(key, tag);
    }

    public Object OooOO0(int key) {
        return tags.get(key);
    }
}
