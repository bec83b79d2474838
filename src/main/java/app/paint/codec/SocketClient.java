/*
 * Keeps one OkHttp WebSocket connection open, tracks it with an integer state (-1 not connected, 0
 * connecting, 1 connected, 2 waiting to retry) and reconnects automatically after failures.
 * connect lazily builds the client, request and ClientListener, and starts the socket; the
 * listener's callbacks store the socket, update state and forward each event to the
 * SocketCallback, posting it through the handler when not on the main looper. Text frames are
 * parsed as JSON and binary frames decoded by BrushMessageCodec, and every non-null entity goes to
 * each registered activity in list order. Failed sends and connection failures call scheduleRetry,
 * which retries once a second until maxRetries is reached and then reports onExhausted.
 */
package app.paint.codec;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.evretro.hsj.activities.BaseSocketActivity;
import net.evretro.hsj.paint.model.WebSocketDataEntity;

import app.paint.socket.SocketCallback;
import app.text.TextCodec;
import app.util3.JsonUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class SocketClient {

    public String url;
    public Request request;
    public WebSocket webSocket;
    public OkHttpClient httpClient;
    public ClientListener listener;

    /**
     * Counts retries scheduled since the last cancelRetry; with maxRetries 5, five retries are
     * posted one second apart and the sixth scheduleRetry reports onExhausted instead.
     */
    public int retryCount = 0;
    public int maxRetries = 5;

    /**
     * Set by disconnect and cleared by resumeConnection; while true, scheduleRetry returns without
     * retrying.
     */
    public boolean manualClose;
    public SocketCallback callback;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this client, so
     * retries and posted callbacks run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Blocks retries like manualClose, and also makes onFailure report onExhausted at once.
     */
    public boolean suspended = false;
    // 连接状态：-1 未连接，0 连接中，1 已连接，2 等待重连
    public int state = -1;
    /**
     * Receivers of decoded messages; addActivity skips duplicates so each activity gets a message
     * once.
     */
    public ArrayList<BaseSocketActivity> activities = new ArrayList<>();

    private static final long RETRY_DELAY = 1000;

    /**
     * The same instance is always posted, so handler.removeCallbacks in cancelRetry can remove a
     * pending retry. The first run after a failure reports retry 1, because scheduleRetry
     * increments the count after posting.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onStatus(retryCount, maxRetries);
            }
            reconnect();
        }
    };

    /**
     * Shuts down OkHttp's dispatcher executor and drops the client, so the next connect builds a
     * fresh one.
     */
    public synchronized void releaseClient() {
        if (httpClient != null) {
            ExecutorService executor = httpClient.dispatcher().executorService();
            executor.shutdown();
            httpClient = null;
        }
    }

    public SocketClient(String url, SocketCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void addActivity(BaseSocketActivity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(BaseSocketActivity activity) {
        activities.remove(activity);
    }

    public void disconnect() {
        manualClose = true;
        close();
    }

    public void resumeConnection() {
        manualClose = false;
        reconnect();
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * Returns early when already -1. Does not set manualClose, so later failures can still
     * schedule retries.
     */
    public final void close() {

        if (state == -1) {
            return;
        }

        // 取消重试连接
        cancelRetry();

        // 关闭连接
        if (webSocket != null) {
            // OkHttp's close returns false when a close was already started or the socket was
            // cancelled; the listener's onClosed is then invoked directly with 1001 so the
            // callback still hears of the close.
            if (!webSocket.close(
                    1000,
                    TextCodec.decryptText(""))
            ) {
                if (listener != null) {
                    listener.onClosed(
                            webSocket,
                            1001,
                            TextCodec.decryptText("")
                    );
                }
            }
        }

        // 设置为未连接状态
        setState(-1);
    }

    /**
     * 获取WebSocket连接状态
     */
    public int getState() {
        return state;
    }

    /**
     * 获取WebSocket连接状态
     */
    public final synchronized int getStateSafe() {
        return state;
    }

    /**
     * 取消重试连接
     */
    public final void cancelRetry() {
        // Resetting the count lets the next run of failures start again from zero retries.
        handler.removeCallbacks(retryRunnable);
        retryCount = 0;
    }

    /**
     * Guards the newWebSocket call; if the waiting thread is interrupted, no connection attempt is
     * made and no callback fires.
     */
    public Lock lock = new ReentrantLock();

    /**
     * 连接 WebSocket
     */
    public final void connect() {

        // 创建Client
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }

        // 创建Request
        if (request == null) {
            request = new Request.Builder()
                    .url(url)
                    .build();
        }

        // 创建 Event Listener
        if (listener == null) {
            listener = new ClientListener();
        }

        try {
            // 开始连接
            lock.lockInterruptibly();
            try {
                // Returns without waiting for the handshake; the webSocket field is set only
                // later, in onOpen.
                httpClient.newWebSocket(request, listener);
            } finally {
                lock.unlock();
            }
        } catch (InterruptedException ignored) {

        }
    }

    /**
     * 发送数据到服务器
     */
    public final boolean send(Object data) {

        // Nothing is sent unless a socket exists and the state is 1; the caller gets false.
        if (webSocket == null) {
            return false;
        }

        if (state != 1) {
            return false;
        }

        boolean result = true;

        // Objects other than String, ByteString or byte[] are not sent, yet result stays true, so
        // send(42) returns true.
        if (data instanceof String) {
            result = webSocket.send((String) data);
        } else if (data instanceof ByteString) {
            result = webSocket.send((ByteString) data);
        } else if (data instanceof byte[]) {
            result = webSocket.send(ByteString.of((byte[]) data));
        }

        // OkHttp's send returns false when the socket is closing or its outgoing queue is full;
        // that case is treated like a lost connection.
        if (!result) {
            scheduleRetry();
        }

        return result;
    }

    /**
     * 重新连接 WebSocket
     */
    public final synchronized void reconnect() {
        // Only starts a connection from state -1 or 2; setting 0 before connect makes a second
        // call return until the attempt opens or fails.
        int state = getStateSafe();
        if (state != 0 &&
            state != 1) {
            setState(0);
            connect();
        }
    }

    /**
     * 安排重试连接
     */
    public void scheduleRetry() {

        if (manualClose || suspended) {
            return; // 手动关闭不自动重连
        }

        // State 2 lets the later reconnect from retryRunnable pass its state check.
        setState(2);

        // 如果达到最大重试次数，停止重试
        if (retryCount >= maxRetries) {
            // onExhausted runs directly on the main looper and is otherwise posted through the
            // handler.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        callback.onExhausted();
                    }
                });
            } else {
                callback.onExhausted();
            }
            // 设置为未连接状态
            setState(-1);
            return; // 达到最大重试次数，停止重试
        }

        // 安排下次重试
        handler.postDelayed(retryRunnable, RETRY_DELAY);

        retryCount++;
    }

    /**
     * Synchronized so frames are delivered one at a time; frames that decode to null are dropped.
     */
    public final synchronized void dispatchBytes(ByteString data) {

        // 解码数据
        WebSocketDataEntity entity = BrushMessageCodec.decodeEntity(data.toByteArray());

        if (entity != null) {
            for (int i = 0; i < activities.size(); i++) {
                activities.get(i).onMessage(entity);
            }
        }
    }

    public final synchronized void dispatchText(String data) {
        // Text frames are parsed as JSON into the same entity type used for binary frames.
        WebSocketDataEntity entity = JsonUtils.parseJson(WebSocketDataEntity.class, data);
        if (entity != null) {
            for (int i = 0; i < activities.size(); i++) {
                activities.get(i).onMessage(entity);
            }
        }
    }

    public final synchronized void setState(int newState) {
        this.state = newState;
    }

    /**
     * Drops the socket and marks the state not connected, so send returns false until the next
     * onOpen.
     */
    public final synchronized void clearSocket() {
        this.webSocket = null;
        setState(-1);
    }

    /**
     * Synchronized wrapper that sends a byte array through send.
     */
    public synchronized boolean sendBytes(byte[] data) {
        return send(data);
    }

    public class ClientListener extends WebSocketListener {

        public final String emptyText = TextCodec.decryptText("");

        @Override
        public void onOpen(final WebSocket webSocket, final Response response) {
            // Storing the socket and setting state 1 enables send; cancelRetry clears any pending
            // retry and the retry count.
            SocketClient.this.webSocket = webSocket;
            setState(1);
            cancelRetry();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        callback.onOpen(response);
                    }
                });
            } else {
                callback.onOpen(response);
            }
        }

        @Override
        public void onMessage(final WebSocket webSocket, String text) {
            dispatchText(text);
        }

        @Override
        public void onMessage(final WebSocket webSocket, ByteString bytes) {
            dispatchBytes(bytes);
        }

        @Override
        public void onClosing(final WebSocket webSocket, final int code, final String reason) {
            // Answers the server's close with code 1000 and clears the socket before the callback
            // hears of it.
            webSocket.close(1000, TextCodec.decryptText(""));
            clearSocket();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        callback.onClosing(code, reason);
                    }
                });
            } else {
                callback.onClosing(code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            // Only forwards the event; the state was already set to -1 by clearSocket or close.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        callback.onClosed(code, reason);
                    }
                });
            } else {
                callback.onClosed(code, reason);
            }
        }

        @Override
        public void onFailure(final WebSocket webSocket, final Throwable throwable, final Response response) {
            // 清除!!!
            clearSocket();
            if (suspended) {
                cancelRetry();
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onExhausted();
                        }
                    });
                } else {
                    callback.onExhausted();
                }
            } else {
                scheduleRetry();
            }
            // onFailure is forwarded after the retry or exhaustion decision, so onExhausted can
            // reach the callback before onFailure.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        callback.onFailure(throwable, response);
                    }
                });
            } else {
                callback.onFailure(throwable, response);
            }
        }
    }

}
