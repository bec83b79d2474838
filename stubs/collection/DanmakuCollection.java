/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* The list of danmakus, kept in time order. */
package collection;

import danmaku.BaseDanmaku;

import java.util.ArrayList;
import java.util.List;

public class DanmakuCollection implements danmaku.engine.core.model.data.DanmakuCollection {
    protected final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void add(BaseDanmaku danmaku) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > danmaku.getTime()) {
            i--;
        }
        items.add(i, danmaku);
    }

    @Override
    public void forEach(DanmakuConsumer<BaseDanmaku> consumer) {
        for (BaseDanmaku item : new ArrayList<>(items)) {
            if (consumer.consume(item) != 0) {
                return;
            }
        }
    }

    @Override
    public BaseDanmaku getDanmaku() {
        return items.isEmpty() ? null : items.get(0);
    }

    public void clear() {
        items.clear();
    }

    public List<BaseDanmaku> list() {
        return items;
    }
}
