/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* What a config provider is asked with: the check's URL. */
package app.request;

public class RequestContext {
    private final String url;

    public RequestContext(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
