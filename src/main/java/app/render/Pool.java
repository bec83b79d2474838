/*
 * Contract for a pool that hands out instances, reports counts against a capacity, and can be
 * trimmed or destroyed.
 */
package app.render;

public interface Pool<T>
{
    int available();
    
    int capacity();
    
    T get();
    
    boolean isFull();
    
    int size();
    
    void destroy();
    
    void trim();
}
