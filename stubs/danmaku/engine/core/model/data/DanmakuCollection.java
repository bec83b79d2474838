/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* A list of danmakus under another name; getDanmaku gives the first. */
package danmaku.engine.core.model.data;

import danmaku.DanmakuList;

public interface DanmakuCollection extends DanmakuList {
    BaseDanmaku getDanmaku();
}
