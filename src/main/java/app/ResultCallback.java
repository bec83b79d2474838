/*
 * Two-way callback in which onSuccess receives the result and onError receives an error value of a
 * type the caller chooses.
 */
package app;

public interface ResultCallback<T, E> {
   void onSuccess(T result);

   void onError(E error);
}
