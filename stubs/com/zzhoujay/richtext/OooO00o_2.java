/* Replacement for RichText (com.zzhoujay.richtext, with the obfuscated names the app calls): HTML (or light markdown) rendered by android.text.Html into a TextView, links handed to the given click listener. No images are loaded. */
/* RichText's entry under a second obfuscated name: OooO0oO starts from HTML. */
package com.zzhoujay.richtext;

public class OooO00o_2 {
    public static OooO0o.OooO0O0_2 OooO0oO(String html) {
        return RichText.OooO0oO(html);
    }
}
