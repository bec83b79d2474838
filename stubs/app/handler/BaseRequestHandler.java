/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* A config provider: gives the update config text instead of fetching it from the URL. */
package app.handler;

import app.request.RequestContext;

public abstract class BaseRequestHandler {
    public abstract String getContent(RequestContext context) throws Exception;

    public boolean isCacheable() {
        return true;
    }
}
