/*
 * Routes a link, given as a Uri or a string, to the screen that should show it. The three public
 * entry points all pass into dispatchUri, which first sorts the link by scheme. One pair of
 * schemes, on a fixed host and path, carries a type query parameter that picks a detail screen,
 * and a second parameter holding an id, an integer or URL-encoded JSON. The other pair is checked
 * against a short host list, and a work id or album id is pulled out of the path, the query or the
 * whole string. Links that match nothing open in WebViewActivity unless fromDeepLink is true, in
 * which case the caller gets false.
 */
package net.evretro.database.managers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.DrawIdeaDetailActivity;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.activities.TopicDetailActivity;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.view.PaintAlbumGroupActivity;
import app.collect.CourseNavigator;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.model.MultiRoomShareData;
import net.evretro.hsj.model.PushData;
import net.evretro.hsj.net.bean.TopicBean;
import app.util3.JsonUtils;

public class DeepLinkHandler {
    public DeepLinkHandler() {
    }

    /**
     * Passes a null title and fromDeepLink false, so an unmatched link still falls back to the web
     * view, with no title.
     */
    public static boolean openUri(Activity activity, Uri uri) {
        return openUriWithTitle(activity, uri, null);
    }

    /**
     * The title is used only when the link ends up in WebViewActivity. Unmatched links still open
     * there because fromDeepLink is false.
     */
    public static boolean openUriWithTitle(Activity activity, Uri uri, String title) {
        return dispatchUri(activity, uri, title, false);
    }

    /**
     * String form of openUriWithTitle. A null or empty url returns false without launching
     * anything.
     */
    public static boolean openUriString(Activity activity, String url, String title) {
        return openUriStringWithFlag(activity, url, title, false);
    }

    /**
     * Returns false when the intent carries no data Uri. Otherwise the result depends only on
     * whether the path contains the decrypted marker.
     */
    public static boolean hasDeepLinkPath(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        } else {
            return uri.getPath().contains(StringDecrypter.decrypt(""));
        }
    }

    /**
     * fromDeepLink true turns off the web-view fallback, so unmatched links return false instead
     * of opening a page. Uri.parse does not validate, so malformed strings still reach
     * dispatchUri.
     */
    public static boolean openUriStringWithFlag(Activity activity, String url, String title, boolean fromDeepLink) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Uri uri = Uri.parse(url);
            return dispatchUri(activity, uri, title, fromDeepLink);
        }
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xc4210310;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // App-scheme links are routed by their type parameter; links to known hosts open a work;
    // anything else opens in the web view unless fromDeepLink is set
    public static boolean dispatchUri(final Activity activity, Uri uri, String title, boolean fromDeepLink) {
        // A null uri is refused before any scheme check.
        if (uri == null) {
            return false;
        } else {
            String scheme = uri.getScheme();
            // The test is negated: this branch takes every scheme outside the first pair. The
            // first pair, matched by host, is handled by the else branch near the end.
            if (!StringDecrypter.decrypt("")
                    .equals(scheme) && !StringDecrypter.decrypt("").equals(scheme)) {
                // Only the second pair of schemes, on one fixed host and one fixed path, is routed
                // by type. Any other scheme, host or path drops to the final return false with no
                // web-view fallback, whatever fromDeepLink is.
                if ((StringDecrypter.decrypt("")
                        .equals(scheme) || StringDecrypter.decrypt("").equals(scheme))
                        && StringDecrypter.decrypt("").equals(uri.getHost())) {
                    String path = uri.getPath();
                    if (StringDecrypter.decrypt("").equals(path)) {
                        // type selects the target screen and param carries its argument. That
                        // argument is a plain id string, an integer, or URL-encoded JSON that is
                        // passed through Uri.decode before parsing.
                        final String type = uri.getQueryParameter(StringDecrypter.decrypt(""));
                        final String param = uri.getQueryParameter(StringDecrypter.decrypt(""));
                        if (StringDecrypter.decrypt("").equals(type)) {
                            // param is passed through unparsed. The two optional extras are added
                            // only when present, so an absent parameter leaves the extra unset
                            // rather than empty.
                            Intent intent = new Intent(activity, WorkDetailNewActivity.class);
                            intent.putExtra(StringDecrypter.decrypt(""), param);
                            String requestCode = uri.getQueryParameter(StringDecrypter.decrypt(""));
                            String version = uri.getQueryParameter(StringDecrypter.decrypt(""));
                            if (!TextUtils.isEmpty(requestCode)) {
                                intent.putExtra(StringDecrypter.decrypt(""), requestCode);
                            }
                            if (!TextUtils.isEmpty(version)) {
                                intent.putExtra(StringDecrypter.decrypt(""), version);
                            }

                            activity.startActivity(intent);
                            return true;
                        } else {
                            // In the topic and web routes, an exception from parsing or launching
                            // is swallowed. Control then reaches the final return false, so the
                            // link is reported as unhandled.
                            if (StringDecrypter.decrypt("").equals(type)) {
                                try {
                                    // param is JSON describing a topic. The 1 is forwarded to
                                    // TopicDetailActivity.start unchanged.
                                    TopicDetailActivity.start(activity, JsonUtils.parseJson(TopicBean.DataBean.class, Uri.decode(param)), 1);
                                    return true;
                                } catch (Exception e) {
                                }
                            } else if (StringDecrypter.decrypt("").equals(type)) {
                                try {
                                    // The page title comes from a separate query parameter, and
                                    // the decoded param is the address.
                                    WebViewActivity.launch(activity, uri.getQueryParameter(StringDecrypter.decrypt("")), Uri.decode(param));
                                    return true;
                                } catch (Exception e) {
                                }
                            } else if (StringDecrypter.decrypt("").equals(type)) {
                                try {
                                    ReadAlbumActivity.launchAlbum(activity, JsonUtils.parseJson(PaintAlbum.class, Uri.decode(param)));
                                } catch (Exception e) {
                                }

                                // Unlike the topic and web routes, the album routes return true
                                // even when parsing or launching throws. A bad payload is
                                // therefore reported as handled.
                                return true;
                            } else if (StringDecrypter.decrypt("").equals(type)) {
                                try {
                                    PaintAlbumGroupActivity.launch(activity, JsonUtils.parseJson(PaintAlbum.class, Uri.decode(param)));
                                } catch (Exception e) {
                                }

                                return true;
                            } else {
                                if (StringDecrypter.decrypt("").equals(type)) {
                                    try {
                                        // If parsing gives null, nothing is scheduled but the
                                        // route still returns true.
                                        final MultiRoomShareData shareData = JsonUtils.parseJson(MultiRoomShareData.class, Uri.decode(param));
                                        if (shareData != null) {
                                            // The first check runs 100 ms after scheduling, and
                                            // each miss reposts another 100 ms later, for up to 9
                                            // retries. The broadcast is therefore tried at most 10
                                            // times, from 100 ms to 1000 ms, and then silently
                                            // dropped.
                                            final int maxAttempts = 9;
                                            final long delay = 100L;
                                            // new Handler() binds to the calling thread's Looper,
                                            // so this route needs a thread that has one, normally
                                            // the main thread. The Runnable uses this handler to
                                            // repost itself.
                                            final Handler handler = new Handler();
                                            // Waits for the app to come to the foreground before broadcasting the shared room
                                            handler.postDelayed(new Runnable() {
                                                // Kept as a field of the anonymous Runnable so it
                                                // persists between runs, because the same instance
                                                // is reposted each time.
                                                int retryCount = 0;

                                                private static int xorBytes(int value) {
                                                    int[] bytes = new int[4];
                                                    bytes[3] = value >> 24 & 0xff;
                                                    bytes[2] = value >> 16 & 0xff;
                                                    bytes[1] = value >> 8 & 0xff;
                                                    bytes[0] = value & 0xff;
                                                    for (int index = 0; index < bytes.length; index++) {
                                                        bytes[index] ^= 0xe700c980;
                                                    }
                                                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                                            | (bytes[3] & 0xff) << 24;
                                                }

                                                @Override
                                                public void run() {
                                                    // Sent through the application instance rather than
                                                    // the activity, so it does not depend on the
                                                    // launching activity still being alive.
                                                    if (ActivityTracker2.isAppInForeground()) {
                                                        Intent shareIntent = new Intent(StringDecrypter.decrypt(""));
                                                        // shareData goes into the intent as an object extra,
                                                        // so MultiRoomShareData must be Parcelable or
                                                        // Serializable for putExtra to accept it.
                                                        shareIntent.putExtra(StringDecrypter.decrypt(""), shareData);
                                                        DrawApplication.getInstance().sendBroadcast(shareIntent);
                                                    } else if (++retryCount <= maxAttempts) {
                                                        handler.postDelayed(this, delay);
                                                    }

                                                }
                                            }, delay);
                                        }

                                        return true;
                                    } catch (Exception e) {
                                    }
                                } else if (StringDecrypter.decrypt("").equals(type)) {
                                    try {
                                        // param must be an integer. A NumberFormatException,
                                        // thrown also for a null param, is caught and the link is
                                        // reported as unhandled.
                                        DrawIdeaDetailActivity.launch(activity, Integer.parseInt(param), false);
                                        return true;
                                    } catch (Exception e) {
                                    }
                                } else if (StringDecrypter.decrypt("").equals(type)) {
                                    try {
                                        FansActions.openUserCenter(activity, Integer.parseInt(param));
                                        return true;
                                    } catch (Exception e) {
                                    }
                                } else {
                                    if (StringDecrypter.decrypt("").equals(type)) {
                                        // An empty param leaves PushData at its default type. On
                                        // any exception in the try, including a non-numeric param,
                                        // the catch opens the data with type 100, passes the uri
                                        // string to addHandledTarget and returns false even though
                                        // something was opened.
                                        PushData data = new PushData();

                                        try {
                                            if (!TextUtils.isEmpty(param)) {
                                                data.setType(Integer.valueOf(param));
                                            }

                                            PushManager.getInstance().openPushData(data);
                                            return true;
                                        } catch (Exception e) {
                                            data.setType(100);
                                            PushManager.getInstance().openPushData(data);
                                            PushManager.getInstance().addHandledTarget(uri.toString());
                                            return false;
                                        }
                                    }
                                    // Reached only when type matched none of the earlier values,
                                    // because the push branch always returns from inside its
                                    // block.
                                    if (StringDecrypter.decrypt("").equals(type)) {
                                        try {
                                            String requestCode = uri.getQueryParameter(StringDecrypter.decrypt(""));
                                            // Without the extra parameter the flag is false. With
                                            // it, "1" gives true and "0" gives false; a
                                            // non-numeric value throws, and the link is left
                                            // unhandled.
                                            if (TextUtils.isEmpty(requestCode)) {
                                                CourseNavigator.openCourseDetail(activity, Integer.parseInt(param), false);
                                            } else {
                                                CourseNavigator.openCourseDetail(activity, Integer.parseInt(param), Integer.parseInt(requestCode) == 1);
                                            }

                                            return true;
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Shared exit for unmatched schemes, hosts, paths and types, and for the swallowed
                // exceptions above.
                return false;
            } else {
                String host = uri.getHost();
                // A host outside this list of five is treated as an external page.
                if (!StringDecrypter.decrypt("").equals(host) && !StringDecrypter.decrypt("").equals(host) && !StringDecrypter.decrypt("").equals(host) && !StringDecrypter.decrypt("").equals(host) && !StringDecrypter.decrypt("").equals(host)) {
                    // The title argument is used only on these web-view fallbacks.
                    if (!fromDeepLink) {
                        WebViewActivity.launch(activity, title, uri.toString());
                        return true;
                    }
                    return false;
                }

                // i acts as a flag. 1 means the link was recognised as a work link and returns
                // true even if workId stays null; 0 falls through to the web-view fallback.
                String workId = null;
                int i;
                // When the path equals the decrypted constant, the work id comes from a query
                // parameter instead of the path.
                if (!StringDecrypter.decrypt("").equals(uri.getPath())) {
                    // For one host the id is the last element of the split path. This applies only
                    // when the split gives at least two pieces and the path contains the expected
                    // marker.
                    if (StringDecrypter.decrypt("").equals(uri.getHost())) {
                        String path = uri.getPath();
                        String[] parts;
                        if (!TextUtils.isEmpty(path) && (parts = path.split(StringDecrypter.decrypt(""))) != null
                                && parts.length >= 2 && path.contains(StringDecrypter.decrypt(""))) {
                            workId = parts[parts.length - 1];
                            i = 1;
                        } else {
                            i = 0;
                        }
                    } else {
                        // For the other listed hosts the full uri string is split. The piece
                        // between the first and second occurrence of the marker becomes the work
                        // id.
                        String url = uri.toString();
                        if (!TextUtils.isEmpty(url)) {
                            if (url.contains(StringDecrypter.decrypt(""))) {
                                String[] parts = url.split(StringDecrypter.decrypt(""));
                                if (parts != null && parts.length >= 2) {
                                    workId = parts[1];
                                    i = 1;
                                } else {
                                    i = 0;
                                }
                            } else {
                                // A second marker identifies an album. If its id does not parse as
                                // an integer, the exception is swallowed and the link falls to the
                                // web-view fallback.
                                if (url.contains(StringDecrypter.decrypt(""))) {
                                    try {
                                        String[] parts = url.split(StringDecrypter.decrypt(""));
                                        if (parts != null && parts.length >= 2) {
                                            ReadAlbumActivity.launchById(activity, Integer.parseInt(parts[1]));
                                            return true;
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                i = 0;
                            }
                        } else {
                            i = 0;
                        }
                    }
                } else {
                    // The value is null when the parameter is absent. i is still 1, so the link
                    // counts as handled without opening anything.
                    workId = uri.getQueryParameter(StringDecrypter.decrypt(""));
                    i = 1;
                }

                if (i != 0) {
                    // A null work id still returns true, so the link is consumed rather than shown
                    // in the web view.
                    if (workId != null) {
                        Intent intent = new Intent(activity, WorkDetailNewActivity.class);
                        intent.putExtra(StringDecrypter.decrypt(""), workId);
                        activity.startActivity(intent);
                    }

                    return true;
                } else if (!fromDeepLink) {
                    WebViewActivity.launch(activity, title, uri.toString());
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
}
