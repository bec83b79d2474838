/*
 * Describes a danmu submission. Its query part and field part are separate objects held through
 * the IQueryFieldParam getters and setters, and the response is read as a DanmuPushResult.
 */
package net.evretro.hsj.net.param.work.album;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.DanmuPushResult;
import net.evretro.hsj.net.param.IQueryFieldParam;

import app.text.TextCodec;

public class DanmuPushParam implements IQueryFieldParam {
    /**
     * No constructor sets either part, so both stay null until setQueryParam and setFieldParam are
     * called or the public fields are assigned.
     */
    public IQueryParam queryParam;
    public IFieldParam fieldParam;

    @Override
    public Class<? extends ResultBase> clazz() {
        return DanmuPushResult.class;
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
    public void setFieldParam(IFieldParam iFieldParam) {
        this.fieldParam = iFieldParam;
    }

    @Override
    public void setQueryParam(IQueryParam iQueryParam) {
        this.queryParam= iQueryParam;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 107009;
    }
}
