/*
 * Factory for pools; finitePool builds a FinitePool capped at the given size.
 */
package pool;

public class Pools
{
    public static <T extends Poolable<T>> Pool<T> finitePool(PoolManager<T> poolManager, int i) {
        return new FinitePool<>(poolManager, i);
    }
}
