/*
 * Describes the bonus-send request, which carries two separate parts, a query part and a field
 * part, instead of plain fields. The caller sets both through the setters, and the getters return
 * null until they are set. The request reports code 108001 and BonusSendBean as its result class.
 */
package net.evretro.hsj.net.param.bonus;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.BonusSendBean;
import net.evretro.hsj.net.param.IQueryFieldParam;

import app.text.TextCodec;

public class BonusSendParam implements IQueryFieldParam {

    public IQueryFieldParam.IQueryParam queryParam;
    public IQueryFieldParam.IFieldParam fieldParam;

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 108001;
    }

    @Override
    public IQueryParam getQueryParam() {
        return queryParam;
    }

    @Override
    public IFieldParam getFieldParam() {
        return fieldParam;
    }

    @Override
    public void setQueryParam(IQueryParam mQueryParam) {
        queryParam = mQueryParam;
    }

    @Override
    public void setFieldParam(IFieldParam mFieldParam) {
        fieldParam = mFieldParam;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return BonusSendBean.class;
    }
}
