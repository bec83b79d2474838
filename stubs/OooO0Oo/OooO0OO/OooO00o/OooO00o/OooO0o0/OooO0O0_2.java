/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* A parsed update: version, text, package URL, and whether it is forced or may be ignored. */
package OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0o0;

public class OooO0O0_2 {
    protected int versionCode;
    protected String versionName;
    protected String content;
    protected String url;
    protected boolean force;
    protected boolean showIgnore;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForceUpdate() {
        return force;
    }

    public boolean isIgnorable() {
        return showIgnore;
    }
}
