/*
 * Generic pool contract with item retrieval, size queries, trimming and teardown.
 */
package app.render.api;

public interface ResourcePool<T> {

    int capacity();

    boolean isEmpty();

    void trim();

    int remaining();

    void destroy();

    T get();

    int size();
}
