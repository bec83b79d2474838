/*
 * Turns a link Uri into navigation inside the app, or into a web page when no in-app screen
 * matches. handleUri first sorts by scheme. One family of schemes carries an action and a data
 * query parameter and is dispatched to a detail screen, a push handler or a broadcast. The other
 * family must name one of six known hosts, from which a work id is pulled out of the path or URL,
 * or a rewritten URL is matched against further patterns. The public wrappers all end in
 * handleUri, and a true result means the link was consumed, even when only an error toast was
 * shown.
 */
package app.draft.db;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import net.evretro.database.managers.ActivityTracker2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.CollectionActivity;
import net.evretro.hsj.activities.DrawIdeaDetailActivity;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.activities.TopicDetailActivity;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.view.PaintAlbumGroupActivity;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.model.MultiRoomShareData;
import net.evretro.hsj.model.PushData;
import net.evretro.hsj.model.ShareCardModel;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.draw.utils.ToastHelper;

import app.collect.CourseNavigator;
import app.collect.PublishLauncher;
import app.collect.SocialHelper;

import app.text.TextCodec;

import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;

import app.AppState;

/**
 * Holds only static methods and keeps no state, so every call works solely from its arguments and
 * from the app-wide singletons it reaches.
 */
public class DeepLinkHandler {
    /**
     * Non-silent entry with fromView 0, so a link that names no known in-app target falls back to
     * WebViewActivity and still returns true.
     */
    public static boolean openUri(Activity activity, Uri uri, String title, VerifyLinkSource verifyLinkSource) {
        return handleUri(activity, uri, title, false, verifyLinkSource, 0);
    }

    /**
     * Returns true when the link was consumed: a screen or push handler was started, a broadcast
     * was scheduled, or an invalid-id toast was shown. It returns false when nothing handled it.
     * silent only controls the web-view fallback for unknown hosts and unmatched web links; the
     * app-scheme branch never falls back. fromView is passed as an extra into each
     * WorkDetailNewActivity intent. verifyLinkSource is accepted but not read here.
     */
    public static boolean handleUri(Activity activity, Uri uri, String title, boolean silent, VerifyLinkSource verifyLinkSource, int fromView) {
        if (uri == null) {
            return false;
        }
        // getScheme returns null for a relative Uri. equals(null) is false, so such a Uri enters
        // the first branch, fails the second scheme test and returns false at the end of that
        // branch, whatever silent is.
        String scheme = uri.getScheme();
        // Any scheme outside these two constants is treated as an app-specific link. Only these
        // two go on to the host-based web handling below.
        if (!TextCodec.decode("").equals(scheme)
                && !TextCodec.decode("").equals(scheme)) {
            // An app-scheme link also needs one of two accepted schemes plus an exact host match.
            // Otherwise it returns false without a web fallback.
            if ((TextCodec.decode("").equals(scheme)
                    || TextCodec.decode("").equals(scheme))
                    && TextCodec.decode("").equals(uri.getHost())) {
                String path = uri.getPath();
                // Only one exact path is dispatched, and every other path returns false. The
                // action parameter picks the target. The data parameter's form depends on the
                // action: a numeric id, URL-encoded JSON or a URL.
                if (TextCodec.decode("").equals(path)) {
                    String action = uri.getQueryParameter(TextCodec.decode(""));
                    String data2 = uri.getQueryParameter(TextCodec.decode(""));
                    // Work-detail action. The intent is built first, and the optional index and
                    // tab extras are copied only when they are non-empty.
                    if (TextCodec.decode("").equals(action)) {
                        Intent outIntent = new Intent(activity, WorkDetailNewActivity.class);
                        outIntent.putExtra(TextCodec.decode(""), data2);
                        outIntent.putExtra(TextCodec.decode(""), fromView);
                        String index = uri.getQueryParameter(TextCodec.decode(""));
                        String tab = uri.getQueryParameter(TextCodec.decode(""));
                        if (!TextUtils.isEmpty(index)) {
                            outIntent.putExtra(TextCodec.decode(""), index);
                        }
                        if (!TextUtils.isEmpty(tab)) {
                            outIntent.putExtra(TextCodec.decode(""), tab);
                        }
                        try {
                            // The id must parse to a positive int before launch. For example, data
                            // "0" and data "abc" both show the toast and return true without
                            // opening anything, and so does a missing or empty value.
                            if (TextUtils.isEmpty(data2) || Integer.parseInt(data2) <= 0) {
                                // Builds the message from a format resource filled with one
                                // decoded argument. The same toast is shown for every rejected
                                // work id in this class.
                                ToastHelper.show(String.format(ResourceHelper.getString(2131823478), new Object[]{TextCodec.decode("")}));
                                return true;
                            }
                        } catch (Exception e) {
                            ToastHelper.show(String.format(ResourceHelper.getString(2131823478), new Object[]{TextCodec.decode("")}));
                            return true;
                        }
                        activity.startActivity(outIntent);
                        return true;
                    }
                    // Topic action: data is URL-decoded, then parsed as JSON. If parsing or the
                    // launch throws, execution falls through to the false return below.
                    if (TextCodec.decode("").equals(action)) {
                        try {
                            TopicDetailActivity.start(activity, JsonUtils.parseJson(TopicBean.DataBean.class, Uri.decode(data2)), 1);
                            return true;
                        } catch (Exception e2) {
                        }
                    } else if (TextCodec.decode("").equals(action)) {
                        try {
                            WebViewActivity.launch(activity, uri.getQueryParameter(TextCodec.decode("")), Uri.decode(data2));
                            return true;
                        } catch (Exception e3) {
                        }
                    } else if (TextCodec.decode("").equals(action)) {
                        // Unlike the topic case, the album action returns true even when parsing
                        // or the launch throws, so a broken payload is still reported as consumed.
                        try {
                            ReadAlbumActivity.launchAlbum(activity, JsonUtils.parseJson(PaintAlbum.class, Uri.decode(data2)));
                        } catch (Exception e4) {
                        }
                        return true;
                    } else if (TextCodec.decode("").equals(action)) {
                        try {
                            PaintAlbumGroupActivity.launch(activity, JsonUtils.parseJson(PaintAlbum.class, Uri.decode(data2)));
                        } catch (Exception e5) {
                        }
                        return true;
                    } else if (TextCodec.decode("").equals(action)) {
                        try {
                            final MultiRoomShareData shareData = JsonUtils.parseJson(MultiRoomShareData.class, Uri.decode(data2));
                            if (shareData != null) {
                                // new Handler() binds to the calling thread's Looper, so this path
                                // needs a Looper thread such as the main thread. Without one the
                                // constructor throws, the catch swallows it and the method returns
                                // false.
                                final Handler handler = new Handler();
                                // Wait for a ready activity, retrying every 100 ms up to 10 times
                                handler.postDelayed(new Runnable() {
                                    // Each posted Runnable keeps its own counter, so separate
                                    // links retry independently.
                                    public int retryCount = 0;

                                    @Override
                                    public void run() {
                                        // The broadcast goes through the application instance
                                        // rather than the activity, so it still works if the
                                        // launching activity has gone away meanwhile.
                                        if (ActivityTracker2.isAppInForeground()) {
                                            Intent intent7 = new Intent(TextCodec.decode(""));
                                            intent7.putExtra(TextCodec.decode(""), shareData);
                                            DrawApplication.getInstance().sendBroadcast(intent7);
                                            return;
                                        }
                                        // The counter is incremented before the check. The first
                                        // run is at 100 ms, and reposts continue while the count
                                        // stays at 9 or below. The tenth failed check, near 1000
                                        // ms, stops silently and drops the share data.
                                        int i = this.retryCount + 1;
                                        this.retryCount = i;
                                        if (i <= 9) {
                                            handler.postDelayed(this, 100);
                                        }
                                    }
                                }, 100);
                            }
                            return true;
                        } catch (Exception e6) {
                        }
                    } else if (TextCodec.decode("").equals(action)) {
                        // Idea-detail action: a non-numeric id throws, and the method falls
                        // through to false.
                        try {
                            DrawIdeaDetailActivity.start(activity, Integer.parseInt(data2), false);
                            return true;
                        } catch (Exception e7) {
                        }
                    } else if (TextCodec.decode("").equals(action)) {
                        // User-center action: data must be a numeric user id, or the method falls
                        // through to false.
                        try {
                            SocialHelper.openUserCenterDefault(activity, Integer.parseInt(data2));
                            return true;
                        } catch (Exception e8) {
                        }
                    } else if (TextCodec.decode("").equals(action)) {
                        // Push action: empty data leaves the push type unset before handing it to
                        // PushManager.
                        PushData pushData = new PushData();
                        try {
                            if (!TextUtils.isEmpty(data2)) {
                                pushData.setType(Integer.valueOf(Integer.parseInt(data2)));
                            }
                            PushManager.getInstance().handlePushData(pushData);
                            return true;
                        } catch (Exception e9) {
                            // When the type is not numeric, a push with type 100 is still handled
                            // and the whole Uri string is recorded as rejected. The method then
                            // returns false even though work was done.
                            pushData.setType(100);
                            PushManager.getInstance().handlePushData(pushData);
                            PushManager.getInstance().addRejectedId(uri.toString());
                            return false;
                        }
                    } else if (TextCodec.decode("").equals(action)) {
                        // Course action: data is the course id, attachPost is an optional flag,
                        // and exPage is an optional page number.
                        try {
                            String attachPost = uri.getQueryParameter(TextCodec.decode(""));
                            String exPage = uri.getQueryParameter(TextCodec.decode(""));
                            // -1 is used when exPage is absent or not a number. The inner catch
                            // swallows its parse error, so a bad exPage never aborts the launch.
                            int exPageInt = -1;
                            if (!TextUtils.isEmpty(exPage)) {
                                try {
                                    exPageInt = Integer.parseInt(exPage);
                                } catch (Exception e10) {
                                }
                            }
                            if (TextUtils.isEmpty(attachPost)) {
                                CourseNavigator.openCourseDetailWithFlags(activity, Integer.parseInt(data2), false, exPageInt);
                            } else {
                                // attachPost "1" passes true and any other integer passes false. A
                                // non-numeric attachPost or course id throws, and the method falls
                                // to false.
                                CourseNavigator.openCourseDetailWithFlags(activity, Integer.parseInt(data2), Integer.parseInt(attachPost) == 1, exPageInt);
                            }
                            return true;
                        } catch (Exception e11) {
                        }
                    } else if (TextCodec.decode("").equals(action)) {
                        // Share-card action: builds a type-1 card for the numeric id and opens the
                        // publish flow with mode 1.
                        try {
                            int id = Integer.parseInt(data2);
                            ShareCardModel model = new ShareCardModel();
                            model.setType(1);
                            model.setId(id);
                            PublishLauncher.startPublishShareCard(activity, model, 1);
                            return true;
                        } catch (Exception e12) {
                        }
                    } else if (TextCodec.decode("").equals(action)) {
                        // Collection action: opens CollectionActivity with a fixed int extra of 1.
                        try {
                            Intent intent = new Intent(activity, CollectionActivity.class);
                            intent.putExtra(TextCodec.decode(""), 1);
                            activity.startActivity(intent);
                            return true;
                        } catch (Exception e13) {
                        }
                    }
                }
            }
            // Reached for an unknown host, path or action and for any case whose try block threw.
            // It returns false with no web fallback, even when silent is false.
            return false;
        } else if (TextCodec.decode("").equals(uri.getHost()) || TextCodec.decode("").equals(uri.getHost()) || TextCodec.decode("").equals(uri.getHost()) || TextCodec.decode("").equals(uri.getHost()) || TextCodec.decode("").equals(uri.getHost()) || TextCodec.decode("").equals(uri.getHost())) {
            // The next three strategies may each record a work id in dataId and set isHandled.
            // Validation and launch happen once, after the strategies.
            String dataId = null;
            boolean isHandled = false;
            // An exact path match takes the id from a query parameter. If that parameter is
            // absent, dataId stays null while isHandled is true.
            if (TextCodec.decode("").equals(uri.getPath())) {
                dataId = uri.getQueryParameter(TextCodec.decode(""));
                isHandled = true;
            } else if (TextCodec.decode("").equals(uri.getHost())) {
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    String[] pathSegments = path.split(TextCodec.decode(""));
                    if (pathSegments != null && pathSegments.length >= 2 && path.contains(TextCodec.decode(""))) {
                        dataId = pathSegments[pathSegments.length - 1];
                        isHandled = true;
                    }
                }
            } else {
                // The remaining hosts are matched on the whole URL string rather than on Uri
                // parts.
                String url = uri.toString();
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains(TextCodec.decode(""))) {
                        // Element [1] is the text between the first and second separator match, or
                        // everything after the first match if there is only one. Trailing empty
                        // pieces are dropped by split.
                        String[] pathSegments2 = url.split(TextCodec.decode(""));
                        if (pathSegments2 != null && pathSegments2.length >= 2) {
                            dataId = pathSegments2[1];
                            isHandled = true;
                        }
                    } else {
                        // Album links launch ReadAlbumActivity directly and bypass the shared
                        // validation. If the id does not parse, isHandled stays false and the link
                        // reaches the fallback.
                        if (url.contains(TextCodec.decode(""))) {
                            try {
                                String[] pathSegments3 = url.split(TextCodec.decode(""));
                                if (pathSegments3 != null && pathSegments3.length >= 2) {
                                    ReadAlbumActivity.launchById(activity, Integer.parseInt(pathSegments3[1]));
                                    return true;
                                }
                            } catch (Exception e14) {
                            }
                        } else {
                            // The host cannot be null here, because it equalled one of the six
                            // constants above. It is then checked for any of three AppState
                            // substrings.
                            String host = uri.getHost();
                            if (host.contains(AppState.encodedValue2) || host.contains(AppState.encodedValue3) || host.contains(AppState.encodedValue4)) {
                                // replace is literal, not a regex. The rewritten string is
                                // reparsed so that the query parameters below come from the
                                // rewritten URL. The contains checks run in order and only the
                                // first match is tried, so reordering them changes routing.
                                String replacedUrl = url.replace(TextCodec.decode(""), TextCodec.decode(""));
                                Uri tmpUri = Uri.parse(replacedUrl);
                                if (replacedUrl.contains(TextCodec.decode(""))) {
                                    try {
                                        String albumId = tmpUri.getQueryParameter(TextCodec.decode(""));
                                        String userId = tmpUri.getQueryParameter(TextCodec.decode(""));
                                        // The album group needs both an album id and a user id. If
                                        // either is missing, nothing returns here and the link
                                        // falls through to the fallback.
                                        if (!(albumId == null || userId == null)) {
                                            int paintId2 = Integer.parseInt(albumId);
                                            int userId2 = Integer.parseInt(userId);
                                            PaintAlbum bean3 = new PaintAlbum();
                                            bean3.setUserId(userId2);
                                            bean3.setId(paintId2);
                                            PaintAlbumGroupActivity.launch(activity, bean3);
                                            return true;
                                        }
                                    } catch (Exception e15) {
                                    }
                                } else if (replacedUrl.contains(TextCodec.decode(""))) {
                                    try {
                                        String userId3 = tmpUri.getQueryParameter(TextCodec.decode(""));
                                        // A user-center link needs a user id parameter, or nothing
                                        // is returned here.
                                        if (userId3 != null) {
                                            SocialHelper.openUserCenterDefault(activity, Integer.parseInt(userId3));
                                            return true;
                                        }
                                    } catch (Exception e16) {
                                    }
                                } else if (replacedUrl.contains(TextCodec.decode(""))) {
                                    try {
                                        String drawId = tmpUri.getQueryParameter(TextCodec.decode(""));
                                        // An idea-detail link needs its id parameter, or it falls
                                        // through to the fallback.
                                        if (drawId != null) {
                                            DrawIdeaDetailActivity.start(activity, Integer.parseInt(drawId), false);
                                            return true;
                                        }
                                    } catch (Exception e17) {
                                    }
                                } else if (replacedUrl.contains(TextCodec.decode(""))) {
                                    try {
                                        String topicId = tmpUri.getQueryParameter(TextCodec.decode(""));
                                        if (topicId != null) {
                                            // Only the id is set on the topic bean, and the topic
                                            // is started with mode 0 rather than the 1 used by the
                                            // app-scheme topic action.
                                            TopicBean.DataBean bean2 = new TopicBean.DataBean();
                                            bean2.setId(Integer.parseInt(topicId));
                                            TopicDetailActivity.start(activity, bean2, 0);
                                            return true;
                                        }
                                    } catch (Exception e18) {
                                    }
                                } else if (replacedUrl.contains(TextCodec.decode(""))) {
                                    try {
                                        String roomId = tmpUri.getQueryParameter(TextCodec.decode(""));
                                        tmpUri.getQueryParameter(TextCodec.decode(""));
                                        String nickName = tmpUri.getQueryParameter(TextCodec.decode(""));
                                        String password = tmpUri.getQueryParameter(TextCodec.decode(""));
                                        String paintVer = tmpUri.getQueryParameter(TextCodec.decode(""));
                                        String groupId = tmpUri.getQueryParameter(TextCodec.decode(""));
                                        // Only roomId is checked for emptiness. paintVer must also
                                        // parse, because Integer.parseInt throws on null or
                                        // non-numeric text, which sends the link to the fallback.
                                        if (!TextUtils.isEmpty(roomId)) {
                                            MultiRoomShareData bean = new MultiRoomShareData();
                                            int roomIdInt = Integer.parseInt(roomId);
                                            int paintVerInt = Integer.parseInt(paintVer);
                                            bean.setRoomId(roomIdInt);
                                            bean.setNick(nickName);
                                            bean.setImGroupId(groupId);
                                            bean.setPwd(password);
                                            bean.setPaintVer(paintVerInt);
                                            // Same foreground-wait broadcast as the app-scheme
                                            // multi-room action, built from query parameters
                                            // instead of JSON.
                                            final Handler handler2 = new Handler();
                                            final MultiRoomShareData multiRoomShareData = bean;
                                            // Wait for a ready activity, retrying every 100 ms up to 10 times
                                            handler2.postDelayed(new Runnable() {
                                                public int retryCount = 0;

                                                @Override
                                                public void run() {
                                                    if (ActivityTracker2.isAppInForeground()) {
                                                        Intent intent = new Intent(TextCodec.decode(""));
                                                        intent.putExtra(TextCodec.decode(""), multiRoomShareData);
                                                        DrawApplication.getInstance().sendBroadcast(intent);
                                                        return;
                                                    }
                                                    int i = this.retryCount + 1;
                                                    this.retryCount = i;
                                                    if (i <= 9) {
                                                        handler2.postDelayed(this, 100);
                                                    }
                                                }
                                            }, 100);
                                            // When the link came from inside a WebViewActivity,
                                            // that page is closed. The broadcast is already
                                            // scheduled through the application, so it is
                                            // unaffected.
                                            if (activity instanceof WebViewActivity) {
                                                activity.finish();
                                            }
                                            return true;
                                        }
                                    } catch (Exception e19) {
                                    }
                                } else if (replacedUrl.contains(TextCodec.decode(""))) {
                                    try {
                                        String[] pathSegments4 = replacedUrl.split(TextCodec.decode(""));
                                        // The work id is element [1] of the split rewritten URL
                                        // and must be non-empty. It is then checked for a positive
                                        // value the same way as the other work links.
                                        if (pathSegments4.length >= 2 && !TextUtils.isEmpty(pathSegments4[1])) {
                                            try {
                                                if (Integer.parseInt(pathSegments4[1]) <= 0) {
                                                    ToastHelper.show(String.format(ResourceHelper.getString(2131823478), new Object[]{TextCodec.decode("")}));
                                                    return true;
                                                }
                                            } catch (Exception e20) {
                                                ToastHelper.show(String.format(ResourceHelper.getString(2131823478), new Object[]{TextCodec.decode("")}));
                                                return true;
                                            }
                                            Intent intent2 = new Intent(activity, WorkDetailNewActivity.class);
                                            intent2.putExtra(TextCodec.decode(""), pathSegments4[1]);
                                            intent2.putExtra(TextCodec.decode(""), fromView);
                                            activity.startActivity(intent2);
                                            return true;
                                        }
                                    } catch (Exception e21) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // When isHandled is true but dataId is null (a matching path with no id parameter),
            // the method returns true without opening anything.
            if (isHandled) {
                if (dataId != null) {
                    try {
                        // Values of zero or below, or ids that do not parse, show the invalid-id
                        // toast and are still reported as consumed.
                        if (Integer.parseInt(dataId) <= 0) {
                            ToastHelper.show(String.format(ResourceHelper.getString(2131823478), new Object[]{TextCodec.decode("")}));
                            return true;
                        }
                    } catch (Exception e22) {
                        ToastHelper.show(String.format(ResourceHelper.getString(2131823478), new Object[]{TextCodec.decode("")}));
                        return true;
                    }
                    Intent intent3 = new Intent(activity, WorkDetailNewActivity.class);
                    intent3.putExtra(TextCodec.decode(""), dataId);
                    intent3.putExtra(TextCodec.decode(""), fromView);
                    activity.startActivity(intent3);
                }
                return true;
            } else if (silent) {
                return false;
            } else {
                // The non-silent fallback opens the full original Uri string, with the caller's
                // title, in WebViewActivity.
                WebViewActivity.launch(activity, title, uri.toString());
                return true;
            }
        } else if (silent) {
            return false;
        } else {
            WebViewActivity.launch(activity, title, uri.toString());
            return true;
        }
    }

    /**
     * Passes a null title to the web-view fallback.
     */
    public static boolean openUriSimple(Activity activity, Uri uri, VerifyLinkSource verifyLinkSource) {
        return openUri(activity, uri, null, verifyLinkSource);
    }

    /**
     * String variant of openUri: non-silent, with fromView 0.
     */
    public static boolean openUriString(Activity activity, String str, String str2, VerifyLinkSource verifyLinkSource) {
        return handleUriString(activity, str, str2, false, verifyLinkSource, 0);
    }

    /**
     * A null or empty string returns false before parsing. Otherwise Uri.parse builds the Uri and
     * every other argument is passed on unchanged.
     */
    public static boolean handleUriString(Activity activity, String str, String str2, boolean z, VerifyLinkSource verifyLinkSource, int i) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return handleUri(activity, Uri.parse(str), str2, z, verifyLinkSource, i);
    }

    /**
     * Non-silent string variant that lets the caller choose the fromView value sent to work-detail
     * screens.
     */
    public static boolean openUriStringAt(Activity activity, String str, String str2, VerifyLinkSource verifyLinkSource, int i) {
        return handleUriString(activity, str, str2, false, verifyLinkSource, i);
    }

    /**
     * The intent itself must not be null. A missing data Uri or path gives false, and otherwise
     * the result depends only on whether the path contains a decoded marker substring.
     */
    public static boolean isLinkIntent(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        String path = data.getPath();
        return path != null && path.contains(TextCodec.decode(""));
    }
}
