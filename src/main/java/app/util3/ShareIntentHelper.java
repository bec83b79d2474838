/*
 * Examines intents that hand a file or text over from another app. A data or clip URI is resolved
 * to a local path through UriPathHelper, and extractSharedFilePath accepts it only if the file
 * exists and its name matches one of the configured suffixes or exact names. Text shares are
 * re-sent to ShareReceiverActivity with the same action, MIME type and text extra. The constants
 * are decoded once at class load, and both path checks reset the static isHandled flag to false on
 * entry.
 */
package app.util3;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import net.evretro.hsj.activities.ShareReceiverActivity;

import logging.Logger;

import app.text.TextCodec;

public class ShareIntentHelper {
    public static final String schemeFile = TextCodec.decryptText("");
    public static final String schemeContent = TextCodec.decryptText("");

    public static boolean isHandled = false;
    public static final String extraTextKey = TextCodec.decryptText("");
    public static final String suffixA = TextCodec.decryptText("");
    public static final String exactNameA = TextCodec.decryptText("");
    public static final String exactNameB = TextCodec.decryptText("");
    public static final String suffixB = TextCodec.decryptText("");
    public static final String suffixC = TextCodec.decryptText("");
    public static final String suffixD = TextCodec.decryptText("");
    public static final String suffixE = TextCodec.decryptText("");
    public static final String keyAction = TextCodec.decryptText("");
    public static final String keyType = TextCodec.decryptText("");
    public static final String keyExtra = TextCodec.decryptText("");
    public static String sharedFilePath;

    /**
     * Returns true only when the data URI has one of two accepted schemes and resolves to a
     * non-empty path; unlike extractSharedFilePath, it does not check that the file exists or what
     * type it is.
     */
    public static boolean isSharedFileIntent(Activity activity, Intent intent) {
        isHandled = false;
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        // equals on a decoded constant is false for a null scheme, so a URI without a scheme is
        // rejected.
        if (!TextCodec.decryptText("").equals(scheme) && !TextCodec.decryptText("").equals(scheme)) {
            return false;
        }
        String path = resolveUriPath(activity, uri);
        return !TextUtils.isEmpty(path);
    }

    /**
     * Only the first clip item is examined, and only when the intent action matches the decoded
     * constant; a null intent, another action, an empty clip, a missing file or an unlisted name
     * all yield null.
     */
    public static String extractSharedFilePath(Activity activity, Intent intent) {
        isHandled = false;
        if (intent == null) {
            return null;
        }
        String action = intent.getAction();
        ClipData clipData = intent.getClipData();
        String result = null;
        if (clipData != null && TextCodec.decryptText("").equals(action) && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && item.getUri() != null) {
                try {
                    Uri uri = item.getUri();
                    result = resolveUriPath(activity, uri);
                    if (!TextUtils.isEmpty(result) && new File(result).exists()) {
                        // Check the file type
                        if (result.endsWith(suffixA)
                                || result.equals(exactNameA)
                                || result.equals(exactNameB)
                                || result.endsWith(suffixB)
                                || result.endsWith(suffixC)
                                || result.endsWith(suffixD)
                                || result.endsWith(suffixE)
                        ) {
                            return result;
                        }
                    }
                } catch (Exception e) {
                    // An exception from path resolution or the file check is logged with its
                    // message, and the method returns null instead of throwing.
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + e.getMessage());
                }
            }
        }
        return null;
    }

    public static String resolveUriPath(Activity activity, Uri uri) {
        return UriPathHelper.getFilePath(activity, uri, true);
    }

    public static void launchShareReceiver(Activity activity, Intent srcIntent) {
        String action = srcIntent.getAction();
        String type = srcIntent.getType();
        String sharedText = srcIntent.getStringExtra(TextCodec.decryptText(""));

        // The text extra is copied even when it is null; the receiver is launched only when both
        // action and MIME type are present.
        if (action != null && type != null) {
            Intent shareIntent = new Intent(activity, ShareReceiverActivity.class);
            shareIntent.putExtra(TextCodec.decryptText(""), sharedText);
            shareIntent.setType(type);
            shareIntent.setAction(action);
            activity.startActivity(shareIntent);
        }
    }
}
