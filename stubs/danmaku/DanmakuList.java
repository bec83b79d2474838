/* Replacement for DanmakuFlameMaster (master.flame.danmaku, with the obfuscated and other names the app uses): comments that scroll right to left over a view, in time, drawn by a cache stuffer. */
/* A list of danmakus (IDanmakus). */
package danmaku;

public interface DanmakuList {
    boolean isEmpty();

    void add(BaseDanmaku danmaku);

    void forEach(DanmakuConsumer<BaseDanmaku> consumer);

    interface DanmakuConsumer<T> {
        /* A non-zero answer stops the walk. */
        int consume(T item);
    }
}
