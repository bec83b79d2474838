/*
 * Holds one shared chat session: a conversation list, a MessageObserver built from a listener, and
 * an initialized flag. init resets all three, and release unregisters the observer and drops the
 * shared instance.
 */
package app.session;

import java.util.LinkedList;
import java.util.List;

import chat.message.ConversationItem2;

import app.chat.MessageObserver;

import im.callback.ConversationListener;

public class ImSession {
    public static volatile ImSession instance;

    public MessageObserver connection;
    public boolean initialized;

    public List<ConversationItem2> conversations = new LinkedList<>();

    /**
     * Double-checked locking; the volatile field makes the built instance visible to threads that
     * skip the lock.
     */
    public static ImSession getInstance() {
        if (instance == null) {
            synchronized (ImSession.class) {
                if (instance == null) {
                    instance = new ImSession();
                }
            }
        }
        return instance;
    }

    public void init(ConversationListener listener) {
        conversations.clear();
        connection = new MessageObserver(listener);
        initialized = false;
    }

    public void release() {
        MessageObserver current = connection;
        if (current != null) {
            current.unregisterObserver();
        }
        // A later getInstance call builds a fresh session.
        instance = null;
    }
}
