/*
 * Continues a locate after a page has been shown: whether showing succeeded or failed, it calls
 * loadAroundMessage again with the stored anchor and the caller's callback.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMCallback;

public class RefreshCallback implements V2TIMCallback {
    private final LoadMessagesCallback task;

    public RefreshCallback(LoadMessagesCallback task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        task.presenter.loadAroundMessage(task.message, task.callback);
    }

    @Override
    public void onError(int code, String desc) {
        task.presenter.loadAroundMessage(task.message, task.callback);
    }
}
