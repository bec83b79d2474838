/*
 * Keeps a list of result listeners and passes one success payload or failure message to each of
 * them, in the order they were added. addListener skips null and already-registered listeners.
 * reset empties the list and sets the done flag back to false.
 */
package app.collect;

import java.util.ArrayList;
import java.util.List;

public class CallbackDispatcher {
    public boolean done;
    public List<ResultListener> listeners;

    public void reset() {
        this.listeners.clear();
        this.done = false;
    }

    public interface ResultListener {
        void onFailed(String failMsg);

        void onSuccess(Object data);
    }

    public CallbackDispatcher() {
        this.done = false;
        this.listeners = new ArrayList<>();
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public void addListener(ResultListener resultListener) {
        // contains compares with equals, so a listener equal to one already registered is ignored
        // and the first registration keeps its place in the order.
        if (resultListener != null && !this.listeners.contains(resultListener)) {
            this.listeners.add(resultListener);
        }
    }

    public void notifySuccess(Object obj) {
        // A listener must not add or clear listeners while it is being notified, because this
        // for-each walks the live list directly.
        for (ResultListener resultListener : this.listeners) {
            if (resultListener != null) {
                resultListener.onSuccess(obj);
            }
        }
    }

    public void notifyFailed(String str) {
        for (ResultListener resultListener : this.listeners) {
            if (resultListener != null) {
                resultListener.onFailed(str);
            }
        }
    }
}
