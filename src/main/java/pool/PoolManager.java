/*
 * Creates pooled objects and is told when one is acquired or released.
 */
package pool;

public interface PoolManager<T extends Poolable<T>>
{
    void onAcquired(T t);

    void onReleased(T t);

    T newInstance();
}
