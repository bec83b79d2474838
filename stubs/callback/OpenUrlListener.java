/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* Opens an update whose URL is a page, not a package. */
package callback;

import android.content.Context;

import model.UpdateInfo;

public interface OpenUrlListener {
    void openUrl(Context context, String url, UpdateInfo info);
}
