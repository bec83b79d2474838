/* Replacement for RichText (com.zzhoujay.richtext, with the obfuscated names the app calls): HTML (or light markdown) rendered by android.text.Html into a TextView, links handed to the given click listener. No images are loaded. */
/* The link click listener under a plain name: onUrlClick gets the URL and answers whether it handled it. */
package link;

public interface UrlClickListener {
    boolean onUrlClick(String url);
}
