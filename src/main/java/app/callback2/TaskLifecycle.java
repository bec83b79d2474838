/*
 * Start and finish hooks; the save tasks call onStart before their work and onFinish last.
 */
package app.callback2;

public interface TaskLifecycle {
    void onFinish();

    void onStart();
}
