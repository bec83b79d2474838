/*
 * Request for a cash application that carries a query part and a field part instead of flat
 * fields. Both start null, and the getters return null until the matching setter or public field
 * has been assigned. The reply is the plain ResultBase under message code 102004.
 */
package net.evretro.hsj.net.param.wallet;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IQueryFieldParam;

import app.text.TextCodec;

public class CashApplyParam implements IQueryFieldParam {
	/**
	 * Public and also reached through the setters; both ways write the same field, so the getters
	 * see either kind of assignment.
	 */
	public IQueryParam queryParam;
	public IFieldParam fieldParam;

	@Override
	public IQueryParam getQueryParam() {
		return queryParam;
	}

	@Override
	public IFieldParam getFieldParam() {
		return fieldParam;
	}

	@Override
	public void setQueryParam(IQueryParam param) {
		this.queryParam = param;
	}

	@Override
	public void setFieldParam(IFieldParam param) {
		this.fieldParam = param;
	}

	@Override
	public Class<? extends ResultBase> clazz() {
		return ResultBase.class;
	}

	@Override
	public String url() {
		return TextCodec.decryptText("");
	}

	@Override
	public int code() {
		return 102004;
	}
}
