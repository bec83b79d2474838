/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* The shared settings: the app's update listener and parser. */
package updater;

import OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0OO.Oooo000;
import updatecallback.UpdateListener;

public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();
    private UpdateListener listener;
    private Oooo000 parser;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public UpdateManager setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public UpdateManager setParser(Oooo000 parser) {
        this.parser = parser;
        return this;
    }

    UpdateListener getListener() {
        return listener;
    }

    Oooo000 getParser() {
        return parser;
    }
}
