package app.cache;

import android.content.Context;

import java.io.File;

/**
 * Where the video cache keeps its files: a folder of the app's cache directory (the settings' storage
 * page counts and clears it).
 */
public class ApiCallback {
    public static File getCacheRoot(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }
}
