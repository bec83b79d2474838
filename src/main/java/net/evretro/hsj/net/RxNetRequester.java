/*
 * Runs requests on RxJava. Each public method picks an ApiService call, turns the IParam into a
 * string map with ParamUtil, and passes the resulting Observable to subscribe. subscribe converts
 * transport errors, parses the body into the param's result class and treats any status other than
 * 1 as failure. It does the work on the io scheduler and delivers results on the main thread to
 * the presenter. All subscriptions go into one CompositeDisposable, so cancelAll stops every
 * request in flight.
 */
package net.evretro.hsj.net;

import android.text.TextUtils;

import net.evretro.hsj.StringDecrypter;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.exception.ApiExceptionConverter;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.IQueryFieldParam;
import net.evretro.hsj.net.param.ParamUtil;
import app.util3.JsonUtils;
import net.evretro.draw.utils.PreferenceStore;

import okhttp3.ResponseBody;

public class RxNetRequester implements NetRequester {
    /**
     * Created once per instance from the RetrofitManager singleton; the field initializer runs
     * before the constructor body.
     */
    private ApiService apiService = RetrofitManager.getInstance().createApi(ApiService.class);
    /**
     * Holds one disposable per request so all of them can be cancelled together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private NetContract.Presenter presenter;

    /**
     * Used with onErrorResumeNext, it replaces a failing upstream with one that fails with the
     * converted ApiException, so downstream sees a uniform error type.
     */
    private static class ErrorMapper<T> implements io.reactivex.functions.Function<Throwable, io.reactivex.ObservableSource<T>> {
        private static int xorInt(int i) {
            int[] bytes = new int[4];
            bytes[3] = i >> 24 & 0xff;
            bytes[2] = i >> 16 & 0xff;
            bytes[1] = i >> 8 & 0xff;
            bytes[0] = i & 0xff;
            for (int j = 0; j < bytes.length; j++) {
                bytes[j] ^= 0x8284f2c9;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        @Override
        public io.reactivex.ObservableSource<T> apply(Throwable th) throws Exception {
            return io.reactivex.Observable.error(ApiExceptionConverter.toApiException(th));
        }
    }

    public RxNetRequester(NetContract.Presenter presenter2) {
        this.presenter = presenter2;
    }

    private static int xorInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= 0x3d02ab73;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Each call adds one subscription, and results always reach the presenter paired with the
     * IParam that started the request.
     */
    private void subscribe(IParam iParam, io.reactivex.Observable<ResponseBody> observable) {
        // onErrorResumeNext sits before flatMap, so only HTTP-level errors pass through
        // ErrorMapper; errors raised inside flatMap skip it. subscribeOn(io) moves the call and
        // the parsing off the main thread, and observeOn(mainThread) runs both consumers on the
        // main thread.
        this.disposables.add(observable.onErrorResumeNext(new ErrorMapper<>()).flatMap(new io.reactivex.functions.Function<ResponseBody, io.reactivex.ObservableSource<ResultBase>>() {
            private static int xorInt(int i) {
                int[] bytes = new int[4];
                bytes[3] = i >> 24 & 0xff;
                bytes[2] = i >> 16 & 0xff;
                bytes[1] = i >> 8 & 0xff;
                bytes[0] = i & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0x4a535d2b;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public io.reactivex.ObservableSource<ResultBase> apply(ResponseBody responseBody) throws Exception {
                // Reads the entire body into memory as a string.
                String string = responseBody.string();
                // Only when the preference switch is on and the text is non-empty is one marker
                // string replaced with another; otherwise the raw text is parsed.
                if (PreferenceStore.isSwitchI() && !TextUtils.isEmpty(string)) {
                    string = string.replace(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
                }
                // The target class comes from the param, so each request chooses its own result
                // type.
                ResultBase resultBase = JsonUtils.parseJson(iParam.clazz(), string);
                // Only status exactly 1 succeeds; status 0 gives ApiException(0, msg), and a null
                // parse result gives ApiException(0, ""), so the caller cannot tell these two
                // cases apart.
                if (resultBase == null || resultBase.getStatus() != 1) {
                    return io.reactivex.Observable.error(new ApiException(resultBase != null ? resultBase.getStatus() : 0, resultBase != null ? resultBase.getMsg() : ""));
                }
                return io.reactivex.Observable.just(resultBase);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ResultBase>() {
            private static int xorInt(int i) {
                int[] bytes = new int[4];
                bytes[3] = i >> 24 & 0xff;
                bytes[2] = i >> 16 & 0xff;
                bytes[1] = i >> 8 & 0xff;
                bytes[0] = i & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0x4e2951cf;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void accept(ResultBase resultBase) throws Exception {
                // Already on the main thread because of observeOn.
                presenter.onSuccess(iParam, resultBase);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            private static int xorInt(int i) {
                int[] bytes = new int[4];
                bytes[3] = i >> 24 & 0xff;
                bytes[2] = i >> 16 & 0xff;
                bytes[1] = i >> 8 & 0xff;
                bytes[0] = i & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0xe6591228;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void accept(Throwable th) throws Exception {
                if (th instanceof ApiException) {
                    presenter.onFailure(iParam, (ApiException) th);
                } else {
                    presenter.onFailure(iParam, new ApiException(iParam.code(), th.getMessage()));
                }
            }
        }));
    }

    @Override
    public void cancelAll() {
        this.disposables.clear();
    }

    @Override
    public void get(IParam iParam) {
        subscribe(iParam, this.apiService.postForm(iParam.url(), ParamUtil.getMapParam(iParam)));
    }

    @Override
    public void queryFields(IQueryFieldParam iQueryFieldParam) {
        IQueryFieldParam.IQueryParam queryParam2 = iQueryFieldParam.getQueryParam();
        IQueryFieldParam.IFieldParam fieldParam = iQueryFieldParam.getFieldParam();
        subscribe(iQueryFieldParam, this.apiService.postWithQuery(iQueryFieldParam.url(), ParamUtil.getMapParam(queryParam2), ParamUtil.getMapParam(fieldParam)));
    }

    @Override
    public void post(IParam iParam) {
        subscribe(iParam, this.apiService.postByParams(iParam.url(), ParamUtil.getMapParam(iParam)));
    }

    @Override
    public void upload(IParam iParam) {
        subscribe(iParam, this.apiService.getByParams(iParam.url(), ParamUtil.getMapParam(iParam)));
    }
}
