/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* What happens to a check: no newer version, one found, shown, finished, dismissed, failed. */
package callback;

import model.UpdateInfo;

public interface DownloadAdapter {
    void onLatest();

    void onUpdateFound(UpdateInfo info);

    void onPrepare(UpdateInfo info);

    void onFinish();

    void onDismiss();

    void onError(Throwable error);
}
