/*
 * Lets an object link itself into a pool's list and record whether it is pooled.
 */
package pool;

public interface Poolable<T> {
    T getNextPoolable();

    boolean isInPool();

    void setInPool(boolean z);

    void setNextPoolable(T t);
}
