/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* A parsed update, as the app's parser fills it in. */
package update;

public class UpdateInfo extends model.UpdateInfo {
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setShowIgnore(boolean showIgnore) {
        this.showIgnore = showIgnore;
    }
}
