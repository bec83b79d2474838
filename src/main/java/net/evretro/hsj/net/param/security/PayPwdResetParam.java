/*
 * Request for code 100004 assembled from two separately set parts, a field part and a query part,
 * which the getters hand back unchanged; both stay null until their setters are called, and clazz
 * pairs the request with LoginResult.
 */
package net.evretro.hsj.net.param.security;

import net.evretro.hsj.model.result.LoginResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IQueryFieldParam;

import app.text.TextCodec;

public class PayPwdResetParam implements IQueryFieldParam {

    public IFieldParam fieldParam;
    public IQueryParam queryParam;

    @Override
    public Class<? extends ResultBase> clazz() {
        return LoginResult.class;
    }

    @Override
    public IFieldParam getFieldParam() {
        return fieldParam;
    }

    @Override
    public IQueryParam getQueryParam() {
        return queryParam;
    }

    @Override
    public void setFieldParam(IFieldParam fieldParam) {
        this.fieldParam = fieldParam;
    }

    /**
     * Stores the reference as given; a second call replaces the earlier part.
     */
    @Override
    public void setQueryParam(IQueryParam queryParam) {
        this.queryParam = queryParam;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 100004;
    }
}
