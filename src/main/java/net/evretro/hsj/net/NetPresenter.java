/*
 * Links a caller's ResponseCallback to an RxNetRequester. Request methods forward to the
 * requester. The requester is built with this presenter, so it reports results back through
 * onSuccess and onFailure, and those forward to the callback. When the instance is registered as a
 * lifecycle observer, ON_DESTROY cancels every pending request so no callback fires afterwards.
 */
package net.evretro.hsj.net;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.IQueryFieldParam;

public class NetPresenter implements NetContract.Presenter {
    /**
     * Receives the raw callback from the constructor through an unchecked assignment, so a
     * callback for any type is accepted here.
     */
    private ResponseCallback<ResultBase> callback;
    private NetRequester requester;

    public NetPresenter(ResponseCallback responseCallback) {
        this.callback = responseCallback;
        // Passing this makes the presenter both the entry point for requests and the sink for
        // their results.
        this.requester = new RxNetRequester(this);
    }

    private static int xorInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= 0x71fcf497;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void cancelAll() {
        this.requester.cancelAll();
    }

    @Override
    public void get(IParam iParam) {
        this.requester.get(iParam);
    }

    @Override
    public void queryFields(IQueryFieldParam iQueryFieldParam) {
        this.requester.queryFields(iQueryFieldParam);
    }

    @Override
    public void post(IParam iParam) {
        this.requester.post(iParam);
    }

    @Override
    public void onFailure(IParam iParam, ApiException apiException) {
        this.callback.onFailure(iParam, apiException);
    }

    @Override
    public void upload(IParam iParam) {
        this.requester.upload(iParam);
    }

    @Override
    public void onSuccess(IParam iParam, ResultBase resultBase) {
        this.callback.onSuccess(iParam, resultBase);
    }

    /**
     * Runs only if this object was added as an observer to a Lifecycle; it stops results from
     * being delivered to a destroyed screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        this.requester.cancelAll();
    }
}
