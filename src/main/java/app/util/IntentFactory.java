package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Builds the VIEW intents of the update flow: a web address opens in the browser, a downloaded
 * file opens (installs) through the app's FileProvider with the type its extension gives.
 */
public class IntentFactory {

    public static Intent createViewIntent(Context context, String target) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(target);
        if (!file.isAbsolute()) {
            intent.setData(Uri.parse(target));
            return intent;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
