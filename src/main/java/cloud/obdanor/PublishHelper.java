/*
 * Starts creating a remote task. It builds a tag whose symbol depends on a runtime flag and whose
 * label is a fresh random UUID, initialises the SDK modules with the application instance, and
 * hands the tag to the client created from the activity. The result comes back through the
 * caller's callback.
 */
package cloud.obdanor;

import android.app.Activity;

import java.util.UUID;

import net.evretro.hsj.DrawApplication;

import app.text.TextCodec;

import app.callback.TaskCreatedCallback;

import app.callback3.BaseCallback;

import app.auth.AlbumDialogCallbacks;
import app.auth.BdSdk;

import app.util3.RuntimeFlags;

import app.model.TextTag;

import app.task.FileTask;

public class PublishHelper {
    public final String tag = TextCodec.decryptText("");
    public AlbumDialogCallbacks client = null;

    public PublishHelper(Activity activity) {
        this.client = new AlbumDialogCallbacks(activity);
    }

    /**
     * The local TextTag named tag hides the field of the same name inside this method.
     */
    public void publish(final TaskCreatedCallback callback) {
        TextTag tag = new TextTag();
        // The symbol is (char) 1 when RuntimeFlags.isFlagged is set and (char) 2 otherwise.
        if (RuntimeFlags.isFlagged) {
            tag.symbol = (char) 1;
        } else {
            tag.symbol = (char) 2;
        }
        tag.label = UUID.randomUUID().toString();
        BdSdk.initModules(DrawApplication.getInstance());
        // A failure becomes one error string built from the result code and message; a success
        // passes the FileTask through. A null callback drops either outcome.
        this.client.request(tag, new BaseCallback() {
            @Override
            public void onFailure(FileTask result) {
                if (callback != null) {
                    callback.onError(TextCodec.decryptText("") + result.getResultCode() + TextCodec.decryptText("") + result.getResultMsg());
                }
            }

            @Override
            public void onSuccess(FileTask result) {
                if (callback != null) {
                    callback.onTaskCreated(result);
                }
            }
        });
    }

    public AlbumDialogCallbacks getClient() {
        return client;
    }
}
