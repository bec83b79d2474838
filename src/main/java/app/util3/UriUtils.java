package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;

import java.util.List;

import app.text.TextCodec;

public class UriUtils {
    /**
     * 路径转成Uri字符串，去掉末尾的分隔符
     */
    public static String toTreeUri(String path) {
        // Only one trailing character is removed, so a path ending in two separators keeps one.
        if (path.endsWith(TextCodec.decryptText(""))) {
            path = path.substring(0, path.length() - 1);
        }
        path = path.replace(TextCodec.decryptText(""), "");
        path = path.replace(TextCodec.decryptText(""), TextCodec.decryptText(""));
        path = TextCodec.decryptText("") + path;
        return path;
    }


    /**
     * 路径转成Uri字符串
     */
    public static String toDocumentUri(String path) {
        path = path.replace(TextCodec.decryptText(""), "");
        path = path.replace(TextCodec.decryptText(""), TextCodec.decryptText(""));
        path = TextCodec.decryptText("") + path;
        return path;
    }

    /**
     * 根据外部文件目录获取根路径
     */
    public static String getExternalRootPath(Context context) {
        String root = TextCodec.decryptText("");
        String path = context.getExternalFilesDir(null).getPath();
        // When the TextCodec marker occurs after index 0, root becomes the path up to the end of
        // that marker; otherwise root stays the marker itself.
        int i = path.indexOf(root);
        if (i > 0) {
            root = path.substring(0, i + root.length());
        }
        if (root.endsWith(TextCodec.decryptText(""))) {
            root = root.substring(0, root.length() - 1);
        }
        return root;
    }


    /**
     * 判断当前Uri是否有读取权限
     */
    public static boolean hasPersistedReadPermission(Context context, String path) {
        String uri = UriUtils.toDocumentUri(path);
        List<UriPermission> list = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission p : list) {
            // A match needs exact string equality and read access, so write-only grants do not
            // count.
            if (p.isReadPermission() && p.getUri().toString().equals(uri)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取Uri授权
     */
    public static void requestTreeAccess(String fileName, Activity activity, int requestCode) {
        String fileUri = toTreeUri(fileName);
        Uri uri = Uri.parse(fileUri);
        Intent intent = new Intent(TextCodec.decryptText(""));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        // On API 26 and above the starting URI is added as an extra, and older versions open
        // without it. The result arrives in onActivityResult with requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(TextCodec.decryptText(""), uri);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
