/* Replacement for RichText (com.zzhoujay.richtext, with the obfuscated names the app calls): HTML (or light markdown) rendered by android.text.Html into a TextView, links handed to the given click listener. No images are loaded. */
/* RichText's entry under an obfuscated name: OooOO0 starts from HTML, OooOo00 releases (as RichText.recycle). */
package com.zzhoujay.richtext;

public class OooO0OO_2 {
    public static OooO0o.OooO0O0_2 OooOO0(String html) {
        return RichText.OooO0oO(html);
    }

    public static void OooOo00() {
        RichText.recycle();
    }
}
