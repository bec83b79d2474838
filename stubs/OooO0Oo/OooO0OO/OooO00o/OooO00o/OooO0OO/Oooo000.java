/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* The update parser: the config text to an update (or null when there is none). */
package OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0OO;

import OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0o0.OooO0O0_2;

public interface Oooo000 {
    OooO0O0_2 parse(String content) throws Exception;
}
