/*
 * Keeps released objects on a LIFO stack linked through each object's own next pointer, capped at
 * maxSize entries. acquire pops the newest entry or asks the manager for a new object. release
 * pushes the object when there is room. The manager hears of every acquire that yields an object,
 * and of every release of an object not already pooled, whether or not the pool keeps it.
 */
package pool;

public class FinitePool<T extends Poolable<T>> implements Pool<T> {
    public final PoolManager<T> factory;
    public T head;
    public final int maxSize;
    public int poolSize;
    /**
     * The constructor only ever sets this to false, so the cap always applies.
     */
    public final boolean unbounded;

    public FinitePool(PoolManager<T> poolManager, int i) {
        if (i > 0) {
            this.factory = poolManager;
            this.maxSize = i;
            this.unbounded = false;
            return;
        }
        throw new IllegalArgumentException("The pool limit must be > 0");
    }

    @Override
    public T acquire() {
        T t = this.head;
        if (t != null) {
            T nextPoolable = t.getNextPoolable();
            this.head = nextPoolable;
            this.poolSize--;
        } else {
            // The manager may return null; then no callbacks run and null is returned.
            t = this.factory.newInstance();
        }
        if (t != null) {
            t.setNextPoolable(null);
            t.setInPool(false);
            this.factory.onAcquired(t);
        }
        return t;
    }

    @Override
    public void release(T t) {
        // An object already in the pool is not pushed again, since that would loop the list.
        // Example with maxSize 2: releasing a, then b, then c keeps b on top of a and leaves c
        // out. The next acquire returns b.
        if (!t.isInPool()) {
            if (this.unbounded || this.poolSize < this.maxSize) {
                this.poolSize++;
                t.setNextPoolable(this.head);
                t.setInPool(true);
                this.head = t;
            }
            this.factory.onReleased(t);
        } else {
            System.out.print("[FinitePool] Element is already in pool: " + t);
        }
    }
}
