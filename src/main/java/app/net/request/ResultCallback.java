/*
 * Lets implementers handle failures in onFail: the inherited onFailure, given a default body here,
 * forwards its arguments unchanged.
 */
package app.net.request;

import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;

public interface ResultCallback<T> extends ResponseCallback<T> {
    void onSuccess(IParam param, T data);
    void onFail(IParam param, ApiException e);

    @Override
    default void onFailure(IParam param, ApiException e) {
        onFail(param, e);
    }
}
