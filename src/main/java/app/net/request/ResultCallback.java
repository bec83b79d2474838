package app.net.request;

import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;

public interface ResultCallback<T> {
    void onSuccess(IParam param, T data);
    void onFail(IParam param, ApiException e);
}
