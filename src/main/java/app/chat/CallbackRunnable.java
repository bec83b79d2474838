/*
 * Delivers the list held by a WaitForMessagesTask to that task's callback through onSuccess, and
 * does nothing when the task has no callback.
 */
package app.chat;

public class CallbackRunnable implements Runnable{
    private final WaitForMessagesTask task;

    public CallbackRunnable(WaitForMessagesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onSuccess(task.list);
        }

    }
}
