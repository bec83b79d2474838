/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* The package download listener under its plain name. */
package callback;

import java.io.File;

import OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0OO.OooO0o;

public interface DownloadListener extends OooO0o {
    void onDownloadStart();

    void onDownloadProgress(long current, long total);

    void onDownloadSuccess(File file);

    void onDownloadError(Throwable error);

    @Override
    default void OooO0OO() {
        onDownloadStart();
    }

    @Override
    default void OooO0oO(long current, long total) {
        onDownloadProgress(current, total);
    }

    @Override
    default void OooO0o0(File file) {
        onDownloadSuccess(file);
    }

    @Override
    default void OooO00o(Throwable error) {
        onDownloadError(error);
    }
}
