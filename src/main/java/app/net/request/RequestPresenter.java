/*
 * Sends requests described by IParam objects through the shared default ApiService and delivers
 * each outcome to a NetContract.Presenter. Every request method turns its parameters into string
 * maps via ParamUtil and hands the Observable to handleRequest, which reads and parses the raw
 * body, treating status 1 as success and anything else as an ApiException. Subscriptions are
 * collected so destroy can cancel all pending callbacks.
 */
package app.net.request;

import android.text.TextUtils;

import io.reactivex.disposables.CompositeDisposable;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.IQueryFieldParam;
import net.evretro.hsj.net.param.ParamUtil;

import app.error.ApiExceptionMapper;

import report.CrashReporter;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.draft.db.ApiManager;

import app.text.TextCodec;

import app.util3.AppPreferences;
import app.util3.JsonUtils;

import okhttp3.ResponseBody;

public class RequestPresenter implements Requester {

    public NetContract.Presenter view;
    /**
     * Bound to the shared Retrofit as it was when obtained; refreshService replaces it after
     * getInstance rebuilds the shared clients.
     */
    public ApiService service;

    public CompositeDisposable disposables = new CompositeDisposable();

    public RequestPresenter(NetContract.Presenter view) {
        this.view = view;
        service = ApiManager.getInstance().createDefaultService(ApiService.class);
    }

    @Override
    public void get(IParam param) {
        Observable<ResponseBody> observable = service.getRequest(param.url(), ParamUtil.getMapParam(param));
        handleRequest(param, observable);
    }

    @Override
    public void post(IParam param) {
        Observable<ResponseBody> observable = service.postRequest(param.url(), ParamUtil.getMapParam(param));
        handleRequest(param, observable);
    }

    @Override
    public void postQueryField(IQueryFieldParam param) {
        IQueryFieldParam.IQueryParam queryParam = param.getQueryParam();
        IQueryFieldParam.IFieldParam fieldParam = param.getFieldParam();
        Observable<ResponseBody> observable = service.postFormQuery(param.url(), ParamUtil.getMapParam(queryParam), ParamUtil.getMapParam(fieldParam));
        handleRequest(param, observable);
    }

    @Override
    public void postForm(IParam param) {
        Observable<ResponseBody> observable = service.postForm(param.url(), ParamUtil.getMapParam(param));
        handleRequest(param, observable);
    }

    @Override
    public void refreshService() {
        service = ApiManager.getInstance().createDefaultService(ApiService.class);
    }

    public final void handleRequest(final IParam param, Observable<ResponseBody> observable) {
        // Sits upstream of flatMap, so only transport and HTTP errors are reported and mapped;
        // exceptions thrown while reading or parsing below skip ErrorMapper and reach the error
        // consumer directly.
        disposables.add(observable
                .onErrorResumeNext(new ErrorMapper<ResponseBody>())
                .flatMap(new Function<ResponseBody, ObservableSource<ResultBase>>() {
                    @Override
                    public ObservableSource<ResultBase> apply(ResponseBody responseBody) throws Exception {
                        String json = responseBody.string();
                        // The body arrives raw rather than through the configured converter, so
                        // the replacement is applied here under the same preference that selects
                        // the Jackson converter.
                        if(AppPreferences.isOptionEleven() && !TextUtils.isEmpty(json)){
                            json=json.replace(TextCodec.decryptText(""),TextCodec.decryptText(""));
                        }
                        ResultBase resultBase = JsonUtils.parseJson(param.clazz(), json);
                        // A null parse result or any status other than 1 fails: status 3 with
                        // message m gives ApiException(3, m), and a null result gives
                        // ApiException(0, "").
                        if (resultBase != null && resultBase.getStatus() == 1) {
                            return Observable.just(resultBase);
                        }
                        return Observable.error(new ApiException(resultBase != null ? resultBase.getStatus() : 0, resultBase != null ? resultBase.getMsg() : ""));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBase>() {
                    @Override
                    public void accept(ResultBase result) throws Exception {
                        view.onSuccess(param, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Non-API failures, such as a parse exception from flatMap, are wrapped
                        // with the request's own code and the throwable's message.
                        if (throwable instanceof ApiException) {
                            view.onFailure(param, (ApiException) throwable);
                        } else {
                            view.onFailure(param, new ApiException(param.code(), throwable.getMessage()));
                        }
                    }
                }));
    }

    @Override
    public void destroy() {
        // After this, pending callbacks stop and any request started later is disposed as soon as
        // it is added, so the presenter cannot be reused.
        disposables.dispose();
    }

    /**
     * Reports every upstream error to CrashReporter before replacing it with the ApiException that
     * ApiExceptionMapper builds.
     */
    public static class ErrorMapper<T> implements Function<Throwable, ObservableSource<T>> {
        @Override
        public ObservableSource<T> apply(Throwable throwable) throws Exception {
            CrashReporter.report(throwable);
            return Observable.error(ApiExceptionMapper.toApiException(throwable));
        }
    }
}
