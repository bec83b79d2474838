package net.evretro.draw.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a local file with another app through the system's share sheet; QQ and WeChat are asked for by
 * their package, the default lets the user choose.
 */
public class LocalShareUtil {

    public enum ShareType {
        DEFAULT(""),
        QQ("com.tencent.mobileqq"),
        WECHAT("com.tencent.mm");

        public final String packageName;

        ShareType(String packageName) {
            this.packageName = packageName;
        }
    }

    /** The MIME type of a file from its extension; any file when the extension is unknown. */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }

    public static void share(Activity activity, String path, ShareType type) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (type != null && type.packageName.length() > 0) {
            intent.setPackage(type.packageName);
        }
        try {
            activity.startActivity(type == null || type.packageName.length() == 0 ? Intent.createChooser(intent, null) : intent);
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(Intent.createChooser(intent.setPackage(null), null));
        }
    }
}
