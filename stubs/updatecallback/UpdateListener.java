/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* The app's say on a found update: onUpdateFound answers whether to go on, isShowDialog whether to ask. */
package updatecallback;

import update.UpdateInfo;

public interface UpdateListener {
    boolean isAutoCheck();

    boolean onUpdateFound(UpdateInfo info);

    boolean isShowDialog();
}
