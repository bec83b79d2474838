/*
 * Adds settable query and field parts to IParam, typed by two empty nested marker interfaces.
 */
package net.evretro.hsj.net.param;

public interface IQueryFieldParam extends IParam {

    void setQueryParam(IQueryParam queryParam);

    IQueryParam getQueryParam();

    void setFieldParam(IFieldParam fieldParam);

    IFieldParam getFieldParam();

    interface IQueryParam {}

    interface IFieldParam {}

}
