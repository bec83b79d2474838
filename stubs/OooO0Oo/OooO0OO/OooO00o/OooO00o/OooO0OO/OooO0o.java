/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* The package download listener: OooO0OO it starts, OooO0oO progress (bytes so far, total), OooO0o0 done with the file,
   OooO00o failed. */
package OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0OO;

import java.io.File;

public interface OooO0o {
    void OooO0OO();

    void OooO0oO(long current, long total);

    void OooO0o0(File file);

    void OooO00o(Throwable error);
}
