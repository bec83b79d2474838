/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* Whether a parsed update is offered. */
package callback;

import model.UpdateInfo;

public interface UpdateFilter {
    boolean accept(UpdateInfo info) throws Exception;
}
