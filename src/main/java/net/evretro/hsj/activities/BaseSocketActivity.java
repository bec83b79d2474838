/*
 * Gives activities one socket client that is suspended while the activity is paused. A pause
 * longer than 90 seconds closes the client, and the next resume rebuilds it. Connect stores the
 * url and callback so that onResume can recreate the client after the delayed task has closed it.
 * The flag reconnectPending links that task to onResume. Pending handler callbacks are cleared on
 * resume, destroy and finish, so a scheduled close never fires after the activity has come back or
 * gone away.
 */
package net.evretro.hsj.activities;

import android.os.Handler;

import net.evretro.hsj.paint.model.WebSocketDataEntity;
import app.paint.codec.SocketClient;
import app.paint.socket.SocketCallback;

public abstract class BaseSocketActivity extends BaseActivity {
    private SocketCallback listener;
    /**
     * Set only by reconnectTask after it has closed a client; read and cleared in onResume.
     */
    private boolean reconnectPending = false;
    protected SocketClient socketClient;
    /**
     * Remembered together with listener so a client closed by the pause timer can be recreated
     * against the same endpoint.
     */
    private String url;
    private Handler handler = new Handler();

    // Closes the socket if the activity stays paused for too long.
    private Runnable reconnectTask = new Runnable() {
        private static int deobfuscateKey(int paramInt) {
            int[] arrayOfByte = new int[4];
            arrayOfByte[3] = (paramInt >> 24 & 0xFF);
            arrayOfByte[2] = (paramInt >> 16 & 0xFF);
            arrayOfByte[1] = (paramInt >> 8 & 0xFF);
            arrayOfByte[0] = (paramInt & 0xFF);
            for (int i = 0; i < arrayOfByte.length; i++) {
                arrayOfByte[i] ^= 0x66258D56;
            }
            return arrayOfByte[0] & 0xFF | (arrayOfByte[1] & 0xFF) << 8 | (arrayOfByte[2] & 0xFF) << 16 | (arrayOfByte[3] & 0xFF) << 24;
        }

        @Override
        public void run() {
            // Does nothing when there is no client or its state is -1, so reconnectPending is set
            // only when this task itself closed a client.
            if (BaseSocketActivity.this.socketClient != null && BaseSocketActivity.this.socketClient.getState() != -1) {
                BaseSocketActivity.this.closeSocket();
                BaseSocketActivity.this.reconnectPending = true;
            }
        }
    };

    // Byte-wise XOR decoder, not called here.
    private static int decodeId(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x9a237b2a;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    /**
     * Hook that runs after onResume has rebuilt a socket closed during a long pause; subclasses
     * override it to restore their state.
     */
    protected void onSocketRestored() {
    }

    public void onMessage(WebSocketDataEntity webSocketDataEntity) {
    }

    protected boolean sendBytes(byte[] bArr) {
        SocketClient client = this.socketClient;
        // Returns false instead of throwing when the socket has already been closed.
        if (client == null || bArr == null) {
            return false;
        }
        return client.sendBytes(bArr);
    }

    protected final void connect(String str, SocketCallback socketCallback) {
        this.url = str;
        this.listener = socketCallback;
        SocketClient client = new SocketClient(str, socketCallback);
        this.socketClient = client;
        client.reconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback on this handler, including a scheduled
        // reconnectTask.
        this.handler.removeCallbacksAndMessages(null);
        closeSocket();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SocketClient client = this.socketClient;
        if (client != null) {
            client.setSuspended(true);
        }
        // Schedules the close 90000 ms (90 seconds) after pausing; a resume within that time
        // cancels it.
        this.handler.postDelayed(this.reconnectTask, 90000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels the pending close; a client that still exists is then simply resumed.
        this.handler.removeCallbacksAndMessages(null);
        SocketClient client = this.socketClient;
        if (client != null) {
            client.addActivity(this);
            this.socketClient.setSuspended(false);
            return;
        }
        // Reached only when the client was closed by the pause timer, not after finish or
        // onDestroy.
        if (this.reconnectPending) {
            connect(this.url, this.listener);
            this.socketClient.addActivity(this);
            this.reconnectPending = false;
            // Runs after the new client exists and the flag is cleared, so the hook may send data.
            onSocketRestored();
        }
    }

    @Override
    public void finish() {
        // Both finish and onDestroy close the socket; the null check in closeSocket makes the
        // second call a no-op.
        super.finish();
        this.handler.removeCallbacksAndMessages(null);
        closeSocket();
    }

    /**
     * Detaches this activity, disconnects and releases the client, then drops the reference so
     * sendBytes and the timer task see no client.
     */
    private void closeSocket() {
        if (this.socketClient != null) {
            this.socketClient.removeActivity(this);
            this.socketClient.disconnect();
            this.socketClient.releaseClient();
            this.socketClient = null;
        }
    }
}
