/*
 * Request operations a caller drives: four ways to send an IParam, rebinding to refreshed clients,
 * and teardown.
 */
package app.net.request;

import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.IQueryFieldParam;

public interface Requester {

    void get(IParam param);

    void post(IParam param);

    void postQueryField(IQueryFieldParam param);

    void postForm(IParam param);

    void refreshService();

    void destroy();
}
