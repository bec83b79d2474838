/* Replacement for RichText (com.zzhoujay.richtext, with the obfuscated names the app calls): HTML (or light markdown) rendered by android.text.Html into a TextView, links handed to the given click listener. No images are loaded. */
package com.zzhoujay.richtext;

import android.content.Context;

import java.io.File;

public class RichText {
    private static File cacheDir;

    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
        cacheDir.mkdirs();
    }

    /* Nothing is kept between renderings, so there is nothing to release. */
    public static void recycle() {
    }

    /* From HTML. */
    public static OooO0o.OooO0O0_2 OooO0oO(String html) {
        return new OooO0o.OooO0O0_2(html);
    }

    /* From markdown: links, bold and line breaks. */
    public static OooO0o.OooO0O0_2 OooO0oo(String markdown) {
        return new OooO0o.OooO0O0_2(OooO0o.markdownToHtml(markdown == null ? "" : markdown));
    }
}
