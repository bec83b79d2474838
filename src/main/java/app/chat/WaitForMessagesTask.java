/*
 * Waits on a worker thread until the quote lookup in refreshMessageStates counts down its latch,
 * then posts a CallbackRunnable to the main thread so the caller receives the item list through
 * onSuccess.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.evretro.draw.utils.MainThreadExecutor;

import app.text.TextCodec;

public class WaitForMessagesTask implements Runnable{
    public final CountDownLatch latch;
    public final ConversationPresenter presenter;
    public final V2TIMValueCallback callback;
    public final List list;

    public WaitForMessagesTask(ConversationPresenter presenter, CountDownLatch latch, final V2TIMValueCallback callback, List list) {
        this.presenter = presenter;
        this.latch = latch;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            // await blocks until the latch reaches zero, so this must not run on the main thread.
            latch.await();
        } catch (InterruptedException e) {
            if (callback != null) {
                callback.onError(-1, TextCodec.decryptText(""));
            }
            e.printStackTrace();
        }
        MainThreadExecutor.getInstance().post(new CallbackRunnable(this));
    }
}
