/*
 * Listener that receives a newly created FileTask or an error message.
 */
package app.callback;

import task.FileTask;

public interface TaskCreatedCallback {
    void onTaskCreated(FileTask task);

    void onError(String errorMessage);
}
