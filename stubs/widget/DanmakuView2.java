/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The danmaku view as the touch handler sees it (IDanmakuView). */
package widget;

import danmaku.DanmakuList;

public interface DanmakuView2 {
    DanmakuClickListener getOnDanmakuClickListener();

    float getXOff();

    float getYOff();

    DanmakuList getCurrentVisibleDanmakus();

    interface DanmakuClickListener extends OooO0OO.OooO00o.OooO00o.OooO00o.OooOO0.OooO00o_2 {
        boolean onDanmakuClick(DanmakuList danmakus);

        boolean onDanmakuLongClick(DanmakuList danmakus);

        boolean onViewClick(DanmakuView2 view);
    }
}
