/*
 * Resolves a font path to an Android Typeface by searching the app's asset listings, and converts
 * sizes between pixels and sp using the display's scaledDensity. Results are kept in a static map,
 * so repeated lookups skip the asset scan, and failed lookups fall back to Typeface.DEFAULT.
 */
package net.evretro.hsj.view.button;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.StringDecrypter;

public class TypefaceHelper {

    /**
     * Keyed by file name, not full path, so two paths ending in the same name share one entry;
     * failures are stored as Typeface.DEFAULT, so a missing font is searched for only once.
     */
    private static Map<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(Context context, String fontPath, String legacyFontPath) {
        // A null path returns the default without touching the cache.
        if (fontPath == null) {
            return Typeface.DEFAULT;
        }
        File fontFile = new File(fontPath);
        String fontFileName = fontFile.getName();
        String legacyFontFileName = "";
        if (!TextUtils.isEmpty(legacyFontPath)) {
            File legacyFontFile = new File(legacyFontPath);
            legacyFontFileName = legacyFontFile.getName();
        }

        if (typefaceCache.containsKey(fontFileName)) {
            return typefaceCache.get(fontFileName);
        }

        try {
            AssetManager assets = context.getResources().getAssets();

            // Tried in order: the asset root, two directories named by StringDecrypter.decrypt,
            // then the legacy path at the root; the first match wins.
            if (Arrays.asList(assets.list("")).contains(fontPath)) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), fontFileName);
                typefaceCache.put(fontFileName, tf);
                return tf;
            } else if (Arrays.asList(assets.list(StringDecrypter.decrypt(""))).contains(fontFileName)) {
                String path = String.format(StringDecrypter.decrypt(""), fontFileName);
                Typeface tf = Typeface.createFromAsset(context.getAssets(), path);
                typefaceCache.put(fontFileName, tf);
                return tf;
            } else if (Arrays.asList(assets.list(StringDecrypter.decrypt("")))
                    .contains(fontFileName)) {
                String path = String.format(StringDecrypter.decrypt(""), fontFileName);
                Typeface tf = Typeface.createFromAsset(context.getAssets(), path);
                typefaceCache.put(fontFileName, tf);
                return tf;
            } else if (!TextUtils.isEmpty(legacyFontPath) && Arrays
                    .asList(assets.list("")).contains(legacyFontPath)) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), legacyFontPath);
                // Stored under the legacy file name, not fontFileName.
                typefaceCache.put(legacyFontFileName, tf);
                return tf;
            } else {
                throw new Exception(StringDecrypter.decrypt(""));
            }
        } catch (Exception e) {
            // Any failure logs and caches the default, whether it is an IOException from
            // assets.list or the exception thrown when nothing matched.
            Log.e(FancyButton.TAG,
                    String.format(StringDecrypter.decrypt(""),
                            fontFileName));
            typefaceCache.put(fontFileName, Typeface.DEFAULT);
            return Typeface.DEFAULT;
        }
    }

    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 30 px at scaledDensity 2.0 gives 15 sp.
        return Math.round(pxValue / fontScale);
    }

    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 14 sp at scaledDensity 2.625 gives 36.75, rounded to 37 px.
        return Math.round(spValue * fontScale);
    }

}
