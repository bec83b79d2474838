/*
 * No-op base for the hooks SocketClient fires on connection events; subclasses override only the
 * ones they need.
 */
package app.paint.socket;

import okhttp3.Response;

public abstract class SocketCallback {

    /**
     * 打开WebSocket
     */
    public void onOpen(Response response) {

    }

    /**
     * 即将关闭WebSocket
     */
    public void onClosing(int code, String reason) {

    }

    /**
     * 已经关闭WebSocket
     */
    public void onClosed(int code, String reason) {

    }

    /**
     * 出现错误
     */
    public void onFailure(Throwable throwable, Response response) {

    }

    /**
     * Gets the retry count and the limit before each reconnect attempt.
     */
    public void onStatus(int retry, int maxRetry) {

    }

    public void onExhausted() {

    }
}
