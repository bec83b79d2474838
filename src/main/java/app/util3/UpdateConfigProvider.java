/*
 * Answers a request with the update configuration string held by Dictionary, or an empty string
 * when none is set, and reports itself as not cacheable.
 */
package app.util3;

import net.evretro.hsj.common.Dictionary;

import app.handler.BaseRequestHandler;
import app.request.RequestContext;

public class UpdateConfigProvider extends BaseRequestHandler {
    @Override
    public String getContent(RequestContext context) throws Exception {
        String result = Dictionary.INSTANCE.getUpdateConfigStr();
        
        if (result == null) {
            result = "";
        }
        
        return result;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }
}
