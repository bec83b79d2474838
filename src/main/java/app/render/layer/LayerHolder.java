/*
 * Declares a generic holder of one value, with size, offset, capacity, readiness and teardown
 * operations.
 */
package app.render.layer;

public interface LayerHolder<T> {

    T get();
    int size();
    void clearAll();
    void destroy();
    boolean isReady();

    int getOffset();
    int getCapacity();
}
