/*
 * Resolves font paths to Typeface objects from the app's assets and caches each result in a static
 * map keyed by file name. The directory part of a path is therefore ignored on lookup, and two
 * paths with the same file name share one entry. Conversions between pixels and scale-independent
 * pixels use the display's scaledDensity.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.text.TextCodec;
import net.evretro.hsj.view.button.FancyButton;

public class FontLoader {
    /**
     * A plain HashMap with no locking; its entries last for the life of the process.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Searches the asset root, two asset folders and finally the fallback asset.
     * A font that cannot be found is cached as the default typeface.
     */
    public static Typeface loadTypeface(Context context, String fontPath, String fallbackPath) {
        Typeface typeface;
        if (fontPath == null) {
            // A null path returns the default typeface without touching the cache.
            return Typeface.DEFAULT;
        }
        String name = new File(fontPath).getName();
        String fallbackName = !TextUtils.isEmpty(fallbackPath) ? new File(fallbackPath).getName() : "";
        if (typefaceCache.containsKey(name)) {
            return typefaceCache.get(name);
        }
        try {
            if (Arrays.asList(context.getResources().getAssets().list("")).contains(fontPath)) {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
                typefaceCache.put(name, typeface);
                return typeface;
            } else if (Arrays.asList(context.getResources().getAssets().list(TextCodec.decryptText(""))).contains(name)) {
                typeface = Typeface.createFromAsset(context.getAssets(), String.format(TextCodec.decryptText(""), name));
                typefaceCache.put(name, typeface);
                return typeface;
            } else if (Arrays.asList(context.getResources().getAssets().list(TextCodec.decryptText(""))).contains(name)) {
                typeface = Typeface.createFromAsset(context.getAssets(), String.format(TextCodec.decryptText(""), name));
                typefaceCache.put(name, typeface);
                return typeface;
            } else if (!TextUtils.isEmpty(fallbackPath) && Arrays.asList(context.getResources().getAssets().list("")).contains(fallbackPath)) {
                typeface = Typeface.createFromAsset(context.getAssets(), fallbackPath);
                typefaceCache.put(fallbackName, typeface);
                return typeface;
            } else {
                throw new Exception(TextCodec.decryptText(""));
            }
        } catch (Exception e) {
            // Every exception ends here: failures listing assets, failures from createFromAsset,
            // and the explicit throw when no location matches.
            String tag = FancyButton.TAG;
            Log.e(tag, String.format(TextCodec.decryptText(""), name));
            typeface = Typeface.DEFAULT;
            typefaceCache.put(name, typeface);
            return typeface;
        }
    }

    public static int pxToSp(Context context, float px) {
        // Example: 48 px at a scaledDensity of 3.0 gives 16 sp, rounded to the nearest int.
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int spToPx(Context context, float sp) {
        // Inverse of pxToSp: 16 sp at a scaledDensity of 3.0 gives 48 px.
        return Math.round(context.getResources().getDisplayMetrics().scaledDensity * sp);
    }
}
