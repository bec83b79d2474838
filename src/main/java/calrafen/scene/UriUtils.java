/*
 * Helpers that read and classify link URIs and intents. A URI counts as a link when it is http or
 * https with a non-empty path, or when it has a scheme plus a non-empty "params" or "data" query
 * value. Null input gives false, null or an empty string, depending on the helper.
 */
package calrafen.scene;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

//Uri操作类
public class UriUtils {

    //检查是否有 链接数据参数
    public static boolean hasLinkParams(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String params = uri.getQueryParameter("params");
        String data = uri.getQueryParameter("data");
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if (TextUtils.isEmpty(params) && TextUtils.isEmpty(data)) {
            return false;
        }
        return true;
    }

    //获取intent的path
    public static String getIntentPath(Intent intent) {
        Uri uri = null;
        String path = null;
        if (intent != null) {
            uri = intent.getData();
            if (uri != null) {
                path = uri.getPath();
            }
        }
        path = path == null ? "" : path;
        // Example: "/home/detail" becomes "home/detail". A missing intent, data or path gives "".
        path = path.startsWith("/") ? path.substring(1, path.length()) : path;
        return path;
    }

    //获取uri的path
    public static String getUriPath(Uri uri) {
        return (null != uri) ? uri.getPath() : null;
    }

    //检查是否是一个链接url
    public static boolean isLinkUrl(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        return (isHttpUri(uri) || hasLinkParams(uri));
    }

    public static boolean isLinkIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return isLinkUri(intent.getData());
    }

    public static String getIntentScheme(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                return uri.getScheme();
            }
        }
        return null;
    }


    public static boolean isLinkUri(Uri uri) {
        return hasLinkParams(uri) || isHttpUri(uri);
    }


    public static String uriToString(Uri uri) {
        String str = null;
        if (uri != null) {
            str = uri.toString();
        }
        return (null == str) ? "" : str;
    }


    //检查uri是否是 http、https uri
    public static boolean isHttpUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        boolean isHttpUri = false;
        String scheme = uri.getScheme();
        String path = uri.getPath();
        // The scheme comparison is case-sensitive, so only lowercase http and https count.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            isHttpUri = !TextUtils.isEmpty(path);
        }
        return isHttpUri;
    }

}
