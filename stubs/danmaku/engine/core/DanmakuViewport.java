/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The danmaku view under a third name; its click listener gets the danmakus as a DanmakuCollection. */
package danmaku.engine.core;

import danmaku.DanmakuList;
import danmaku.engine.core.model.data.DanmakuCollection;

public interface DanmakuViewport extends danmaku.DanmakuView2 {
    interface DanmakuClickListener extends danmaku.DanmakuView2.DanmakuClickListener {
        boolean onDanmakuClick(DanmakuCollection danmakus);

        boolean onDanmakuLongClick(DanmakuCollection danmakus);

        boolean onViewportClick(DanmakuViewport viewport);

        @Override
        default boolean onDanmakuClick(DanmakuList danmakus) {
            return onDanmakuClick((DanmakuCollection) danmakus);
        }

        @Override
        default boolean onDanmakuLongClick(DanmakuList danmakus) {
            return onDanmakuLongClick((DanmakuCollection) danmakus);
        }

        @Override
        default boolean onViewClick(widget.DanmakuView2 view) {
            return onViewportClick((DanmakuViewport) view);
        }
    }
}
