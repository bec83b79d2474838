/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* The update dialog: the app makes it for the update; onConfirm downloads, release dismisses. */
package callback;

import android.app.Activity;
import android.app.Dialog;

import model.UpdateInfo;
import updater.DownloadBuilder;

public abstract class DialogProvider {
    protected UpdateInfo updateInfo;
    private DownloadBuilder builder;

    public abstract Dialog createDialog(Activity activity);

    public void bind(DownloadBuilder builder, UpdateInfo info) {
        this.builder = builder;
        this.updateInfo = info;
    }

    public void onConfirm() {
        builder.download(updateInfo);
    }

    public void release() {
        builder.dismissed();
    }
}
