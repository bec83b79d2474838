/* Replacement for RichText (com.zzhoujay.richtext, with the obfuscated names the app calls): HTML (or light markdown) rendered by android.text.Html into a TextView, links handed to the given click listener. No images are loaded. */
/* The link click listener: OooO00o gets the URL and answers whether it handled it. */
package o000o00;

public interface Oooo000_2 {
    boolean OooO00o(String url);
}
