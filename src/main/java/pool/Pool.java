/*
 * Contract for a pool that hands out Poolable objects and takes them back.
 */
package pool;

public interface Pool<T extends Poolable<T>> {
    T acquire();

    void release(T t);
}
