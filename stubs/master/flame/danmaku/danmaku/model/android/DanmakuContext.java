/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The danmaku settings: OooO0O0 makes one; OooOOO style, OooOO0o the stuffer, OooOOo0 merging of repeats, OooOo0 the scroll
   duration factor, OooOo00 the text scale, OooOOoo the lines per type, OooO the overlap per type, OooOOO0 the most shown at
   once. OooOooo makes danmakus. */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import o00O00.OooO0o_2;

public class DanmakuContext {
    public final Factory OooOooo = new Factory();
    public int style;
    public float styleValue;
    public OooOOO stuffer = new OooOOO();
    public boolean mergeDuplicates;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public Map<Integer, Integer> maxLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();
    public int maxVisible = -1;

    public static DanmakuContext OooO0O0() {
        return new DanmakuContext();
    }

    public DanmakuContext OooOOO(int style, float value) {
        this.style = style;
        this.styleValue = value;
        return this;
    }

    public DanmakuContext OooOO0o(OooOOO stuffer, Object proxy) {
        this.stuffer = stuffer;
        return this;
    }

    public DanmakuContext OooOOo0(boolean enabled) {
        mergeDuplicates = enabled;
        return this;
    }

    public DanmakuContext OooOo0(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext OooOo00(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext OooOOoo(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public DanmakuContext OooO(Map<Integer, Boolean> overlapping) {
        this.overlapping = overlapping;
        return this;
    }

    public DanmakuContext OooOOO0(int maxVisible) {
        this.maxVisible = maxVisible;
        return this;
    }

    /* Makes danmakus; every type scrolls right to left here. */
    public static class Factory {
        public OooO0o_2 OooO0Oo(int type, DanmakuContext context) {
            return new OooO0o_2(type);
        }
    }
}
