package app.net.request;

import android.text.TextUtils;

import io.reactivex.disposables.OooO00o_2;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.IQueryFieldParam;
import net.evretro.hsj.net.param.ParamUtil;

import app.error.ApiExceptionMapper;

import report.CrashReporter;

import o000o0OO.o00Ooo_2;
import o000o0OO.o0OoOo0_2;

import o000o0oO.o00000O0;
import o000o0oO.o00000O_2;

import o000oo.o00oO0o_2;

import o000o0o0.o0Oo0oo_2;

import app.draft.db.ApiManager;

import app.text.TextCodec;

import app.util3.AppPreferences;
import app.util3.JsonUtils;

import okhttp3.ResponseBody;

public class RequestPresenter implements Requester {

    public NetContract.Presenter view;
    public ApiService service;

    public OooO00o_2 disposables = new OooO00o_2();

    public RequestPresenter(NetContract.Presenter view) {
        this.view = view;
        service = ApiManager.getInstance().createDefaultService(ApiService.class);
    }

    @Override
    public void get(IParam param) {
        o0OoOo0_2<ResponseBody> observable = service.getRequest(param.url(), ParamUtil.getMapParam(param));
        handleRequest(param, observable);
    }

    @Override
    public void post(IParam param) {
        o0OoOo0_2<ResponseBody> observable = service.postRequest(param.url(), ParamUtil.getMapParam(param));
        handleRequest(param, observable);
    }

    @Override
    public void postQueryField(IQueryFieldParam param) {
        IQueryFieldParam.IQueryParam queryParam = param.getQueryParam();
        IQueryFieldParam.IFieldParam fieldParam = param.getFieldParam();
        o0OoOo0_2<ResponseBody> observable = service.postFormQuery(param.url(), ParamUtil.getMapParam(queryParam), ParamUtil.getMapParam(fieldParam));
        handleRequest(param, observable);
    }

    @Override
    public void postForm(IParam param) {
        o0OoOo0_2<ResponseBody> observable = service.postForm(param.url(), ParamUtil.getMapParam(param));
        handleRequest(param, observable);
    }

    @Override
    public void refreshService() {
        service = ApiManager.getInstance().createDefaultService(ApiService.class);
    }

    public final void handleRequest(final IParam param, o0OoOo0_2<ResponseBody> observable) {
        disposables.OooO0O0(observable
                .OooOo0(new ErrorMapper<ResponseBody>())
                .OooOO0(new o00000O_2<ResponseBody, o00Ooo_2<ResultBase>>() {
                    @Override
                    public o00Ooo_2<ResultBase> apply(ResponseBody responseBody) throws Exception {
                        String json = responseBody.string();
                        if(AppPreferences.isOptionEleven() && !TextUtils.isEmpty(json)){
                            json=json.replace(TextCodec.decryptText(""),TextCodec.decryptText(""));
                        }
                        ResultBase resultBase = JsonUtils.parseJson(param.clazz(), json);
                        if (resultBase != null && resultBase.getStatus() == 1) {
                            return o0OoOo0_2.OooOOo(resultBase);
                        }
                        return o0OoOo0_2.OooO0oo(new ApiException(resultBase != null ? resultBase.getStatus() : 0, resultBase != null ? resultBase.getMsg() : ""));
                    }
                })
                .OooOoo(o00oO0o_2.OooO0O0())
                .OooOOoo(o0Oo0oo_2.OooO00o())
                .OooOoO(new o00000O0<ResultBase>() {
                    @Override
                    public void accept(ResultBase result) throws Exception {
                        view.onSuccess(param, result);
                    }
                }, new o00000O0<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            view.onFail(param, (ApiException) throwable);
                        } else {
                            view.onFail(param, new ApiException(param.code(), throwable.getMessage()));
                        }
                    }
                }));
    }

    @Override
    public void destroy() {
        disposables.dispose();
    }

    public static class ErrorMapper<T> implements o00000O_2<Throwable, o00Ooo_2<T>> {
        @Override
        public o00Ooo_2<T> apply(Throwable throwable) throws Exception {
            CrashReporter.report(throwable);
            return o0OoOo0_2.OooO0oo(ApiExceptionMapper.toApiException(throwable));
        }
    }
}
