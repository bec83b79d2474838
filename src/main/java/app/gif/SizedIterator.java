/*
 * Forward iteration that also reports its total element count.
 */
package app.gif;

public interface SizedIterator<T> {
    boolean hasNext();
    T next();
    int size();
}
