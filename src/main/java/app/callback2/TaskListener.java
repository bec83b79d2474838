/*
 * Adds error, progress and success callbacks; the save tasks pass them String payloads.
 */
package app.callback2;

public interface TaskListener<Param> extends TaskLifecycle {
    void onError(Param obj);

    void onProgress(Param obj);

    void onSuccess(Param obj);
}
